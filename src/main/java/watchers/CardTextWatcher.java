package watchers;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import h.CardType;
import pl.teldator.autopay.sdk.views.paymentcard.APBasePaymentCardView;

/**
 * Watches one field of the card form: formats it (number in groups of four, expiry as MM/yy),
 * mirrors it on the card mock, clears the field's error and updates the pay button.
 */
public class CardTextWatcher implements TextWatcher {

    private final APBasePaymentCardView view;
    private final TextInputEditText field;

    public CardTextWatcher(APBasePaymentCardView view, TextInputEditText field) {
        this.view = view;
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        String formatted = text;
        // Fields are told apart by identity. The name field and any other field pass through
        // unformatted.
        if (field == view.cardNumberField) {
            formatted = formatNumber(text);
        } else if (field == view.expiryField) {
            formatted = formatExpiry(text);
        }
        if (!formatted.equals(text)) {
            // Setting the formatted text comes back here once, with nothing left to change.
            editable.replace(0, editable.length(), formatted);
            // The second pass finds nothing to change and goes on to update the mock, error and
            // button.
            return;
        }
        // The card mock may be absent. The field error and pay button are still updated.
        if (view.cardAdapter != null) {
            if (field == view.cardNumberField) {
                view.cardAdapter.cardFront.setCardNumber(text);
                // The type is read from the formatted text, spaces included.
                view.cardAdapter.cardFront.setCardType(CardType.fromNumber(text));
                view.cardAdapter.cardBack.setCardType(CardType.fromNumber(text));
            } else if (field == view.nameField) {
                view.cardAdapter.cardFront.setCardOwner(text);
            } else if (field == view.expiryField) {
                view.cardAdapter.cardFront.setCardExpDate(text);
            }
        }
        // The field sits in the input frame of its TextInputLayout.
        if (field.getParent() != null && field.getParent().getParent() instanceof TextInputLayout) {
            view.clearFieldError((TextInputLayout) field.getParent().getParent());
        }
        view.updatePayButtonState();
    }

    /** "1234567812345678" as "1234 5678 1234 5678", at most 19 digits. */
    static String formatNumber(String text) {
        // Non-digits are dropped and at most 19 digits kept. The lookahead adds no space after a
        // final full group, so "12345678" gives "1234 5678" and "12345" gives "1234 5".
        String digits = text.replaceAll("\\D", "");
        if (digits.length() > 19) {
            digits = digits.substring(0, 19);
        }
        return digits.replaceAll("(\\d{4})(?=\\d)", "$1 ");
    }

    /** "0727" as "07/27": the slash comes with the first digit of the year. */
    static String formatExpiry(String text) {
        // "072" gives "07/2", while "07/" becomes "07" again. A typed slash after two digits does
        // not stay; it only returns with the third digit.
        String digits = text.replaceAll("\\D", "");
        if (digits.length() > 4) {
            digits = digits.substring(0, 4);
        }
        return digits.length() > 2 ? digits.substring(0, 2) + "/" + digits.substring(2) : digits;
    }
}
