/*
 * WebView for a payment page. loadUrl(url, callback) installs the payment WebViewClient, a chrome
 * client and a JavaScript bridge named PAYBM_MOBILE, then loads the URL with an SDK version
 * parameter. Pages may open one popup at a time: createPopupWindow builds a child WebView and
 * hands it over through the WebViewTransport message, and either back navigation or this view
 * regaining focus closes it. startTimeout arms a 30-second check that reports a connection timeout
 * error on the main thread if awaitingResponse is still true by then.
 */
package pl.teldator.autopay.sdk.views.transaction.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import callback.PaymentResponseCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import webclient.PaymentJavaScriptInterface;
import webclient.PaymentWebChromeClient;
import webclient.PaymentWebViewClient;
import webclient.PopupWebChromeClient;

import pl.teldator.autopay.sdk.model.APError;
import pl.teldator.autopay.sdk.model.enums.APErrorDescriptionEnum;
import pl.teldator.autopay.sdk.model.enums.APErrorEnum;

@SuppressLint("SetJavaScriptEnabled")
public final class APWebView extends WebView {

  public Handler uiHandler;
  public WebView popupView = null;
  /**
   * These flags are public and atomic so other classes and threads can read and set them. Within
   * this class, loadUrl clears timedOut and startTimeout sets awaitingResponse.
   */
  public final AtomicBoolean timedOut = new AtomicBoolean(false);
  public final AtomicBoolean awaitingResponse = new AtomicBoolean(true);

  /**
   * get reads scrollY, and set scrolls to the given Y while keeping the current X, so an animator
   * can drive the vertical scrolling of any WebView.
   */
  public final Property<WebView, Integer> scrollYProperty = new Property<WebView, Integer>(Integer.class, "") {
    @Override
    public Integer get(WebView webView) {
      return webView.getScrollY();
    }

    @Override
    public void set(WebView webView, Integer y) {
      webView.scrollTo(webView.getScrollX(), y);
    }
  };

  public APWebView(Context context) {
    super(context);
    initialize();
  }

  public APWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize();
  }

  public APWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initialize();
  }

  public APWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
    initialize();
  }

  public final void initialize() {

    // This main-thread handler is used by notifyTimeout so the error callback reaches the UI
    // thread even when the check ran on another looper.
    uiHandler = new Handler(Looper.getMainLooper());

    setupView();
    setSettings(this);

    // Enable cookies
    if (!this.isInEditMode()) {
      try {
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
      } catch (NoSuchMethodError ignore) {
      }
    }
  }

  public final void setupView() {
    setLayoutParams(
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
    );

    setVerticalScrollBarEnabled(false);
    setHorizontalScrollBarEnabled(false);

    // When this view takes focus back from a popup child, the popup is closed.
    this.setOnFocusChangeListener(this::handleFocusChange);
  }

  private void setSettings(WebView view) {
    view.getSettings().setSupportMultipleWindows(true);
    view.getSettings().setDomStorageEnabled(true);
    view.getSettings().setJavaScriptEnabled(true);
    view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
  }

  @Override
  public boolean canGoBack() {
    // An open popup counts as history, so goBack closes it before any page navigation.
    return super.canGoBack() || popupView != null;
  }

  @Override
  public void goBack() {
    if (popupView != null) {
      closePopup();
    } else {
      super.goBack();
    }
  }

  public void loadUrl(String url, PaymentResponseCallback paymentResponseCallback) {
    timedOut.set(false);
    setWebViewClient(
        new PaymentWebViewClient(
            this,
            getContext(),
            paymentResponseCallback
        )
    );

    setWebChromeClient(new PaymentWebChromeClient(this));

    addJavascriptInterface(new PaymentJavaScriptInterface(getContext(), paymentResponseCallback), "PAYBM_MOBILE");

    // Dots in the version become underscores, so a url P loads as P?VersionSDK=3_4.
    loadUrl(url + "?VersionSDK=" + "3.4".replace(".", "_"));
  }

  /**
   * With no popup open, popupView.destroy() throws and the catch swallows the exception, leaving
   * popupView null.
   */
  public final void closePopup() {
    try {
      this.removeView(popupView);
      popupView.destroy();
      popupView = null;
    } catch (Exception ignore) {
    }
  }

  public static void dismissPopup(APWebView view) {
    view.closePopup();
  }

  private void handleFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      closePopup();
    }
  }

  public static void createPopupWindow(APWebView view, Message message) {
    // A popup still open is torn down before the new one takes its place.
    view.closePopup();
    view.popupView = new WebView(view.getContext());
    view.addView(view.popupView);
    view.popupView.requestFocus();

    view.setSettings(view.popupView);

    // The transport must carry the new WebView before sendToTarget, so the page that asked for a
    // window receives this child.
    WebView.WebViewTransport transport = (WebView.WebViewTransport) message.obj;
    transport.setWebView(view.popupView);
    message.sendToTarget();

    // A plain WebViewClient keeps popup navigations inside the popup view.
    view.popupView.setWebViewClient(new WebViewClient());
    view.popupView.setWebChromeClient(new PopupWebChromeClient(view));
  }

  public final void startTimeout(PaymentResponseCallback paymentResponseCallback) {

    awaitingResponse.set(true);

    final Runnable runnable = () -> this.notifyTimeout(paymentResponseCallback);
    // This uses the calling thread's looper, so startTimeout must run on a thread that has one.
    // Each call posts its own check, and earlier checks are not cancelled.
    final Handler handler = new Handler(Looper.myLooper());
    handler.postDelayed(runnable, 30000L);
  }

  public static void scheduleTimeout(APWebView view, PaymentResponseCallback paymentResponseCallback) {
    view.startTimeout(paymentResponseCallback);
  }

  private void notifyTimeout(PaymentResponseCallback paymentResponseCallback) {
    // The error is skipped when awaitingResponse was cleared before the 30000 ms delay ran out.
    if (awaitingResponse.get()) {
      final APError timeoutError = new APError(
          APErrorEnum.CONNECTION_ERROR,
          APErrorDescriptionEnum.CONNECTION_TIMEOUT_DESCRIPTION
      );
      uiHandler.post(() -> paymentResponseCallback.onError(timeoutError));
    }
  }
}
