package util;

import android.content.res.Resources;

/**
 * The device's language, which the payment views fall back to when the app's own locale has no
 * regulation.
 */
public final class LocaleHelper {

    private LocaleHelper() {}

    public static String getLanguage() {
        // The system resources give the device's locale list, not the app's. getLocales needs API
        // 24.
        return Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
    }
}
