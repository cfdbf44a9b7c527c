/*
 * Serializable contract data split into two ContractPart entries plus an optional end date; every
 * member is read through getters only.
 */
package pl.belbefen.plusonline.dto.startupdata;

import java.io.Serializable;

public class MixContractData implements Serializable {

    private ContractPart firstContractPart;
    private ContractPart secondContractPart;
    /**
     * A boxed Long, so it can be null when no end date is present.
     */
    private Long contractEndDate;

    /**
     * Non-static inner class, so each part needs an enclosing MixContractData instance;
     * initialReloadsCount and leftReloadsCount are kept side by side as separate ints.
     */
    public class ContractPart implements Serializable {
        private long amount;
        private int initialReloadsCount;
        private int leftReloadsCount;
        private String unit;

        public long getAmount() {
            return amount;
        }

        public int getInitialReloadsCount() {
            return initialReloadsCount;
        }

        public int getLeftReloadsCount() {
            return leftReloadsCount;
        }

        public String getUnit() {
            return unit;
        }
    }

    public Long getContractEndDate() {
        return contractEndDate;
    }

    public ContractPart getFirstContractPart() {
        return firstContractPart;
    }

    public ContractPart getSecondContractPart() {
        return secondContractPart;
    }
}
