/*
 * Edit field for a phone number that filters input through PhoneNumberInputFilter and, after every
 * edit, regroups the digits into threes, puts the cursor back and tells a listener when the text
 * reaches 11 characters, a nine-digit number with two spaces.
 */
package pl.belbefen.plusonline.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;

import i6.PhoneNumberInputFilter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberEditText extends AppCompatEditText {

    private static final String TAG = PhoneNumberEditText.class.getSimpleName();

    private int cursorPosition;

    /**
     * Text before each change, compared in afterTextChanged to tell an edit from a pass that
     * changed nothing.
     */
    String lastText;

    OnFullNumberListener fullNumberListener;

    public PhoneNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhoneNumberEditText(Context context) {
        super(context);
        init();
    }

    private void init() {
        setFilters(new InputFilter[]{new PhoneNumberInputFilter()});

        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                lastText = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A cursor at 0 is not stored, so the previous position is kept.
                if (getSelectionEnd() > 0) {
                    cursorPosition = getSelectionEnd();
                }

                // Formatting may set the text again, and the nested pass of this watcher then
                // reports a full number; this pass reports only text it left as it was.
                boolean changed = !lastText.equals(editable.toString());
                if (changed) {
                    formatWithSpaces(removeSpaces(editable.toString()));
                }
                // Skips restoring a position past the end, since the text can be shorter than when
                // the position was taken.
                if (cursorPosition <= editable.toString().length()) {
                    try {
                        setSelection(cursorPosition);
                    } catch (IndexOutOfBoundsException exception) {
                        Log.e(TAG, "IndexOutOfBoundsException", exception);
                    }
                }
                if (!changed && PhoneNumberEditText.this.length() == 11) {
                    if (fullNumberListener != null) {
                        fullNumberListener.onFullNumberEntered();
                    }
                }
            }
        });
    }

    public String removeSpaces(String s) {
        return s.replaceAll("\\s", "");
    }

    /**
     * Strings whose length is not a multiple of 3 get a space after each full triple: "12345"
     * becomes "123 45" and "1234567" becomes "123 456 7". Nine digits become "123 456 789";
     * lengths 3 and 6 are left as they are. Each setText runs the watcher again.
     */
    public void formatWithSpaces(CharSequence s) {
        String seq = s.toString();

        if (seq.length() % 3 != 0) {
            super.setText(seq.replaceAll("(...)", "$1 "));
        }
        if (seq.length() == 9) {
            super.setText(seq.replaceAll("(...)(...)(...)", "$1 $2 $3"));
        }
    }

    /**
     * Returns null unless the text has only digits and whitespace and exactly nine digits once
     * whitespace is removed, so empty text gives null.
     */
    public String getPhoneNumberWithoutSpaces() {
        Matcher matcher = Pattern.compile("[^0-9\\s]").matcher(super.getText().toString());

        if (matcher.find()) {
            return null;
        }

        if (super.getText().toString().replaceAll("\\s", "").length() == 9) {
            return super.getText().toString().replaceAll("\\s", "");
        }
        return null;
    }


    /**
     * Groups each run of nine digits as "123 456 789"; text without such a run is set unchanged.
     */
    public void setPhoneNumber(CharSequence s) {
        String seq = s.toString();
        super.setText(seq.replaceAll("(\\d\\d\\d)(\\d\\d\\d)(\\d\\d\\d)", "$1 $2 $3"));
    }

    public void setOnFullNumberListener(OnFullNumberListener fullNumberListener) {
        this.fullNumberListener = fullNumberListener;
    }

    public interface OnFullNumberListener {
        void onFullNumberEntered();
    }
}
