/*
 * Links the transaction page's load events to APWebView's shared awaitingResponse flag. Each page
 * start schedules APWebView's timeout for the callback. A finished load clears the flag. A load
 * error of the main frame clears it too and reports a CONNECTION_ERROR to the callback.
 */
package webclient;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import callback.PaymentResponseCallback;
import pl.teldator.autopay.sdk.model.APError;
import pl.teldator.autopay.sdk.model.enums.APErrorDescriptionEnum;
import pl.teldator.autopay.sdk.model.enums.APErrorEnum;
import pl.teldator.autopay.sdk.views.transaction.webview.APWebView;

/**
 * Watches the transaction page: a page that does not finish loading within the timeout, or that
 * fails to load, is reported to the callback.
 */
public class PaymentWebViewClient extends WebViewClient {

    private final APWebView webView;
    private final Context context;
    private final PaymentResponseCallback callback;

    public PaymentWebViewClient(APWebView webView, Context context, PaymentResponseCallback callback) {
        this.webView = webView;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // This is called on every page start, including each navigation inside the transaction
        // page.
        APWebView.scheduleTimeout(webView, callback);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.awaitingResponse.set(false);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors of subresources such as images or scripts are ignored; only a failure to load the
        // page itself is reported.
        if (request.isForMainFrame()) {
            webView.awaitingResponse.set(false);
            callback.onError(new APError(APErrorEnum.CONNECTION_ERROR, APErrorDescriptionEnum.CONNECTION_FAILED_DESCRIPTION));
        }
    }
}
