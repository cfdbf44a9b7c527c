/*
 * Sets the inherited title and message through setContent and passes a yes to an optional
 * listener; setContent does not use its activity argument.
 */
package pl.belbefen.plusonline.fragment;

import android.app.Activity;

/**
 * A confirmation whose answer goes to a listener.
 */
public class ConfirmDialogFragment2 extends ConfirmDialogFragment {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private OnConfirmListener onConfirmListener;

    public void setContent(Activity activity, String title, String message) {
        this.title = title;
        this.message = message;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    protected void onConfirm() {
        // With no listener set, yes only closes the dialog.
        if (onConfirmListener != null) {
            onConfirmListener.onConfirm();
        }
    }
}
