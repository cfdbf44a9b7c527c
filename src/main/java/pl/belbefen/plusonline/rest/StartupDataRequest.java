package pl.belbefen.plusonline.rest;

import org.springframework.http.HttpMethod;

import i6.RequestHeaders;

import pl.belbefen.plusonline.dto.startupdata.StartupDataDto;

/**
 * Startup data of the session's number: account, subscription, functionalities, consents, vindication.
 */
public class StartupDataRequest extends BackendRequest<StartupDataDto> {

    public StartupDataRequest(RequestHeaders headers) {
        // The only request here built with headers of its own; the others get theirs when sent.
        super(StartupDataDto.class, headers, HttpMethod.GET, "startup", null);
    }
}
