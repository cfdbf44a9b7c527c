/*
 * Wraps one one-off charge list object, set once in the constructor and returned unchanged by
 * getCallList.
 */
package pl.belbefen.plusonline.dto;

/**
 * Klasa przenosząca dane o usługach jednorazowych
 * 
 */
public class OneOffChargesDto {

    private GetOneOffChargesCallListTypeDto callList;

    public OneOffChargesDto(GetOneOffChargesCallListTypeDto callList) {
        this.callList = callList;
    }

    public GetOneOffChargesCallListTypeDto getCallList() {
        return callList;
    }
}
