/*
 * Supplies the DAO for AuthTokenEntity rows. It registers the shared DBHelper if none is set yet
 * and fetches the DAO through DaoHelper, returning null after logging any SQLException.
 */
package pl.belbefen.plusonline.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import pl.belbefen.plusonline.entity.AuthTokenEntity;

public class AuthTokenDataProvider extends BaseDataProvider<AuthTokenEntity> {
	private static final String TAG = "AuthTokenDataProvider";

	public AuthTokenDataProvider(Context context) {
		super(context);
	}

	@Override
	protected Dao<AuthTokenEntity, Long> setupDao() {
		Dao<AuthTokenEntity, Long> dao = null;

		try {
			DaoHelper.setOpenHelper(context, DBHelper.class);
			dao = DaoHelper.getDao(AuthTokenEntity.class);
		} catch (SQLException ex) {
			Log.e(TAG, ex.getMessage(), ex);
		}

		return dao;
	}

}
