package pl.belbefen.plusonline.rest;

import org.springframework.http.HttpMethod;

import pl.belbefen.plusonline.dto.SSOLoginData;

/**
 * SSO login with the user's login and password; the answer carries the billing accounts and tokens.
 */
public class SsoUserLoginRequest extends BackendRequest<SSOLoginData> {

    public SsoUserLoginRequest(String login, String password) {
        // The user's id goes under "login", not "msisdn".
        super(SSOLoginData.class, HttpMethod.POST, "sso/login", credentials("login", login, password));
    }
}
