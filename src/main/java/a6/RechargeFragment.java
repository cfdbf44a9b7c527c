/*
 * Shows the account balance and the date until which the account stays active, then a fixed row of
 * recharge information. The balance row appears only when there is a balance, and the expiry row
 * only when the expiry value is positive.
 */
package a6;

import java.text.SimpleDateFormat;
import java.util.Date;

import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.activity.MainActivity;
import pl.belbefen.plusonline.dto.CustomerAccount;

/**
 * Recharges: the account's balance and until when it stays active.
 */
public class RechargeFragment extends BackHandledFragment {

    @Override
    protected String getTitle() {
        return getString(R.string.recharge_section);
    }

    @Override
    protected void fillContent(MainActivity activity) {
        CustomerAccount account = getStartupData().getCustomerAccount();
        if (account.getAccountBalance() != null) {
            addRow(getString(R.string.balance_label), StartFragment.formatAmount(account.getAccountBalance().getAmount(),
                    account.getAccountBalance().getCostUnit()));
        }
        // The expiry is read as epoch milliseconds for Date; a value of zero or below means no
        // expiry row is shown.
        if (account.getExpiryDate() > 0) {
            // SimpleDateFormat formats in the device's default time zone.
            addRow(getString(R.string.expiry_date_label), new SimpleDateFormat("yyyy-MM-dd").format(new Date(account.getExpiryDate())));
        }
        addRow(getString(R.string.recharge_info));
    }
}
