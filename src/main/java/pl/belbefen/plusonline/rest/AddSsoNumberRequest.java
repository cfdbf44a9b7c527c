package pl.belbefen.plusonline.rest;

import org.springframework.http.HttpMethod;

import java.util.Collections;

import pl.belbefen.plusonline.dto.StatusDto;

/**
 * Adds a number to the SSO account; status OK when the number may be used.
 */
public class AddSsoNumberRequest extends BackendRequest<StatusDto> {

    /**
     * The body is the one-entry map {"msisdn": msisdn}, which cannot be changed.
     */
    public AddSsoNumberRequest(String msisdn) {
        super(StatusDto.class, HttpMethod.POST, "sso/numbers", Collections.singletonMap("msisdn", msisdn));
    }
}
