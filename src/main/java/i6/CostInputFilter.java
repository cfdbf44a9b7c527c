package i6;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets an amount in zloty through: digits, one decimal separator ("," or ".") and at most two
 * decimal places.
 */
public class CostInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Checks the text as it would read after the edit. Returning null keeps the edit; "" drops
        // it.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // "12,5" and ",5" pass; "12,345" and "1.2.3" do not.
        return result.matches("\\d*([.,]\\d{0,2})?") ? null : "";
    }
}
