package restart;

import android.app.PendingIntent;

/**
 * The intent that the crash handler fires to restart the app; MainActivity keeps it up to date.
 */
public class AppRestarter {

    /**
     * Static and null until set, with one intent for the whole process.
     */
    public static PendingIntent restartIntent;

    /**
     * Only holds the static field; never instantiated.
     */
    private AppRestarter() {}
}
