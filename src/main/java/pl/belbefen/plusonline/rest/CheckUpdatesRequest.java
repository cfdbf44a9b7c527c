package pl.belbefen.plusonline.rest;

import org.springframework.http.HttpMethod;

import pl.belbefen.plusonline.dto.CheckUpdatesDto;

/**
 * Whether this app version may still be used.
 */
public class CheckUpdatesRequest extends BackendRequest<CheckUpdatesDto> {

    /**
     * versionName fills {version} and is encoded as a query value.
     */
    public CheckUpdatesRequest(String versionName) {
        super(CheckUpdatesDto.class, HttpMethod.GET, "updates?version={version}", null, versionName);
    }
}
