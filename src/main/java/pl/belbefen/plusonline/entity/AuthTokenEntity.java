/*
 * Maps the ORMLite token table and exposes its table and column names for queries.
 */
package pl.belbefen.plusonline.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = AuthTokenEntity.TABLE_NAME)
public class AuthTokenEntity extends BaseEntity {
    /**
     * The annotation above reads this constant, so the table name and the constant cannot drift
     * apart.
     */
    public static final String TABLE_NAME = "authtokens";
    public static final String COL_EXPIRATION_DATE = "EXPIRATION_DATE";

    public static final String COL_ACCOUNT_ID = "ACCOUNT_ID";
}
