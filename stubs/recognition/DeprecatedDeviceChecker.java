/*
 * Stand-in for the PayCards card recognizer (not served by any registry): a camera and card
 * recognition device that is not rebuilt here. It shows a plain scanning screen and hands on the
 * card its "camera" is shown (RecognitionCore.onCardInFrame), so the app's OCR screen runs and
 * returns RESULT_PAYCARDS_CARD.
 */
package recognition;

import android.content.Context;
import android.os.Build;

/** Devices older than Android 5 cannot run the recognizer. */
public class DeprecatedDeviceChecker {

    public static class Result {
        private final boolean deprecated;

        Result(boolean deprecated) {
            this.deprecated = deprecated;
        }

        public boolean isDeprecated() {
            return deprecated;
        }

        public boolean isSupported() {
            return !deprecated;
        }
    }

    public static Result check(Context context) {
        return new Result(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP);
    }
}
