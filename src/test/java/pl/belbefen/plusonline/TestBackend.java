package pl.belbefen.plusonline;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import i6.Constants;
import pl.belbefen.plusonline.dao.DaoHelper;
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
        stop();
        server = BackendServer.start(0);
        Constants.BASE_URL = server.getBaseUrl();
        AccountSession.getInstance().clear();
        LoginUtils.saveBillingAccounts(null);
        Field helper = DaoHelper.class.getDeclaredField("dbHelper");
        helper.setAccessible(true);
        helper.set(null, null);
        // Services bound through the manifest are created and unbound as on a device.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in 10 s");
    }
}
