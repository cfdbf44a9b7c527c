/*
 * Collects login results: an AuthTokenDto, billing accounts, an ssoToken, a status and the
 * personalIdExistForSsoAccount flag. With no constructor, every field starts as null or false.
 */
package pl.belbefen.plusonline.dto;

import java.util.List;

public class SSOLoginData {
    private AuthTokenDto authToken;
    private List<SSOBillingAccount> billingAccountList;
    /**
     * Primitive boolean, so an absent value reads as false rather than null.
     */
    private boolean personalIdExistForSsoAccount;
    private String ssoToken;
    /**
     * Has a getter but no setter in this class, so it keeps whatever was written into the field
     * directly, or null.
     */
    private StatusDto status;

    public AuthTokenDto getAuthToken() {
        return this.authToken;
    }

    public List<SSOBillingAccount> getBillingAccountList() {
        return this.billingAccountList;
    }

    public String getSsoToken() {
        return this.ssoToken;
    }

    public StatusDto getStatus() {
        return this.status;
    }

    public boolean isPersonalIdExistForSsoAccount() {
        return this.personalIdExistForSsoAccount;
    }


    public void setAuthToken(AuthTokenDto authToken) {
        this.authToken = authToken;
    }

    public void setBillingAccountList(List<SSOBillingAccount> billingAccountList) {
        this.billingAccountList = billingAccountList;
    }

    public void setPersonalIdExistForSsoAccount(boolean personalIdExistForSsoAccount) {
        this.personalIdExistForSsoAccount = personalIdExistForSsoAccount;
    }

    public void setSsoToken(String ssoToken) {
        this.ssoToken = ssoToken;
    }
}
