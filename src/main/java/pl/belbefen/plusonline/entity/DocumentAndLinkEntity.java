/*
 * Stores a document or link entry as an ORMLite row, built from the matching DTO so fetched
 * entries can be saved as they are.
 */
package pl.belbefen.plusonline.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import pl.belbefen.plusonline.dto.DocumentAndLinkDto;

@DatabaseTable(tableName = "DocumentAndLinkEntity")
public class DocumentAndLinkEntity extends BaseEntity {


    /**
     * Naming the category column through a constant lets queries filter by category without
     * repeating the string.
     */
    public static final String CATEGORY_COLUMN = "CATEGORY_COLUMN";
    @DatabaseField
    public String description;
    @DatabaseField
    public String url;
    @DatabaseField(columnName = CATEGORY_COLUMN)
    public DocumentAndLinkDto.Category category;
    @DatabaseField
    public String name;



    public DocumentAndLinkEntity() {

    }

    /**
     * Copies the DTO's id along with its fields, so the stored row carries the same id as the DTO
     * it came from.
     */
    public DocumentAndLinkEntity(DocumentAndLinkDto documentAndLinkDto) {
        this.id =          documentAndLinkDto.getId();
        this.description = documentAndLinkDto.getDescription();
        this.url =         documentAndLinkDto.getUrl();
        this.category =    documentAndLinkDto.getCategory();
        this.name =        documentAndLinkDto.getName();
    }
}
