/*
 * Reads a contactless EMV payment card through IsoDepProvider into an NfcCard. readDefault selects
 * the payment environment and tries each application id it lists. readApplication selects one
 * application and sends GET PROCESSING OPTIONS with zero bytes of the length the PDOL asks for. It
 * then reads the records the file locator names until both number and expiry are known. Every
 * answer is scanned as BER-TLV by findAll, and readData fills only fields still empty, so the
 * first source of a value wins.
 */
package cardparser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cardmodel.NfcCard;
import cardprovider.IsoDepProvider;
import h.CardType;

/**
 * Reads a contactless payment card (EMV): SELECT of the payment environment (PPSE) or of an
 * application id, GET PROCESSING OPTIONS, then READ RECORD of the records the card lists; the
 * number and expiry come from track 2 (tag 57) or from tags 5A and 5F24, the holder's name from
 * 5F20. The card read is left in card.
 */
public class CardParser {

    /**
     * The card stays null until a read finds a card number; a failed read leaves any earlier card
     * in place.
     */
    public NfcCard card;

    private final IsoDepProvider provider;

    public CardParser(IsoDepProvider provider) {
        this.provider = provider;
    }

    /** Reads the applications the card's payment environment (PPSE) lists, the first that reads. */
    public boolean readDefault() throws IOException {
        // select yields null for any answer whose status is not 90 00, for example on a card
        // without a payment environment.
        byte[] environment = select("2PAY.SYS.DDF01".getBytes(StandardCharsets.US_ASCII));
        if (environment == null) {
            return false;
        }
        // Every 4F value in the answer, including those in nested templates, is tried in the order
        // found.
        for (byte[] aid : findAll(environment, 0x4F)) {
            if (readApplication(aid, CardType.UNKNOWN)) {
                return true;
            }
        }
        return false;
    }

    /** Reads one application of the card; the type is the scheme expected of it. */
    public boolean readApplication(byte[] aid, CardType type) throws IOException {
        byte[] application = select(aid);
        if (application == null) {
            return false;
        }
        byte[] pdol = find(application, 0x9F38);
        // With no PDOL, the GPO data is just 83 00; a PDOL listing two tags of lengths 4 and 6
        // gives 10 zero bytes, sent as 83 0A followed by them.
        byte[] pdolData = new byte[pdol == null ? 0 : dolLength(pdol)];
        ByteArrayOutputStream gpoData = new ByteArrayOutputStream();
        gpoData.write(0x83);
        gpoData.write(pdolData.length);
        gpoData.write(pdolData, 0, pdolData.length);
        // CLA 80 and INS A8 make the GET PROCESSING OPTIONS command; command adds Lc and Le around
        // the data.
        byte[] options = command(0x80, 0xA8, 0x00, 0x00, gpoData.toByteArray());
        if (options == null) {
            return false;
        }
        NfcCard read = new NfcCard();
        // Some cards already return track 2 or the number in the GPO answer, so it is scanned
        // before any record is read.
        readData(options, read);
        byte[] fileLocator = find(options, 0x94);
        // When the answer starts with tag 80 and has no tag 94, it is a format 1 answer.
        if (fileLocator == null && (options[0] & 0xFF) == 0x80) {
            // Format 1: the template holds the AIP (2 bytes) and then the file locator.
            byte[] template = find(options, 0x80);
            fileLocator = new byte[template.length - 2];
            System.arraycopy(template, 2, fileLocator, 0, fileLocator.length);
        }
        // Each file locator entry is 4 bytes: the SFI in the top five bits of the first byte, then
        // the first and last record numbers, and a fourth byte not used here. For example, 08 01
        // 03 00 gives SFI 1 and records 1 to 3. Reading stops as soon as number and expiry are
        // both known.
        for (int entry = 0; fileLocator != null && entry + 3 < fileLocator.length && !complete(read); entry += 4) {
            int sfi = (fileLocator[entry] & 0xFF) >> 3;
            for (int record = fileLocator[entry + 1] & 0xFF; record <= (fileLocator[entry + 2] & 0xFF) && !complete(read); record++) {
                /**
                 * P1 is the record number; P2 is the SFI shifted left by 3 with low bits 100, so
                 * SFI 1 gives 0C. A record that fails to read is skipped rather than ending the
                 * loop.
                 */
                byte[] data = command(0x00, 0xB2, record, (sfi << 3) | 4, null);
                if (data != null) {
                    readData(data, read);
                }
            }
        }
        // Without a number the read fails even if an expiry was found, and card is left unchanged.
        if (read.cardNumber == null) {
            return false;
        }
        card = read;
        return true;
    }

    private static boolean complete(NfcCard card) {
        return card.cardNumber != null && card.expiryDate != null;
    }

    private byte[] select(byte[] name) throws IOException {
        return command(0x00, 0xA4, 0x04, 0x00, name);
    }

    /** Sends an APDU; the answer without its status word, or null unless the status is 90 00. */
    private byte[] command(int cla, int ins, int p1, int p2, byte[] data) throws IOException {
        // The APDU is CLA INS P1 P2, then a one-byte Lc and the data when data is given, then Le
        // 00, which accepts an answer of any length. For example, selecting a 7-byte AID sends 00
        // A4 04 00 07, the AID, then 00.
        ByteArrayOutputStream apdu = new ByteArrayOutputStream();
        apdu.write(cla);
        apdu.write(ins);
        apdu.write(p1);
        apdu.write(p2);
        if (data != null) {
            apdu.write(data.length);
            apdu.write(data, 0, data.length);
        }
        apdu.write(0x00);
        byte[] response = provider.transceive(apdu.toByteArray());
        // An answer ending in 90 00 returns everything before those two bytes; any other status,
        // such as 6A 82, or an answer shorter than two bytes gives null.
        if (response == null || response.length < 2 || (response[response.length - 2] & 0xFF) != 0x90
                || response[response.length - 1] != 0x00) {
            return null;
        }
        byte[] body = new byte[response.length - 2];
        System.arraycopy(response, 0, body, 0, body.length);
        return body;
    }

    private static void readData(byte[] data, NfcCard card) {
        byte[] track2 = find(data, 0x57);
        // The hex text of track 2 holds the number, a D separator, then YYMM:
        // 1234567890123456D2512 gives number 1234567890123456 and expiry 12/25.
        if (track2 != null && card.cardNumber == null) {
            String text = hex(track2);
            int separator = text.indexOf('D');
            // The separator must follow at least one digit, and four date digits must follow it.
            if (separator > 0 && text.length() >= separator + 5) {
                card.cardNumber = text.substring(0, separator);
                card.expiryDate = text.substring(separator + 3, separator + 5) + "/" + text.substring(separator + 1, separator + 3);
            }
        }
        byte[] number = find(data, 0x5A);
        if (number != null && card.cardNumber == null) {
            // The number is BCD, padded with F to whole bytes: 12 34 56 7F gives 1234567.
            card.cardNumber = hex(number).replace("F", "");
        }
        byte[] expiry = find(data, 0x5F24);
        if (expiry != null && card.expiryDate == null) {
            String text = hex(expiry);
            // Tag 5F24 holds YYMMDD, so 251231 gives 12/25.
            card.expiryDate = text.substring(2, 4) + "/" + text.substring(0, 2);
        }
        byte[] name = find(data, 0x5F20);
        if (name != null && card.lastName == null) {
            // The name is read as LAST/FIRST. Only the first slash splits it, and a name without a
            // slash sets only the last name.
            String[] parts = new String(name, StandardCharsets.US_ASCII).trim().split("/", 2);
            card.lastName = parts[0].trim();
            card.firstName = parts.length > 1 ? parts[1].trim() : null;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            // Formatter prints a negative byte as its unsigned value, so 0xD2 gives D2.
            text.append(String.format("%02X", b));
        }
        return text.toString();
    }

    /** The value of the first tag found in BER-TLV data, searching constructed tags too. */
    static byte[] find(byte[] data, int tag) {
        // A matching constructed tag comes before any matches nested inside it, and siblings come
        // in their order in the data.
        List<byte[]> found = findAll(data, tag);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<byte[]> findAll(byte[] data, int wanted) {
        List<byte[]> found = new ArrayList<>();
        int position = 0;
        while (position < data.length) {
            int first = data[position] & 0xFF;
            // 00 and FF bytes between objects are treated as padding and skipped.
            if (first == 0x00 || first == 0xFF) {
                position++;
                continue;
            }
            int tag = first;
            position++;
            // Low five bits all set mean the tag continues into the next bytes for as long as
            // their top bit is set; 5F 24 becomes tag 0x5F24.
            if ((first & 0x1F) == 0x1F) {
                do {
                    tag = (tag << 8) | (data[position] & 0xFF);
                } while ((data[position++] & 0x80) != 0);
            }
            int length = data[position++] & 0xFF;
            // Above 0x80, the low bits give how many length bytes follow: 81 B4 gives 180, and 82
            // 01 00 gives 256.
            if (length > 0x80) {
                int size = length & 0x7F;
                length = 0;
                for (int i = 0; i < size; i++) {
                    length = (length << 8) | (data[position++] & 0xFF);
                }
            }
            // An object that runs past the end of the data stops the scan, and the matches found
            // so far are kept.
            if (position + length > data.length) {
                break;
            }
            byte[] value = new byte[length];
            System.arraycopy(data, position, value, 0, length);
            position += length;
            if (tag == wanted) {
                found.add(value);
            }
            // Bit 0x20 of the first tag byte marks a constructed object, whose value is scanned in
            // turn; this is how a 4F inside 61 inside A5 is found.
            if ((first & 0x20) != 0) {
                found.addAll(findAll(value, wanted));
            }
        }
        return found;
    }

    /** The length of the data a data object list (tags and lengths, no values) asks for. */
    private static int dolLength(byte[] dol) {
        // A DOL is a run of tags, each followed by a one-byte length: 9F 66 04 9F 02 06 gives 4 +
        // 6 = 10.
        int total = 0;
        int position = 0;
        while (position < dol.length) {
            // Multi-byte tags are skipped by the same continuation rule findAll uses.
            if ((dol[position] & 0x1F) == 0x1F) {
                do {
                    position++;
                } while ((dol[position] & 0x80) != 0);
            }
            position++;
            total += dol[position++] & 0xFF;
        }
        return total;
    }
}
