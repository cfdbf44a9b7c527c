package pl.belbefen.plusonline.rest;

import org.springframework.http.HttpMethod;

import pl.belbefen.plusonline.dto.StatusDto;

/**
 * Ends the session on the back end.
 */
public class LogoutRequest extends BackendRequest<StatusDto> {

    public LogoutRequest() {
        // A POST without a body, so only the request's headers say whose session ends.
        super(StatusDto.class, HttpMethod.POST, "logout", null);
    }
}
