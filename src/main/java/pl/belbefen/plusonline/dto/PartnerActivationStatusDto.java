/*
 * Wraps a single PartnerActivationStatusDict value. The constructor sets it and the setter
 * replaces it; both accept null, and getStatus returns it unchanged.
 */
package pl.belbefen.plusonline.dto;

public class PartnerActivationStatusDto {
    private PartnerActivationStatusDict status;

    public PartnerActivationStatusDto(PartnerActivationStatusDict status) {
        this.status = status;
    }

    public PartnerActivationStatusDict getStatus() {
        return this.status;
    }

    public void setStatus(PartnerActivationStatusDict partnerActivationStatusDict) {
        this.status = partnerActivationStatusDict;
    }
}
