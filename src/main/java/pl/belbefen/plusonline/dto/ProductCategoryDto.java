/*
 * Describes one product category by id, description, active-product count and a label. It has no
 * setters or constructor arguments, so values reach the fields only by direct field writes such as
 * Gson deserialization.
 */
package pl.belbefen.plusonline.dto;

import com.google.gson.annotations.SerializedName;

public class ProductCategoryDto {

    private int activeProducts;

    private String categoryId;

    private String description;

    private Label label;

    public int getActiveProducts() {
        return activeProducts;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getDescription() {
        return description;
    }

    public Label getLabel() {
        return label;
    }

    /**
     * Gson matches the lowercase JSON names; any other string yields a null label.
     */
    public enum Label {

        @SerializedName("messages")
        MESSAGES,

        @SerializedName("calls")
        CALLS,

        @SerializedName("internet")
        INTERNET,

        @SerializedName("payments")
        PAYMENTS,

        @SerializedName("others")
        OTHERS
    }
}
