/*
 * Lists the account's vindication messages from the startup data, each as its content followed by
 * the amount to pay. Amounts are formatted by StartFragment.formatAmount. With no messages, a
 * single placeholder row is shown. Navigation mode is opened on resume, as for a screen laid over
 * a section.
 */
package a6;

import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.activity.MainActivity;
import pl.belbefen.plusonline.dto.VindicationDto;

/**
 * Notifications: the vindication messages of the account, opened over the current section.
 */
public class NotificationsFragment extends BackHandledFragment {

    @Override
    protected String getTitle() {
        return getString(R.string.notifications_section);
    }

    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().openNavigationMode();
    }

    @Override
    protected void fillContent(MainActivity activity) {
        VindicationDto vindication = getStartupData().getVindicationData();
        // Missing data, a null message array and an empty array all lead to the placeholder row.
        if (vindication == null || vindication.getVindicationMessages() == null
                || vindication.getVindicationMessages().length == 0) {
            addRow(getString(R.string.no_notifications));
            return;
        }
        for (VindicationDto.VindicationMessageDto message : vindication.getVindicationMessages()) {
            addRow(message.getContent());
            // The amount is in hundredths of the cost unit, which is the form formatAmount
            // expects.
            addRow(getString(R.string.amount_to_pay_label), StartFragment.formatAmount(message.getAmountToPay(), message.getCostUnit()));
        }
    }
}
