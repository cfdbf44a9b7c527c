/*
 * Runs card scanning full screen without a title bar and, on first creation only, puts the custom
 * scanning fragment into the content area. When the intent extra isCardownerNameHidden is true,
 * the fragment gets a ScanCardRequest as its arguments, under the base library's request key.
 * After recreation, the fragment restored from saved state is used as is.
 */
package pl.teldator.autopay.sdk.views.paymentcard.reader.ocr;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cards.pay.paycardsrecognizer.sdk.ui.ScanCardActivity;
import cards.pay.paycardsrecognizer.sdk.ui.ScanCardRequest;

public final class APPaymentCardOcrReaderActivity extends ScanCardActivity implements APPaymentCardOcrReaderFragment.InitInteractionListener {

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this and the
        // fullscreen flag come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The saved state restores the scanning fragment after recreation; the fragment is added
        // below only on first creation.
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            boolean isCardownerNameHidden = false;

            // A missing intent or extra leaves the flag false, and the fragment is then created
            // without arguments.
            if (getIntent() != null)
                isCardownerNameHidden = getIntent().getBooleanExtra("isCardownerNameHidden", false);

            Fragment fragment = new APPaymentCardOcrReaderFragment();
            if (isCardownerNameHidden) {
                ScanCardRequest requirements = new ScanCardRequest(true, true, false, false);
                Bundle arguments = new Bundle();
                // The key is ScanCardActivity's request key, so the library's ScanCardFragment
                // code finds the request under the name it uses.
                arguments.putParcelable("cards.pay.paycardsrecognizer.sdk.ui.ScanCardActivity.SCAN_CARD_REQUEST", requirements);
                fragment.setArguments(arguments);
            }
            FragmentManager fm = getSupportFragmentManager();
            // The tag "ScanCardFragment" marks the fragment that replaces the whole content view.
            fm.beginTransaction()
                    .replace(
                            android.R.id.content,
                            fragment,
                            "ScanCardFragment"
                    )
                    .setCustomAnimations(
                            0,
                            0
                    )
                    .commit();
            // Asks for window insets to be sent again so the newly added content is laid out
            // against the current system insets.
            ViewCompat.requestApplyInsets(findViewById(android.R.id.content));
        }
    }
}
