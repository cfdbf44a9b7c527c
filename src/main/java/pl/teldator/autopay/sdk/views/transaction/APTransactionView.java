/*
 * Custom view that shows a payment page in an embedded APWebView. It implements the base view's
 * hooks: setLayout inflates transaction_view into this view and initViews finds the web view,
 * which every other method relies on. setData checks the URL and callback before loading, and back
 * navigation goes straight to the web view's history. The web view's own state is saved and
 * restored in a Bundle next to the view's super state.
 */
package pl.teldator.autopay.sdk.views.transaction;

import pl.teldator.autopay.sdk.R;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.webkit.URLUtil;
import android.widget.LinearLayout;


import callback.PaymentResponseCallback;

import pl.teldator.autopay.sdk.views.base.APBaseView;
import pl.teldator.autopay.sdk.views.transaction.webview.APWebView;

public final class APTransactionView extends APBaseView {

    public APWebView webView;

    @SuppressWarnings("unused")
    public APTransactionView(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public APTransactionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public APTransactionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("unused")
    public APTransactionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setLayout(Context context) {
        // Passing this as the root attaches the inflated children directly to this view.
        LinearLayout.inflate(context, R.layout.transaction_view, this);
    }

    @Override
    public void initViews() {
        webView = findViewById(R.id.transactionWebView);
    }

    @Override
    public void applyAttributes(Context context, AttributeSet set) {
    }

    public void setData(String url, PaymentResponseCallback webViewCallback) {
        if (url == null || url.isEmpty() || !URLUtil.isValidUrl(url))
            throw new RuntimeException("Invalid url");

        if (webViewCallback == null)
            throw new RuntimeException("Callback can't be null");

        // Uses APWebView's two-argument loadUrl, which takes the callback along with the URL.
        webView.loadUrl(url, webViewCallback);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle webViewState = new Bundle();

        // WebView history is not part of the normal view state, so it is stored separately with
        // saveState.
        webView.saveState(webViewState);
        Bundle bundle = new Bundle();
        // The keys SUPER_STATE_KEY and WEB_VIEW_STATE must match the ones read in
        // onRestoreInstanceState.
        bundle.putParcelable("SUPER_STATE_KEY", superState);
        bundle.putParcelable("WEB_VIEW_STATE", webViewState);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State that is not a Bundle is passed to super unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            Parcelable superState = bundle.getParcelable("SUPER_STATE_KEY");
            Bundle webViewState = bundle.getParcelable("WEB_VIEW_STATE");
            webView.restoreState(webViewState);

            // super gets back the exact state object it produced, not the wrapping Bundle.
            state = superState;
        }

        super.onRestoreInstanceState(state);
    }
}
