package i6;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import pl.belbefen.plusonline.dao.ContactDataProvider;
import pl.belbefen.plusonline.entity.ContactEntity;

/**
 * Copies the phone's contacts into the contacts table, where the numbers list looks up the
 * owners of numbers.
 */
public class ContactsSyncUtils {

    private ContactsSyncUtils() {}

    /**
     * The nine national digits of a number: "+48 500-100-200" and "0048500100200" give
     * "500100200".
     */
    public static String normalizeNumber(String number) {
        if (number == null) {
            return null;
        }
        // Keeps only digits and "+", so spaces, dashes and brackets go. The "+" stays until the
        // country code has been checked.
        String digits = number.replaceAll("[^0-9+]", "");
        if (digits.startsWith("+48")) {
            digits = digits.substring(3);
        } else if (digits.startsWith("0048")) {
            digits = digits.substring(4);
        } else if (digits.length() == 11 && digits.startsWith("48")) {
            digits = digits.substring(2);
        }
        // Other countries' numbers and numbers of other lengths come back as digits only, not cut
        // to nine. An empty string gives an empty string.
        return digits.replace("+", "");
    }

    /**
     * Replaces the contacts table with the phone's contacts; without the contacts permission the
     * table is left as it is.
     */
    public static void enableSync(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Columns are read by index below, so this order (name, number, photo) must stay.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.PHOTO_URI}, null, null, null);
        if (cursor == null) {
            return;
        }
        ContactDataProvider provider = new ContactDataProvider(context);
        // Old rows are removed only once the query has answered; a null cursor leaves them in
        // place.
        provider.deleteAll();
        try {
            while (cursor.moveToNext()) {
                provider.save(new ContactEntity(cursor.getString(0), normalizeNumber(cursor.getString(1)), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Stops using the phone's contacts: the copied contacts are removed.
     */
    public static void disableSync(Context context) {
        new ContactDataProvider(context).deleteAll();
    }
}
