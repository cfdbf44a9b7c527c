/*
 * Builds the settings screen for the number in use: a header with the session's number, the
 * customer account name and the brand type, then one checkbox row for each entry of KEYS. Each
 * checkbox reads and writes a boolean in a SharedPreferences file named after the session's
 * msisdn, so every number keeps its own settings. A click flips the box, saves the new state with
 * apply and rebinds the same row view.
 */
package pl.belbefen.plusonline.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.view.ViewGroup;

import a6.BackHandledFragment;
import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.activity.MainActivity;
import pl.belbefen.plusonline.dto.startupdata.SubscriptionDto;
import pl.belbefen.plusonline.view.CustomCheckBoxPreference;
import pl.belbefen.plusonline.view.NumberPreference;
import session.AccountSession;

/**
 * Settings of the number in use, stored in that number's preferences where MainActivity reads
 * them: contacts sync and the balance reminders below 5, 10 and 15 zl.
 */
public class SettingsFragment extends BackHandledFragment {

    /**
     * KEYS and TITLES are parallel arrays: entry i of each describes the same row, so both must
     * keep the same length and order.
     */
    private static final int[] KEYS = {R.string.pref_sync_contacts_key, R.string.pref_key_remind_5_zl,
            R.string.pref_key_remind_10_zl, R.string.pref_key_remind_15_zl};
    private static final int[] TITLES = {R.string.pref_sync_contacts_title, R.string.pref_remind_5_zl_title,
            R.string.pref_remind_10_zl_title, R.string.pref_remind_15_zl_title};

    @Override
    protected String getTitle() {
        return getString(R.string.settings_section);
    }

    @Override
    protected void fillContent(MainActivity activity) {
        final ViewGroup content = getContent();
        NumberPreference number = new NumberPreference(activity);
        number.setTitleText(AccountSession.getInstance().getMsisdn());
        number.setSummaryText(getStartupData().getCustomerAccount().getName());
        SubscriptionDto.Brand brand = AccountSession.getInstance().getBrand();
        number.setNumberTypeText(brand != null ? brand.getType() : null);
        content.addView(number.getView(null, content));

        // The file name is the session's msisdn, so each number has its own set of flags.
        final SharedPreferences preferences = activity.getSharedPreferences(AccountSession.getInstance().getMsisdn(), Context.MODE_PRIVATE);
        for (int i = 0; i < KEYS.length; i++) {
            final String key = getString(KEYS[i]);
            final CheckBoxPreference preference = new CustomCheckBoxPreference(activity);
            preference.setTitle(TITLES[i]);
            // Contacts sync is on until turned off, as MainActivity reads it.
            preference.setChecked(preferences.getBoolean(key, KEYS[i] == R.string.pref_sync_contacts_key));
            final View view = preference.getView(null, content);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preference.setChecked(!preference.isChecked());
                    preferences.edit().putBoolean(key, preference.isChecked()).apply();
                    // Passing the existing view to getView rebinds that row to the flipped state,
                    // so no second row is added to the content.
                    preference.getView(view, content);
                }
            });
            content.addView(view);
        }
    }
}
