/*
 * Stand-in for the PayCards card recognizer (not served by any registry): a camera and card
 * recognition device that is not rebuilt here. It shows a plain scanning screen and hands on the
 * card its "camera" is shown (RecognitionCore.onCardInFrame), so the app's OCR screen runs and
 * returns RESULT_PAYCARDS_CARD.
 */
package cards.pay.paycardsrecognizer.sdk.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import cardscan.ScannedCard;

/**
 * The scanning activity: a card read ends it with RESULT_OK and the card under
 * RESULT_PAYCARDS_CARD; a recognizer that cannot start ends it cancelled.
 */
public class ScanCardActivity extends AppCompatActivity implements ScanCardFragment.InteractionListener {

    /** Version code of the recognizer. */
    public static int VERSION_CODE = 1;

    @Override
    public void onScanCardFinished(ScannedCard card) {
        setResult(Activity.RESULT_OK, new Intent().putExtra("RESULT_PAYCARDS_CARD", card));
        finish();
    }

    @Override
    public void onInitLibraryFailed(Throwable error) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
