package pl.belbefen.plusonline.fragment.payments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import g6.PriceSplit;

import i6.CostInputFilter;

import pl.belbefen.plusonline.R;

/**
 *  Widok rzędu FV w ekranie dedykowanym do uiszczania płatności
 */
public class NewPaymentInvoicesRowView extends LinearLayout {

    /**
     * Czy element jest zaznaczony.
     */
    private boolean selected = false;

    /**
     * Listener wykrywania wartości nieprawidłowej
     */
    public interface InvalidValueListener {

        /**
         * Wywoływana, gdy wpisana kwota jest nieprawidłowa
         */
        public void onInvalidValue();

    }

    /**
     * Tytuł FV
     */
    private final TextView titleView;

    /**
     * Kontener rzędu
     */
    private final View containerView;

    /**
     * Widok wartości przedpłaty jako część całkowitej
     */
    private final TextView costIntView;

    /**
     * Widok wartości przedpłaty jako część ułamkowa
     */
    private final TextView costDecimalView;

    /**
     * Wartość przedpłaty niestandardowa
     */
    private final EditText customCostEdit;

    /**
     * Korzeń widoku
     */
    private final View rootView;

    /**
     * Konstruktor widoku
     */
    public NewPaymentInvoicesRowView(Context context, AttributeSet attrs) {
        // The layout is inflated into this view itself, so every lookup below searches the row's
        // own children.
        super(context, attrs);

        final LayoutInflater inflater = LayoutInflater.from(context);

        rootView = inflater.inflate(R.layout.new_payment_invoices_row_view, this, true);

        titleView = rootView.findViewById(R.id.title);
        containerView = rootView.findViewById(R.id.fv_container);
        rootView.findViewById(R.id.cost);
        customCostEdit = rootView.findViewById(R.id.custom_cost);
        costIntView = rootView.findViewById(R.id.product_cost_int);
        costDecimalView = rootView.findViewById(R.id.product_cost_decimal);
        customCostEdit.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "roboto-thin.ttf"));
        customCostEdit.setFilters(new InputFilter[] { new CostInputFilter() });
        // Dots are turned into commas so the field always shows one decimal separator;
        // getCustomValue turns them back before parsing.
        customCostEdit.addTextChangedListener(new TextWatcher() {

            /**
             * {@inheritDoc}
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.toString().contains(".")) {
                    String corrected = editable.toString().replace(".", ",");
                    final SpannableStringBuilder correctedText = new SpannableStringBuilder(corrected);
                    // Replacing the whole text fires afterTextChanged again, but the second pass
                    // finds no dot and stops.
                    editable.replace(0, editable.length(), correctedText);
                }
            }
        });
        // Rows start in fixed-amount mode: the integer and decimal labels are shown and the edit
        // field is gone.
        setIsCustom(false);
    }

    /**
     * Walidacja wartości customowej
     */
    private void validateCustomCost(final InvalidValueListener listener) {
        // An empty field is not reported as invalid; only typed text is checked.
        if(customCostEdit.getText().length() > 0) {
            try {
                final long value = getCustomValue();
                // The value is in grosze, so the accepted range is 0.01 to 100000.00; for example
                // "0,005" gives 0 and is rejected.
                if (value < 1 || value > 10000000) {
                    listener.onInvalidValue();
                }
            } catch(Exception e) {
                // Text that cannot be parsed, such as a lone comma, is reported the same way as an
                // out-of-range amount.
                listener.onInvalidValue();
            }
        }
    }

    /**
     * Obsługa zatwierdzenia edycji pola
     */
    private boolean handleEditorAction(TextView view, int actionId, final InvalidValueListener listener) {
        // Only the Done action is handled, and only in custom mode; returning false lets other
        // actions keep their default behaviour.
        if (actionId == EditorInfo.IME_ACTION_DONE && customCostEdit.getVisibility() == View.VISIBLE) {
            validateCustomCost(listener);
            // The context must be an Activity, or this cast throws.
            hideKeyboard((Activity)getContext(), view);
            return true;
        }
        return false;
    }

    /**
     * Akcja zamknięcia klawiatury
     *
     * @param activity              activity, na którym obecnie jest klawiatura
     * @param view                  view, które posiada focus
     */
    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getRootView().getWindowToken(), 0);
    }

    /**
     * Handle the focus change event.
     */
    private void onCustomFocusChanged(final InvalidValueListener listener, View view, boolean hasFocus) {
        validateOnFocusChange(listener, hasFocus);
    }

    /**
     * Handle an editor action call
     * @param listener  listener nieprawidłowej wartości
     * @param view      kontrolka
     * @param actionId  id akcji
     * @param event     event
     * @return czy akcja została obsłużona
     */
    private boolean onCustomEditorKey(final InvalidValueListener listener, TextView view, int actionId, KeyEvent event) {
        return handleEditorAction(view, actionId, listener);
    }

    /**
     * Walidacja po utracie focusa
     */
    private void validateOnFocusChange(final InvalidValueListener listener, boolean hasFocus) {
        // Validation runs only when the row is selected, the custom field is shown and focus is
        // leaving it.
        if(isSelected() && customCostEdit.getVisibility() == View.VISIBLE && !hasFocus) {
            validateCustomCost(listener);
        }
    }

    /**
     * Kliknięcie:
     * @param clickListener listener
     */
    public void setOnContainerClickListener(final View.OnClickListener clickListener) {
        containerView.setOnClickListener(clickListener);
    }

    /**
     * Wyczyszczenie customowej wartości:
     */
    public void clearCustomCost() {
        customCostEdit.setText("");
    }

    /**
     * Wartość customowa
     * @return wartość wpisana w polu, w groszach
     */
    public long getCustomValue() {
        // Commas become dots because Float.valueOf accepts only a dot as the decimal separator.
        String value = customCostEdit.getText().toString().replaceAll(",", ".");
        float parsed = Float.valueOf(value);
        parsed *= 100;
        // Rounded to the nearest grosz, since float precision is limited and a product such as
        // 1233.9999 stands for 1234.
        return Math.round(parsed);
    }

    /**
     * Dopasowuje tag - sprawdza czy wskazane tagi są identyczne
     * @param tag obiekt tagu
     * @return czy te same
     */
    public boolean matchesTag(final Object tag) {
        // Only String tags can match, because the container tag is set through setTag(String).
        if (tag == null || !(tag instanceof String)) {
            return false;
        }
        final String invoiceNumber = (String) tag;
        return invoiceNumber.equals(containerView.getTag());
    }

    /**
     * Status zaznaczenia
     * @return zaznaczony czy nie
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * Zafokusowanie pola custom cost
     */
    public void focusCustomCost() {
        customCostEdit.requestFocus();
    }

    /**
     * Ustawienie wartości
     * @param amountInCents ilość w groszach
     */
    public void setCost(long amountInCents) {
        PriceSplit.PriceSplitParts priceSplit = new PriceSplit.PriceSplitParts(amountInCents);
        // In custom mode the whole amount is written into the field, with a comma before the
        // grosze.
        if (customCostEdit.getVisibility() == View.VISIBLE) {
            customCostEdit.setText((priceSplit.getIntegerPart()) + "," + priceSplit.getDecimalPart());
        } else {
            costIntView.setText((priceSplit.getIntegerPart()) + "");
            costDecimalView.setText((priceSplit.getDecimalPart()) + "");
        }
    }

    /**
     * Ustawienie flagi custom
     * @param isCustom custom czy nie
     */
    public void setIsCustom(boolean isCustom) {
        costIntView.setVisibility(isCustom ? View.INVISIBLE : View.VISIBLE);
        costDecimalView.setVisibility(isCustom ? View.INVISIBLE : View.VISIBLE);
        // GONE rather than INVISIBLE lets the visibility checks in the validators tell which mode
        // the row is in.
        customCostEdit.setVisibility(isCustom ? View.VISIBLE : View.GONE);
    }

    /**
     * Ustawienie listenera utraty focusa
     * @param listener listener
     */
    public void setOnFocusLost(final InvalidValueListener listener) {
        // Both listeners share the same InvalidValueListener, so losing focus and pressing Done
        // report invalid input the same way.
        customCostEdit.setOnFocusChangeListener((v, hasFocus) -> onCustomFocusChanged(listener, v, hasFocus));
        customCostEdit.setOnEditorActionListener((v, actionId, event) -> onCustomEditorKey(listener, v, actionId, event));
    }

    /**
     * Zmiana zaznaczenia oraz tła
     * @param selected zaznaczenie
     */
    @Override
    public void setSelected(boolean selected) {
        // The flag is kept in a field and isSelected returns it, so it does not rely on the
        // framework's selected state.
        this.selected = selected;
        if(selected) {
            containerView.setBackgroundResource(R.drawable.row_permanent_selector);
        } else {
            containerView.setBackgroundResource(R.drawable.row_selector);
        }
    }

    /**
     * Ustawienie taga kontenera
     * @param tag tag w postaci stringa
     */
    public void setTag(final String tag) {
        containerView.setTag(tag);
    }

    /**
     * Ustawienie tytułu
     * @param title tytuł
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }
}
