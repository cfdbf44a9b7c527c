/*
 * Stand-in for the PayCards card recognizer (not served by any registry): a camera and card
 * recognition device that is not rebuilt here. It shows a plain scanning screen and hands on the
 * card its "camera" is shown (RecognitionCore.onCardInFrame), so the app's OCR screen runs and
 * returns RESULT_PAYCARDS_CARD.
 */
package cards.pay.paycardsrecognizer.sdk.ui;

import android.os.Parcel;
import android.os.Parcelable;

/** What a scan asks for: the number, the expiry date, the holder's name, a photo. */
public class ScanCardRequest implements Parcelable {

    private final boolean number;
    private final boolean expiryDate;
    private final boolean holderName;
    private final boolean photo;

    public ScanCardRequest(boolean number, boolean expiryDate, boolean holderName, boolean photo) {
        this.number = number;
        this.expiryDate = expiryDate;
        this.holderName = holderName;
        this.photo = photo;
    }

    public boolean isHolderName() {
        return holderName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeBooleanArray(new boolean[]{number, expiryDate, holderName, photo});
    }

    public static final Creator<ScanCardRequest> CREATOR = new Creator<ScanCardRequest>() {
        @Override
        public ScanCardRequest createFromParcel(Parcel in) {
            boolean[] values = in.createBooleanArray();
            return new ScanCardRequest(values[0], values[1], values[2], values[3]);
        }

        @Override
        public ScanCardRequest[] newArray(int size) {
            return new ScanCardRequest[size];
        }
    };
}
