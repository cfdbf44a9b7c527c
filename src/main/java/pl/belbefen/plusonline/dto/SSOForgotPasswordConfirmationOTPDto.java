/*
 * Holds contact details, a service type, a token and an error message, all Strings set together
 * through the constructor and replaceable one by one through setters.
 */
package pl.belbefen.plusonline.dto;

public class SSOForgotPasswordConfirmationOTPDto {
    private String contactMsisdn;
    private String contactEmail;
    private String serviceType;
    private String errorMessage;
    private String token;

    /**
     * Takes token before errorMessage, the reverse of the field order above. Since all five
     * arguments are Strings, a mix-up compiles silently, so pass them exactly as contactMsisdn,
     * contactEmail, serviceType, token, errorMessage.
     */
    public SSOForgotPasswordConfirmationOTPDto(String contactMsisdn, String contactEmail, String serviceType, String token, String errorMessage) {
        this.contactMsisdn = contactMsisdn;
        this.contactEmail = contactEmail;
        this.serviceType = serviceType;
        this.errorMessage = errorMessage;
        this.token = token;
    }

    public String getContactEmail() {
        return this.contactEmail;
    }

    public String getContactMsisdn() {
        return this.contactMsisdn;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getServiceType() {
        return this.serviceType;
    }

    public String getToken() {
        return this.token;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public void setContactMsisdn(String contactMsisdn) {
        this.contactMsisdn = contactMsisdn;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
