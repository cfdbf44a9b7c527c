/*
 * Handles tags found in NFC reader mode by opening an ISO-DEP connection and parsing a payment
 * card from it. It first tries the parser's default read. If that fails, it tries every
 * application id of every CardScheme in order and stops at the first one that reads. A non-null
 * card goes to the registered callback. Any exception is logged, and no callback is made for that
 * tap.
 */
package pl.teldator.autopay.sdk.views.paymentcard.reader.nfc.nfccardreader;

import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.util.Log;

import cardmodel.NfcCard;

import cardparser.CardParser;

import cardprovider.IsoDepProvider;

import cardscheme.CardScheme;

import java.lang.ref.WeakReference;

public final class CardReader implements NfcAdapter.ReaderCallback {

    /**
     * Held weakly so the reader set on the NfcAdapter does not keep the callback's owner alive.
     */
    public final WeakReference<CardReaderCallback> callbackRef;

    public interface CardReaderCallback {
        void onCardReceived(NfcCard card);
    }

    public CardReader(CardReaderCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        // The tag's connection is closed once the card is read or fails.
        try (IsoDep isoDep = IsoDep.get(tag)) {
            // IsoDep.get yields null for tags without ISO-DEP; readCard then returns null and
            // nothing is reported.
            NfcCard card = readCard(isoDep);
            if (card != null) {
                callbackRef.get().onCardReceived(card);
            }
        } catch (Exception exception) {
            // The error is logged and swallowed; reader mode stays enabled, so a later tap starts
            // a fresh read.
            Log.e("CardReader", "Error communicating with card: ", exception);
        }
    }

    public final NfcCard readCard(IsoDep isoTag) throws Exception {
        if (isoTag == null) {
            return null;
        } else {
            // The connection must be open before the provider exchanges commands with the card.
            isoTag.connect();
            IsoDepProvider provider = new IsoDepProvider();
            provider.isoDep = isoTag;
            CardParser parser = new CardParser(provider);
            if (!parser.readDefault()) {
                // Try every known application id until one of them can be read
                search:
                for (CardScheme applicationFamily : CardScheme.values()) {
                    // Example: a scheme with two ids tries index 0 and then 1; at index 2 the
                    // outer loop moves to the next scheme, and the first success leaves both
                    // loops.
                    byte[][] applicationIds = applicationFamily.getApplicationIds();
                    int count = applicationIds.length;
                    int index = 0;

                    while (true) {
                        if (index >= count) {
                            continue search;
                        }

                        byte[] application = applicationIds[index];
                        if (parser.readApplication(application, applicationFamily.getType())) {
                            break search;
                        }

                        ++index;
                    }
                }
            }
            // Returns whatever card the parser holds after the attempts; onTagDiscovered forwards
            // it only when it is non-null.
            return parser.card;
        }
    }
}
