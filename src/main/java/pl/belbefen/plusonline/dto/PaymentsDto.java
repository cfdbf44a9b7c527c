/*
 * Lists payments per month together with one cost unit string for the whole list. Each Payment is
 * an inner class instance, so it keeps a reference to its enclosing PaymentsDto. The list field
 * has no initializer and stays null until set.
 */
package pl.belbefen.plusonline.dto;

import java.util.List;

public class PaymentsDto {

    private String costUnit;

    private List<Payment> paymentPerMonthList;

    public String getCostUnit() {
        return costUnit;
    }

    public List<Payment> getPaymentPerMonthList() {
        return paymentPerMonthList;
    }

    public void setCostUnit(String costUnit) {
        this.costUnit = costUnit;
    }

    public void setPaymentPerMonthList(List<Payment> paymentPerMonthList) {
        this.paymentPerMonthList = paymentPerMonthList;
    }

    public class Payment {

        private long docsAmount;

        /**
         * Read through isSum() and written through setSum(), so these accessors do not follow the
         * field name's get/set pattern.
         */
        private boolean isSum;

        /**
         * Numeric, while paymentMonth is text; nothing here converts one into the other.
         */
        private long paymentDate;

        private String paymentMonth;

        private long paymentValue;

        public long getDocsAmount() {
            return docsAmount;
        }

        public long getPaymentDate() {
            return paymentDate;
        }

        public String getPaymentMonth() {
            return paymentMonth;
        }

        public long getPaymentValue() {
            return paymentValue;
        }

        public boolean isSum() {
            return isSum;
        }

        public void setDocsAmount(long docsAmount) {
            this.docsAmount = docsAmount;
        }

        public void setPaymentDate(long paymentDate) {
            this.paymentDate = paymentDate;
        }

        public void setPaymentMonth(String paymentMonth) {
            this.paymentMonth = paymentMonth;
        }

        public void setPaymentValue(long paymentValue) {
            this.paymentValue = paymentValue;
        }

        public void setSum(boolean isSum) {
            this.isSum = isSum;
        }
    }
}
