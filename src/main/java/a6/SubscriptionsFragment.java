/*
 * Shows the number's subscription from the startup data: its MSISDN as a header, then brand type,
 * status and information rows, or one placeholder row when there is no subscription. The
 * one-argument constructor stores the source under the "source" argument key; fillContent does not
 * read it.
 */
package a6;

import android.os.Bundle;

import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.activity.MainActivity;
import pl.belbefen.plusonline.dto.startupdata.SubscriptionDto;

/**
 * The subscription of the number: its type, status and description. The source names the screen
 * it was opened from.
 */
public class SubscriptionsFragment extends BackHandledFragment {

    /**
     * The fragment framework recreates fragments through the no-argument constructor; arguments
     * set by the other constructor are restored along with the fragment.
     */
    public SubscriptionsFragment() {
    }

    public SubscriptionsFragment(String source) {
        Bundle arguments = new Bundle();
        arguments.putString("source", source);
        setArguments(arguments);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.subscriptions_section);
    }

    @Override
    protected void fillContent(MainActivity activity) {
        SubscriptionDto subscription = getStartupData().getSubscription();
        if (subscription == null) {
            addRow(getString(R.string.no_subscription));
            return;
        }
        addHeader(subscription.getMsisdn());
        // A missing brand passes null, which addRow treats as a missing value, so the row is left
        // out.
        addRow(getString(R.string.subscription_type_label), subscription.getBrand() != null ? subscription.getBrand().getType() : null);
        addRow(getString(R.string.subscription_status_label), subscription.getSubscriptionStatus());
        addRow(getString(R.string.subscription_info_label), subscription.getSubscriptionInfo());
    }
}
