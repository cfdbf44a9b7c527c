/*
 * Inflates the entry screen and wires its three buttons. One swaps this fragment for a new
 * SsoLoginFragment in the same container. The other two start LoginActivity, through its classic
 * or its company-login intent.
 */
package sso;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.activity.LoginActivity;
import pl.belbefen.plusonline.fragment.SsoLoginFragment;

/**
 * The screen that leads to the logins: the new (SSO) login in place of this screen, the classic
 * login by number and password, and the company login.
 */
public class MainScreenFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_screen_fragment, container, false);
        view.findViewById(R.id.sso_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container id is read from this fragment's own parent view, so the SSO
                // fragment takes this one's place in whichever container hosts it. getView() is
                // set here because the click comes from the view onCreateView returned.
                getParentFragmentManager().beginTransaction()
                        .replace(((View) getView().getParent()).getId(), new SsoLoginFragment()).commit();
            }
        });
        view.findViewById(R.id.classic_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(LoginActivity.createIntent(getActivity()));
            }
        });
        view.findViewById(R.id.company_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(LoginActivity.createCompanyLoginIntent(getActivity()));
            }
        });
        return view;
    }
}
