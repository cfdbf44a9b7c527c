/*
 * Robolectric checks of small helpers, each against a fresh loopback back end. They cover how a
 * request callback routes failures, how a price in hundredths splits, what two input filters
 * accept, how phone numbers are normalised, and where the list of added numbers comes from.
 */
package pl.belbefen.plusonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.text.SpannableString;

import com.octo.android.robospice.persistence.exception.SpiceException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiError;
import g6.PriceSplit;
import i6.ContactsSyncUtils;
import i6.CostInputFilter;
import i6.PhoneNumberInputFilter;
import pl.belbefen.plusonline.dao.SubscriptionDataProvider;
import pl.belbefen.plusonline.entity.SubscriptionEntity;
import pl.belbefen.plusonline.rest.ConstantsCallback;
import util.LoginUtils;

@RunWith(RobolectricTestRunner.class)
public class PlumbingTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    @Test
    public void constantsCallbackTellsServerErrorFromFailure() {
        // The anonymous callback can only write into an effectively final holder, so each branch
        // stores its route in this reference.
        AtomicReference<String> route = new AtomicReference<>();
        ConstantsCallback<String> callback = new ConstantsCallback<String>() {
            @Override
            public void onSuccess(String result) {
                route.set("success");
            }

            @Override
            public void onError(ApiError error) {
                route.set("error " + error.getCause().getClass().getSimpleName());
            }

            @Override
            public void onFailure(ApiError error) {
                route.set("failure " + error.getCause().getClass().getSimpleName());
            }
        };
        // A client error status means the server answered, so onError must run; an IOException
        // means there was no answer, so onFailure must run.
        callback.onRequestFailure(new SpiceException("answer", new HttpClientErrorException(HttpStatus.NOT_FOUND)));
        assertEquals("error HttpClientErrorException", route.get());
        callback.onRequestFailure(new SpiceException("no answer", new IOException("refused")));
        assertEquals("failure IOException", route.get());
    }

    @Test
    public void priceSplitKeepsTwoDecimalDigits() {
        // 1234 splits into integer part 12 and decimal part "34"; 5 gives "05", padded to two
        // digits.
        PriceSplit.PriceSplitParts parts = new PriceSplit.PriceSplitParts(1234);
        assertEquals(12, parts.getIntegerPart());
        assertEquals("34", parts.getDecimalPart());
        assertEquals("05", new PriceSplit.PriceSplitParts(5).getDecimalPart());
    }

    /**
     * Types `typed` at the end of `before`: dstart and dend both equal before's length, so nothing
     * is replaced. By the InputFilter contract, null accepts the input as typed and "" rejects it.
     */
    private static CharSequence type(android.text.InputFilter filter, String before, String typed) {
        return filter.filter(typed, 0, typed.length(), new SpannableString(before), before.length(), before.length());
    }

    @Test
    public void inputFiltersRejectWhatIsNoAmountOrNumber() {
        CostInputFilter cost = new CostInputFilter();
        // A second decimal digit is accepted, but a third decimal digit, a second comma or a
        // letter are rejected.
        assertNull(type(cost, "12,3", "4"));
        assertEquals("", type(cost, "12,34", "5"));
        assertEquals("", type(cost, "12,3", ","));
        assertEquals("", type(cost, "12", "a"));

        PhoneNumberInputFilter phone = new PhoneNumberInputFilter();
        // The digit that completes nine digits is accepted; a tenth digit or a letter is rejected.
        assertNull(type(phone, "500 100 20", "0"));
        assertEquals("", type(phone, "500 100 200", "1"));
        assertEquals("", type(phone, "500", "x"));
    }

    @Test
    public void normalizeNumberKeepsNineNationalDigits() {
        // The +48 and 0048 prefixes and any spaces or dashes are stripped, leaving the nine
        // national digits.
        assertEquals("500100200", ContactsSyncUtils.normalizeNumber("+48 500-100-200"));
        assertEquals("500100200", ContactsSyncUtils.normalizeNumber("0048500100200"));
        assertEquals("500100200", ContactsSyncUtils.normalizeNumber("500 100 200"));
    }

    @Test
    public void addedNumbersComeFromStoreAndAddedSubscriptions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SubscriptionDataProvider provider = new SubscriptionDataProvider(app);
        SubscriptionEntity added = new SubscriptionEntity();
        added.setMsisdn("600300400");
        added.setType(SubscriptionEntity.Type.ADDED);
        provider.save(added);
        SubscriptionEntity main = new SubscriptionEntity();
        main.setMsisdn("500100200");
        main.setType(SubscriptionEntity.Type.MAIN);
        provider.save(main);
        LoginUtils.addAddedNumber(app, "700500600");

        // The MAIN subscription is left out; comparing sets ignores the order of the stored and
        // ADDED numbers.
        assertEquals(new HashSet<>(Arrays.asList("600300400", "700500600")),
                new HashSet<>(LoginUtils.getAddedNumbers(app, provider)));

        LoginUtils.removeAddedNumber(app, "700500600");
        // After the stored number is removed, only the ADDED subscription's number remains.
        assertEquals(Arrays.asList("600300400"), LoginUtils.getAddedNumbers(app, provider));
    }
}
