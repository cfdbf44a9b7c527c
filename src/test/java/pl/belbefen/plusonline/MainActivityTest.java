/*
 * Robolectric tests that drive MainActivity end to end against TestBackend. Each test logs in a
 * test account on the backend, builds and sets up the activity, and waits until the main fragment
 * exists and the progress bar is gone. It then checks views, dialogs, toasts, started intents and
 * stored preferences. Navigation goes through the drawer as a user would. The main looper's clock
 * is advanced by hand, so delayed work such as dialogs, drawer animations and the session timers
 * runs at a known point.
 */
package pl.belbefen.plusonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.TimeZone;

import a6.AddNumberFragment;
import a6.ConnectionsFragment;
import a6.InformationFragment;
import a6.NotificationsFragment;
import a6.ProfileFragment;
import a6.RechargeFragment;
import a6.StartFragment;
import a6.VindicationFragment;
import b6.PaymentsFragment;
import d6.ProductsFragment;
import pl.belbefen.plusonline.activity.LoginActivity;
import pl.belbefen.plusonline.activity.MainActivity;
import pl.belbefen.plusonline.activity.SSO_AuthActivity;
import pl.belbefen.plusonline.activity.SSO_LoginActivity;
import pl.belbefen.plusonline.dao.SubscriptionDataProvider;
import pl.belbefen.plusonline.fragment.SettingsFragment;
import pl.belbefen.plusonline.fragment.payments.NewPaymentInvoicesRowView;
import pl.belbefen.plusonline.view.ProgressWheel;
import restart.AppRestarter;
import session.AccountSession;
import util.LoginUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The fake backend starts before each test, and tearDown stops it again after each one.
        TestBackend.start();
        // The tutorial is over, so no tutorial covers the screens.
        RuntimeEnvironment.getApplication().getSharedPreferences("TUTORIAL_SP", Context.MODE_PRIVATE).edit()
                .putBoolean("TUTORIAL_KEY_SP_2", true).commit();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /**
     * The account is logged in on the backend before the activity is built, so MainActivity starts
     * with that session. The controller field keeps the last activity built. waitUntil returns
     * once startup has put the fragment tagged MAIN_FRAGMENT_TAG in place and hidden the progress
     * bar.
     */
    private MainActivity startMain(String msisdn, String password) throws Exception {
        TestBackend.login(msisdn, password);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TestBackend.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("MAIN_FRAGMENT_TAG") != null
                && activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Returns the fragment in the main content container, which is what the drawer items replace.
     */
    private static Fragment mainFragment(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row of the numbers list whose text view shows the number. */
    private static View numberRow(MainActivity activity, int textId, String number) {
        // getTouchables collects the clickable views anywhere in the list, so a row is found
        // without going through the adapter. A touchable that lacks the text view gives null and
        // is skipped.
        for (View touchable : activity.findViewById(R.id.numbersList).getTouchables()) {
            TextView text = touchable.findViewById(textId);
            if (text != null && text.getText().toString().equals(number)) {
                return touchable;
            }
        }
        // Failing here, instead of returning null, puts the missing number in the test report.
        throw new AssertionError("no row for " + number);
    }

    private static String dialogMessage() {
        // Only the most recent dialog Robolectric recorded is read, so the checks must follow the
        // order in which dialogs appear.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void settle() {
        // Moves the main looper's clock one second forward and runs the posted and delayed tasks
        // that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens the drawer, taps an item and lets the drawer settle, as a user would. */
    private static void navigate(MainActivity activity, int item) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START);
        settle();
        // The click comes only after the drawer has opened. The second settle lets the fragment
        // transaction and the closing of the drawer finish.
        activity.findViewById(item).performClick();
        settle();
    }

    @Test
    public void startupFillsHeaderMenuAndStartScreenAndShowsConsentAlert() throws Exception {
        // Unlike the prepaid account in the next test, this account shows payments in the drawer
        // and hides recharge and subscriptions.
        MainActivity activity = startMain("500100200", "Abonament1");
        assertEquals("500100200", text(activity, R.id.userMSISDN));
        assertEquals("Jan Kowalski", text(activity, R.id.userName));
        assertTrue(mainFragment(activity) instanceof StartFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nd_payments).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.nd_recharge).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.nd_subscriptions).getVisibility());
        assertTrue(dialogMessage().startsWith("Ograniczyłeś przetwarzanie swoich danych."));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting the first consent dialog brings up the next one once the looper runs, so the
        // second message is read from the new latest dialog.
        settle();
        assertEquals("Nie zgodziłeś się na profilowanie ofert.", dialogMessage());
        // The wheel of the data package reads its layout attributes at the right indexes.
        ViewGroup content = activity.findViewById(R.id.section_content);
        ProgressWheel wheel = null;
        // Takes the last ProgressWheel among the direct children of the section content; its
        // colour and width come from its layout attributes.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ProgressWheel) {
                wheel = (ProgressWheel) content.getChildAt(i);
            }
        }
        assertEquals(activity.getResources().getColor(R.color.green), wheel.getBarColor());
        assertEquals(8, wheel.getBarWidth());
    }

    @Test
    public void prepaidStartupShowsReminderEnabledInSettings() throws Exception {
        // A prepaid account: recharge and subscriptions are in the drawer and payments are not.
        MainActivity first = startMain("600300400", "Prepaid1");
        assertEquals(View.GONE, first.findViewById(R.id.nd_payments).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.nd_recharge).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.nd_subscriptions).getVisibility());
        navigate(first, R.id.nd_recharge);
        assertTrue(mainFragment(first) instanceof RechargeFragment);
        navigate(first, R.id.nd_settings);
        assertTrue(mainFragment(first) instanceof SettingsFragment);
        TextView remind5 = null;
        // Searches the settings rows for the 5 zł reminder title. The clickable row sits two
        // levels above the title view.
        for (View row : first.findViewById(R.id.section_content).getTouchables()) {
            TextView title = row.findViewById(android.R.id.title);
            if (title != null && title.getText().toString().contains("5 zł")) {
                remind5 = title;
                ((View) title.getParent().getParent()).performClick();
            }
        }
        assertTrue(remind5 != null);
        // The preferences file is named after the number, so the setting is still there on the
        // next start for that number.
        assertTrue(first.getSharedPreferences("600300400", Context.MODE_PRIVATE)
                .getBoolean(first.getString(R.string.pref_key_remind_5_zl), false));

        // Starting again with the reminder turned on shows the low-balance dialog at startup.
        startMain("600300400", "Prepaid1");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.balance_lower_than_5), dialogMessage());
    }

    @Test
    public void startupErrorShowsToastAndLogsOut() throws Exception {
        // There is no backend login here. The session carries a token the backend rejects, so
        // startup fails.
        AccountSession.getInstance().setMsisdn("500100200");
        AccountSession.getInstance().setAuthToken("expired");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.waitUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.loadingError), ShadowToast.getTextOfLatestToast());
        // The login screen opens with the number passed in PHONE_NUMBER_EXTRA.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("500100200", login.getStringExtra("PHONE_NUMBER_EXTRA"));
    }

    /** The phone's contacts: one friend of the account. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes whatever columns the app asks for, and this row fills the first
            // three. The number is written with a country code and separators, yet the test
            // expects it to match the listed number without them.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Piotr Zieliński", "+48 501-222-333", null});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true from onCreate marks the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void advertsAnswerWithoutListStillAppliesStartupData() throws Exception {
        // The campaign list is removed from the adverts answer before login, to show that startup
        // still completes without it.
        TestBackend.data().getAsJsonObject("adverts").remove("campaignAdverts");
        MainActivity activity = startMain("500100200", "Abonament1");
        assertTrue(mainFragment(activity) instanceof StartFragment);
        assertEquals("Jan Kowalski", text(activity, R.id.userName));
    }

    @Test
    public void syncedContactsNameNumbersUntilSyncIsTurnedOff() throws Exception {
        // Granting the permission and registering the provider under the contacts authority lets
        // the app's contact sync read this fake contact.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, android.provider.ContactsContract.AUTHORITY);
        MainActivity activity = startMain("500100200", "Abonament1");
        TextView owner = numberRow(activity, R.id.phone_number, "501222333").findViewById(R.id.phone_owner);
        assertEquals("Piotr Zieliński", owner.getText().toString());

        // Sync is turned off in the account's preferences; after the next start no contacts are
        // left stored.
        activity.getSharedPreferences("500100200", Context.MODE_PRIVATE).edit()
                .putBoolean(activity.getString(R.string.pref_sync_contacts_key), false).commit();
        MainActivity again = startMain("500100200", "Abonament1");
        assertEquals(0, new pl.belbefen.plusonline.dao.ContactDataProvider(again).getAll().size());
    }

    @Test
    public void drawerItemsShowTheirSections() throws Exception {
        MainActivity activity = startMain("500100200", "Abonament1");
        // Items and expected fragment classes are paired by index, so both arrays must keep the
        // same order.
        int[] items = {R.id.nd_information, R.id.nd_connections, R.id.nd_payments, R.id.nd_products, R.id.nd_profile,
                R.id.nd_start};
        Class<?>[] sections = {InformationFragment.class, ConnectionsFragment.class, PaymentsFragment.class,
                ProductsFragment.class, ProfileFragment.class, StartFragment.class};
        for (int i = 0; i < items.length; i++) {
            navigate(activity, items[i]);
            assertEquals(sections[i], mainFragment(activity).getClass());
        }
        // Profile is opened again to check that the toolbar title follows the section.
        navigate(activity, R.id.nd_profile);
        assertEquals(activity.getString(R.string.profile_section), ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void connectionsShowTheLocalDayOfACharge() throws Exception {
        // Both the java.util and the ICU default zones are set, since formatting may use either.
        // The finally block restores both so other tests keep their own zone.
        TimeZone zone = TimeZone.getDefault();
        android.icu.util.TimeZone icuZone = android.icu.util.TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Warsaw"));
        android.icu.util.TimeZone.setDefault(android.icu.util.TimeZone.getTimeZone("Europe/Warsaw"));
        try {
            // 00:30 on 1 December in Warsaw, still 30 November in UTC.
            TestBackend.data().getAsJsonObject("customers").getAsJsonObject("kowalski").getAsJsonArray("charges")
                    .get(0).getAsJsonObject().addProperty("chargeStartDate", 1764545400000L);
            MainActivity activity = startMain("500100200", "Abonament1");
            navigate(activity, R.id.nd_connections);
            ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.section_content)).getChildAt(0);
            // Position 1 is the charge whose date was overwritten. It must show the Warsaw day,
            // not the UTC one.
            assertEquals("Opłata za brak aktywności (2025-12-01)", list.getItemAtPosition(1));
        } finally {
            TimeZone.setDefault(zone);
            android.icu.util.TimeZone.setDefault(icuZone);
        }
    }

    @Test
    public void logoutFollowsTheLoginType() throws Exception {
        MainActivity classic = startMain("500100200", "Abonament1");
        navigate(classic, R.id.nd_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The logout gets two seconds of looper time before the started activity is checked.
        settle();
        settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(classic).getNextStartedActivity().getComponent().getClassName());
        assertNull(AccountSession.getInstance().getAuthToken());

        // With the login type switched to NEW_LOGIN, logout leads to the SSO login screen instead
        // of the classic one.
        LoginUtils.setLoginType(classic, "NEW_LOGIN", null);
        MainActivity sso = startMain("500100200", "Abonament1");
        sso.logout("500100200");
        TestBackend.waitUntil(sso::isFinishing);
        assertEquals(SSO_LoginActivity.class.getName(), shadowOf(sso).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchingToListedNumberReloadsStartupData() throws Exception {
        MainActivity activity = startMain("500100200", "Abonament1");
        // Tapping the user row opens the numbers list, from which another number is picked.
        activity.findViewById(R.id.userInfoRow).performClick();
        numberRow(activity, R.id.phone_number, "500100201").performClick();
        TestBackend.waitUntil(() -> text(activity, R.id.userMSISDN).equals("500100201"));
        // The app restart carries the chosen number in the msisdn extra of its saved intent.
        assertEquals("500100201", shadowOf(AppRestarter.restartIntent).getSavedIntent().getStringExtra("msisdn"));
    }

    @Test
    public void addedNumberIsListedSwitchedToAndDeleted() throws Exception {
        // The backend's SSO login and the NEW_LOGIN type set up an SSO user before MainActivity
        // starts.
        TestBackend.ssoLogin("jan.kowalski@example.pl", "Konto123");
        LoginUtils.setLoginType(RuntimeEnvironment.getApplication(), "NEW_LOGIN", null);
        MainActivity activity = startMain("500100200", "Abonament1");
        activity.openAddNumber();
        settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof AddNumberFragment);
        ((EditText) activity.findViewById(R.id.add_number_input)).setText("600300400");
        ((EditText) activity.findViewById(R.id.add_number_password)).setText("Prepaid1");
        activity.findViewById(R.id.add_number_button).performClick();
        settle();
        // The added number is stored as a subscription.
        assertEquals(1, new SubscriptionDataProvider(activity).getAll().size());

        View trash = activity.findViewById(R.id.deleteAddedNumber);
        ((View) trash.getParent()).performClick();
        TestBackend.waitUntil(activity::isFinishing);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("600300400", login.getStringExtra("PHONE_NUMBER_EXTRA"));
        assertEquals("Prepaid1", login.getStringExtra("PASSWORD_EXTRA"));
        assertEquals("SSO", login.getStringExtra("loginOriginType"));

        MainActivity again = startMain("500100200", "Abonament1");
        // Clicking the trash icon itself asks for confirmation. Confirming deletes the
        // subscription and its row.
        again.findViewById(R.id.deleteAddedNumber).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        settle();
        assertEquals(0, new SubscriptionDataProvider(again).getAll().size());
        assertNull(again.findViewById(R.id.deleteAddedNumber));
    }

    @Test
    public void billingAccountNumbersLogInOrOpenAuthorisation() throws Exception {
        TestBackend.ssoLogin("jan.kowalski@example.pl", "Konto123");
        LoginUtils.setLoginType(RuntimeEnvironment.getApplication(), "NEW_LOGIN", null);
        MainActivity activity = startMain("500100200", "Abonament1");
        // The authorised number's row is looked up before the other click, while the list is still
        // on screen.
        View authorised = numberRow(activity, R.id.list_item_text, "500100201");
        // A billing-account number that is not authorised opens SSO_AuthActivity with the number
        // as an extra.
        numberRow(activity, R.id.list_item_text, "600300400").performClick();
        Intent authorise = shadowOf(activity).getNextStartedActivity();
        assertEquals(SSO_AuthActivity.class.getName(), authorise.getComponent().getClassName());
        assertEquals("600300400", authorise.getStringExtra("number"));

        // An authorised number logs in directly: the session switches to that number and
        // MainActivity is started again.
        authorised.performClick();
        TestBackend.waitUntil(() -> "500100201".equals(AccountSession.getInstance().getMsisdn()));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badgeCountsVindicationMessagesAndNotificationsListThem() throws Exception {
        MainActivity activity = startMain("500100200", "Abonament1");
        // The badge counts the account's one vindication message.
        assertEquals("1", text(activity, R.id.notificationsNumber));
        activity.findViewById(R.id.notificationsButton).performClick();
        settle();
        assertTrue(mainFragment(activity) instanceof NotificationsFragment);
        TextView first = (TextView) ((android.view.ViewGroup) mainFragment(activity).getView().findViewById(R.id.section_content)).getChildAt(0);
        assertEquals("Masz nieopłaconą fakturę.", first.getText().toString());
    }

    @Test
    public void blockingVindicationReplacesContentAndLocksDrawer() throws Exception {
        // This account's vindication is blocking: its fragment becomes the main content and the
        // drawer stays locked closed.
        MainActivity activity = startMain("700500600", "MixPlus1");
        assertTrue(mainFragment(activity) instanceof VindicationFragment);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
    }

    @Test
    public void inactivityAndTimeLimitEndTheSession() throws Exception {
        MainActivity activity = startMain("500100200", "Abonament1");
        // Just past the five-minute inactivity timeout, the session token is gone but the activity
        // stays open. Five more minutes reach the time limit, and the activity finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(1));
        assertNull(AccountSession.getInstance().getAuthToken());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paymentsRowsShowAmountDueAndRejectInvalidCustomAmount() throws Exception {
        MainActivity activity = startMain("500100200", "Abonament1");
        navigate(activity, R.id.nd_payments);
        // The amount due is split across an integer view and a decimal view.
        assertEquals("120", text(activity, R.id.product_cost_int));
        assertEquals("50", text(activity, R.id.product_cost_decimal));
        EditText custom = null;
        for (View touchable : activity.findViewById(R.id.section_content).getTouchables()) {
            // Several rows may hold a custom_cost field; the last visible one is used.
            if (touchable.getId() == R.id.custom_cost && touchable.getVisibility() == View.VISIBLE) {
                custom = (EditText) touchable;
            }
        }
        custom.setText("0");
        // An amount of zero is rejected with a toast when the user confirms with Done.
        custom.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(activity.getString(R.string.amount_invalid), ShadowToast.getTextOfLatestToast());
        // The custom row takes an amount with its grosze and gives back the same amount.
        NewPaymentInvoicesRowView row = (NewPaymentInvoicesRowView) custom.getParent().getParent().getParent();
        // A cost of 53 grosze shows as 0,53, with a comma separator, and reads back as 53.
        row.setCost(53);
        assertEquals("0,53", custom.getText().toString());
        assertEquals(53, row.getCustomValue());
    }
}
