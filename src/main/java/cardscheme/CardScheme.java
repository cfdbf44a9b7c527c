/*
 * Maps each card scheme to its CardType and to the application ids its cards carry. The hex id
 * strings are turned into bytes once, when the enum constants are built, giving the form
 * CardParser.readApplication takes.
 */
package cardscheme;

import h.CardType;

/**
 * The card schemes read over NFC, with the application ids (AIDs) their cards carry.
 */
public enum CardScheme {
    VISA(CardType.VISA, "A0000000031010", "A0000000032010", "A0000000038010"),
    MASTERCARD(CardType.MASTERCARD, "A0000000041010"),
    MAESTRO(CardType.MAESTRO, "A0000000043060");

    private final CardType type;
    private final byte[][] applicationIds;

    CardScheme(CardType type, String... applicationIds) {
        this.type = type;
        this.applicationIds = new byte[applicationIds.length][];
        for (int i = 0; i < applicationIds.length; i++) {
            // Each pair of hex digits becomes one byte, so A0000000031010 becomes the 7 bytes A0
            // 00 00 00 03 10 10.
            this.applicationIds[i] = hex(applicationIds[i]);
        }
    }

    public CardType getType() {
        return type;
    }

    public byte[][] getApplicationIds() {
        return applicationIds;
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
