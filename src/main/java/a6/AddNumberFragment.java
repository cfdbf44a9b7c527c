/*
 * Shows a form for a phone number and password and, on a valid submit, saves the number as an
 * ADDED subscription through SubscriptionDataProvider, records it with LoginUtils and has
 * MainActivity refresh its numbers. It then pops itself off the back stack. Navigation mode is
 * opened when the form resumes and closed after the save, so the form acts as a screen laid over
 * the current section.
 */
package a6;

import android.view.View;
import android.widget.EditText;

import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.activity.MainActivity;
import pl.belbefen.plusonline.dao.SubscriptionDataProvider;
import pl.belbefen.plusonline.entity.SubscriptionEntity;
import pl.belbefen.plusonline.fragment.DialogHelper;
import pl.belbefen.plusonline.view.PhoneNumberEditText;
import util.LoginUtils;

/**
 * Adds a number with its password: it is stored as an ADDED subscription, to which the numbers
 * list can switch by logging in again.
 */
public class AddNumberFragment extends BackHandledFragment {

    @Override
    protected String getTitle() {
        return getString(R.string.add_number_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // super.onResume runs first, so the base class has already set the title, ended loading
        // and faded the content in before navigation mode opens.
        getMainActivity().openNavigationMode();
    }

    @Override
    protected void fillContent(final MainActivity activity) {
        View form = getLayoutInflater().inflate(R.layout.add_number_fragment, getContent(), false);
        getContent().addView(form);
        final PhoneNumberEditText numberInput = form.findViewById(R.id.add_number_input);
        final EditText passwordInput = form.findViewById(R.id.add_number_password);
        form.findViewById(R.id.add_number_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = DialogHelper.checkedNumber(numberInput, passwordInput);
                // A null number means the inputs were rejected: nothing is saved and the form
                // stays open.
                if (number == null) {
                    return;
                }
                SubscriptionEntity entity = new SubscriptionEntity();
                entity.setMsisdn(number);
                entity.setType(SubscriptionEntity.Type.ADDED);
                entity.setEncryptedPassword(passwordInput.getText().toString());
                new SubscriptionDataProvider(activity).save(entity);
                LoginUtils.addAddedNumber(activity, number);
                // The numbers are refreshed before the back stack is popped, and navigation mode,
                // opened in onResume, is closed only once the form is gone.
                activity.refreshNumbers();
                activity.getSupportFragmentManager().popBackStack();
                activity.closeNavigationMode();
            }
        });
    }
}
