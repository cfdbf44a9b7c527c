/*
 * Carries consents tied to one document and a set of product ids, reusing the Consent type nested
 * in ConsentsDto. It has plain getters and setters only, with no validation or defaults, so all
 * three fields start as null.
 */
package pl.belbefen.plusonline.dto;

import java.util.List;

import pl.belbefen.plusonline.dto.ConsentsDto.Consent;

public class VasConsentDto {

    private String documentId;
    private List<String> productIds;
    private List<Consent> vasConsents;

    public String getDocumentId() {
        return documentId;
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public List<Consent> getVasConsents() {
        return vasConsents;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setProductIds(List<String> productIds) {
        this.productIds = productIds;
    }

    public void setVasConsents(List<Consent> vasConsents) {
        this.vasConsents = vasConsents;
    }
}
