/*
 * Shows the SSO login form and sends the login and password through the activity's spice manager.
 * An empty login or password stops before any request and marks the field with an error. On
 * success the login becomes the session's user id. When an authorised billing account has a
 * number, its first number goes to NumbersView.SsoLoginCallback and the activity finishes;
 * otherwise the SSO token is stored and SSO_AuthActivity starts for the first billing account's
 * first number. Errors go to DialogHelper.showLoginError.
 */
package pl.belbefen.plusonline.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import api.ApiError;
import listener.RequestCallback;
import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.activity.BaseActivity;
import pl.belbefen.plusonline.activity.SSO_AuthActivity;
import pl.belbefen.plusonline.dto.SSOBillingAccount;
import pl.belbefen.plusonline.dto.SSOLoginData;
import pl.belbefen.plusonline.rest.SsoUserLoginRequest;
import pl.belbefen.plusonline.view.NumbersView;
import session.AccountSession;

/**
 * The SSO login form: the user's login and password. The answer is stored as the numbers list
 * stores an SSO number login, on the first number of an authorised billing account; with none,
 * the first billing account's number is sent to be authorised.
 */
public class SsoLoginFragment extends Fragment {

    private EditText loginInput;
    private EditText passwordInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sso_login_fragment, container, false);
        loginInput = view.findViewById(R.id.sso_login);
        passwordInput = view.findViewById(R.id.sso_password);
        view.findViewById(R.id.sso_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        return view;
    }

    private void login() {
        // The login is trimmed, so a login of only spaces counts as empty; the password is checked
        // and sent untrimmed.
        final String login = loginInput.getText().toString().trim();
        if (login.isEmpty()) {
            loginInput.setError(getString(R.string.empty_login));
            return;
        }
        if (passwordInput.getText().length() == 0) {
            passwordInput.setError(getString(R.string.empty_password));
            return;
        }
        // The host activity must be a BaseActivity, since it supplies the spice manager.
        final BaseActivity activity = (BaseActivity) requireActivity();
        activity.getSpiceManager().execute(new SsoUserLoginRequest(login, passwordInput.getText().toString()),
                new RequestCallback<SSOLoginData>() {
                    @Override
                    public void onSuccess(SSOLoginData result) {
                        AccountSession.getInstance().setUserId(login);
                        String number = firstAuthorizedNumber(result);
                        if (number == null) {
                            // As the numbers list does for an unauthorised number.
                            AccountSession.getInstance().setSsoToken(result.getSsoToken());
                            Intent intent = new Intent(activity, SSO_AuthActivity.class);
                            // Requires at least one billing account holding at least one number.
                            intent.putExtra("number", result.getBillingAccountList().get(0).getMsisdnList().get(0));
                            activity.startActivity(intent);
                            return;
                        }
                        new NumbersView.SsoLoginCallback(number, activity).onSuccess(result);
                        activity.finish();
                    }

                    @Override
                    public void onError(ApiError error) {
                        DialogHelper.showLoginError(activity, error, passwordInput);
                    }
                });
    }

    /**
     * Scans billing accounts in list order and returns the first number of the first authorised
     * account that has any, or null. Example: accounts [unauthorised A, authorised B with no
     * numbers, authorised C with x, y] give x.
     */
    private static String firstAuthorizedNumber(SSOLoginData data) {
        for (SSOBillingAccount account : data.getBillingAccountList()) {
            if (account.isAuthorized() && !account.getMsisdnList().isEmpty()) {
                return account.getMsisdnList().get(0);
            }
        }
        return null;
    }
}
