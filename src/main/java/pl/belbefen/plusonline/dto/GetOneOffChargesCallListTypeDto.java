/*
 * Wraps the list of one-off charge records passed to its constructor and returns that same list
 * reference from getCall.
 */
package pl.belbefen.plusonline.dto;

import java.util.List;

/**
 * Klasa przenosząca listę usług jednorazowych
 * 
 */
public class GetOneOffChargesCallListTypeDto {

    private List<GetOneOffChargesCallTypeDto> call;

    public GetOneOffChargesCallListTypeDto(List<GetOneOffChargesCallTypeDto> call) {
        this.call = call;
    }

    public List<GetOneOffChargesCallTypeDto> getCall() {
        return call;
    }
}
