/*
 * Offers two payment rows, of which only one is selected at a time: the amount due, preset from
 * the account balance when there is one, and a custom amount the user types. Tapping a row's
 * container selects it and deselects the other. Selecting the custom row also focuses its amount
 * field. The due row starts selected. When the custom amount loses focus with a value the row
 * rejects, a long toast reports it.
 */
package b6;

import android.view.View;
import android.widget.Toast;

import a6.BackHandledFragment;
import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.activity.MainActivity;
import pl.belbefen.plusonline.fragment.payments.NewPaymentInvoicesRowView;

/**
 * Payments: the amount due on the account and a row for another amount; the chosen row is
 * marked, and an invalid custom amount is reported.
 */
public class PaymentsFragment extends BackHandledFragment {

    @Override
    protected String getTitle() {
        return getString(R.string.payments_section);
    }

    @Override
    protected void fillContent(MainActivity activity) {
        final NewPaymentInvoicesRowView due = new NewPaymentInvoicesRowView(getContext(), null);
        due.setTitle(getString(R.string.amount_due));
        due.setTag("DUE");
        // Without a balance, the due row keeps whatever cost the view starts with.
        if (getStartupData().getCustomerAccount().getAccountBalance() != null) {
            due.setCost(getStartupData().getCustomerAccount().getAccountBalance().getAmount());
        }
        final NewPaymentInvoicesRowView custom = new NewPaymentInvoicesRowView(getContext(), null);
        custom.setTitle(getString(R.string.amount_custom));
        custom.setTag("CUSTOM");
        custom.setIsCustom(true);
        // The toast is shown only when the custom row calls onInvalidValue on this listener.
        custom.setOnFocusLost(new NewPaymentInvoicesRowView.InvalidValueListener() {
            @Override
            public void onInvalidValue() {
                Toast.makeText(getContext(), R.string.amount_invalid, Toast.LENGTH_LONG).show();
            }
        });
        due.setOnContainerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                due.setSelected(true);
                custom.setSelected(false);
            }
        });
        custom.setOnContainerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                custom.setSelected(true);
                due.setSelected(false);
                custom.focusCustomCost();
            }
        });
        // The initial selection is set before both rows are added to the content, so the screen
        // first appears with the due row chosen.
        due.setSelected(true);
        custom.setSelected(false);
        getContent().addView(due);
        getContent().addView(custom);
    }
}
