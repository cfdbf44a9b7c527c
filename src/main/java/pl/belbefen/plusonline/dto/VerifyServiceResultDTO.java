/*
 * Result of a service verification: a StatusDto with SSOLoginData in place of an auth token, plus
 * optional contact phone number and email.
 */
package pl.belbefen.plusonline.dto;

public class VerifyServiceResultDTO {

    private StatusDto status;
    private SSOLoginData ssoLoginData;
    /**
     * The explicit null matches the default value; both contact fields remain null unless their
     * setters run after construction.
     */
    private String contactMsisdn = null;
    private String contactEmail = null;

    /**
     * Requires only status and SSO data; contact details are attached afterwards through the
     * setters.
     */
    public VerifyServiceResultDTO(StatusDto status, SSOLoginData ssoLoginData) {
        this.status = status;
        this.ssoLoginData = ssoLoginData;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getContactMsisdn() {
        return contactMsisdn;
    }

    public SSOLoginData getSsoLoginData() {
        return ssoLoginData;
    }

    public StatusDto getStatus() {
        return status;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public void setContactMsisdn(String contactMsisdn) {
        this.contactMsisdn = contactMsisdn;
    }

    public void setSsoLoginData(SSOLoginData ssoLoginData) {
        this.ssoLoginData = ssoLoginData;
    }

    public void setStatus(StatusDto status) {
        this.status = status;
    }


}
