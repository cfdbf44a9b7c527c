/*
 * Holds one DBHelper for the whole process in a static field and hands out DAOs from it.
 * setOpenHelper must run before getDao, which returns null while no helper is set.
 */
package pl.belbefen.plusonline.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class DaoHelper {

    private static DBHelper dbHelper;

    private DaoHelper() {}

	@SuppressWarnings("unchecked")
	public static <T> Dao<T, Long> getDao(Class<T> entityClass) throws SQLException {
        Dao<T, Long> dao = null;
    	if (dbHelper != null) {
    		dao = dbHelper.getDao(entityClass);    		
    	}
    	
    	return dao;
	}
	
	@SuppressWarnings("unchecked")
	public static <T extends OrmLiteSqliteOpenHelper> void setOpenHelper(Context context, Class<T> entityClass) {
		if (dbHelper == null) {
			// Only the first call creates the helper; later calls, with any context or class, are
			// ignored. The cast means the class passed must be DBHelper or a subclass.
			dbHelper = (DBHelper) OpenHelperManager.getHelper(context, entityClass);
		}
	}
}
