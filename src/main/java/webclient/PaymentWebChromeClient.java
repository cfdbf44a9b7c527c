package webclient;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import pl.teldator.autopay.sdk.views.transaction.webview.APWebView;

/**
 * Opens the windows the transaction page asks for (a bank's login, 3-D Secure) as a popup.
 */
public class PaymentWebChromeClient extends WebChromeClient {

    private final APWebView webView;

    public PaymentWebChromeClient(APWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        APWebView.createPopupWindow(webView, resultMsg);
        // Returning true takes on the page's window request. The page only gets its window once
        // resultMsg is sent with the popup's WebView.
        return true;
    }
}
