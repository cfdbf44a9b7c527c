/*
 * Gathers a status text, an error message, an ssoToken and a list of SSOBillingAccount entries,
 * all set by the constructor and replaceable through setters.
 */
package pl.belbefen.plusonline.dto;

import java.util.List;

public class SSOConfirmationOTPDto {

    private String status;
    private String errorMessage;
    private String ssoToken;
    /**
     * Held by reference, so the list passed in and the one returned are the same object; null is
     * stored as is.
     */
    private List<SSOBillingAccount> billingAccountList;

    /**
     * Arguments follow field order. status and errorMessage are adjacent Strings, so swapping them
     * compiles without warning.
     */
    public SSOConfirmationOTPDto(String status, String errorMessage, String ssoToken, List<SSOBillingAccount> billingAccountList) {
        this.status = status;
        this.errorMessage = errorMessage;
        this.ssoToken = ssoToken;
        this.billingAccountList = billingAccountList;
    }

    public List<SSOBillingAccount> getBillingAccountList() {
        return this.billingAccountList;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getSsoToken() {
        return this.ssoToken;
    }

    public String getStatus() {
        return this.status;
    }

    public void setBillingAccountList(List<SSOBillingAccount> billingAccountList) {
        this.billingAccountList = billingAccountList;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setSsoToken(String ssoToken) {
        this.ssoToken = ssoToken;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
