/*
 * Pairs the status of a password change with the SSO login data returned with it, in the same
 * shape as the add-service result. The constructor sets both, and setters replace either.
 */
package pl.belbefen.plusonline.dto;

/**
 * Obiekt klasy przenoszący dane o mechanizmie logowania i statusie połączenia z serwisem
 */
public class ChangeSsoPasswordDTO {
    private StatusDto status;
    private SSOLoginData ssoLoginData;

    /**
     * Keeps the given references without checking them for null.
     */
    public ChangeSsoPasswordDTO(StatusDto status, SSOLoginData ssoLoginData) {
        this.status = status;
        this.ssoLoginData = ssoLoginData;
    }

    public SSOLoginData getSsoLoginData() {
        return ssoLoginData;
    }

    public StatusDto getStatus() {
        return status;
    }

    public void setSsoLoginData(SSOLoginData ssoLoginData) {
        this.ssoLoginData = ssoLoginData;
    }

    public void setStatus(StatusDto status) {
        this.status = status;
    }
}
