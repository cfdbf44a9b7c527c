package h;

/**
 * The card schemes the card mock tells apart, by the number's prefix. The mock gives the first
 * three their own colour and icon, in this order; any other number is UNKNOWN.
 */
public enum CardType {
    VISA("4"),
    MASTERCARD("5[1-5]|2[2-7]"),
    MAESTRO("50|5[6-9]|6"),
    UNKNOWN(null);

    private final String prefix;

    CardType(String prefix) {
        this.prefix = prefix;
    }

    /** The scheme of a card number (spaces allowed); UNKNOWN when no prefix matches. */
    public static CardType fromNumber(String number) {
        String digits = number == null ? "" : number.replace(" ", "");
        // Types are checked in declaration order and the first match wins. UNKNOWN has no prefix
        // and is never matched here.
        for (CardType type : values()) {
            // The prefix must start the digits: "4111..." is VISA, "2221..." is MASTERCARD.
            if (type.prefix != null && digits.matches("(" + type.prefix + ").*")) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
