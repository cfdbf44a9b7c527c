/*
 * Describes a payment's outcome with a date string, a status and free-text details. The getters
 * return stored values, except that the status getter substitutes a default.
 */
package pl.belbefen.plusonline.dto;

import com.google.gson.annotations.SerializedName;

public class PaymentStatusDto {

    private String paymentDate;

    @SerializedName("paymentStatus")
    private Status paymentStatus;

    private String paymentStatusDetails;

    public String getPaymentDate() {
        return paymentDate;
    }

    /**
     * Maps a missing status to UNKNOWN, so callers never get null; with Gson, an unrecognized
     * status string also deserializes to null and thus reads as UNKNOWN.
     */
    public Status getPaymentStatus() {
        return paymentStatus == null ? Status.UNKNOWN : paymentStatus;
    }

    public String getPaymentStatusDetails() {
        return paymentStatusDetails;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void setPaymentStatus(Status paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setPaymentStatusDetails(String paymentStatusDetails) {
        this.paymentStatusDetails = paymentStatusDetails;
    }

    public enum Status {
        UNKNOWN,
        /**
         * Gson writes Pending and reads any of the three spellings.
         */
        @SerializedName(value = "Pending", alternate = {"PENDING", "pending"})
        PENDING,
        @SerializedName(value = "Failure", alternate = {"FAILURE", "failure"})
        FAILURE,
        @SerializedName(value = "Success", alternate = {"SUCCESS", "success"})
        SUCCESS,
    }

}
