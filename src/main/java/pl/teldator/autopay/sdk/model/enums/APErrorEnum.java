/*
 * Error kinds reported to the caller; CONNECTION_ERROR is the only one.
 */
package pl.teldator.autopay.sdk.model.enums;

public enum APErrorEnum {
    CONNECTION_ERROR
}
