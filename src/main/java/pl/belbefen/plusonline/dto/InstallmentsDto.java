/*
 * Holds installment plans with a general description. Each plan lists its installments, the number
 * and product it belongs to, a sale date, and flags for the current number and for being paid.
 * Plans and installments are non-static inner classes with only getters, so all fields are
 * read-only here.
 */
package pl.belbefen.plusonline.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Klasa przenosząca dane o planach ratalnych
 */
public class InstallmentsDto {
    private String description;
    private List<InstallmentPlan> installmentPlansList;

    public String getDescription() {
        return description;
    }

    public List<InstallmentPlan> getInstallmentPlansList() {
        return installmentPlansList;
    }

    public class InstallmentPlan {
        private String installmentId;
        private List<Installment> installmentsList;
        private boolean isCurrentMSISDN;
        /**
         * The plan-level paid flag is its own field; nothing here derives it from the paid flags
         * of the individual installments.
         */
        private boolean isPaid;
        private String msisdnNumber;
        private String productName;
        private Long salesDate;

        public String getInstallmentId() {
            return installmentId;
        }

        public List<Installment> getInstallmentsList() {
            return installmentsList;
        }

        public String getMsisdnNumber() {
            return msisdnNumber;
        }

        public String getProductName() {
            return productName;
        }

        public Long getSalesDate() {
            return salesDate;
        }

        public boolean isCurrentMSISDN() {
            return isCurrentMSISDN;
        }

        public boolean isPaid() {
            return isPaid;
        }

        public class Installment {
            private long amount;
            /**
             * Both due dates are boxed Longs and may be null; nothing here links the original due
             * date to the bill due date.
             */
            private Long billDueDate;
            private String installmentNumber;
            private Long originalDueDate;
            /**
             * Gson reads the JSON key paidFlag into this field named paid, so renaming the field
             * does not change the key it maps from.
             */
            @SerializedName("paidFlag")
            private boolean paid;

            public long getAmount() {
                return amount;
            }

            public Long getBillDueDate() {
                return billDueDate;
            }

            public String getInstallmentNumber() {
                return installmentNumber;
            }

            public Long getOriginalDueDate() {
                return originalDueDate;
            }

            public boolean isPaid() {
                return paid;
            }
        }
    }
}
