/*
 * Shows the customer's name as a header, then e-mail, customer account number and home address as
 * label rows; addRow leaves out any of these that is null or empty.
 */
package a6;

import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.activity.MainActivity;
import pl.belbefen.plusonline.dto.CustomerAccount;

/**
 * The customer's profile: name, e-mail, account number and address.
 */
public class ProfileFragment extends BackHandledFragment {

    @Override
    protected String getTitle() {
        return getString(R.string.profile_section);
    }

    @Override
    protected void fillContent(MainActivity activity) {
        CustomerAccount account = getStartupData().getCustomerAccount();
        addHeader(account.getName());
        addRow(getString(R.string.email_label), account.getEmailAddress());
        addRow(getString(R.string.customer_account_label), account.getCustomerAccountNumber());
        // The address object may be absent, so it is checked before its aggregated street address
        // is read; a null aggregated address is then dropped by addRow.
        if (account.getHomeAddress() != null) {
            addRow(getString(R.string.address_label), account.getHomeAddress().getAggregatedStreetAddress());
        }
    }
}
