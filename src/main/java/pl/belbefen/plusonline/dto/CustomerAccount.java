/*
 * Holds a customer account: identity and tax numbers, contact and billing details, the current
 * balance, the billing period and the numbers linked to the account. Nested types group the
 * balance, the period and the addresses. Most fields are read-only here: only the email and the
 * two addresses have setters, and ClientAddress has setters for four of its seven fields. The
 * class and its nested types implement Serializable, so an instance can be written out whole.
 */
package pl.belbefen.plusonline.dto;

import java.io.Serializable;
import java.util.List;

import pl.belbefen.plusonline.dto.startupdata.SubscriptionDto;

/**
 * Klasa przenosząca dane konta klienta
 *
 */
public class CustomerAccount implements Serializable {
    private AccountBalance accountBalance;
    /**
     * Typed with the Brand enum from the subscription data, not with this package's AccountType
     * enum.
     */
    private SubscriptionDto.Brand accountType;
    private String bankAccountNumber;
    private String billingCycle;
    private BillingPeriod billingPeriod;
    private String clientStatus;
    private String clientType;
    /**
     * A boxed Long, so it is null when absent; expiryDate below is a primitive long and reads 0
     * when absent instead.
     */
    private Long customerAccountNumber;
    private String emailAddress;
    private long expiryDate;
    /**
     * Numbers are kept as strings; both lists stay null when absent, since nothing in this class
     * creates them.
     */
    private List<String> friendlyNumbers;
    private ClientAddress homeAddress;
    /**
     * Also a boxed Long, so a missing last payment date is null and must be checked before
     * unboxing.
     */
    private Long lastInvoicePaymentDate;
    private ClientAddress mailingAddress;
    private String name;
    private String nip;
    private String paymentDay;
    private String paymentMethod;
    private String pesel;
    private List<String> subscriptionsNumbers;

    public AccountBalance getAccountBalance() {
        return accountBalance;
    }

    public SubscriptionDto.Brand getAccountType() {
        return accountType;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public String getBillingCycle() {
        return billingCycle;
    }

    public BillingPeriod getBillingPeriod() {
        return billingPeriod;
    }

    public String getClientStatus() {
        return clientStatus;
    }

    public String getClientType() {
        return clientType;
    }

    public Long getCustomerAccountNumber() {
        return customerAccountNumber;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public long getExpiryDate() {
        return expiryDate;
    }

    public List<String> getFriendlyNumbers() {
        return friendlyNumbers;
    }

    public ClientAddress getHomeAddress() {
        return homeAddress;
    }

    public Long getLastInvoicePaymentDate() {
        return lastInvoicePaymentDate;
    }

    public ClientAddress getMailingAddress() {
        return mailingAddress;
    }

    public String getName() {
        return name;
    }

    public String getNip() {
        return nip;
    }

    public String getPaymentDay() {
        return paymentDay;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getPesel() {
        return pesel;
    }

    public List<String> getSubscriptionsNumbers() {
        return subscriptionsNumbers;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setHomeAddress(ClientAddress homeAddress) {
        this.homeAddress = homeAddress;
    }

    public void setMailingAddress(ClientAddress mailingAddress) {
        this.mailingAddress = mailingAddress;
    }

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing
     * CustomerAccount, and Java serialization writes that account out along with it.
     */
    public class AccountBalance implements Serializable {
        /**
         * The amount is a long, with its unit given separately in costUnit; color is a string with
         * no format fixed here.
         */
        private long amount;
        private String color;
        private String costUnit;
        private String paymentDescription;

        public long getAmount() {
            return amount;
        }

        public String getColor() {
            return color;
        }

        public String getCostUnit() {
            return costUnit;
        }

        public String getPaymentDescription() {
            return paymentDescription;
        }
    }

    public class BillingPeriod implements Serializable {
        /**
         * Both ends of the period are longs with no unit or time zone stated here, and both read 0
         * when absent.
         */
        private long from;
        private long to;

        public long getFrom() {
            return from;
        }

        public long getTo() {
            return to;
        }
    }

    /**
     * Static nested, so it can be built on its own with new CustomerAccount.ClientAddress() and
     * attached through setHomeAddress or setMailingAddress, with no account instance needed.
     */
    public static class ClientAddress implements Serializable {
        /**
         * The aggregated street address is separate from street, houseNr and apartmentNr; setting
         * the parts does not update it, and setting it does not update them.
         */
        private String aggregatedStreetAddress;
        private String apartmentNr;
        private String city;
        private String houseNr;
        private String street;
        private String type;
        private String zipCode;

        public String getAggregatedStreetAddress() {
            return aggregatedStreetAddress;
        }

        public String getApartmentNr() {
            return apartmentNr;
        }

        public String getCity() {
            return city;
        }

        public String getHouseNr() {
            return houseNr;
        }

        public String getStreet() {
            return street;
        }

        public String getType() {
            return type;
        }

        public String getZipCode() {
            return zipCode;
        }

        public void setAggregatedStreetAddress(String aggregatedStreetAddress) {
            this.aggregatedStreetAddress = aggregatedStreetAddress;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }
    }
}
