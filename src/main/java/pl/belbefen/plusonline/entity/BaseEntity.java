package pl.belbefen.plusonline.entity;

import com.j256.ormlite.field.DatabaseField;

/**
 * Common row id of the entities. It is generated on insert unless the entity already carries one
 * (a document keeps the back end's id).
 */
public abstract class BaseEntity {

    /**
     * An id of 0 is generated on insert; any other id is inserted as given.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    public long id;
}
