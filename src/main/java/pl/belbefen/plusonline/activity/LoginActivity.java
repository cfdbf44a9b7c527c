/*
 * Login screen: onCreate places a DialogHelper built with the login text into fragment_container,
 * then asks for READ_CONTACTS and shows a short toast if it is denied. The static factories build
 * intents for this activity that differ only in their extras: none, a phone number, an auto-login
 * set of phone number, password and origin type, or a company-login flag.
 */
package pl.belbefen.plusonline.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import util.PermissionRequester;

import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.fragment.DialogHelper;

public class LoginActivity extends BaseActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.login_activity);

        DialogHelper dialog = DialogHelper.newInstance(getString(R.string.login_text));
        // replace rather than add, so a recreated activity ends with one dialog fragment in the
        // container, not a stack of them.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, dialog).commit();

        // Granting needs no action; only a denial is reported to the user.
        PermissionRequester.PermissionCallback permissionCallback = new PermissionRequester.PermissionCallback() {
            @Override
            public void onGranted(String permissionName) { }

            @Override
            public void onDenied(String permissionName) {
                Toast.makeText(LoginActivity.this, getString(R.string.permission_contacts_denied), Toast.LENGTH_SHORT).show();
            }
        };

        PermissionRequester.request(this, permissionCallback, Manifest.permission.READ_CONTACTS);

    }

    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    public static Intent createPhoneIntent(Context context, String phoneNumber) {
        Intent intent = new Intent(context, LoginActivity.class);
        // The extra keys are plain string literals, so any code reading them must use exactly the
        // same spelling, such as "PHONE_NUMBER_EXTRA".
        intent.putExtra("PHONE_NUMBER_EXTRA", phoneNumber);
        return intent;
    }

    public static Intent createAutoLoginIntent(Context context, String phoneNumber, String password, String originType) {
        Intent intent = new Intent(context, LoginActivity.class);
        // AUTO_LOGIN is stored as boolean true; intents from the other factories simply lack this
        // key.
        intent.putExtra("AUTO_LOGIN", true);
        intent.putExtra("PHONE_NUMBER_EXTRA", phoneNumber);
        intent.putExtra("PASSWORD_EXTRA", password);
        intent.putExtra("loginOriginType", originType);
        return intent;
    }

    public static Intent createCompanyLoginIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("COMPANY_LOGIN", true);
        return intent;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
