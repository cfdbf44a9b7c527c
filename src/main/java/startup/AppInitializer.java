package startup;

import android.app.Application;

import pl.belbefen.plusonline.dao.DBHelper;
import pl.belbefen.plusonline.dao.DaoHelper;

/**
 * Work done once when the app starts: the database helper is opened for the data providers.
 */
public class AppInitializer {

    private AppInitializer() {}

    public static void init(Application application) {
        // Set once per process start, before the data providers use the database.
        DaoHelper.setOpenHelper(application, DBHelper.class);
    }
}
