package session;

import pl.belbefen.plusonline.dto.startupdata.SubscriptionDto;

/**
 * The logged-in user's session, shared by the whole app: the number in use, the tokens the
 * back end issued and what the login screen remembered.
 */
public class AccountSession {

    /**
     * Null until the first getInstance call.
     */
    private static AccountSession instance;

    private String msisdn;
    private String authToken;
    private String ssoToken;
    private String msisdnRemembered;
    private String passwordRemembered;
    private String currentNumber;
    private String userId;
    private SubscriptionDto.Brand brand;
    private SubscriptionDto subscription;

    /**
     * Synchronized, so two threads calling first at once still share one instance.
     */
    public static synchronized AccountSession getInstance() {
        if (instance == null) {
            instance = new AccountSession();
        }
        return instance;
    }

    /**
     * Forgets everything the session holds.
     */
    public void clear() {
        // Replaces the shared instance but leaves this object untouched. A reference kept from
        // before still holds the old values, so call getInstance again afterwards.
        instance = new AccountSession();
    }

    /**
     * Ends the session: the tokens and the remembered password are dropped, so the back end
     * refuses further requests until the user logs in again.
     */
    public void logout() {
        // The number, the remembered number, the user id, the brand and the subscription stay set.
        authToken = null;
        ssoToken = null;
        passwordRemembered = null;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getSsoToken() {
        return ssoToken;
    }

    public void setSsoToken(String ssoToken) {
        this.ssoToken = ssoToken;
    }

    public String getMsisdnRemembered() {
        return msisdnRemembered;
    }

    public void setMsisdnRemembered(String msisdnRemembered) {
        this.msisdnRemembered = msisdnRemembered;
    }

    public String getPasswordRemembered() {
        return passwordRemembered;
    }

    public void setPasswordRemembered(String passwordRemembered) {
        this.passwordRemembered = passwordRemembered;
    }

    public String getCurrentNumber() {
        return currentNumber;
    }

    public void setCurrentNumber(String currentNumber) {
        this.currentNumber = currentNumber;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public SubscriptionDto.Brand getBrand() {
        return brand;
    }

    public void setBrand(SubscriptionDto.Brand brand) {
        this.brand = brand;
    }

    public SubscriptionDto getSubscription() {
        return subscription;
    }

    public void setSubscription(SubscriptionDto subscription) {
        this.subscription = subscription;
    }
}
