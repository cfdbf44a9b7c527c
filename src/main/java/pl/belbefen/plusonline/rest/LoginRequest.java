package pl.belbefen.plusonline.rest;

import org.springframework.http.HttpMethod;

import pl.belbefen.plusonline.dto.VerifyClientResultDTO;

/**
 * Classic login with a number and its password; the answer carries the auth token.
 */
public class LoginRequest extends BackendRequest<VerifyClientResultDTO> {

    public LoginRequest(String msisdn, String password) {
        // Sends {"msisdn": msisdn, "password": password} as a POST body.
        super(VerifyClientResultDTO.class, HttpMethod.POST, "login", credentials("msisdn", msisdn, password));
    }
}
