/*
 * Builds a GET of the adverts path below Constants.BASE_URL with headers from
 * RequestHeaders.create(null), no body and no URI variables.
 */
package pl.belbefen.plusonline.rest;

import org.springframework.http.HttpMethod;

import pl.belbefen.plusonline.dto.startupdata.CampaignAdvertDto;

/**
 * Campaign adverts for the session's number.
 */
public class CampaignAdvertRequest extends BackendRequest<CampaignAdvertDto> {

    public CampaignAdvertRequest() {
        super(CampaignAdvertDto.class, HttpMethod.GET, "adverts", null);
    }
}
