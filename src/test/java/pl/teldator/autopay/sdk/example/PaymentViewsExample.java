/*
 * Test host activity that builds every payment view in code inside one scrolling column, giving
 * each the gateways made by gateway() and a callback that appends a line to events. onCreate
 * creates the shared APConfig and replaces the static APBaseView.regulations with one recurring
 * regulation before any view is made, since the card views send that regulation's id with an auto
 * payment. The card view's callback also keeps its params in cardParams, and onActivityResult
 * passes a scanner result back into the card view. Tests build this activity and then inspect its
 * public fields.
 */
package pl.teldator.autopay.sdk.example;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import callback.PaymentResponseCallback;
import i6.Constants;
import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.APError;
import pl.teldator.autopay.sdk.model.gateway.items.APGateway;
import pl.teldator.autopay.sdk.model.gateway.items.APGateway.APGatewayTypeEnum;
import pl.teldator.autopay.sdk.model.regulations.items.APRegulation;
import pl.teldator.autopay.sdk.views.base.APBaseView;
import pl.teldator.autopay.sdk.views.blik.APBlikView;
import pl.teldator.autopay.sdk.views.gatewaygrid.APGatewayGridView;
import pl.teldator.autopay.sdk.views.googlepay.APGooglePayView;
import pl.teldator.autopay.sdk.views.paymentcard.APPaymentCardActivationView;
import pl.teldator.autopay.sdk.views.paymentcard.APPaymentCardView;
import pl.teldator.autopay.sdk.views.transaction.APTransactionView;

/**
 * The payment-views library's example: one screen that hosts each view as a caller app would,
 * with gateways, a configuration and callbacks. The provider is the replacement server at the
 * back end's address (i6.Constants.BASE_URL). What the callbacks hear is kept in events.
 */
public class PaymentViewsExample extends AppCompatActivity {

    /** The caller's own gateway grid, as the library's grid is abstract. */
    public static class BankGrid extends APGatewayGridView {
        /**
         * Just the one-argument constructor, the only one this activity uses.
         */
        public BankGrid(Context context) {
            super(context);
        }
    }

    /**
     * Entries are kept in call order, so tests compare the whole list exactly.
     */
    public final List<String> events = new ArrayList<>();
    /**
     * Created in onCreate and shared by the card, activation and googlePayView views.
     */
    public APConfig config;
    public APBlikView blikView;
    public BankGrid gatewayGrid;
    public APGooglePayView googlePayView;
    public APTransactionView transactionView;
    public APPaymentCardView cardView;
    public APPaymentCardActivationView activationView;
    /** The last params a card view's pay click gave (null when no token could be made). */
    public Map<String, String> cardParams;

    public static APGateway gateway(int id, APGatewayTypeEnum type, String name) {
        // The logo address uses Constants.BASE_URL as it is at the call, so gateway 1500 gets
        // BASE_URL + "payment/logo/1500.png".
        return new APGateway(id, type, name, Constants.BASE_URL + "payment/logo/" + id + ".png");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built from Constants.BASE_URL at create time, so a test that changes the address must do
        // so before building this activity.
        config = new APConfig("902561", Constants.BASE_URL);
        // A static field: this list outlives the activity and stays in place for later tests.
        APBaseView.regulations = Collections.singletonList(new APRegulation("REG-7", APRegulation.Type.RECURRING, "pl",
                "Akceptuję <a href=\"https://example.pl/regulamin\">regulamin płatności cyklicznych</a> i zapisanie karty.",
                "Akceptuję regulamin płatności cyklicznych."));
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);

        blikView = new APBlikView(this);
        blikView.setData(gateway(509, APGatewayTypeEnum.BLIK, "BLIK"));
        // Records gateway id and entered code, so gateway 509 with code 777123 gives "blik 509
        // 777123".
        blikView.setCallback((gateway, request) -> events.add("blik " + gateway.getGatewayId() + " " + request.getCode()));
        content.addView(blikView);

        gatewayGrid = new BankGrid(this);
        // Three PBL gateways in this order; the pay listener reads the selected one, so selecting
        // position 1 gives 1503.
        gatewayGrid.setData(Arrays.asList(gateway(1500, APGatewayTypeEnum.PBL, "mTransfer"),
                gateway(1503, APGatewayTypeEnum.PBL, "Płacę z iPKO"), gateway(1512, APGatewayTypeEnum.PBL, "Pekao24")));
        gatewayGrid.setPayButtonOnClickListener(view -> events.add("grid " + gatewayGrid.getSelectedGateway().getGatewayId()));
        content.addView(gatewayGrid);

        googlePayView = new APGooglePayView(this);
        googlePayView.setData(gateway(1513, APGatewayTypeEnum.GOOGLE_PAY, "Google Pay"), config);
        content.addView(googlePayView);

        cardView = new APPaymentCardView(this);
        // A CARD gateway 1500 for a single payment and an AUTO_PAYMENT_CARD gateway 1503 used when
        // auto payment is switched on.
        cardView.setData(Arrays.asList(gateway(1500, APGatewayTypeEnum.CARD, "Karta"),
                gateway(1503, APGatewayTypeEnum.AUTO_PAYMENT_CARD, "Karta cykliczna")), config);
        cardView.setCallback((gateway, params) -> {
            // The event is added before cardParams is set, and cardParams may be null when no
            // token could be made.
            events.add("card " + gateway.getGatewayId());
            cardParams = params;
        });
        content.addView(cardView);

        activationView = new APPaymentCardActivationView(this);
        // The activation view receives only the AUTO_PAYMENT_CARD gateway; it refuses a plain CARD
        // one.
        activationView.setData(gateway(1503, APGatewayTypeEnum.AUTO_PAYMENT_CARD, "Karta cykliczna"), config);
        activationView.setActivationText("Aktywuj płatności automatyczne kartą");
        activationView.setCallback((gateway, params) -> events.add("activation " + gateway.getGatewayId()));
        content.addView(activationView);

        transactionView = new APTransactionView(this);
        // The transaction page lies under the backend's address; the callback records either the
        // page's result or the error code and description.
        transactionView.setData(Constants.BASE_URL + "payment/transaction/ORDER-1", new PaymentResponseCallback() {
            @Override
            public void onPaymentResult(String result) {
                events.add("transaction " + result);
            }

            @Override
            public void onError(APError error) {
                events.add("transaction error " + error.getError() + " " + error.getDescription());
            }
        });
        // Full width and a fixed height of 600 px.
        content.addView(transactionView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));

        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        setContentView(scroll);
    }

    /** The card scanner answers here, as the card view asked it to. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code the card view used, with a successful result, fills the card; any
        // other result is ignored.
        if (requestCode == 9102 && resultCode == RESULT_OK) {
            cardView.setCardData(data);
        }
    }
}
