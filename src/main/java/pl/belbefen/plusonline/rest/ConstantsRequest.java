package pl.belbefen.plusonline.rest;

import org.springframework.http.HttpMethod;

import pl.belbefen.plusonline.dto.ConstantsDto;

/**
 * Constants and tooltips of one app context ("start", "sso_login").
 */
public class ConstantsRequest extends BackendRequest<ConstantsDto> {

    /**
     * For example, "start" gives "constants?context=start".
     */
    public ConstantsRequest(String context) {
        super(ConstantsDto.class, HttpMethod.GET, "constants?context={context}", null, context);
    }
}
