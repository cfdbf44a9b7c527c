package pl.belbefen.plusonline.rest;

import org.springframework.http.HttpMethod;

import pl.belbefen.plusonline.dto.AddServiceResultDTO;

/**
 * Authorises a number of the SSO user's billing account with the number's password.
 */
public class SsoAuthorizeRequest extends BackendRequest<AddServiceResultDTO> {

    public SsoAuthorizeRequest(String msisdn, String password) {
        // Same body shape as the classic login, keyed "msisdn".
        super(AddServiceResultDTO.class, HttpMethod.POST, "sso/authorize", credentials("msisdn", msisdn, password));
    }
}
