package pl.belbefen.plusonline.rest;

import org.springframework.http.HttpMethod;

import pl.belbefen.plusonline.dto.PosDto;

/**
 * Points of sale within delta degrees of a point.
 */
public class NearbyPosRequest extends BackendRequest<PosDto[]> {

    public NearbyPosRequest(double latitude, double longitude, double delta) {
        // Fills the placeholders in order. For example, 52.0, 21.0, 0.05 gives
        // "pos?latitude=52.0&longitude=21.0&delta=0.05".
        super(PosDto[].class, HttpMethod.GET, "pos?latitude={latitude}&longitude={longitude}&delta={delta}", null, latitude, longitude, delta);
    }
}
