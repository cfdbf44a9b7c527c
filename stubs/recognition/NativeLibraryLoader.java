/*
 * Stand-in for the PayCards card recognizer (not served by any registry): a camera and card
 * recognition device that is not rebuilt here. It shows a plain scanning screen and hands on the
 * card its "camera" is shown (RecognitionCore.onCardInFrame), so the app's OCR screen runs and
 * returns RESULT_PAYCARDS_CARD.
 */
package recognition;

import android.content.Context;

/** The stand-in has no native library: it can always "load". */
public class NativeLibraryLoader {

    public static boolean canLoad(Context context) {
        return true;
    }

    public static void load(Context context) {
    }
}
