package pl.belbefen.plusonline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): boots an activity under Robolectric, the host here, with the
 * back-end replacement on loopback, and prints the visible views of its screen with their texts.
 * -Dactivity names the activity (a class of pl.belbefen.plusonline.activity, or a full class name;
 * default: the launcher); -Dlogin=number:password logs in first (for MainActivity). Not part of the test command: its name matches no test pattern.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestBackend.start();
        String login = System.getProperty("login");
        if (login != null) {
            // Splits at ":", so a password containing ":" is cut there, and a value without ":"
            // throws ArrayIndexOutOfBoundsException.
            TestBackend.login(login.split(":")[0], login.split(":")[1]);
        }
        String name = System.getProperty("activity", "SSO_WelcomeActivity");
        // A name without a dot is taken as a class in the activity package.
        Class<?> type = Class.forName(name.contains(".") ? name : "pl.belbefen.plusonline.activity." + name);
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class),
                new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
        // Requests answer on other threads: give them a moment, then run what they posted.
        for (int i = 0; i < 50; i++) {
            // About 1 s in all (50 × 20 ms); answers arriving later are not printed.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("=== " + type.getName());
        print(activity.getWindow().getDecorView(), 0);
        // Reached only when nothing threw; otherwise the next start() stops the server.
        TestBackend.stop();
    }

    private static void print(View view, int depth) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String id = view.getId() != View.NO_ID && view.getId() > 0 ? " #" + idName(view) : "";
        // Views with neither text nor id are not printed, but their children still are, one level
        // deeper.
        if (!text.isEmpty() || !id.isEmpty()) {
            System.out.println("  ".repeat(depth) + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), depth + 1);
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }
}
