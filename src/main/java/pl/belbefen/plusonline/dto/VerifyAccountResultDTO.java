/*
 * Result of an account verification: a StatusDto, an AuthTokenDto and the contact phone number and
 * email, all set together by the constructor and replaceable through setters.
 */
package pl.belbefen.plusonline.dto;

public class VerifyAccountResultDTO {

    private StatusDto status;
    private AuthTokenDto authToken;
    private String contactMsisdn;
    private String contactEmail;

    /**
     * Takes every field at once, so a result built here has no field left at its default unless
     * the caller passes null.
     */
    public VerifyAccountResultDTO(StatusDto status, AuthTokenDto authToken, String contactMsisdn, String contactEmail) {
        this.status = status;
        this.authToken = authToken;
        this.contactMsisdn = contactMsisdn;
        this.contactEmail = contactEmail;
    }

    public AuthTokenDto getAuthToken() {
        return authToken;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getContactMsisdn() {
        return contactMsisdn;
    }

    public StatusDto getStatus() {
        return status;
    }

    public void setAuthToken(AuthTokenDto token) {
        this.authToken = token;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public void setContactMsisdn(String contactMsisdn) {
        this.contactMsisdn = contactMsisdn;
    }

    public void setStatus(StatusDto status) {
        this.status = status;
    }


}
