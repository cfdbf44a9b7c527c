/*
 * Builds an AlertDialog from the title and message fields that subclasses set before it is shown.
 * Yes calls the overridable onConfirm, while no only closes the dialog. Title and message are
 * plain fields, not fragment arguments.
 */
package pl.belbefen.plusonline.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import pl.belbefen.plusonline.R;

/**
 * A question with a title, a message and yes / no; yes runs onConfirm.
 */
public class ConfirmDialogFragment extends DialogFragment {

    protected String title;
    protected String message;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirm();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .create();
    }

    /**
     * Does nothing here, so in the base class yes only closes the dialog.
     */
    protected void onConfirm() {
    }
}
