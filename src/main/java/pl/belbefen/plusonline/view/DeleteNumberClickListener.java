/*
 * Opens a confirmation dialog when an added number's delete icon is tapped; its fields are read by
 * DeleteConfirmedCallback once the user confirms.
 */
package pl.belbefen.plusonline.view;

import android.view.View;

import java.util.List;

import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.activity.MainActivity;
import pl.belbefen.plusonline.entity.SubscriptionEntity;
import pl.belbefen.plusonline.fragment.ConfirmDialogFragment2;

class DeleteNumberClickListener implements View.OnClickListener {

    final NumbersView numbersView;
    final MainActivity activity;
    final String number;
    /**
     * Subscriptions loaded when the row was built; the callback matches against this list.
     */
    final List<SubscriptionEntity> subscriptionEntities;

    DeleteNumberClickListener(NumbersView numbersView, MainActivity activity, String number, List<SubscriptionEntity> subscriptionEntities) {
        this.numbersView = numbersView;
        this.activity = activity;
        this.number = number;
        this.subscriptionEntities = subscriptionEntities;
    }

    @Override
    public void onClick(View v) {
        ConfirmDialogFragment2 confirmDialog = new ConfirmDialogFragment2();
        confirmDialog.setContent(activity, this.activity.getString(R.string.delete_number_title), this.activity.getString(R.string.confirm_number_delete));
        // Passing this listener gives the callback the view, activity, number and list it needs.
        confirmDialog.setOnConfirmListener(new DeleteConfirmedCallback(this));
        confirmDialog.show(activity.getSupportFragmentManager(), "dialog");
    }

}
