/*
 * Stores a contact's name, MSISDN and photo text as one ORMLite row per contact.
 */
package pl.belbefen.plusonline.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "contacts")
public class ContactEntity extends BaseEntity {
    @DatabaseField
    public String name;
    @DatabaseField
    public String msisdn;
    @DatabaseField
    public String photo;

    /**
     * ORMLite needs this no-argument constructor to build instances when it reads rows.
     */
    public ContactEntity() {}

    public ContactEntity(String name, String msisdn, String photo) {
        this.name = name;
        this.msisdn = msisdn;
        this.photo = photo;
    }
}
