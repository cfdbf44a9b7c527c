/*
 * Stand-in for the Crashlytics crash reporter, which no registry serves: it writes the reported
 * exception to the log instead of sending it to a crash-reporting service.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "Reported exception", throwable);
    }
}
