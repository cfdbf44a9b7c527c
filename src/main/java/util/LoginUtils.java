package util;

import android.content.Context;
import android.content.SharedPreferences;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.belbefen.plusonline.dao.SubscriptionDataProvider;
import pl.belbefen.plusonline.dto.ConstantsDto;
import pl.belbefen.plusonline.dto.SSOBillingAccount;
import pl.belbefen.plusonline.entity.SubscriptionEntity;

/**
 * What the login leaves behind: the login type ("NEW_LOGIN" for SSO), the numbers the user
 * added and the SSO billing accounts.
 */
public class LoginUtils {

    private static final String PREFERENCES = "LOGIN_DATA";
    private static final String LOGIN_TYPE_KEY = "LOGIN_TYPE";
    private static final String LOGIN_ORIGIN_TYPE_KEY = "LOGIN_ORIGIN_TYPE";
    private static final String ADDED_NUMBERS_KEY = "ADDED_NUMBERS";

    /**
     * Kept in memory only. It is empty until saveBillingAccounts runs and is lost when the process
     * ends.
     */
    private static List<SSOBillingAccount> billingAccounts = new ArrayList<>();

    private LoginUtils() {}

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The type of the last login; "OLD_LOGIN" until a login has stored one.
     */
    public static String getLoginType(Context context) {
        return preferences(context).getString(LOGIN_TYPE_KEY, "OLD_LOGIN");
    }

    public static void setLoginType(Context context, String loginType, String loginOriginType) {
        preferences(context).edit()
                .putString(LOGIN_TYPE_KEY, loginType)
                .putString(LOGIN_ORIGIN_TYPE_KEY, loginOriginType)
                .apply();
    }

    /**
     * The added numbers: those kept in the added-number store and those stored as ADDED
     * subscriptions.
     */
    public static List<String> getAddedNumbers(Context context, SubscriptionDataProvider provider) {
        // Stored numbers come first, in the set's order, which is not fixed. A number found in
        // both sources is listed once.
        List<String> numbers = new ArrayList<>(storedAddedNumbers(context));
        try {
            for (SubscriptionEntity entity : provider.getAll()) {
                if (entity.getType() == SubscriptionEntity.Type.ADDED && !numbers.contains(entity.getMsisdn())) {
                    numbers.add(entity.getMsisdn());
                }
            }
        } catch (SQLException e) {
            // On a database failure, only the stored numbers are returned.
            android.util.Log.e("LoginUtils", e.getMessage(), e);
        }
        return numbers;
    }

    /** A copy of the added-number store, which may be changed and stored back. */
    private static Set<String> storedAddedNumbers(Context context) {
        // The set from getStringSet must not be modified, so a copy is made. Changing the original
        // would leave the stored set unreliable.
        return new HashSet<>(preferences(context).getStringSet(ADDED_NUMBERS_KEY, new HashSet<String>()));
    }

    public static void addAddedNumber(Context context, String number) {
        Set<String> numbers = storedAddedNumbers(context);
        numbers.add(number);
        // apply writes in the background. Reads through the same preferences see the new set at
        // once.
        preferences(context).edit().putStringSet(ADDED_NUMBERS_KEY, numbers).apply();
    }

    public static void removeAddedNumber(Context context, String number) {
        Set<String> numbers = storedAddedNumbers(context);
        numbers.remove(number);
        preferences(context).edit().putStringSet(ADDED_NUMBERS_KEY, numbers).apply();
    }

    public static void saveBillingAccounts(List<SSOBillingAccount> accounts) {
        // A null list is stored as empty, so getBillingAccounts never returns null.
        billingAccounts = accounts != null ? accounts : new ArrayList<SSOBillingAccount>();
    }

    public static List<SSOBillingAccount> getBillingAccounts() {
        // Returns the stored list itself, not a copy.
        return billingAccounts;
    }

    /**
     * The SSO migration screen is on when the constants say "true" for sso.migration.enabled.
     */
    public static boolean isSsoMigrationEnabled(ConstantsDto constants) {
        // A missing constant, or any value other than the exact text "true", means off.
        return constants != null && "true".equals(constants.getConstant("sso.migration.enabled"));
    }
}
