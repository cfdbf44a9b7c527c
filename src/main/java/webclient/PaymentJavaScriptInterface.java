package webclient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import callback.PaymentResponseCallback;

/**
 * The "PAYBM_MOBILE" object of the transaction page: the page reports its result through it, and
 * the callback hears it on the main thread.
 */
public class PaymentJavaScriptInterface {

    private final Context context;
    private final PaymentResponseCallback callback;
    /**
     * The page calls in on a WebView background thread, so the result is posted to the main
     * looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PaymentJavaScriptInterface(Context context, PaymentResponseCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Only methods with this annotation can be called from the page.
     */
    @JavascriptInterface
    public void onPaymentResult(final String result) {
        handler.post(() -> callback.onPaymentResult(result));
    }
}
