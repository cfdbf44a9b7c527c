package pl.teldator.autopay.sdk.model.exceptions;

/**
 * A view was given data, a callback or a configuration it cannot work with.
 */
public class APConfigurationException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare or catch it.
     */
    public APConfigurationException(String message) {
        super(message);
    }
}
