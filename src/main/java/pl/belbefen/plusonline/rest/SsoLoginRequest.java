package pl.belbefen.plusonline.rest;

import org.springframework.http.HttpMethod;

import java.util.Collections;

import pl.belbefen.plusonline.dto.SSOLoginData;

/**
 * Logs the SSO user in on one number of an authorised billing account.
 */
public class SsoLoginRequest extends BackendRequest<SSOLoginData> {

    public SsoLoginRequest(String msisdn) {
        // Only the number is sent, with no password.
        super(SSOLoginData.class, HttpMethod.POST, "sso/numberLogin", Collections.singletonMap("msisdn", msisdn));
    }
}
