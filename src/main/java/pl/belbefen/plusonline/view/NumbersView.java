/*
 * Rebuilds a vertical list of phone numbers grouped under headers: the user's own numbers and
 * friends' numbers, then, for the "NEW_LOGIN" login type, billing-account numbers, added numbers
 * and an add-number row, or otherwise an info view. showNumbers clears all children and builds
 * each section in order, looking up contact names from a map loaded once per call. Added-number
 * rows get a delete icon wired to DeleteNumberClickListener, which reads subscriptionProvider from
 * this view. Billing-account rows either start an SSO login answered by SsoLoginCallback or open
 * SSO_AuthActivity.
 */
package pl.belbefen.plusonline.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import i6.ContactsSyncUtils;
import util.LoginUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import api.ApiError;
import listener.RequestCallback;
import session.AccountSession;

import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.activity.BaseActivity;
import pl.belbefen.plusonline.activity.MainActivity;
import pl.belbefen.plusonline.activity.SSO_AuthActivity;
import pl.belbefen.plusonline.dao.ContactDataProvider;
import pl.belbefen.plusonline.dao.SubscriptionDataProvider;
import pl.belbefen.plusonline.dto.SSOBillingAccount;
import pl.belbefen.plusonline.dto.SSOLoginData;
import pl.belbefen.plusonline.entity.ContactEntity;
import pl.belbefen.plusonline.entity.SubscriptionEntity;
import pl.belbefen.plusonline.rest.SsoLoginRequest;

public class NumbersView extends LinearLayout {

    private LayoutInflater inflater;

    private View currentView;

    /**
     * Set through setOnNumberClickListener; row taps call it with no null check, so it must be set
     * before any number row is tapped.
     */
    private OnNumberClickListener numberClickListener;

    /**
     * Read when the add-number row is inflated, so it must be set before showNumbers to make that
     * row clickable.
     */
    private View.OnClickListener addNumberClickListener;

    private ContactDataProvider contactProvider;

    /**
     * Package-private so DeleteConfirmedCallback can delete through it; replaced by
     * setupDeleteButton for every added-number row, so it holds the provider created for the last
     * such row.
     */
    SubscriptionDataProvider subscriptionProvider;

    /**
     * Receives the number as shown and the title of its section, which lets the receiver tell
     * sections apart by header text.
     */
    public interface OnNumberClickListener {

        void onNumberClick(String number, String title);

    }

    public NumbersView(Context context) {
        super(context);
        init(context);
    }

    public NumbersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void addNumbersInfoView() {
        currentView = inflater.inflate(R.layout.added_numbers_info_view, null);
        addView(currentView);
    }

    private void addAddNumberView() {
        currentView = inflater.inflate(R.layout.add_number_view, null);
        if (addNumberClickListener != null) {
            currentView.setOnClickListener(addNumberClickListener);
        }
        addView(currentView);
    }


    private void addNumberSection(List<String> numbers,
                                  HashMap<String, ContactEntity> contactEntityHashMap,
                                  final String title,
                                  boolean canShowDivider,
                                  final MainActivity activity) {
        // A null or empty list adds nothing at all, not even the header.
        if (numbers != null && !numbers.isEmpty()) {
            //add header
            View headerView = inflater.inflate(R.layout.numbers_header_item, null);
            // Callers pass false for the first section and for the billing section, hiding the
            // divider above those headers.
            if (!canShowDivider) {
                headerView.findViewById(R.id.divider).setVisibility(GONE);
            }
            int color = getResources().getColor(R.color.green);
            TextView textView = headerView.findViewById(R.id.title);
            textView.setText(title);
            textView.setTextColor(color);

            addView(headerView);

            // Duplicates are dropped here, so ["600", "600", "700"] gives two rows; rows then
            // follow HashSet iteration order, not the order of the list.
            HashSet<String> addedNumbersSet = new HashSet<>(numbers);

            //add numbers
            for (final String number : addedNumbersSet) {
                View numberItemView;
                // The section is recognised by its title text: only the one titled with the
                // added_numbers string gets the trash layout and a delete button.
                if (getResources().getString(R.string.added_numbers).equals(title)) {
                    numberItemView = inflater.inflate(R.layout.sso_added_number_trash, null);
                    setupDeleteButton(activity, numberItemView, number);
                } else {
                    numberItemView = inflater.inflate(R.layout.spinner_phone_drop_down_item, null);
                }
                // Contacts are keyed by their stored msisdn and looked up with the normalized
                // number, so a name appears only when the stored msisdn equals that normalized
                // form; otherwise the owner label is hidden.
                String normalizedNumber = ContactsSyncUtils.normalizeNumber(number);
                ContactEntity contactEntity = contactEntityHashMap.get(normalizedNumber);
                if (contactEntity != null) {
                    TextView phoneOwnerTextView = numberItemView.findViewById(R.id.phone_owner);
                    phoneOwnerTextView.setText(contactEntity.name);
                } else {
                    TextView phoneOwnerTextView = numberItemView.findViewById(R.id.phone_owner);
                    phoneOwnerTextView.setVisibility(GONE);
                }
                TextView numberTextView = numberItemView.findViewById(R.id.phone_number);
                numberTextView.setText(number);
                numberItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the number as given, not normalized.
                        numberClickListener.onNumberClick(number, title);
                    }
                });
                addView(numberItemView);
            }
        }
    }

    private void addBillingAccountSection(List<SSOBillingAccount> ssoBillingAccounts,
                                          final String title,
                                          boolean canShowDivider,
                                          final BaseActivity activity) {
        if (ssoBillingAccounts != null && !ssoBillingAccounts.isEmpty()) {

            View headerView = inflater.inflate(R.layout.numbers_header_item, null);
            if (!canShowDivider) {
                headerView.findViewById(R.id.divider).setVisibility(GONE);
            }
            int color = getResources().getColor(R.color.green);
            TextView textView = headerView.findViewById(R.id.title);
            textView.setText(title);
            textView.setTextColor(color);

            addView(headerView);

            // Sorts the list passed in, in place, so authorized accounts come first;
            // Collections.sort is stable, so accounts keep their relative order within each group.
            Collections.sort(ssoBillingAccounts,
                    (o1, o2) -> compareByAuthorization(o1, o2));

            for (final SSOBillingAccount billingAccount : ssoBillingAccounts) {
                // Ends up as the last row built for this account, used below to show the separator
                // after the account's final number.
                View ssoNumberItemView = null;
                for (final String number : billingAccount.getMsisdnList()) {
                    ssoNumberItemView = inflater.inflate(R.layout.sso_number_list_item_main_activity, null);
                    TextView listItemLabel = ssoNumberItemView.findViewById(R.id.list_item_text);
                    listItemLabel.setText(number);

                    // Authorized accounts show the go button and log in on tap; others show the
                    // authorize button and open SSO_AuthActivity with the number as the "number"
                    // extra.
                    if (billingAccount.isAuthorized()) {
                        ssoNumberItemView.findViewById(R.id.list_item_go_button).setVisibility(View.VISIBLE);
                        ssoNumberItemView.findViewById(R.id.list_item_authorize_button).setVisibility(View.GONE);
                        ssoNumberItemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The result arrives in SsoLoginCallback, which stores the login
                                // data and starts MainActivity with this number as current.
                                SsoLoginRequest ssoLoginRequest = new SsoLoginRequest(number);
                                activity.getSpiceManager()
                                        .execute(ssoLoginRequest, new SsoLoginCallback(number, activity));
                            }
                        });
                    } else {
                        ssoNumberItemView.findViewById(R.id.list_item_go_button).setVisibility(View.GONE);
                        ssoNumberItemView.findViewById(R.id.list_item_authorize_button).setVisibility(View.VISIBLE);
                        ssoNumberItemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, SSO_AuthActivity.class);
                                intent.putExtra("number", number);
                                activity.startActivity(intent);
                            }
                        });
                    }
                    // The number currently in the session shows the chosen marker instead of
                    // either button, though the tap listener set above stays attached.
                    if (number.equals(AccountSession.getInstance().getCurrentNumber())) {
                        ssoNumberItemView.findViewById(R.id.list_item_chosen_button).setVisibility(View.VISIBLE);
                        ssoNumberItemView.findViewById(R.id.list_item_authorize_button).setVisibility(View.GONE);
                        ssoNumberItemView.findViewById(R.id.list_item_go_button).setVisibility(View.GONE);
                    }
                    addView(ssoNumberItemView);
                }
                // Null only when the account's msisdn list is empty, in which case no rows and no
                // separator are added.
                if (ssoNumberItemView != null) {
                    ssoNumberItemView.findViewById(R.id.list_separator).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Arguments are swapped so true sorts before false: for an authorized o1 and an unauthorized
     * o2, Boolean.compare(false, true) gives -1 and o1 goes first.
     */
    private static int compareByAuthorization(SSOBillingAccount o1, SSOBillingAccount o2) {
        return Boolean.compare(o2.isAuthorized(), o1.isAuthorized());
    }

    /**
     * Creates a new provider and loads all subscriptions for each added-number row, handing the
     * list to the delete listener. On SQLException the list stays empty, so confirming a delete
     * still removes the number but deletes no subscription.
     */
    private void setupDeleteButton(MainActivity activity, View numberItemView, String number) {
        subscriptionProvider = new SubscriptionDataProvider(activity);
        List<SubscriptionEntity> subscriptionEntities = new ArrayList<>();
        try {
            subscriptionEntities = subscriptionProvider.getAll();
        } catch (SQLException e) {
            Log.d("NumberAdapter", e.getMessage(), e);
        }
        ImageView deleteAddedNumberImageView = numberItemView.findViewById(R.id.deleteAddedNumber);

        deleteAddedNumberImageView.setOnClickListener(new DeleteNumberClickListener(this, activity, number, subscriptionEntities));
    }


    private void init(Context context) {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contactProvider = new ContactDataProvider(context);
    }

    public void showNumbers(List<String> mojeNumerList,
                            List<String> znajomiNumberList,
                            List<String> addedNumberList,
                            MainActivity activity) {
        // Clears earlier rows so repeated calls rebuild the list rather than append to it.
        removeAllViews();
        HashMap<String, ContactEntity> contactsHashed = new HashMap<>();
        // If contacts cannot be read, the map stays empty and every row hides its owner label.
        try {
            List<ContactEntity> contactEntityList = contactProvider.getAll();

            for(ContactEntity contactEntity: contactEntityList) {
                contactsHashed.put(contactEntity.msisdn, contactEntity);
            }
        } catch (SQLException e) {
            Log.d("NumberAdapter", e.getMessage(), e);
        }
        boolean canShowDivider = false;
        // Fetched before the login-type check, so it is read even when the billing section is not
        // shown.
        List<SSOBillingAccount> numbersFromSso = LoginUtils.getBillingAccounts();

        addNumberSection(mojeNumerList, contactsHashed, getResources().getString(R.string.yours_number), canShowDivider, activity);
        canShowDivider = true;

        addNumberSection(znajomiNumberList, contactsHashed, getResources().getString(R.string.firends_number_header), canShowDivider, activity);

        // The login type decides the rest: "NEW_LOGIN" adds billing accounts, added numbers and
        // the add-number row, in that order; any other value adds only the info view after the
        // first two sections.
        if (LoginUtils.getLoginType(activity).equals("NEW_LOGIN")) {
            addBillingAccountSection(numbersFromSso, "Numery na Twoim koncie Plus.pl", false, activity);
            addNumberSection(addedNumberList, contactsHashed, getResources().getString(R.string.added_numbers), canShowDivider, activity);
        //sso add number section
            addAddNumberView();
        } else {
            addNumbersInfoView();
        }

    }

    public void setOnAddNumberClickListener(OnClickListener onClickListener) {
        addNumberClickListener = onClickListener;
    }

    public void setOnNumberClickListener(OnNumberClickListener onNumberClickListener) {
        numberClickListener = onNumberClickListener;
    }

    /**
     * Handles the SSO login started from an authorized billing-account row; onError does nothing,
     * so a failed request leaves the list as it is.
     */
    public static class SsoLoginCallback implements RequestCallback<SSOLoginData> {

        private final String number;
        private final Activity activity;

        public SsoLoginCallback(String number, Activity activity) {
            this.number = number;
            this.activity = activity;
        }

        @Override
        public void onError(ApiError error) {

        }

        @Override
        public void onSuccess(SSOLoginData result) {
            // Records the "NEW_LOGIN" type, the value showNumbers checks before showing billing
            // and added-number sections.
            LoginUtils.setLoginType(activity, "NEW_LOGIN", null);

            String ssoAccountsInfo = new Gson().toJson(result.getBillingAccountList());
            // The account list is stored as JSON under "SSO_BILLING_ACCOUNT_LIST" and the
            // personal-id flag under "SSO_PESEL", each in its own apply() call.
            SharedPreferences ssoData = activity.getSharedPreferences("SSO_LOGIN_DATA", Context.MODE_PRIVATE);
            ssoData.edit().putBoolean("SSO_PESEL", result.isPersonalIdExistForSsoAccount()).apply();
            ssoData.edit().putString("SSO_BILLING_ACCOUNT_LIST", ssoAccountsInfo).apply();

            AccountSession.getInstance().setAuthToken(result.getAuthToken().getToken());
            // When the response has no SSO token, the token already in the session is kept.
            if (result.getSsoToken() != null) {
                AccountSession.getInstance().setSsoToken(result.getSsoToken());
            }
            LoginUtils.saveBillingAccounts(result.getBillingAccountList());

            // The tapped number becomes both the current number and the MSISDN, so on the next
            // rebuild this row shows the chosen marker.
            AccountSession.getInstance().setCurrentNumber(number);
            AccountSession.getInstance().setMsisdn(number);
            Intent mainActivityIntent = new Intent(activity, MainActivity.class);
            activity.startActivity(mainActivityIntent);
        }

    }
}
