/*
 * Holds an error kind and a description of what happened, both set once at construction and never
 * changed; the constructor does not check either for null.
 */
package pl.teldator.autopay.sdk.model;

import pl.teldator.autopay.sdk.model.enums.APErrorDescriptionEnum;
import pl.teldator.autopay.sdk.model.enums.APErrorEnum;

/**
 * An error reported to the caller: its kind and what happened.
 */
public class APError {

    private final APErrorEnum error;
    private final APErrorDescriptionEnum description;

    public APError(APErrorEnum error, APErrorDescriptionEnum description) {
        this.error = error;
        this.description = description;
    }

    public APErrorEnum getError() {
        return error;
    }

    public APErrorDescriptionEnum getDescription() {
        return description;
    }
}
