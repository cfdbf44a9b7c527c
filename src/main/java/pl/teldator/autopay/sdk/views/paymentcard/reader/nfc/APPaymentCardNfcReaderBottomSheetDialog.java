/*
 * Shows a bottom sheet that asks the user to tap a contactless card, and keeps NFC reader mode
 * switched on only while the sheet is visible. The show listener expands the sheet and enables
 * reader mode with a new CardReader that reports back to this object. The dismiss listener
 * disables it again. A card read on the NFC thread is moved to the UI thread, handed to the
 * caller's callback, and then the sheet is dismissed, which in turn stops reader mode.
 */
package pl.teldator.autopay.sdk.views.paymentcard.reader.nfc;

import pl.teldator.autopay.sdk.R;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import cardmodel.NfcCard;



import validation.GatewayValidator;

import pl.teldator.autopay.sdk.views.paymentcard.reader.nfc.nfccardreader.CardReader;

public final class APPaymentCardNfcReaderBottomSheetDialog implements CardReader.CardReaderCallback {
    /**
     * Nothing in this class calls show(), so NFC reading starts only when the caller shows this
     * dialog.
     */
    public final BottomSheetDialog bottomSheet;

    public final Activity activity;

    /**
     * May be null; deliverCard then only dismisses the sheet.
     */
    public final APCardNfcReaderCallback callback;

    public interface APCardNfcReaderCallback {
        void onCardRead(NfcCard card);
    }

    /**
     * A cancelButtonWidth of zero or below, including the negative LayoutParams constants, keeps
     * the width given by the layout.
     */
    public APPaymentCardNfcReaderBottomSheetDialog(final NfcAdapter nfcAdapter,
                                                   final Activity activity,
                                                   final APCardNfcReaderCallback callback,
                                                   int cancelButtonWidth) {
        this.activity = activity;
        this.callback = callback;

        bottomSheet = new BottomSheetDialog(activity);
        final View dialogView = activity.getLayoutInflater().inflate(R.layout.nfc_reader_bottom_sheet, null);
        bottomSheet.setContentView(dialogView);

        AppCompatImageView ivNfc = dialogView.findViewById(R.id.nfcIcon);
        applyIconTint(ivNfc);

        Button btCancel = dialogView.findViewById(R.id.cancelButton);
        btCancel.setOnClickListener(this::onCancelClicked);

        if (cancelButtonWidth > 0) {
            // The cast requires the cancel button's parent in nfc_reader_bottom_sheet to be a
            // LinearLayout; any other parent throws ClassCastException here.
            LinearLayout.LayoutParams cancelParams = (LinearLayout.LayoutParams) btCancel.getLayoutParams();
            cancelParams.width = cancelButtonWidth;
            btCancel.setLayoutParams(cancelParams);
        }

        // Back press cancels the sheet but outside taps do not; cancelling still dismisses, so the
        // dismiss listener runs on every exit path.
        bottomSheet.setCancelable(true);
        bottomSheet.setCanceledOnTouchOutside(false);
        bottomSheet.setOnShowListener(dialog -> onDialogShown(nfcAdapter, activity, dialog));
        // Runs after the cancel button, back press or a delivered card, so the activity never
        // stays in reader mode once the prompt is gone.
        bottomSheet.setOnDismissListener(dialog -> nfcAdapter.disableReaderMode(activity));
    }

    private void onDialogShown(NfcAdapter nfcAdapter, Activity activity, DialogInterface dialog) {
        BottomSheetDialog sheetDialog = (BottomSheetDialog) dialog;
        expandSheet(sheetDialog);

        // Polls NFC-A tags only and skips the framework's NDEF check, so the raw tag reaches
        // CardReader without an NDEF read first.
        nfcAdapter.enableReaderMode(activity,
                new CardReader(this),
                NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK,
                null);
    }

    private void onCancelClicked(View view) {
        bottomSheet.dismiss();
    }

    @Override
    public void onCardReceived(NfcCard card) {
        // Reader-mode callbacks arrive off the main thread, so the card is posted to the UI thread
        // before any callback or dialog call.
        activity.runOnUiThread(() -> {
            deliverCard(card);
        });
    }

    private void deliverCard(NfcCard card) {
        if (callback != null) {
            callback.onCardRead(card);
        }

        // Dismissal comes after the callback, so the caller gets the card while the sheet is still
        // showing.
        bottomSheet.dismiss();
    }

    public final void applyIconTint(AppCompatImageView ivNfc) {
        // Picks white when GatewayValidator.isDarkMode reports dark mode and black otherwise;
        // SRC_IN keeps the icon's shape and alpha and replaces its colour.
        int iconColor = GatewayValidator.isDarkMode(activity)
                ? android.R.color.white : android.R.color.black;
        ivNfc.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(activity, iconColor),
                PorterDuff.Mode.SRC_IN));
    }

    public final void expandSheet(BottomSheetDialog sheetDialog) {
        // design_bottom_sheet is the Material container that holds the content; setting it to
        // STATE_EXPANDED shows the whole content instead of the peek height.
        FrameLayout sheetFrame = sheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);

        if (sheetFrame != null) {
            BottomSheetBehavior.from(sheetFrame).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
