package pl.belbefen.plusonline;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import com.google.gson.JsonObject;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.lang.reflect.Field;

import backend.BackendServer;
import i6.Constants;
import pl.belbefen.plusonline.dao.DaoHelper;
import pl.belbefen.plusonline.rest.JsonSpiceService;
import pl.belbefen.plusonline.rest.LoginRequest;
import pl.belbefen.plusonline.rest.SsoUserLoginRequest;
import pl.belbefen.plusonline.dto.SSOLoginData;
import session.AccountSession;
import util.LoginUtils;

/**
 * Test support: a fresh back-end replacement on loopback for each test, services bound as Android
 * binds them, and the app's static state reset.
 */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {}

    public static void start() throws Exception {
        // Stops a server that an earlier run left running before the URL and state are replaced.
        stop();
        // Port 0 lets the system pick a free port, so BASE_URL has to be read from the server
        // rather than fixed.
        server = BackendServer.start(0);
        Constants.BASE_URL = server.getBaseUrl();
        AccountSession.getInstance().clear();
        LoginUtils.saveBillingAccounts(null);
        // Clears the static helper so DaoHelper does not reuse one opened against an earlier
        // test's database. releaseHelper then releases OpenHelperManager's helper.
        Field helper = DaoHelper.class.getDeclaredField("dbHelper");
        helper.setAccessible(true);
        helper.set(null, null);
        OpenHelperManager.releaseHelper();
        // Services bound through the manifest are created and unbound as on a device.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /** Logs in as the classic login does (the session's number and token), without the screen. */
    public static void login(String msisdn, String password) throws Exception {
        LoginRequest request = new LoginRequest(msisdn, password);
        request.setRestTemplate(JsonSpiceService.getRestTemplateInstance());
        // The number is set before the network call. If loadDataFromNetwork throws, the session
        // keeps the number without a token.
        AccountSession.getInstance().setMsisdn(msisdn);
        AccountSession.getInstance().setAuthToken(request.loadDataFromNetwork().getToken().getToken());
    }

    /** Logs in to SSO as the SSO login does: the SSO token and billing accounts. */
    public static void ssoLogin(String login, String password) throws Exception {
        SsoUserLoginRequest request = new SsoUserLoginRequest(login, password);
        request.setRestTemplate(JsonSpiceService.getRestTemplateInstance());
        SSOLoginData data = request.loadDataFromNetwork();
        AccountSession.getInstance().setSsoToken(data.getSsoToken());
        LoginUtils.saveBillingAccounts(data.getBillingAccountList());
    }

    /** The replacement's data, for a test to change what the back end answers. */
    public static JsonObject data() throws Exception {
        // field.get returns the server's own object, not a copy. It throws NullPointerException if
        // start() has not run.
        Field data = BackendServer.class.getDeclaredField("data");
        data.setAccessible(true);
        return (JsonObject) data.get(server);
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public interface Condition {
        boolean holds() throws Exception;
    }

    public static void waitUntil(Condition condition) throws Exception {
        // Deadline is 10 s. idle runs posted work before each check, so a condition that already
        // holds returns without sleeping. Exceptions from holds() propagate at once.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in 10 s");
    }
}
