/*
 * After the user confirms a deletion, removes the added number, deletes each subscription whose
 * MSISDN equals it, and refreshes the activity's number list.
 */
package pl.belbefen.plusonline.view;

import util.LoginUtils;
import pl.belbefen.plusonline.activity.MainActivity;
import pl.belbefen.plusonline.entity.SubscriptionEntity;
import pl.belbefen.plusonline.fragment.ConfirmDialogFragment2;

class DeleteConfirmedCallback implements ConfirmDialogFragment2.OnConfirmListener {

    final DeleteNumberClickListener deleteNumberClickListener;

    DeleteConfirmedCallback(DeleteNumberClickListener deleteNumberClickListener) {
        this.deleteNumberClickListener = deleteNumberClickListener;
    }

    @Override
    public void onConfirm() {
        // All inputs come from the listener that opened the dialog, so the subscription list is
        // the one loaded when the row was built, not reread here.
        LoginUtils.removeAddedNumber(deleteNumberClickListener.activity, deleteNumberClickListener.number);

        for (SubscriptionEntity subscriptionEntity : deleteNumberClickListener.subscriptionEntities) {
            // The number must equal the stored MSISDN exactly, character for character.
            if (subscriptionEntity.getMsisdn().equals(deleteNumberClickListener.number)) {
                // subscriptionProvider is set by NumbersView.setupDeleteButton just before the
                // listener that leads here is created.
                deleteNumberClickListener.numbersView.subscriptionProvider.delete(subscriptionEntity);
            }
        }
        // Always true for the declared type; the list is refreshed once, whether or not a
        // subscription matched.
        if (deleteNumberClickListener.activity instanceof MainActivity) {
            deleteNumberClickListener.activity.refreshNumbers();
        }
    }

}
