/*
 * Robolectric tests that drive the app's SSO welcome, update, classic welcome, classic login and
 * SSO login screens against a TestBackend started before and stopped after every test. Each test
 * builds an activity through the start helpers, fills fields with type and clicks views. Where a
 * step finishes later, the test waits in TestBackend.waitUntil on a view, a toast or the finishing
 * flag before it asserts. Some tests first change the backend's JSON data (constants, minVersion,
 * SSO users) or a shared preference so the screen takes another branch. Results are read from the
 * next started activity, from AccountSession and from LoginUtils.
 */
package pl.belbefen.plusonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import i6.Constants;
import pl.belbefen.plusonline.activity.LoginActivity;
import pl.belbefen.plusonline.activity.MainActivity;
import pl.belbefen.plusonline.activity.MapActivity;
import pl.belbefen.plusonline.activity.SSO_AuthActivity;
import pl.belbefen.plusonline.activity.SSO_LoginActivity;
import pl.belbefen.plusonline.activity.SSO_WelcomeActivity;
import pl.belbefen.plusonline.activity.WelcomeActivity;
import pl.belbefen.plusonline.dao.DocumentAndLinkDataProvider;
import pl.belbefen.plusonline.dto.SSOBillingAccount;
import session.AccountSession;
import util.LoginUtils;

/**
 * Robolectric simulates the activities, main looper, toasts and shared preferences on the JVM, so
 * no device is needed.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeLoginTest {

    @Before
    public void setUp() throws Exception {
        // Started before any activity is built, because the screens load their text from it while
        // they are being set up.
        TestBackend.start();
    }

    @After
    public void tearDown() {
        // Stopped after each test, so every test begins with its own TestBackend.start.
        TestBackend.stop();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity
        // already has its layout on screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T start(Class<T> type) {
        // Builds the plain explicit intent for the class, with no extras, as a launcher start
        // would.
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private static void waitFor(Activity activity, int id) throws Exception {
        // Both checks call findViewById on every poll: the view may be absent at first (null), and
        // isShown stays false until the view and all its ancestors are visible.
        TestBackend.waitUntil(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
    }

    private static String text(Activity activity, int id) {
        // Casts to TextView, so it also reads EditText fields; an id that is not found makes
        // getText throw NullPointerException instead of giving an empty string.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, so the field's TextWatchers run but no key events are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void launcherShowsWelcomeWithStoredDocumentsAndOpensMap() throws Exception {
        SSO_WelcomeActivity activity = start(SSO_WelcomeActivity.class);
        // The null check covers the moment before the layout holds statute_info; the loop ends
        // once the statute text from the backend is shown.
        TestBackend.waitUntil(() -> activity.findViewById(R.id.statute_info) != null
                && text(activity, R.id.statute_info).contains("regulamin aplikacji"));
        // A new DocumentAndLinkDataProvider on the same context sees both documents, so loading
        // the welcome screen also stored them.
        assertEquals(2, new DocumentAndLinkDataProvider(activity).getAll().size());

        activity.findViewById(R.id.map_button).performClick();
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // click below is checked against its own intent, in order.
        assertEquals(MapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.shop_button).performClick();
        // The shop button starts an intent that carries the shop address as its data rather than a
        // component.
        assertEquals("https://sklep.example.pl/", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.go_to_app).performClick();
        assertEquals(SSO_LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherShowsUpdateScreenAndNotNowLeadsToWelcome() throws Exception {
        // Setting the update availability constant inside sso_login makes the launcher show the
        // update screen before the welcome screen.
        TestBackend.data().getAsJsonObject("constants").getAsJsonObject("sso_login")
                .addProperty("update.huawei.availability", "true");
        SSO_WelcomeActivity activity = start(SSO_WelcomeActivity.class);
        // not_now is the button of the optional update screen, so its being shown proves that
        // screen came up.
        waitFor(activity, R.id.not_now);

        // Dismissing the update replaces that screen with the welcome screen in the same activity.
        activity.findViewById(R.id.not_now).performClick();
        waitFor(activity, R.id.welcome_text);
    }

    @Test
    public void requiredUpdateHidesNotNowAndDownloadWithoutUrlShowsShopError() throws Exception {
        // Availability together with requirement makes the update mandatory, which is what hides
        // not_now.
        TestBackend.data().getAsJsonObject("constants").getAsJsonObject("sso_login")
                .addProperty("update.huawei.availability", "true");
        TestBackend.data().getAsJsonObject("constants").getAsJsonObject("sso_login")
                .addProperty("update.huawei.requirement", "true");
        SSO_WelcomeActivity activity = start(SSO_WelcomeActivity.class);
        waitFor(activity, R.id.download);
        // GONE rather than INVISIBLE, so the button takes no room on the mandatory screen.
        assertEquals(View.GONE, activity.findViewById(R.id.not_now).getVisibility());

        // The backend gives no store address in this setup, so the download click cannot open the
        // store and reports that in a snackbar.
        activity.findViewById(R.id.download).performClick();
        TestBackend.waitUntil(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Wystąpił problem z otwarciem sklepu",
                text(activity, com.google.android.material.R.id.snackbar_text));
        // Its OK ends this indefinite snackbar here, so no later test's snackbar waits behind it.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // Runs the main looper's pending tasks, so the dismissal posted by the action click
        // completes inside this test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void classicWelcomeOpensLoginScreenWhenVersionAllowed() throws Exception {
        WelcomeActivity activity = start(WelcomeActivity.class);
        // Waiting for the statute text means the backend's answers have arrived before the
        // go_to_app click.
        TestBackend.waitUntil(() -> text(activity, R.id.statute_info).length() > 0);
        activity.findViewById(R.id.go_to_app).performClick();
        // The login screen opens inside the same WelcomeActivity, which is why sso_login_button is
        // looked up on the welcome activity.
        waitFor(activity, R.id.sso_login_button);
    }

    @Test
    public void classicWelcomeRefusesUnsupportedVersion() throws Exception {
        // Raising minVersion to 2.0 in the backend data is what makes this build count as
        // unsupported.
        TestBackend.data().addProperty("minVersion", "2.0");
        WelcomeActivity activity = start(WelcomeActivity.class);
        // The documents answer too, so that no answer of this test reaches the next one.
        TestBackend.waitUntil(() -> text(activity, R.id.statute_info).length() > 0);
        activity.findViewById(R.id.go_to_app).performClick();
        // The refusal appears only as a toast whose text is the version_not_supported string.
        TestBackend.waitUntil(() -> activity.getString(R.string.version_not_supported).equals(ShadowToast.getTextOfLatestToast()));
        // No login screen was added, so the button's id is not found at all.
        assertTrue(activity.findViewById(R.id.sso_login_button) == null);
    }

    @Test
    public void classicWelcomeRetriesFailedUpdateCheck() throws Exception {
        // Constants.BASE_URL is a static field read by every later test, so its value is kept for
        // restoring.
        String url = Constants.BASE_URL;
        // Pointing the app at localhost port 1, where the TestBackend is not, makes the update
        // check fail and show the error toast.
        Constants.BASE_URL = "http://localhost:1/";
        WelcomeActivity activity = start(WelcomeActivity.class);
        TestBackend.waitUntil(() -> activity.getString(R.string.check_updates_error_dialog_message)
                .equals(ShadowToast.getTextOfLatestToast()));

        // Restored before the click, so the check that go_to_app repeats reaches the backend and
        // opens the login screen.
        Constants.BASE_URL = url;
        activity.findViewById(R.id.go_to_app).performClick();
        waitFor(activity, R.id.sso_login_button);
    }

    @Test
    public void classicLoginOpensMainScreenWithSession() throws Exception {
        // createPhoneIntent prefills the number, which the field shows grouped in threes, so
        // 500100200 reads as "500 100 200".
        LoginActivity activity = start(LoginActivity.class, LoginActivity.createPhoneIntent(RuntimeEnvironment.getApplication(), "500100200"));
        assertEquals("500 100 200", text(activity, R.id.phone_number_input));
        type(activity, R.id.password_input, "Abonament1");
        activity.findViewById(R.id.login_button).performClick();

        // The activity finishes once the backend accepts the password; the intent it started is
        // read afterwards.
        TestBackend.waitUntil(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The session keeps the number without spaces, holds a token, and the classic path records
        // OLD_LOGIN as the login type.
        assertEquals("500100200", AccountSession.getInstance().getMsisdn());
        assertNotNull(AccountSession.getInstance().getAuthToken());
        assertEquals("OLD_LOGIN", LoginUtils.getLoginType(activity));
    }

    @Test
    public void classicLoginShowsFieldErrors() throws Exception {
        LoginActivity activity = start(LoginActivity.class);
        // With nothing filled, the click stops at the number error before the password is checked.
        activity.findViewById(R.id.login_button).performClick();
        assertEquals(activity.getString(R.string.wrong_number), ((EditText) activity.findViewById(R.id.phone_number_input)).getError().toString());

        type(activity, R.id.phone_number_input, "500100200");
        activity.findViewById(R.id.login_button).performClick();
        // With a number present, the empty password is reported next, again without a backend
        // call, so it can be read at once.
        assertEquals(activity.getString(R.string.empty_password), ((EditText) activity.findViewById(R.id.password_input)).getError().toString());

        type(activity, R.id.password_input, "wrong");
        // A non-empty password passes the local checks, so this error comes back from the backend
        // and has to be awaited.
        activity.findViewById(R.id.login_button).performClick();
        TestBackend.waitUntil(() -> ((EditText) activity.findViewById(R.id.password_input)).getError() != null
                && activity.getString(R.string.wrong_credentials).equals(((EditText) activity.findViewById(R.id.password_input)).getError().toString()));
        // A failed login keeps the screen open.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void autoLoginOfSsoAddedNumberKeepsSsoLoginType() throws Exception {
        // createAutoLoginIntent carries number, password and the type "SSO"; the activity logs in
        // with no click.
        LoginActivity activity = start(LoginActivity.class, LoginActivity.createAutoLoginIntent(
                RuntimeEnvironment.getApplication(), "600300400", "Prepaid1", "SSO"));
        TestBackend.waitUntil(activity::isFinishing);
        assertEquals("600300400", AccountSession.getInstance().getMsisdn());
        // With the SSO type passed in, the stored login type is NEW_LOGIN rather than OLD_LOGIN.
        assertEquals("NEW_LOGIN", LoginUtils.getLoginType(activity));
    }

    @Test
    public void ssoMigrationShownOnceThenSsoLoginAndAuthorisation() throws Exception {
        SSO_WelcomeActivity welcome = start(SSO_WelcomeActivity.class);
        // The SSO login screens are built only after the welcome screen has loaded the constants
        // that SsoWelcomeFragment.getConstants returns.
        TestBackend.waitUntil(() -> sso.SsoWelcomeFragment.getConstants() != null);

        SSO_LoginActivity first = start(SSO_LoginActivity.class);
        // The migration screen, with its classic_login_button, appears on the first SSO login
        // screen only; a second instance no longer has it, so the first showing is remembered
        // between starts.
        assertNotNull(first.findViewById(R.id.classic_login_button));
        SSO_LoginActivity login = start(SSO_LoginActivity.class);
        assertTrue(login.findViewById(R.id.classic_login_button) == null);

        type(login, R.id.sso_login, "jan.kowalski@example.pl");
        type(login, R.id.sso_password, "Konto123");
        // Logs in with the SSO user's e-mail and password; the main number and the two billing
        // accounts come from that backend user.
        login.findViewById(R.id.sso_login_button).performClick();
        TestBackend.waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("500100200", AccountSession.getInstance().getMsisdn());
        assertEquals("NEW_LOGIN", LoginUtils.getLoginType(login));
        assertEquals(2, LoginUtils.getBillingAccounts().size());

        // The authorisation screen takes the number to authorise from the "number" extra.
        Intent authorise = new Intent(welcome, SSO_AuthActivity.class).putExtra("number", "600300400");
        SSO_AuthActivity auth = start(SSO_AuthActivity.class, authorise);
        // The number is shown grouped in threes, as on the classic login screen.
        assertEquals("600 300 400", text(auth, R.id.auth_number));
        type(auth, R.id.auth_password, "Prepaid1");
        auth.findViewById(R.id.auth_button).performClick();
        TestBackend.waitUntil(auth::isFinishing);
        // The list is fetched again after the authorisation activity finishes, and its second
        // entry is now authorised.
        List<SSOBillingAccount> accounts = LoginUtils.getBillingAccounts();
        assertTrue(accounts.get(1).isAuthorized());
    }

    @Test
    public void ssoLoginWithoutAuthorisedNumberOpensAuthorisationOfFirstNumber() throws Exception {
        // Marks the first SSO user's first billing account as not authorised in the backend data.
        TestBackend.data().getAsJsonArray("ssoUsers").get(0).getAsJsonObject().getAsJsonArray("billingAccounts")
                .get(0).getAsJsonObject().addProperty("authorized", false);
        // commit rather than apply writes the preference at once, so the activity built next
        // already reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("SSO_MIGRATION_FRAGMENT", Context.MODE_PRIVATE).edit()
                .putBoolean("IS_DISPLAY_MIGRATION_FRAGMENT", true).commit();
        SSO_LoginActivity login = start(SSO_LoginActivity.class);
        type(login, R.id.sso_login, "jan.kowalski@example.pl");
        type(login, R.id.sso_password, "Konto123");
        login.findViewById(R.id.sso_login_button).performClick();
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity that
        // follows still returns it.
        TestBackend.waitUntil(() -> shadowOf(login).peekNextStartedActivity().getComponent() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SSO_AuthActivity.class.getName(), next.getComponent().getClassName());
        // With no authorised number, login opens authorisation for the first account's number
        // instead of MainActivity.
        assertEquals("500100200", next.getStringExtra("number"));
    }
}
