package pl.teldator.autopay.sdk.model.transaction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encrypted card data as the provider reads it: the key's alias and algorithm, and the cipher
 * text.
 */
public class EncryptedObject {

    private final String alias;
    private final String algorithm;
    private final String cipherText;

    public EncryptedObject(String alias, String algorithm, String cipherText) {
        this.alias = alias;
        this.algorithm = algorithm;
        this.cipherText = cipherText;
    }

    public String toJSON() {
        try {
            // org.json drops a key whose value is null, so a null field is left out of the JSON
            // rather than written as null.
            return new JSONObject().put("alias", alias).put("algorithm", algorithm).put("cipherText", cipherText).toString();
        } catch (JSONException e) {
            // Fixed names with String values do not make put throw, so this only turns the checked
            // exception unchecked.
            throw new IllegalStateException(e);
        }
    }
}
