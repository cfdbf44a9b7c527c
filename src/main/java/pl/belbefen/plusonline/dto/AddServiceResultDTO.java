/*
 * Pairs the status of an add-service call with the SSO login data returned with it. The
 * constructor sets both, and either can be replaced later through its setter.
 */
package pl.belbefen.plusonline.dto;

/**
 * Obiekt klasy przenoszący dane o mechanizmie logowania i statusie połączenia z serwisem
 */
public class AddServiceResultDTO {
    private StatusDto status;
    private SSOLoginData ssoLoginData;

    /**
     * Stores both references as given, with no null check, so either field may be null.
     */
    public AddServiceResultDTO(StatusDto status, SSOLoginData ssoLoginData) {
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
