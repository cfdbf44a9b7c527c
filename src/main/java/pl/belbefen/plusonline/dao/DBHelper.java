/*
 * Defines the single SQLite database, named mpo.db, that holds the account, subscription, auth
 * token, contact and document-and-link tables. Creating the database and upgrading it both follow
 * the same path: drop all five tables, ignoring errors, then create any that are missing. Changing
 * DATABASE_VERSION therefore erases all stored rows the next time the helper opens the database.
 */
package pl.belbefen.plusonline.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import pl.belbefen.plusonline.entity.AccountEntity;
import pl.belbefen.plusonline.entity.AuthTokenEntity;
import pl.belbefen.plusonline.entity.ContactEntity;
import pl.belbefen.plusonline.entity.DocumentAndLinkEntity;
import pl.belbefen.plusonline.entity.SubscriptionEntity;

public class DBHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "mpo.db";
    /**
     * Any change to this number makes the next open call onUpgrade, which drops and recreates all
     * five tables.
     */
    private static final int DATABASE_VERSION = 25;
    private static final String TAG = "DBHelper";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private void createTables(ConnectionSource connectionSource)
            throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, AccountEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, SubscriptionEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, AuthTokenEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, ContactEntity.class);
        TableUtils.createTableIfNotExists(connectionSource, DocumentAndLinkEntity.class);
    }

    private void dropTables(ConnectionSource connectionSource)
            throws SQLException {
        // The true flag ignores errors, so dropping a table that does not exist does not abort the
        // rest.
        TableUtils.dropTable(connectionSource, AccountEntity.class, true);
        TableUtils.dropTable(connectionSource, SubscriptionEntity.class, true);
        TableUtils.dropTable(connectionSource, AuthTokenEntity.class, true);
        TableUtils.dropTable(connectionSource, ContactEntity.class, true);
        TableUtils.dropTable(connectionSource, DocumentAndLinkEntity.class, true);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        Log.d(TAG, "Creating database...");
        try {
            // Tables are dropped first so that creation always starts from empty tables. An
            // SQLException part way through is only logged, which can leave some tables missing.
            dropTables(connectionSource);
            createTables(connectionSource);
        } catch (SQLException e) {
            Log.d(TAG, "Cannot create table", e);
        }
        Log.d(TAG, "Database creation finished.");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        Log.d(TAG, "Upgrading database from version: " + oldVersion + "  to version: " + newVersion);
        // No migration is done: every version change rebuilds the schema and discards all data.
        onCreate(database, connectionSource);
        Log.d(TAG, "Upgrade finished.");
    }


}
