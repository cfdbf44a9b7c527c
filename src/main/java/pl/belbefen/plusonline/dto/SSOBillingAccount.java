/*
 * Pairs a list of msisdn strings with an authorized flag.
 */
package pl.belbefen.plusonline.dto;

import java.io.Serializable;
import java.util.List;

public class SSOBillingAccount implements Serializable {

    private List<String> msisdnList;
    private boolean authorized;

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show here. Java
     * serialization succeeds only if the list and its elements are serializable.
     */
    public SSOBillingAccount(List<String> msisdnList, boolean authorized) {
        this.msisdnList = msisdnList;
        this.authorized = authorized;
    }

    public List<String> getMsisdnList() {
        return this.msisdnList;
    }

    public boolean isAuthorized() {
        return this.authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public void setMsisdnList(List<String> msisdnList) {
        this.msisdnList = msisdnList;
    }
}
