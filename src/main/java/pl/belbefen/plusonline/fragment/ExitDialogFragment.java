package pl.belbefen.plusonline.fragment;

import android.app.Activity;

/**
 * Asks whether to leave the app; yes closes the activity.
 */
public class ExitDialogFragment extends ConfirmDialogFragment {

    public void configure(Activity activity, String title, String message) {
        this.title = title;
        this.message = message;
    }

    @Override
    protected void onConfirm() {
        // Finishes only the hosting activity; other activities in the task stay.
        requireActivity().finish();
    }
}
