/*
 * Screen that hosts SsoAuthFragment in fragment_container_sso, passing the "number" extra to its
 * constructor when the launching intent carries one. Back is handled by popping a fragment back
 * stack before falling back to the default behaviour.
 */
package pl.belbefen.plusonline.activity;

import sso.SsoAuthFragment;

import android.os.Bundle;

import pl.belbefen.plusonline.R;

public class SSO_AuthActivity extends BaseActivity {
    @Override
    public void onBackPressed() {
        int fragments = getFragmentManager().getBackStackEntryCount();

        // With one or more entries, back pops the top entry instead of closing the screen.
        if (fragments > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sso_auth_activity);
        Bundle arguments = getIntent().getExtras();

        if (arguments != null) {
            String number = arguments.getString("number");
            SsoAuthFragment fragment;
            if (number != null) {
                fragment = new SsoAuthFragment(number);
            } else {
                fragment = new SsoAuthFragment();
            }
            // Both branches put the first fragment on the back stack; a missing extras bundle and
            // a missing number both yield the no-argument fragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_sso, fragment).addToBackStack(null).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_sso, new SsoAuthFragment()).addToBackStack(null).commit();
        }

    }
}
