/*
 * Stand-in for the PayCards card recognizer (not served by any registry): a camera and card
 * recognition device that is not rebuilt here. It shows a plain scanning screen and hands on the
 * card its "camera" is shown (RecognitionCore.onCardInFrame), so the app's OCR screen runs and
 * returns RESULT_PAYCARDS_CARD.
 */
package cards.pay.paycardsrecognizer.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cards.pay.paycardsrecognizer.sdk.R;
import cards.pay.paycardsrecognizer.sdk.ndk.RecognitionCore;
import cardscan.ScannedCard;

/**
 * The scanning screen: a plain placeholder for the camera preview, the fields of the card read,
 * and a progress bar. A card the device recognizes goes to the activity; without the holder's
 * name when the request (the SCAN_CARD_REQUEST argument) does not ask for it.
 */
public class ScanCardFragment extends Fragment implements RecognitionCore.CardListener {

    /** What the hosting activity hears. */
    public interface InteractionListener {
        void onScanCardFinished(ScannedCard card);

        void onInitLibraryFailed(Throwable error);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.paycards_scan_card, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        RecognitionCore.getInstance(requireContext()).setCardListener(this);
    }

    @Override
    public void onPause() {
        RecognitionCore.getInstance(requireContext()).setCardListener(null);
        super.onPause();
    }

    @Override
    public void onCardRecognized(ScannedCard card) {
        ScanCardRequest request = getArguments() != null
                ? (ScanCardRequest) getArguments().getParcelable("cards.pay.paycardsrecognizer.sdk.ui.ScanCardActivity.SCAN_CARD_REQUEST") : null;
        ScannedCard result = request != null && !request.isHolderName()
                ? new ScannedCard(card.getCardNumber(), null, card.getExpirationDate()) : card;
        ((InteractionListener) requireActivity()).onScanCardFinished(result);
    }
}
