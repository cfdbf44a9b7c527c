package validation;

/**
 * Checks of a payment card number.
 */
public final class CardValidator {

    private CardValidator() {}

    /** A number is valid with 12 to 19 digits and a right Luhn check digit. */
    public static boolean isInvalidNumber(String number) {
        if (number == null || !number.matches("\\d{12,19}")) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            // Every second digit from the right is doubled, and a result over 9 loses 9. For
            // example, 8 gives 16, then 7.
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 != 0;
    }
}
