/*
 * Stores one subscription as an ORMLite row with its type, MSISDN, owner and encrypted password.
 * Equality and hashing use these four columns only, so two rows with different inherited ids but
 * the same values count as equal.
 */
package pl.belbefen.plusonline.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import pl.belbefen.plusonline.dto.startupdata.SubscriptionDto;

@DatabaseTable(tableName = "subscriptions")
public class SubscriptionEntity extends BaseEntity {
    /**
     * Column name for the MSISDN field, kept private, so only this class refers to it.
     */
    private static final String COL_MSISDN = "MSISDN";

    public enum Type {
        MAIN,
        ADDED,
        FRIEND
    }

    @DatabaseField
    private Type type;

    @DatabaseField(columnName = COL_MSISDN)
    private String msisdn;

    @DatabaseField
    private String owner;

    @DatabaseField
    private String encryptedPassword;

    public SubscriptionEntity() {
        // required by ormlite
    }

    /**
     * Copies only MSISDN and owner. Type and encrypted password stay null until their setters are
     * called, and such an entity is not equal to a stored one that has them set.
     */
    public SubscriptionEntity(SubscriptionDto subscription) {
        this.msisdn = subscription.getMsisdn();
        this.owner = subscription.getOwner();
    }


    public String getEncryptedPassword() {
        return encryptedPassword;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getOwner() {
        return owner;
    }

    public Type getType() {
        return type;
    }

    public void setEncryptedPassword(String encryptedPassword) {
        this.encryptedPassword = encryptedPassword;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * Compares MSISDN, owner, encrypted password and type, treating two nulls as equal. The
     * inherited id is ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SubscriptionEntity)) return false;

        SubscriptionEntity that = (SubscriptionEntity) o;

        if (msisdn != null ? !msisdn.equals(that.msisdn) : that.msisdn != null) return false;
        if (owner != null ? !owner.equals(that.owner) : that.owner != null) return false;
        if (encryptedPassword != null ? !encryptedPassword.equals(that.encryptedPassword) : that.encryptedPassword != null) return false;
        return type == that.type;

    }

    /**
     * Uses the same four fields as equals, so equal entities hash alike; when all four are null
     * the result is 0. Every field is mutable, so changing one after the entity is placed in a
     * hash-based set or map stops it from being found there.
     */
    @Override
    public int hashCode() {
        int result = msisdn != null ? msisdn.hashCode() : 0;
        result = 31 * result + (owner != null ? owner.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (encryptedPassword != null ? encryptedPassword.hashCode() : 0);
        return result;
    }
}
