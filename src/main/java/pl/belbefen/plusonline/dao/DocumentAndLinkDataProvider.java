/*
 * Gives the welcome screen access to stored document and link rows. setupDao registers DBHelper as
 * the shared helper in DaoHelper the first time and returns its DocumentAndLinkEntity DAO. If the
 * lookup throws an SQLException, it logs it and returns null.
 */
package pl.belbefen.plusonline.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import pl.belbefen.plusonline.entity.DocumentAndLinkEntity;

public class DocumentAndLinkDataProvider extends BaseDataProvider<DocumentAndLinkEntity> {
    private static final String TAG = "DocumentAndLinkDataProvider";

    public DocumentAndLinkDataProvider(Context context) {
        super(context);
    }

    @Override
    protected Dao<DocumentAndLinkEntity, Long> setupDao() {
        Dao<DocumentAndLinkEntity, Long> dao = null;

        try {

            DaoHelper.setOpenHelper(context, DBHelper.class);
            dao = DaoHelper.getDao(DocumentAndLinkEntity.class);
        } catch (SQLException ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }

        return dao;
    }
}
