/*
 * Stand-in for the PayCards card recognizer (not served by any registry): a camera and card
 * recognition device that is not rebuilt here. It shows a plain scanning screen and hands on the
 * card its "camera" is shown (RecognitionCore.onCardInFrame), so the app's OCR screen runs and
 * returns RESULT_PAYCARDS_CARD.
 */
package cardscan;

import android.os.Parcel;
import android.os.Parcelable;

/** A card the recognizer read: number, holder and expiry (MM/yy). */
public class ScannedCard implements Parcelable {

    private final String cardNumber;
    private final String cardHolderName;
    private final String expirationDate;

    public ScannedCard(String cardNumber, String cardHolderName, String expirationDate) {
        this.cardNumber = cardNumber;
        this.cardHolderName = cardHolderName;
        this.expirationDate = expirationDate;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(cardNumber);
        out.writeString(cardHolderName);
        out.writeString(expirationDate);
    }

    public static final Creator<ScannedCard> CREATOR = new Creator<ScannedCard>() {
        @Override
        public ScannedCard createFromParcel(Parcel in) {
            return new ScannedCard(in.readString(), in.readString(), in.readString());
        }

        @Override
        public ScannedCard[] newArray(int size) {
            return new ScannedCard[size];
        }
    };
}
