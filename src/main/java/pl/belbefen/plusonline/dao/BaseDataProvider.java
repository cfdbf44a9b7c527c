/*
 * Gives a subclass's entity table load-all, save, delete and clear operations through an ORMLite
 * DAO, which is built by setupDao on first use and then reused. The write operations log an
 * SQLException under one tag and return normally, so their callers get no signal of failure.
 * getAll instead passes the exception on.
 */
package pl.belbefen.plusonline.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import pl.belbefen.plusonline.entity.BaseEntity;

/**
 * Access to one entity's table; subclasses say which DAO to use.
 */
public abstract class BaseDataProvider<T extends BaseEntity> {
    private static final String TAG = "BaseDataProvider";

    protected final Context context;

    private Dao<T, Long> dao;

    public BaseDataProvider(Context context) {
        this.context = context;
    }

    protected abstract Dao<T, Long> setupDao();

    public Dao<T, Long> getDao() {
        // setupDao runs on the first operation, not in the constructor, and its result is kept for
        // later calls.
        if (dao == null) {
            dao = setupDao();
        }
        return dao;
    }

    public List<T> getAll() throws SQLException {
        return getDao().queryForAll();
    }

    /**
     * Inserts the entity, or updates the row with its id.
     */
    public void save(T entity) {
        try {
            getDao().createOrUpdate(entity);
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public void delete(T entity) {
        try {
            getDao().delete(entity);
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public void deleteAll() {
        try {
            // A delete builder with no where clause removes every row of the table.
            getDao().deleteBuilder().delete();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
