/*
 * Descriptions of a connection error: a timeout or a failed connection.
 */
package pl.teldator.autopay.sdk.model.enums;

public enum APErrorDescriptionEnum {
    CONNECTION_TIMEOUT_DESCRIPTION,
    CONNECTION_FAILED_DESCRIPTION
}
