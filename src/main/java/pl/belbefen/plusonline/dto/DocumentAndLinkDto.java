package pl.belbefen.plusonline.dto;

/**
 * A document or link the back end lists (statute, shop...), stored locally as DocumentAndLinkEntity.
 */
public class DocumentAndLinkDto {

    public enum Category {
        REGULATIONS,
        SHOP
    }

    /**
     * This is the back end's id; the stored document keeps it as its row id instead of a generated
     * one.
     */
    private long id;
    private String name;
    private String description;
    private String url;
    private Category category;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public Category getCategory() {
        return category;
    }
}
