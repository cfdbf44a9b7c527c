/*
 * Holds one ExtraDataDto list per BalanceType and returns the list that matches a given type.
 */
package pl.belbefen.plusonline.dto.startupdata;

import java.io.Serializable;
import java.util.List;

import pl.belbefen.plusonline.dto.startupdata.BalanceDto.BalanceType;

public class ExtraDataListsDto implements Serializable {

    List<ExtraDataDto> call;

    List<ExtraDataDto> sms;

    List<ExtraDataDto> data;

    List<ExtraDataDto> shared;

    public List<ExtraDataDto> getType(BalanceType type) {
        // Each of the four constants has a case, so default is reached only if BalanceType gains a
        // constant. A null type throws NullPointerException at the switch. For example,
        // getType(SMS) returns the sms list.
        switch (type){
            case SMS:
                return sms;
            case CALL:
                return call;
            case DATA:
                return data;
            case SHARED:
                return shared;
            default:
                return null;
        }
    }
}
