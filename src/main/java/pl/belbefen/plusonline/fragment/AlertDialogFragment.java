package pl.belbefen.plusonline.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A message with an OK button. The button dismisses the alert, or runs the listener given to
 * configure instead.
 */
public class AlertDialogFragment extends DialogFragment {

    private String title;
    private CharSequence message;
    private View.OnClickListener okListener;

    public void configure(Activity activity, String title, String message) {
        configure(activity, title, message, null);
    }

    public void configure(Activity activity, String title, String message, View.OnClickListener okListener) {
        this.title = title;
        this.message = message;
        this.okListener = okListener;
    }

    /**
     * Shows the message as formatted text; a title given here replaces the configured one.
     */
    public void setMessageHtml(CharSequence message, String title) {
        // Fields are read only when the dialog is created, so call this before the dialog is
        // shown.
        this.message = message;
        if (title != null) {
            this.title = title;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Buttons exist only once the dialog is shown, hence onStart. This listener replaces the
        // default dismissal, so it must dismiss the dialog itself.
        if (okListener != null) {
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(okListener);
        }
    }
}
