/*
 * Serializable subscription record with account, contact, brand, tariff and contract fields, read
 * through getters; msisdn is the only field with a setter.
 */
package pl.belbefen.plusonline.dto.startupdata;

import java.io.Serializable;

import pl.belbefen.plusonline.dto.ProductDto;

public class SubscriptionDto implements Serializable {

    private Long idClientAccount;
    private String emailAddress;
    private String msisdn;
    private Brand brand;
    private String owner;
    /**
     * Boxed fields such as main, idClientAccount and contractEndDate can be null, and no default
     * is applied here.
     */
    private Boolean main;
    private ProductDto tariff;
    private String subscriptionStatus;
    private String subscriptionInfo;
    private String lenghtenLink;
    private Long contractEndDate;

    /**
     * Each Brand carries a label string passed to its constructor: PREPAID.getType() returns
     * "Prepaid" and NBS_MIX_PLUS.getType() returns "MixPlus", while name() still gives the
     * constant name.
     */
    public enum Brand {
        POSTPAID("Abonament"), PREPAID("Prepaid"),
        NBS_SIMPLUS("Simplus"), NBS_MIX_PLUS("MixPlus");

        private String type;
        private Brand(String type) { this.type = type; }

        public String getType() {
            return type;
        }
    }

    public Brand getBrand() {
        return brand;
    }

    public Long getContractEndDate() {
        return contractEndDate;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public Long getIdClientAccount() {
        return idClientAccount;
    }

    public String getLenghtenLink() {
        return lenghtenLink;
    }

    public Boolean getMain() {
        return main;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getOwner() {
        return owner;
    }

    public String getSubscriptionInfo() {
        return subscriptionInfo;
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public ProductDto getTariff() {
        return tariff;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }
}
