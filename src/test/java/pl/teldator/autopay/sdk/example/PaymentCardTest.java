/*
 * Robolectric tests of the payment card and card activation views hosted by PaymentViewsExample,
 * with TestBackend started before and stopped after each test. setUp marks the device as having
 * NFC before it builds the example activity, and keeps that activity's cardView in card. Tests
 * fill the four fields, click pay and read what the card view's callback left in the example's
 * events and cardParams. payAndDecrypt then takes the backend's RSA key pair by reflection to read
 * the card data inside the payment token. Other tests feed the NFC card reader queued answers,
 * switch NFC off and drive the OCR scanner activity.
 */
package pl.teldator.autopay.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowIsoDep;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Map;

import backend.BackendServer;
import cards.pay.paycardsrecognizer.sdk.ndk.RecognitionCore;
import cardmodel.NfcCard;
import cardscan.ScannedCard;
import javax.crypto.Cipher;
import pl.belbefen.plusonline.TestBackend;
import pl.teldator.autopay.sdk.R;
import pl.teldator.autopay.sdk.model.exceptions.APConfigurationException;
import pl.teldator.autopay.sdk.model.gateway.items.APGateway.APGatewayTypeEnum;
import pl.teldator.autopay.sdk.views.paymentcard.APPaymentCardView;
import pl.teldator.autopay.sdk.views.paymentcard.reader.nfc.nfccardreader.CardReader;
import pl.teldator.autopay.sdk.views.paymentcard.reader.ocr.APPaymentCardOcrReaderActivity;

@RunWith(RobolectricTestRunner.class)
public class PaymentCardTest {

    /**
     * Both fields are replaced in every setUp, so no view state carries over between tests.
     */
    private PaymentViewsExample example;
    private APPaymentCardView card;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // A device with NFC, so the card view offers the NFC reader.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // Built only after the feature flag is set, since the card view decides about its NFC
        // reader while it is created.
        example = Robolectric.buildActivity(PaymentViewsExample.class).setup().get();
        card = example.cardView;
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /**
     * Each setText passes through the field's own formatting, as formattingAndMockFollowTheFields
     * shows.
     */
    private void fill(String number, String owner, String expiry, String cvv) {
        card.cardNumberField.setText(number);
        card.nameField.setText(owner);
        card.expiryField.setText(expiry);
        card.cvvField.setText(cvv);
    }

    /**
     * Turns a missing error into an empty string, so assertEquals compares text and never null.
     */
    private static String error(TextInputLayout layout) {
        return layout.getError() == null ? "" : layout.getError().toString();
    }

    /** Pays and reads the card data back from the token with the provider's private key. */
    private JSONObject payAndDecrypt() throws Exception {
        card.payButton.performClick();
        // cardParams is set only by the card view's callback in PaymentViewsExample, so once it is
        // non-null the token is ready.
        TestBackend.waitUntil(() -> example.cardParams != null);
        // PaymentToken is Base64 of a JSON object whose cipherText field holds the encrypted card
        // data.
        JSONObject token = new JSONObject(new String(Base64.decode(example.cardParams.get("PaymentToken"), Base64.DEFAULT)));
        // Reads the static server field of TestBackend (hence get(null)) and that server's
        // paymentKey key pair.
        Field server = TestBackend.class.getDeclaredField("server");
        server.setAccessible(true);
        Field key = BackendServer.class.getDeclaredField("paymentKey");
        key.setAccessible(true);
        // RSA with PKCS#1 padding in ECB mode; the cipherText must have been made with the
        // matching public key and padding, or doFinal throws.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, ((KeyPair) key.get(server.get(null))).getPrivate());
        // The decrypted bytes are a JSON object holding the card fields.
        return new JSONObject(new String(cipher.doFinal(Base64.decode(token.getString("cipherText"), Base64.DEFAULT))));
    }

    @Test
    public void invalidFieldsShowTheirErrors() {
        // Each field fails in its own way: a number whose check digit is wrong, an owner of one
        // word, month 13 and a CVV of two digits.
        fill("4111 1111 1111 1112", "Jan", "13/20", "12");
        // The button is enabled before validation; only the click validates the fields.
        assertTrue(card.payButton.isEnabled());
        card.payButton.performClick();
        assertEquals(example.getString(R.string.cardNumberError), error(card.cardNumberLayout));
        assertEquals(example.getString(R.string.cardOwnerError), error(card.nameLayout));
        assertEquals(example.getString(R.string.expiryDateError), error(card.expiryLayout));
        assertEquals(example.getString(R.string.cvvError), error(card.cvvLayout));
        // After a failed validation the button turns disabled and the callback is never called.
        assertFalse(card.payButton.isEnabled());
        assertTrue(example.events.isEmpty());
    }

    @Test
    public void formattingAndMockFollowTheFields() {
        // Raw digits are regrouped as they are set: the number in fours and the expiry as MM/YY,
        // so "1230" becomes "12/30".
        card.cardNumberField.setText("4111111111111111");
        card.expiryField.setText("1230");
        assertEquals("4111 1111 1111 1111", card.cardNumberField.getText().toString());
        assertEquals("12/30", card.expiryField.getText().toString());
        // The card picture repeats the number with three spaces between groups.
        assertEquals("4111   1111   1111   1111", card.cardAdapter.cardFront.cardNumberView.getText().toString());
        assertEquals(View.VISIBLE, card.cardAdapter.cardFront.cardTypeIcon.getVisibility());
    }

    @Test
    public void validCardGivesTokenOfItsDataWithoutRecurringFields() throws Exception {
        fill("4111 1111 1111 1111", "Jan Kowalski", "12/30", "123");
        JSONObject data = payAndDecrypt();
        // The token carries the number without the spaces the field shows.
        assertEquals("4111111111111111", data.getString("cardNumber"));
        // The owner is split at the first space: the first word becomes the first name and
        // everything after it the last name.
        assertEquals("Jan", data.getString("cardholderFirstName"));
        assertEquals("Kowalski", data.getString("cardholderLastName"));
        // Expiry 12/30 becomes month "12" and the four-digit year "2030".
        assertEquals("12", data.getString("expiryMonth"));
        assertEquals("2030", data.getString("expiryYear"));
        assertEquals("123", data.getString("cvv"));
        // Without auto payment the plain CARD gateway 1500 is used and no recurring fields are
        // added.
        assertEquals("1500", example.cardParams.get("GatewayID"));
        assertFalse(example.cardParams.containsKey("RecurringAcceptanceID"));
    }

    @Test
    public void autoPaymentNeedsAcceptedRegulationAndAddsRecurringFields() throws Exception {
        fill("5555 5555 5555 4444", "Anna Maria Nowak", "01/31", "321");
        // Turning auto payment on shows the regulation and keeps pay disabled until its checkbox
        // is ticked.
        card.autoPaymentSwitch.setChecked(true);
        assertEquals(View.VISIBLE, card.regulationContainer.getVisibility());
        assertFalse(card.payButton.isEnabled());
        card.regulationCheckBox.setChecked(true);
        assertTrue(card.payButton.isEnabled());

        JSONObject data = payAndDecrypt();
        // With three words in the owner, the last two stay together as the last name.
        assertEquals("Maria Nowak", data.getString("cardholderLastName"));
        Map<String, String> params = example.cardParams;
        // Auto payment switches to the AUTO_PAYMENT_CARD gateway 1503 and adds the id of the
        // recurring regulation from APBaseView.regulations with the state ACCEPTED.
        assertEquals("1503", params.get("GatewayID"));
        assertEquals("REG-7", params.get("RecurringAcceptanceID"));
        assertEquals("ACCEPTED", params.get("RecurringAcceptanceState"));
    }

    @Test
    public void keyErrorGivesNullParams() throws Exception {
        // Stopping the backend before the click makes the key request fail, so no token can be
        // made.
        TestBackend.stop();
        fill("4111 1111 1111 1111", "Jan Kowalski", "12/30", "123");
        card.payButton.performClick();
        // The callback is still called, with the CARD gateway, but it passes null params.
        TestBackend.waitUntil(() -> example.events.contains("card 1500"));
        assertNull(example.cardParams);
        // The pay button is visible again after the failure.
        assertTrue(card.payButton.getVisibility() == View.VISIBLE);
    }

    @Test
    public void activationViewTakesOnlyAutoPaymentGatewayAndShowsRegulation() {
        // The activation view hides its header, labels its button with activateButton and shows
        // the regulation without any switch.
        assertEquals(View.GONE, example.activationView.findViewById(R.id.headerView).getVisibility());
        assertEquals(example.getString(R.string.activateButton), example.activationView.payButton.getText().toString());
        assertEquals(View.VISIBLE, example.activationView.regulationContainer.getVisibility());
        // The toggle link expands the regulation to its full text, the one from
        // PaymentViewsExample that mentions saving the card.
        example.activationView.regulationToggleLink.performClick();
        assertTrue(example.activationView.regulationText.getText().toString().contains("zapisanie karty"));
        try {
            // The activation view accepts only an AUTO_PAYMENT_CARD gateway, so a CARD gateway
            // throws APConfigurationException and fail() is never reached.
            example.activationView.setData(PaymentViewsExample.gateway(1500, APGatewayTypeEnum.CARD, "Karta"), example.config);
            fail();
        } catch (APConfigurationException expected) {
        }
    }

    /**
     * Turns each pair of hex digits into one byte, high digit first; "0AFF" gives 10 and -1, and
     * an odd last digit is dropped because the length is halved rounding down.
     */
    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    @Test
    public void nfcReadOfCardAnswersGivesNumberAndExpiry() throws Exception {
        IsoDep isoDep = ShadowIsoDep.newInstance();
        ArrayDeque<byte[]> answers = new ArrayDeque<>(Arrays.asList(
                // SELECT PPSE: one application, A0000000031010
                hex("6F1E840E325041592E5359532E4444463031A50CBF0C0961074F07A00000000310109000"),
                // SELECT AID: no PDOL
                hex("6F0F8407A0000000031010A5045003564953419000"),
                // GET PROCESSING OPTIONS, format 2: AIP and one file (SFI 1, record 1)
                hex("770A82020000940408010100" + "9000"),
                // READ RECORD: PAN, expiry 2030-12-31 and the holder's name
                hex("70205A0841111111111111115F24033012315F200D4B4F57414C534B492F4A414E20" + "9000")));
        // Each transceive returns the next answer from this queue, so the answers must stay in the
        // order in which the reader sends its commands.
        shadowOf(isoDep).setTransceiveResponseQueue(answers);
        // The listener does nothing; readCard returns the card directly.
        NfcCard read = new CardReader(card -> { }).readCard(isoDep);
        assertEquals("4111111111111111", read.cardNumber);
        // The expiry comes back as MM/YY, and the holder name is split into upper-case first and
        // last names.
        assertEquals("12/30", read.expiryDate);
        assertEquals("JAN", read.firstName);
        assertEquals("KOWALSKI", read.lastName);
    }

    @Test
    public void nfcOffShowsSnackbar() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication());
        // The adapter reports NFC as off while the feature flag from setUp keeps the NFC button
        // visible.
        shadowOf(adapter).setEnabled(false);
        assertEquals(View.VISIBLE, card.nfcButton.getVisibility());
        card.nfcButton.performClick();
        // Runs the posted snackbar show before its text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView snackbar = example.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(example.getString(R.string.nfcDisabledMessage), snackbar.getText().toString());
        // Material keeps one snackbar queue for the whole run and holds a waiting snackbar only weakly, so a
        // snackbar left showing can make a later test's snackbar be collected unseen: let this one's time pass.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void ocrScannerReturnsTheCardAndItFillsTheFields() {
        // Declared before the scanner activity is built, so the scanner sees a camera.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // isCardownerNameHidden makes the scanner drop the holder name from its result, as checked
        // below.
        ActivityController<APPaymentCardOcrReaderActivity> scanner = Robolectric.buildActivity(APPaymentCardOcrReaderActivity.class,
                new Intent(example, APPaymentCardOcrReaderActivity.class).putExtra("isCardownerNameHidden", true)).setup();
        // Recreated, as after a rotation, the scanner still shows its scanning screen.
        scanner.recreate();
        assertTrue(scanner.get().getSupportFragmentManager().findFragmentByTag("ScanCardFragment") != null);
        // A card found by the shared RecognitionCore ends the scanner with RESULT_OK and the card
        // in RESULT_PAYCARDS_CARD.
        RecognitionCore.getInstance(example).onCardInFrame(new ScannedCard("4111111111111111", "JAN KOWALSKI", "12/30"));
        assertTrue(scanner.get().isFinishing());
        Intent result = shadowOf(scanner.get()).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(scanner.get()).getResultCode());
        // With the name hidden, the returned card has no holder name.
        assertNull(((ScannedCard) result.getParcelableExtra("RESULT_PAYCARDS_CARD")).getCardHolderName());

        // setCardData reads the same extra key the scanner writes; this card has a name, so the
        // name field is filled too.
        card.setCardData(new Intent().putExtra("RESULT_PAYCARDS_CARD", new ScannedCard("4111111111111111", "JAN KOWALSKI", "12/30")));
        assertEquals("4111 1111 1111 1111", card.cardNumberField.getText().toString());
        assertEquals("JAN KOWALSKI", card.nameField.getText().toString());
        assertEquals("12/30", card.expiryField.getText().toString());
    }
}
