/*
 * Lets the user authorise one number with its password. The number field may be prefilled from the
 * fragment arguments. The button checks both fields through DialogHelper and then runs an
 * SsoAuthorizeRequest on the host activity's SpiceManager. On success the returned billing
 * accounts go to LoginUtils' in-memory list and, as Gson JSON, to the SSO_LOGIN_DATA preferences,
 * and the activity finishes. On failure DialogHelper shows the error against the password field.
 */
package sso;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import api.ApiError;
import listener.RequestCallback;
import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.activity.BaseActivity;
import pl.belbefen.plusonline.dto.AddServiceResultDTO;
import pl.belbefen.plusonline.fragment.DialogHelper;
import pl.belbefen.plusonline.rest.SsoAuthorizeRequest;
import pl.belbefen.plusonline.view.PhoneNumberEditText;
import util.LoginUtils;

/**
 * Authorises a number of the SSO user's billing account with the number's password; on success
 * the updated billing accounts are stored and the screen closes.
 */
public class SsoAuthFragment extends Fragment {

    private PhoneNumberEditText numberInput;
    private EditText passwordInput;

    public SsoAuthFragment() {
    }

    /**
     * The number is kept in the arguments bundle, not in a field, and onCreateView reads it back
     * under the "number" key.
     */
    public SsoAuthFragment(String number) {
        Bundle arguments = new Bundle();
        arguments.putString("number", number);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sso_auth_fragment, container, false);
        numberInput = view.findViewById(R.id.auth_number);
        passwordInput = view.findViewById(R.id.auth_password);
        // Without arguments (the no-argument constructor) or without a number, the field stays
        // empty for the user to fill.
        if (getArguments() != null && getArguments().getString("number") != null) {
            numberInput.setPhoneNumber(getArguments().getString("number"));
        }
        view.findViewById(R.id.auth_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorize();
            }
        });
        return view;
    }

    private void authorize() {
        String number = DialogHelper.checkedNumber(numberInput, passwordInput);
        // A null from checkedNumber means the input was rejected, so no request is sent.
        if (number == null) {
            return;
        }
        // requireActivity throws if the fragment is not attached. The cast requires the host to be
        // a BaseActivity, whose SpiceManager runs the request and delivers its callbacks.
        final BaseActivity activity = (BaseActivity) requireActivity();
        activity.getSpiceManager().execute(new SsoAuthorizeRequest(number, passwordInput.getText().toString()),
                new RequestCallback<AddServiceResultDTO>() {
                    @Override
                    public void onSuccess(AddServiceResultDTO result) {
                        LoginUtils.saveBillingAccounts(result.getSsoLoginData().getBillingAccountList());
                        activity.getSharedPreferences("SSO_LOGIN_DATA", Context.MODE_PRIVATE).edit()
                                .putString("SSO_BILLING_ACCOUNT_LIST", new Gson().toJson(result.getSsoLoginData().getBillingAccountList()))
                                .apply();
                        activity.finish();
                    }

                    @Override
                    public void onError(ApiError error) {
                        DialogHelper.showLoginError(activity, error, passwordInput);
                    }
                });
    }
}
