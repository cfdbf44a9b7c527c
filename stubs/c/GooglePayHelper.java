/*
 * Stand-in for the Google Pay payment flow: play-services-wallet is not served by the registries
 * here, and a payment service is not rebuilt. It answers "not ready to pay" unless a test's own
 * call sets it ready; a started payment is only recorded, nothing is paid.
 */
package c;

import android.app.Activity;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.exceptions.APConfigurationException;

public class GooglePayHelper {

    /** Set by a test alone; Google Pay is never ready otherwise. */
    public static boolean readyToPay;

    private final APConfig config;
    private Activity startedFrom;

    public GooglePayHelper(APConfig config) {
        this.config = config;
    }

    public void startPayment(Activity activity) {
        if (!readyToPay) {
            throw new APConfigurationException("Google Pay is not available");
        }
        startedFrom = activity;
    }

    public Activity getStartedFrom() {
        return startedFrom;
    }
}
