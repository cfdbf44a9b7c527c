/*
 * Handles a window close from the popup's page by asking APWebView to dismiss the popup of the
 * given main APWebView.
 */
package webclient;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import pl.teldator.autopay.sdk.views.transaction.webview.APWebView;

/**
 * Closes the popup when its page closes its window.
 */
public class PopupWebChromeClient extends WebChromeClient {

    private final APWebView webView;

    public PopupWebChromeClient(APWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onCloseWindow(WebView window) {
        APWebView.dismissPopup(webView);
    }
}
