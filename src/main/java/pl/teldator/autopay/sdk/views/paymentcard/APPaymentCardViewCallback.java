package pl.teldator.autopay.sdk.views.paymentcard;

import java.util.Map;

import pl.teldator.autopay.sdk.model.gateway.items.APGateway;

/**
 * Hears the card pay click: the gateway and the payment parameters (PaymentToken, GatewayID and,
 * for an accepted auto-payment regulation, the Recurring* fields), or null when no token could be
 * made.
 */
public interface APPaymentCardViewCallback {
    /**
     * params may be null when no token could be made; check before reading.
     */
    void onPayClick(APGateway gateway, Map<String, String> params);
}
