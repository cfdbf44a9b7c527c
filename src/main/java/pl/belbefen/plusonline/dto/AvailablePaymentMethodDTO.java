/*
 * Holds one payment option: its name, description and type, a display position, commission and
 * total amounts, and two values for checking a transaction. Getters and setters read and write the
 * fields directly, with no validation or derived values.
 */
package pl.belbefen.plusonline.dto;

/**
 * Obiekt klasy przenoszący dane o dostępnych metodach płatności
 */
public class AvailablePaymentMethodDTO {
    /**
     * Commission and total are doubles, but their setters take int, so any value set through them
     * is a whole number widened to double; for example, 5 becomes 5.0.
     */
    private double commissionAmount;
    private String description;
    private String name;
    /**
     * Sort position of this option; nothing in this class orders by it, so any sorting is up to
     * the caller.
     */
    private int order;
    private String paymentMethodType;
    private double totalAmount;
    /**
     * The interval and timeout for checking a transaction are plain ints with no unit recorded
     * here, and both read 0 until set.
     */
    private int transactionCheckInterval;
    private int transactionCheckTimeout;

    public double getCommissionAmount() {
        return commissionAmount;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public String getPaymentMethodType() {
        return paymentMethodType;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public int getTransactionCheckInterval() {
        return transactionCheckInterval;
    }

    public int getTransactionCheckTimeout() {
        return transactionCheckTimeout;
    }

    public void setCommissionAmount(int commissionAmount) {
        this.commissionAmount = commissionAmount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPaymentMethodType(String paymentMethodType) {
        this.paymentMethodType = paymentMethodType;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTransactionCheckInterval(int transactionCheckInterval) {
        this.transactionCheckInterval = transactionCheckInterval;
    }

    public void setTransactionCheckTimeout(int transactionCheckTimeout) {
        this.transactionCheckTimeout = transactionCheckTimeout;
    }
}
