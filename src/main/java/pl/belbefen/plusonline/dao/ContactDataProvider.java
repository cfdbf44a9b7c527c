/*
 * Provides the DAO for ContactEntity. setupDao makes sure the shared DBHelper is registered with
 * DaoHelper, then looks up the DAO; on an SQLException it logs and yields null.
 */
package pl.belbefen.plusonline.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import pl.belbefen.plusonline.entity.ContactEntity;

public class ContactDataProvider extends BaseDataProvider<ContactEntity> {
	private static final String TAG = "ContactDataProvider";

	public ContactDataProvider(Context context) {
		super(context);
	}

	@Override
	protected Dao<ContactEntity, Long> setupDao() {
		Dao<ContactEntity, Long> dao = null;

        try {
        	DaoHelper.setOpenHelper(context, DBHelper.class);
        	dao = DaoHelper.getDao(ContactEntity.class);
        } catch (SQLException ex) {
        	Log.e(TAG, ex.getMessage(), ex);
        }

		return dao;
	}
}
