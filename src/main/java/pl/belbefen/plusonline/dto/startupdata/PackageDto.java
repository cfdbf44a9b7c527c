/*
 * Describes one package within a balance: its name, total and remaining amounts, unit, type and
 * status, with optional thresholds, the multiple* counters and per-unit remaining entries. The
 * fields are protected, so subclasses can read and set them directly; outside code only reads them
 * through getters.
 */
package pl.belbefen.plusonline.dto.startupdata;

import java.io.Serializable;
import java.util.List;

public class PackageDto implements Serializable {

    /**
     * all and remain are boxed Floats and may be null, unlike the int counters, which default to
     * 0.
     */
    protected Float all;
    protected int multipleAll;
    protected int multipleAllowed;
    protected int multipleCount;
    protected int multipleRemain;
    protected String name;
    protected int nextTreshold;
    protected List<RemainingUnit> remainingUnitsList;
    protected Float remain;
    /**
     * A raw array that getTresholds returns as is, so every caller shares the same array instance.
     */
    protected int[] tresholds;
    protected PackageType type;
    protected String unitOfMeasure;
    /**
     * This capitalized field is what getStatus returns. Because StatusType has only SUSPENDED, the
     * status is either SUSPENDED or null.
     */
    protected StatusType Status;

    public enum PackageType {
        NORMAL, THRESHOLD, MULTIPLE, SHARED, POINT, NOLIMIT
    }


    public enum StatusType {
        SUSPENDED
    }

    /**
     * Non-static inner class tied to an enclosing PackageDto; each entry carries its own all,
     * remaining, type and unitOfMeasure.
     */
    public class RemainingUnit implements Serializable {

        private Float all;
        private Float remaining;
        private String type;
        private String unitOfMeasure;

        public Float getAll() {
            return all;
        }

        public Float getRemaining() {
            return remaining;
        }

        public String getType() {
            return type;
        }

        public String getUnitOfMeasure() {
            return unitOfMeasure;
        }
    }

    public Float getAll() {
        return all;
    }

    public int getMultipleAll() {
        return multipleAll;
    }

    public int getMultipleAllowed() {
        return multipleAllowed;
    }

    public int getMultipleCount() {
        return multipleCount;
    }

    public int getMultipleRemain() {
        return multipleRemain;
    }

    public String getName() {
        return name;
    }

    public int getNextTreshold() {
        return nextTreshold;
    }

    public Float getRemain() {
        return remain;
    }

    public List<RemainingUnit> getRemainingUnitsList() {
        return remainingUnitsList;
    }

    public StatusType getStatus() {
        return Status;
    }

    public int[] getTresholds() {
        return tresholds;
    }

    public PackageType getType() {
        return type;
    }

    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }

}
