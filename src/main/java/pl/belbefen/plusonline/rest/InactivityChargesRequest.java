package pl.belbefen.plusonline.rest;

import org.springframework.http.HttpMethod;

import pl.belbefen.plusonline.dto.OneOffChargesDto;

/**
 * One-off charges of a type, charged after the given date (yyyy-MM-dd; empty for all).
 */
public class InactivityChargesRequest extends BackendRequest<OneOffChargesDto> {

    public InactivityChargesRequest(String type, String date) {
        // type and date fill {type} and {date} in this order, so swapped arguments swap the query
        // values.
        super(OneOffChargesDto.class, HttpMethod.GET, "charges?type={type}&date={date}", null, type, date);
    }
}
