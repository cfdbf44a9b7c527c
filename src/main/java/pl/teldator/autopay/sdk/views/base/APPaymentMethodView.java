package pl.teldator.autopay.sdk.views.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import pl.teldator.autopay.sdk.R;
import validation.GatewayValidator;

/**
 * A payment method: a content header, the method's content and a pay button. The content can be
 * shown or hidden (when the method is chosen among others) and locked while a payment runs.
 */
public abstract class APPaymentMethodView extends APBaseView {

    public TextView contentHeader;
    public ViewGroup contentContainer;
    public Button payButton;

    public APPaymentMethodView(Context context) {
        super(context);
    }

    public APPaymentMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APPaymentMethodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public APPaymentMethodView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Looks up the views every payment method layout has; the pay button starts disabled. */
    public void initBaseViews() {
        // Every method layout must have these ids. A missing one leaves its field null, and the
        // later calls on it throw.
        contentHeader = findViewById(R.id.headerView);
        contentContainer = findViewById(R.id.contentContainer);
        payButton = findViewById(R.id.payButton);
        setPayButtonEnable(false);
        // Recolours only in dark mode.
        setTextViewDarkModeIfEnable(contentHeader);
    }

    public void setPayButtonOnClickListener(View.OnClickListener listener) {
        payButton.setOnClickListener(listener);
    }

    public void setPayButtonEnable(boolean enable) {
        payButton.setEnabled(enable);
    }

    public void setPayButtonVisibility(boolean visible) {
        payButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setPayButtonText(String text) {
        payButton.setText(text);
    }

    /** A width of zero or less keeps the layout's width. */
    public void setPayButtonWidth(int width) {
        // Width is in pixels. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative, so they cannot
        // be set through this method.
        if (width > 0) {
            ViewGroup.LayoutParams params = payButton.getLayoutParams();
            params.width = width;
            payButton.setLayoutParams(params);
        }
    }

    public int getPayButtonWidth() {
        // May return -1 or -2 for MATCH_PARENT or WRAP_CONTENT rather than a pixel width.
        return payButton.getLayoutParams().width;
    }

    /** An empty text keeps the layout's header. */
    public void setContentHeaderText(String text) {
        // A null text is ignored too.
        if (text != null && !text.isEmpty()) {
            contentHeader.setText(text);
        }
    }

    /** Locks or unlocks what the user can change while a payment runs. */
    public void setInteractionEnabled(boolean enabled) {
        // The pay button is not touched here; its enabled state is set separately.
        contentHeader.setEnabled(enabled);
        setInputsEnabled(enabled);
    }

    public void setInputsEnabled(boolean enabled) {
        setEnabled(contentContainer, enabled);
    }

    /**
     * Disabling a ViewGroup does not disable its children, hence the depth-first walk over every
     * descendant.
     */
    private static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setEnabled(((ViewGroup) view).getChildAt(i), enabled);
            }
        }
    }

    /** Shows or hides the method's content and its pay button. */
    public void changeContentState(boolean show) {
        // GONE, not INVISIBLE, so hidden content takes no space.
        contentContainer.setVisibility(show ? VISIBLE : GONE);
        setPayButtonVisibility(show);
    }

    /** The state of a method just chosen among others: content shown and unlocked. */
    public void resetViewStateForCategories() {
        changeContentState(true);
        setInteractionEnabled(true);
    }

    public int getDefaultGrayColor() {
        return getResources().getColor(R.color.apGray);
    }

    public int getDefaultTextColor() {
        return getResources().getColor(GatewayValidator.isDarkMode(getContext()) ? R.color.apTextDark : R.color.apText);
    }

    public void setTextViewDarkModeIfEnable(TextView view) {
        if (view != null && GatewayValidator.isDarkMode(getContext())) {
            // In light mode the view keeps its current colour; nothing is reset.
            view.setTextColor(getResources().getColor(R.color.apTextDark));
        }
    }

    public void setImageViewDarkModeIfEnable(ImageView view) {
        if (view != null && GatewayValidator.isDarkMode(getContext())) {
            // Tints the whole image with the dark-mode text colour.
            view.setColorFilter(getResources().getColor(R.color.apTextDark));
        }
    }
}
