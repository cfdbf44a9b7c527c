package cardmodel;

/**
 * What an NFC read gives of a payment card: its number, the holder's names when the card
 * carries them, and the expiry date as MM/yy.
 */
public class NfcCard {
    public String cardNumber;
    public String firstName;
    public String lastName;
    /**
     * Month first, then the two-digit year, e.g. 08/27.
     */
    public String expiryDate;
}
