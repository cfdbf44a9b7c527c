package pl.teldator.autopay.sdk.model.transaction;

/**
 * The provider's public key for card data: the key ("ssh-rsa" and the Base64 of its parts), its
 * alias, the key algorithm, the cipher to use and the provider's timestamp.
 */
public class EncryptionKeyResponse {

    private final String key;
    private final String alias;
    private final String algorithm;
    private final String algorithmInfo;
    private final String timestamp;

    /**
     * All values are kept as unparsed strings. getTimestamp is the value an APCard is stamped
     * with.
     */
    public EncryptionKeyResponse(String key, String alias, String algorithm, String algorithmInfo, String timestamp) {
        this.key = key;
        this.alias = alias;
        this.algorithm = algorithm;
        this.algorithmInfo = algorithmInfo;
        this.timestamp = timestamp;
    }

    public String getKey() {
        return key;
    }

    public String getAlias() {
        return alias;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getAlgorithmInfo() {
        return algorithmInfo;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
