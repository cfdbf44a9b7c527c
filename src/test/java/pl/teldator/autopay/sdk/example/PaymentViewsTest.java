/*
 * Robolectric tests of the BLIK, gateway grid, googlePayView and transaction views hosted by
 * PaymentViewsExample, with TestBackend started before and stopped after each test. setUp builds a
 * fresh example activity, and each test checks what reaches its events list or the view's own
 * state. Several tests also check that a view refuses a gateway or data it does not take. tearDown
 * resets the static GooglePayHelper.readyToPay, which one test sets to true.
 */
package pl.teldator.autopay.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

import c.GooglePayHelper;
import pl.belbefen.plusonline.TestBackend;
import pl.teldator.autopay.sdk.model.exceptions.APConfigurationException;
import pl.teldator.autopay.sdk.model.gateway.items.APGateway.APGatewayTypeEnum;
import pl.teldator.autopay.sdk.views.blik.code.APBlikCellView;
import pl.teldator.autopay.sdk.views.blik.code.APBlikCodeView;
import webclient.PaymentJavaScriptInterface;

@RunWith(RobolectricTestRunner.class)
public class PaymentViewsTest {

    private PaymentViewsExample example;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        example = Robolectric.buildActivity(PaymentViewsExample.class).setup().get();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
        GooglePayHelper.readyToPay = false;
    }

    @Test
    public void blikCodeOfSixDigitsEnablesPayAndReachesCallback() {
        assertFalse(example.blikView.payButton.isEnabled());
        String code = "777123";
        // Pay turns on only with the sixth cell: for i from 0 to 4 it stays disabled, and at i ==
        // 5 it becomes enabled.
        for (int i = 0; i < 6; i++) {
            APBlikCellView cell = example.blikView.codeView.cellViews.get(i);
            cell.setText(code.substring(i, i + 1));
            assertEquals(i == 5, example.blikView.payButton.isEnabled());
        }
        example.blikView.payButton.performClick();
        // The callback receives gateway 509 and the six cells joined into one code.
        assertEquals(Collections.singletonList("blik 509 777123"), example.events);
        // After the click the view shows its loader and disables the cells.
        assertEquals(View.VISIBLE, example.blikView.loaderLayout.getVisibility());
        assertFalse(example.blikView.codeView.cellViews.get(0).isEnabled());
    }

    @Test
    public void blikCodeIsPastedFromClipboardOnlyWhileItsScreenLives() {
        // Built with its own controller so its lifecycle can be ended; the example from setUp is
        // not used here.
        ActivityController<PaymentViewsExample> controller = Robolectric.buildActivity(PaymentViewsExample.class).setup();
        APBlikCodeView codeView = controller.get().blikView.codeView;
        ClipboardManager clipboard = controller.get().getSystemService(ClipboardManager.class);
        // Putting a code on the clipboard while the activity lives fills the code view.
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "123456"));
        assertEquals("123456", codeView.getCode());
        // After destroy the view no longer follows the clipboard, so the new clip leaves the old
        // code in place.
        controller.pause().stop().destroy();
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "654321"));
        assertEquals("123456", codeView.getCode());
    }

    @Test
    public void selectingGridCellEnablesPayWithThatGateway() throws Exception {
        assertFalse(example.gatewayGrid.payButton.isEnabled());
        // The grid's cells come later than setup, so the test waits until the RecyclerView holds
        // all three before clicking.
        TestBackend.waitUntil(() -> example.gatewayGrid.recyclerView.getChildCount() == 3);
        // Child 1 is the second gateway, 1503.
        example.gatewayGrid.recyclerView.getChildAt(1).performClick();
        assertTrue(example.gatewayGrid.payButton.isEnabled());
        assertEquals(1503, example.gatewayGrid.getSelectedGateway().getGatewayId());
        example.gatewayGrid.payButton.performClick();
        assertEquals(Collections.singletonList("grid 1503"), example.events);
    }

    @Test
    public void googlePayRefusesOtherGatewayTypesAndClickStartsHelper() {
        try {
            // A BLIK gateway is refused with APConfigurationException.
            example.googlePayView.setData(PaymentViewsExample.gateway(509, APGatewayTypeEnum.BLIK, "BLIK"), example.config);
            fail();
        } catch (APConfigurationException expected) {
        }
        example.googlePayView.performClick();
        // While readyToPay is false a click starts nothing, so getStartedFrom stays null.
        assertEquals(null, example.googlePayView.payHelper.getStartedFrom());
        GooglePayHelper.readyToPay = true;
        example.googlePayView.performClick();
        // With readyToPay true the click starts the helper from the hosting activity.
        assertSame(example, example.googlePayView.payHelper.getStartedFrom());
    }

    @Test
    public void transactionViewRefusesBadDataAndReportsPageResultAndTimeout() {
        try {
            // A string that is not a URL is refused with a RuntimeException.
            example.transactionView.setData("not a url", (callback.PaymentResponseCallback) null);
            fail();
        } catch (RuntimeException expected) {
        }
        try {
            example.transactionView.setData(TestBackend.class.getName(), null);
            fail();
        } catch (RuntimeException expected) {
        }
        // Neither refused call replaced the page loaded in onCreate, whose address has the
        // VersionSDK parameter appended.
        assertTrue(shadowOf(example.transactionView.webView).getLastLoadedUrl().endsWith("payment/transaction/ORDER-1?VersionSDK=3_4"));

        // The page talks to the view through the JavaScript interface registered under the name
        // PAYBM_MOBILE.
        PaymentJavaScriptInterface page = (PaymentJavaScriptInterface)
                shadowOf(example.transactionView.webView).getJavascriptInterface("PAYBM_MOBILE");
        page.onPaymentResult("SUCCESS");
        // The result is posted to the main looper, so the looper must run before events holds it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("transaction SUCCESS"), example.events);

        WebViewClient client = shadowOf(example.transactionView.webView).getWebViewClient();
        assertNotNull(client);
        // Starting a page load starts the timeout; after 31 simulated seconds with no finish, the
        // callback reports CONNECTION_ERROR, the second entry in events.
        client.onPageStarted(example.transactionView.webView, "http://localhost/", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("transaction error CONNECTION_ERROR CONNECTION_TIMEOUT_DESCRIPTION", example.events.get(1));
    }
}
