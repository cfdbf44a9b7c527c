package i6;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets a phone number through: digits and spaces, at most nine digits.
 */
public class PhoneNumberInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Spaces don't count toward the nine digits: "500 100 200" passes, and a tenth digit is
        // refused.
        return result.matches("[\\d\\s]*") && result.replaceAll("\\s", "").length() <= 9 ? null : "";
    }
}
