/*
 * Provides the BLIK payment method view, combining a six-cell code input, a progress loader with a
 * header, and the pay button managed by the base class. initViews looks up the child views and
 * connects the code view's completion report to enabling the pay button. setData and setCallback
 * both call bindPayClickListener, so the pay click is connected only once a BLIK gateway and a
 * callback are both present, whichever is set first. A pay click locks the view, shows the loader
 * and hands the gateway to the callback, and resetView returns the view to its editable state.
 */
package pl.teldator.autopay.sdk.views.blik;

import pl.teldator.autopay.sdk.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import validation.GatewayValidator;

import payment.PayClickRequest;


import java.util.Collections;

import logging.Logger;

import pl.teldator.autopay.sdk.model.gateway.items.APGateway;
import pl.teldator.autopay.sdk.views.base.APPaymentMethodView;
import pl.teldator.autopay.sdk.views.blik.code.APBlikCodeView;

/**
 * View for paying with a BLIK code
 */
public final class APBlikView extends APPaymentMethodView {

    /**
     * Six-cell code input; initViews routes its all-cells-filled report to setPayButtonEnable, so
     * the pay button is enabled only while every cell holds a digit.
     */
    public APBlikCodeView codeView;

    public ProgressBar loader;
    public AppCompatTextView loaderHeader;
    public LinearLayout loaderLayout;

    /**
     * Set through setData, which runs the gateway through the BLIK type check before storing it.
     */
    public APGateway gateway;
    public APBlikViewCallback callback;

    public APBlikView(Context context) {
        super(context);
    }

    public APBlikView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APBlikView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public APBlikView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Cells turn their hints transparent when they gain focus, so showing the content again
     * restores the hint colors.
     */
    @Override
    public void changeContentState(boolean show) {

        super.changeContentState(show);

        if (show) {
            this.codeView.resetHint();
        }
    }

    /**
     * Called after each of setData and setCallback; if either value is still missing or the
     * gateway reports itself invalid, nothing is bound and any listener bound earlier stays in
     * place.
     */
    public final void bindPayClickListener() {

        if (this.callback != null && this.gateway != null && !gateway.isInvalid()) {
            this.setPayButtonOnClickListener(this::startPayment);
        }
    }

    @Override
    public void applyAttributes(Context context, AttributeSet attrs) {

        if (attrs == null) {
            return;
        }

        // The TypedArray is recycled at the end of the method; each group below catches its own
        // exceptions, so that recycle call is still reached.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.apBlikView);

        // The attributes are read in three separately guarded groups, so a failure in one group is
        // logged without skipping the others.
        try {

            final String contentHeaderText = attributes.getString(R.styleable.apBlikView_apBlikViewContentHeaderText);
            final String loaderHeaderText = attributes.getString(R.styleable.apBlikView_apBlikViewLoaderHeaderText);

            this.setContentHeaderText(contentHeaderText);
            this.setLoaderHeaderText(loaderHeaderText);

        } catch (Exception exception) {
            Logger.error("APBlikView", "Problem while analyzing texts attrs: ", exception);
        }

        try {

            final int buttonWidth = attributes.getDimensionPixelSize(R.styleable.apBlikView_apBlikViewButtonWidth, 0);

            this.setButtonWidth(buttonWidth);

        } catch (Exception exception) {
            Logger.error("APBlikView", "Problem while analyzing buttonWidth attr: ", exception);
        }

        try {

            // A default of 0 means unset: each setter below ignores 0 (or a non-positive size), so
            // the code view keeps its layout styling. An explicit color of 0, fully transparent,
            // is therefore treated as unset as well.
            final int loaderColor = attributes.getColor(R.styleable.apBlikView_apBlikViewLoaderColor, 0);
            final int codeTextSize = attributes.getDimensionPixelSize(R.styleable.apBlikView_apBlikViewCodeTextSize, 0);
            final int codeTextColor = attributes.getColor(R.styleable.apBlikView_apBlikViewCodeTextColor, 0);
            final int cursorResource = attributes.getResourceId(R.styleable.apBlikView_apBlikViewCodeCursorDrawable, 0);
            final int codeBackgroundColor = attributes.getColor(R.styleable.apBlikView_apBlikViewCodeBackgroundColor, 0);
            final Drawable codeBackgroundDrawable = attributes.getDrawable(R.styleable.apBlikView_apBlikViewCodeCellBackgroundDrawable);
            final int codeCellPadding = attributes.getDimensionPixelSize(R.styleable.apBlikView_apBlikViewCodeCellPadding, 0);
            final int loaderHeaderColor = attributes.getColor(R.styleable.apBlikView_apBlikViewLoaderHeaderTextColor, 0);

            // These setters dereference codeView, loader and loaderHeader, so initViews must have
            // run before this method.
            this.setLoaderColor(loaderColor);
            this.setCodeTextSize(codeTextSize);
            this.setCodeTextColor(codeTextColor);
            this.setCodeCursorDrawable(cursorResource);
            // When a cell drawable is also given, the next call replaces the cell backgrounds that
            // this color filter was applied to.
            this.setCodeBackgroundColor(codeBackgroundColor);
            this.setCodeCellBackgroundDrawable(codeBackgroundDrawable);
            this.setCodeCellPadding(codeCellPadding);
            this.setLoaderHeaderTextColor(loaderHeaderColor);

        } catch (Exception exception) {
            Logger.error("APBlikView", "Problem while analyzing styles attrs: ", exception);
        }

        attributes.recycle();
    }

    /**
     * Undoes every step of startPayment: the cells are enabled and cleared, the loader is hidden
     * and the pay button is shown again but disabled until all six digits are entered. The clear
     * is posted, so the resulting text changes report an incomplete code once they run.
     */
    public void resetView() {
        this.codeView.hideKeyboard();
        this.codeView.setEnable(true);
        this.codeView.clear();
        this.codeView.resetHint();
        this.setPayButtonEnable(false);
        this.setPayButtonVisibility(true);
        this.loaderLayout.setVisibility(GONE);
        this.setInteractionEnabled(true);
    }

    @Override
    public void resetViewStateForCategories() {
        // Runs the base reset first, then restores this view's own code and loader state.
        super.resetViewStateForCategories();
        this.resetView();
    }

    /**
     * Sets pay button width
     *
     * @param width int value
     */
    public void setButtonWidth(int width) {
        this.setPayButtonWidth(width);
    }

    /**
     * Set callback for object
     *
     * @param value Callback
     */
    public void setCallback(APBlikViewCallback value) {
        // The callback is stored only if validateCallback returns normally.
        GatewayValidator.validateCallback(value);
        this.callback = value;
        this.bindPayClickListener();
    }

    /**
     * Set blik code cell background solid color.
     *
     * @param color Code cell background solid color
     */
    public void setCodeBackgroundColor(int color) {
        // 0 is treated as unset and leaves the cell backgrounds untouched.
        if (color != 0) {
            this.codeView.setCellBackgroundColor(color);
        }
    }

    /**
     * Set blik code cell background drawable.
     *
     * @param drawable Code cell background drawable
     */
    public void setCodeCellBackgroundDrawable(Drawable drawable) {
        if (drawable != null) {
            this.codeView.setCellBackgroundDrawable(drawable);
        }
    }

    /**
     * Set blik code cell padding.
     *
     * @param paddingValue Code cell padding value
     */
    public void setCodeCellPadding(int paddingValue) {
        // Only a positive value is applied; 0, the attribute default, keeps the padding set in
        // initCells.
        if (paddingValue > 0) {
            this.codeView.setCellPadding(paddingValue);
        }
    }

    /**
     * Set blik cursor drawable.
     *
     * @param drawableResource Cursor XML resource drawable
     */
    public void setCodeCursorDrawable(int drawableResource) {
        // Resource id 0 means no drawable was given, so the cursor is left as it is.
        if (drawableResource != 0) {
            this.codeView.setCursorDrawable(drawableResource);
        }
    }

    /**
     * Set blik code text color.
     *
     * @param color Text color
     */
    public void setCodeTextColor(int color) {
        if (color != 0) {
            this.codeView.setTextColor(color);
        }
    }

    /**
     * Set blik code text size.
     *
     * @param textSize text size value in PX
     */
    public void setCodeTextSize(int textSize) {
        // The size is a pixel value from getDimensionPixelSize, and APBlikCodeView applies it in
        // pixel units.
        if (textSize > 0) {
            this.codeView.setTextSize(textSize);
        }
    }

    /**
     * Data gateway
     *
     * @param value APGateway object
     */
    public void setData(APGateway value) {
        // The gateway is wrapped in a one-element list and checked against the single allowed type
        // BLIK; it is stored only if the check returns normally.
        GatewayValidator.validateGatewayTypes(Collections.singletonList(value), Collections.singletonList(APGateway.APGatewayTypeEnum.BLIK));
        this.gateway = value;
        this.bindPayClickListener();
    }

    @Override
    public void setLayout(Context context) {
        inflate(context, R.layout.blik_view, this);
    }

    /**
     * Set circular progress loader icon color
     *
     * @param color int value
     */
    public void setLoaderColor(int color) {
        // Tints the indeterminate spinner; a color of 0 keeps the current tint.
        if (color != 0) {
            this.loader.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }

    /**
     * Set loader header text
     *
     * @param text String value
     */
    public void setLoaderHeaderText(String text) {
        // Both null and empty text keep the header text from the layout.
        if (text != null && !text.isEmpty()) {
            this.loaderHeader.setText(text);
        }
    }

    /**
     * Set loader header text color
     *
     * @param color int value
     */
    public void setLoaderHeaderTextColor(int color) {
        if (color != 0) {
            this.loaderHeader.setTextColor(color);
        }
    }

    /**
     * Bound only by bindPayClickListener, which requires a non-null callback, so callback is set
     * when this runs. The cells, the pay button and view interaction are all locked before the
     * callback is called, so the code cannot be edited or paid again while a payment is in
     * progress; resetView reverses these steps.
     */
    private void startPayment(View view) {

        this.codeView.clearFocus();
        this.codeView.setEnable(false);
        this.loaderLayout.setVisibility(VISIBLE);
        this.setPayButtonVisibility(false);
        this.setInteractionEnabled(false);

        // The request is built around this view, and the callback receives it together with the
        // stored gateway.
        final PayClickRequest request = new PayClickRequest(this);
        this.callback.onPayClick(this.gateway, request);
    }

    @Override
    public void initViews() {
        // The base views are initialized first, then the BLIK children are looked up in the layout
        // inflated by setLayout.
        this.initBaseViews();

        this.codeView = findViewById(R.id.blikCodeView);
        this.loader = findViewById(R.id.blikLoader);
        this.loaderHeader = findViewById(R.id.blikLoaderHeader);
        this.loaderLayout = findViewById(R.id.blikLoaderLayout);

        // onCodeComplete(boolean) is mapped straight onto setPayButtonEnable, so the button
        // follows every completion report of the cells.
        this.codeView.setStateChangedCallback(this::setPayButtonEnable);
    }
}
