/*
 * SSO login screen: it reads constants from SsoWelcomeFragment, shows either the migration screen
 * or the login fragment in fragment_container_sso, then requests READ_CONTACTS with a toast on
 * denial. When SSO migration is enabled in those constants, the migration fragment appears on the
 * first launch only, tracked by a private SharedPreferences flag. Every later launch, and every
 * launch with migration disabled, goes straight to SsoLoginFragment.
 */
package pl.belbefen.plusonline.activity;

import sso.MainScreenFragment;
import sso.SsoWelcomeFragment;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import util.LoginUtils;
import util.PermissionRequester;

import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.dto.ConstantsDto;
import pl.belbefen.plusonline.fragment.SsoLoginFragment;

public class SSO_LoginActivity extends BaseActivity {

    private ConstantsDto constants;

    @Override
    public void onBackPressed() {
        int fragments = getFragmentManager().getBackStackEntryCount();

        if (fragments > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be set before showInitialFragment, which passes it to
        // LoginUtils.isSsoMigrationEnabled.
        this.constants = SsoWelcomeFragment.getConstants();

        setContentView(R.layout.sso_login_activity);

        showInitialFragment();
        PermissionRequester.PermissionCallback permissionCallback = new PermissionRequester.PermissionCallback() {
            @Override
            public void onGranted(String permissionName) { }

            @Override
            public void onDenied(String permissionName) {
                Toast.makeText(SSO_LoginActivity.this, getString(R.string.permission_contacts_denied), Toast.LENGTH_SHORT).show();
            }
        };

        PermissionRequester.request(this, permissionCallback, Manifest.permission.READ_CONTACTS);

    }

    private void showInitialFragment() {
        if(LoginUtils.isSsoMigrationEnabled(constants)){
            SharedPreferences isDisplayMigrationFragment = getSharedPreferences("SSO_MIGRATION_FRAGMENT",MODE_PRIVATE);
            boolean displayed = isDisplayMigrationFragment.getBoolean("IS_DISPLAY_MIGRATION_FRAGMENT",false);
            if(displayed){
                showLoginFragment();
            } else {
                // The flag is written before the fragment is shown. On the first launch the flag
                // is false, so it is set to true and migration is shown; on the second launch the
                // flag is true, so login is shown. apply() writes asynchronously.
                isDisplayMigrationFragment.edit().putBoolean("IS_DISPLAY_MIGRATION_FRAGMENT",true).apply();
                showMigrationFragment();
            }
        } else {
            showLoginFragment();
        }

    }

    private void showLoginFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_sso,new SsoLoginFragment()).commit();
    }

    private void showMigrationFragment() {
        // Unlike the login fragment, the migration fragment is added to the back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_sso,new MainScreenFragment()).addToBackStack(null).commit();
    }
}
