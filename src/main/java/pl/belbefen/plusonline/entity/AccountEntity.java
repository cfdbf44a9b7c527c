/*
 * Maps the ORMLite "accounts" table and names the account-number column for queries.
 */
package pl.belbefen.plusonline.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "accounts")
public class AccountEntity extends BaseEntity {
    public static final String COL_ACCOUNT_NUMBER = "ACCOUNT_NUMBER";
}
