package callback;

import pl.teldator.autopay.sdk.model.APError;

/**
 * Hears how a transaction page ended: the result the page reports, or an error of the page or
 * the connection.
 */
public interface PaymentResponseCallback {

    /**
     * Receives the result text exactly as the transaction page reports it.
     */
    void onPaymentResult(String result);

    void onError(APError error);
}
