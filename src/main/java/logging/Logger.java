package logging;

import android.util.Log;

/**
 * The payment views' log, under one "AutoPay" prefix.
 */
public final class Logger {

    private Logger() {}

    public static void error(String tag, String message, Throwable throwable) {
        // The tag becomes "AutoPay " followed by the given tag, e.g. "AutoPay Blik".
        Log.e("AutoPay " + tag, message, throwable);
    }

    public static void warn(String tag, String message) {
        Log.w("AutoPay " + tag, message);
    }
}
