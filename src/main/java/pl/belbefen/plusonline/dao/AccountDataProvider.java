/*
 * Gives access to the stored AccountEntity rows. setupDao registers DBHelper as the shared open
 * helper if none is set yet, then asks DaoHelper for the DAO; an SQLException is logged and null
 * is returned.
 */
package pl.belbefen.plusonline.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import pl.belbefen.plusonline.entity.AccountEntity;

public class AccountDataProvider extends BaseDataProvider<AccountEntity> {
	private static final String TAG = "AccountDataProvider";

	public AccountDataProvider(Context context) {
		super(context);
	}

	@Override
	protected Dao<AccountEntity, Long> setupDao() {
		Dao<AccountEntity, Long> dao = null;

        try {
        	DaoHelper.setOpenHelper(context, DBHelper.class);
        	dao = DaoHelper.getDao(AccountEntity.class);
        } catch (SQLException ex) {
        	Log.e(TAG, ex.getMessage(), ex);
        }

		return dao;
	}
}
