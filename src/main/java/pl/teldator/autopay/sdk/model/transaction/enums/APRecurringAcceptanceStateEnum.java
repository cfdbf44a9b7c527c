package pl.teldator.autopay.sdk.model.transaction.enums;

/**
 * State of the payer's acceptance of the recurring-payment regulation.
 */
public enum APRecurringAcceptanceStateEnum {
    /**
     * The only state; without acceptance there is no value at all.
     */
    ACCEPTED
}
