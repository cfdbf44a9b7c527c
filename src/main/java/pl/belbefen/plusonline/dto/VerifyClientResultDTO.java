/*
 * Result of a client verification, holding a StatusDto, an AuthTokenDto and the AccountType, plus
 * optional contact phone number and email.
 */
package pl.belbefen.plusonline.dto;

public class VerifyClientResultDTO {

    private StatusDto status;
    private AuthTokenDto token;
    private AccountType accountType;
    /**
     * The contact fields are not constructor arguments; they stay null until setContactMsisdn or
     * setContactEmail is called.
     */
    private String contactMsisdn;
    private String contactEmail;

    /**
     * Sets only status, token and account type; callers that need contact data must follow up with
     * the setters.
     */
    public VerifyClientResultDTO(StatusDto status, AuthTokenDto token, AccountType accountType) {
        this.status = status;
        this.token = token;
        this.accountType = accountType;
    }

    public AccountType getAccountType() {
        return accountType;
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

    public AuthTokenDto getToken() {
        return token;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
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

    public void setToken(AuthTokenDto token) {
        this.token = token;
    }


}
