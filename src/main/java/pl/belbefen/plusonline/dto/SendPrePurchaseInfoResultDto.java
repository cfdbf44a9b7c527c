/*
 * Pairs a StatusDto with a document URL string. Both fields are final and set once by the
 * constructor, and the annotations fix their JSON keys.
 */
package pl.belbefen.plusonline.dto;

import com.google.gson.annotations.SerializedName;

public class SendPrePurchaseInfoResultDto {

    @SerializedName("status")
    private final StatusDto status;

    @SerializedName("ipuDocumentURL")
    private final String ipuDocumentURL;

    public SendPrePurchaseInfoResultDto(StatusDto status, String ipuDocumentURL) {
        this.status = status;
        this.ipuDocumentURL = ipuDocumentURL;
    }

    public String getIpuDocumentURL() {
        return this.ipuDocumentURL;
    }

    public StatusDto getStatus() {
        return this.status;
    }
}
