/*
 * Stand-in for the PayCards card recognizer (not served by any registry): a camera and card
 * recognition device that is not rebuilt here. It shows a plain scanning screen and hands on the
 * card its "camera" is shown (RecognitionCore.onCardInFrame), so the app's OCR screen runs and
 * returns RESULT_PAYCARDS_CARD.
 */
package cards.pay.paycardsrecognizer.sdk.ndk;

import android.content.Context;
import android.content.pm.PackageManager;

import cardscan.ScannedCard;

/**
 * The recognition device: it works on a device with a camera, and hands a card shown to its
 * camera to the scanning screen that listens.
 */
public class RecognitionCore {

    public interface CardListener {
        void onCardRecognized(ScannedCard card);
    }

    private static RecognitionCore instance;

    private final Context context;
    private CardListener listener;

    private RecognitionCore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized RecognitionCore getInstance(Context context) {
        if (instance == null) {
            instance = new RecognitionCore(context);
        }
        return instance;
    }

    public boolean isDeviceSupported() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public void setCardListener(CardListener listener) {
        this.listener = listener;
    }

    /** The camera sees a card: the listening screen gets it. */
    public void onCardInFrame(ScannedCard card) {
        if (listener != null) {
            listener.onCardRecognized(card);
        }
    }
}
