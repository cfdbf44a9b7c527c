/*
 * Request payload of contact msisdn, product type and product id. It has no getters, so its values
 * leave only through field-level serialization such as Gson, which uses the annotated keys.
 */
package pl.belbefen.plusonline.dto;

import com.google.gson.annotations.SerializedName;

public class SendPrePurchaseInfoDto {

    @SerializedName("contactMsisdn")
    private String contactMsisdn;

    @SerializedName("productType")
    private String productType;

    @SerializedName("productId")
    private final String productId;

    public SendPrePurchaseInfoDto(String contactMsisdn, String productType, String productId) {
        this.contactMsisdn = contactMsisdn;
        this.productType = productType;
        this.productId = productId;
    }
}
