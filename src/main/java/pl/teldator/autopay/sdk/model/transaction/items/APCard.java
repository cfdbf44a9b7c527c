/*
 * Collects card details through setters and writes them, with the timestamp fixed at construction,
 * into one JSON string for encryption.
 */
package pl.teldator.autopay.sdk.model.transaction.items;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The card data that is encrypted for the provider, stamped with the provider's timestamp.
 */
public class APCard {

    /**
     * Set once in the constructor; the other fields start null until their setters run.
     */
    private final String timestamp;
    private String cardNumber;
    private String cardholderFirstName;
    private String cardholderLastName;
    private String cvv;
    private String expiryMonth;
    private String expiryYear;

    public APCard(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardholderFirstName(String cardholderFirstName) {
        this.cardholderFirstName = cardholderFirstName;
    }

    public void setCardholderLastName(String cardholderLastName) {
        this.cardholderLastName = cardholderLastName;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    /**
     * A field still null is left out, since JSONObject.put with a null value removes the key; with
     * only cardNumber and cvv set, the output holds timestamp, cardNumber and cvv.
     */
    public String toJSON() {
        try {
            return new JSONObject().put("timestamp", timestamp).put("cardNumber", cardNumber)
                    .put("cardholderFirstName", cardholderFirstName).put("cardholderLastName", cardholderLastName)
                    .put("cvv", cvv).put("expiryMonth", expiryMonth).put("expiryYear", expiryYear).toString();
        } catch (JSONException e) {
            // put throws only for a null key or a non-finite number, neither possible with these
            // literal keys and string values.
            throw new IllegalStateException(e);
        }
    }
}
