package pl.belbefen.plusonline.view;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pl.belbefen.plusonline.R;

/**
 * Preferencja zawierająca treści tytułu, subtytułu oraz
 * przycisk usunięcia. Konieczne uzupełnienie fragmentu
 * zawierającego zasadnicze actionListeny. Tutaj nie jest
 * obsługiwana operacja usuwania.
 */
public class NumberPreference extends Preference {

    /**
     * Widok podtytułu
     */
    private TextView summaryView;

    /**
     * Widok tytułu
     */
    private TextView titleView;

    /**
     * Ikona usuwania
     */
    private ImageView deleteIcon;

    /**
     * Tekst podtytułu
     */
    private String summaryText;

    /**
     * Tekst tytułu
     */
    private String titleText;

    /**
     * Widok typu numeru
     */
    TextView numberTypeView;

    /**
     * Tekst typu numeru
     */
    private String numberTypeText;

    /**
     * Czy przycisk usuwania jest widoczny
     */
    private boolean showDelete = false;

    /**
     * Konstruktor preferencji
     */
    public NumberPreference(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        setLayoutResource(R.layout.number_preference);
    }

    /**
     * Konstruktor preferencji
     * @param context kontekst
     * @param attrs   atrybuty
     */
    public NumberPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.number_preference);
    }

    /**
     * Konstruktor preferencji
     */
    public NumberPreference(final Context context) {
        super(context);
        setLayoutResource(R.layout.number_preference);
    }

    /**
     * Tytuł
     */
    @Override
    public String getTitle() {
        // The title comes from titleText, not from the title set through Preference, so setTitle
        // has no effect on what this returns.
        return titleText;
    }

    /**
     * Włączenie widoczności przycisku usuwania
     */
    public void enableDelete() {
        this.showDelete = true;
    }

    /**
     * Ustawienie subtitle
     */
    public void setSummaryText(final String summaryText) {
        this.summaryText = summaryText;
    }

    /**
     * Ustawienie tytułu
     */
    public void setTitleText(final String titleText) {
        this.titleText = titleText;
    }

    /**
     * Ustawienie typu numeru
     */
    public void setNumberTypeText(final String numberTypeText) {
        this.numberTypeText = numberTypeText;
    }

    /**
     * Powiązanie widoku z danymi
     */
    @Override
    protected void onBindView(final View view) {

        super.onBindView(view);

        titleView = view.findViewById(R.id.title);
        // The colour is set before the null check, so a layout without R.id.title throws here.
        titleView.setTextColor(getContext().getResources().getColor(R.color.blue));

        if (titleView != null && titleText != null) {
            titleView.setText(titleText);
        }

        summaryView = view.findViewById(R.id.summary);
        summaryView.setTextColor(getContext().getResources().getColor(R.color.basicText));

        if (summaryView != null && summaryText != null) {
            summaryView.setText(summaryText);
        }

        numberTypeView = view.findViewById(R.id.numberType);
        if (numberTypeView != null && numberTypeText != null) {
            numberTypeView.setText(numberTypeText);
        }

        // The icon is shown or hidden on every bind, so a recycled view does not keep the
        // visibility of the preference it showed before.
        deleteIcon = view.findViewById(R.id.deleteIcon);

        if (showDelete) {
            deleteIcon.setVisibility(View.VISIBLE);
        } else {
            deleteIcon.setVisibility(View.GONE);
        }
    }

}
