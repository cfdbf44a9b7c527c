/*
 * Wraps a list of VasConsentDto entries so they can travel as one object.
 */
package pl.belbefen.plusonline.dto;

import java.util.ArrayList;
import java.util.List;

public class VasConsentListDto {

    /**
     * Starts as an empty ArrayList for the no-arg constructor; the other constructor and the
     * setter store whatever reference they receive, null included.
     */
    private List<VasConsentDto> vasConsentDTOs = new ArrayList<>();

    public VasConsentListDto() {
    }


    public List<VasConsentDto> getVasConsentDTOs() {
        return vasConsentDTOs;
    }

    public void setVasConsentDTOs(List<VasConsentDto> vasConsentDTOs) {
        this.vasConsentDTOs = vasConsentDTOs;
    }

    public VasConsentListDto(List<VasConsentDto> vasConsentDTOs) {

        this.vasConsentDTOs = vasConsentDTOs;
    }

}
