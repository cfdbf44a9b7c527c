package pl.teldator.autopay.sdk.views.blik;

import payment.PayClickRequest;
import pl.teldator.autopay.sdk.model.gateway.items.APGateway;

/**
 * Hears the BLIK pay click: the gateway and the request with the code.
 */
public interface APBlikViewCallback {
    /**
     * Called on the pay click with the chosen gateway.
     */
    void onPayClick(APGateway gateway, PayClickRequest request);
}
