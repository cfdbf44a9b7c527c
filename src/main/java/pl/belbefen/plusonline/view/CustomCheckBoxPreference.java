package pl.belbefen.plusonline.view;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.belbefen.plusonline.R;

/**
 *
 * Własna preferencja - checkbox - label
 */
public class CustomCheckBoxPreference extends CheckBoxPreference {

    /**
     * Konstruktor CHECKBOXA
     */
    public CustomCheckBoxPreference(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        setLayoutResource(R.layout.custom_checkbox_preference);
    }

    /**
     * Konstruktor CHECKBOXA
     */
    public CustomCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.custom_checkbox_preference);
    }

    /**
     * Konstruktor CHECKBOXA
     */
    public CustomCheckBoxPreference(Context context) {
        super(context);
        setLayoutResource(R.layout.custom_checkbox_preference);
    }

    /**
     * Nadpisanie onCreateView z super
     */
    @Override
    protected View onCreateView(ViewGroup parent) {
        // call super's method to get the base layout
        LinearLayout layout = (LinearLayout) super.onCreateView(parent);
        // Setting the layout resource again here has no effect on this view, because it is already
        // inflated.
        setLayoutResource(R.layout.custom_checkbox_preference);

        // set padding of the title TextView
        TextView titleTextView = layout.findViewById(android.R.id.title);
        // The padding values are in raw pixels, so the spacing on screen changes with display
        // density.
        titleTextView.setPadding(15, 15, 15, 5);

        // set padding of the summary TextView
        TextView summaryTextView = layout.findViewById(android.R.id.summary);
        summaryTextView.setPadding(15, 0, 15, 5);

        return layout;
    }
}
