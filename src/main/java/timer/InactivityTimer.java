package timer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Reports inactivity: each restart cancels the pending timeout and arms a new one.
 */
public class InactivityTimer {

    /** Time without user activity after which the session ends. */
    public static final long TIMEOUT_MS = 5 * 60 * 1000;

    public interface TimeoutListener {
        void onTimeout();
    }

    /**
     * Static, so only one timeout is armed in the whole app. A restart from any screen replaces
     * the one before it.
     */
    private static Handler handler;
    private static Runnable pending;

    private InactivityTimer() {}

    public static void restart(Context context, final TimeoutListener listener) {
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
        handler = new Handler(Looper.getMainLooper());
        pending = new Runnable() {
            @Override
            public void run() {
                // Cleared first, so the next restart finds nothing to cancel.
                pending = null;
                listener.onTimeout();
            }
        };
        handler.postDelayed(pending, TIMEOUT_MS);
    }
}
