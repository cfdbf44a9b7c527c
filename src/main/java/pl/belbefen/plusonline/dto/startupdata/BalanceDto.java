/*
 * One balance entry made of its packages, a summary and a BalanceType; the same BalanceType
 * selects the matching list in ExtraDataListsDto and is also a field of ExtraDataDto.
 */
package pl.belbefen.plusonline.dto.startupdata;

import java.io.Serializable;
import java.util.List;

public class BalanceDto implements Serializable {

    private List<PackageDto> packages;
    private SummaryDto summary;
    private BalanceType type;

    public enum BalanceType {
        CALL, SMS, DATA, SHARED
    }

    public List<PackageDto> getPackages() {
        return packages;
    }

    public SummaryDto getSummary() {
        return summary;
    }

    public BalanceType getType() {
        return type;
    }

}
