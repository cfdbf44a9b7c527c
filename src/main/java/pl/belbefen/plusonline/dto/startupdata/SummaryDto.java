/*
 * Holds a read-only summary of remaining and total amounts, with a unit of measure, an over-limit
 * text and a no-limit flag. Nothing in the class assigns the fields, so each getter returns the
 * Java default (null, 0 or false) unless the fields were filled from outside.
 */
package pl.belbefen.plusonline.dto.startupdata;

import java.io.Serializable;

public class SummaryDto implements Serializable {

    private Float abonamentAll;

    private Float abonamentRemain;

    /**
     * Unlike the other amounts, this is a primitive int, so it reads 0 rather than null when it
     * was never set.
     */
    private int intpackagesRemain;

    private boolean noLimitFlag;


    public String getOverLimit() {
        return overLimit;
    }

    private String overLimit;

    private Float packagesAll;

    private Float packagesRemain;

    private Float summaryAll;

    private Float summaryRemain;

    private String unitOfMeasure;

    public Float getAbonamentAll() {
        return abonamentAll;
    }

    public Float getAbonamentRemain() {
        return abonamentRemain;
    }

    public int getIntpackagesRemain() {
        return intpackagesRemain;
    }

    public Float getPackagesAll() {
        return packagesAll;
    }

    public Float getPackagesRemain() {
        return packagesRemain;
    }

    public Float getSummaryAll() {
        return summaryAll;
    }

    public Float getSummaryRemain() {
        return summaryRemain;
    }


    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public boolean isNoLimitFlag() {
        return noLimitFlag;
    }
}
