package g6;

/**
 * Splits an amount in grosze into the zloty and grosze parts that are shown apart.
 */
public class PriceSplit {

    private PriceSplit() {}

    public static class PriceSplitParts {
        private final long integerPart;
        private final String decimalPart;

        /**
         * 1234 gives 12 and "34"; 5 gives 0 and "05".
         */
        public PriceSplitParts(long amountInCents) {
            // The grosze come from the absolute value: -1234 gives -12 and "34", with the sign on
            // the zloty only.
            long absolute = Math.abs(amountInCents);
            integerPart = amountInCents / 100;
            decimalPart = String.format("%02d", absolute % 100);
        }

        public long getIntegerPart() {
            return integerPart;
        }

        public String getDecimalPart() {
            return decimalPart;
        }
    }
}
