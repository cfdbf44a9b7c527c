package pl.belbefen.plusonline.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.springframework.web.client.HttpClientErrorException;

import api.ApiError;
import listener.RequestCallback;
import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.activity.BaseActivity;
import pl.belbefen.plusonline.activity.MainActivity;
import pl.belbefen.plusonline.dto.LoginOriginType;
import pl.belbefen.plusonline.dto.VerifyClientResultDTO;
import pl.belbefen.plusonline.rest.LoginRequest;
import pl.belbefen.plusonline.view.PhoneNumberEditText;
import session.AccountSession;
import util.LoginUtils;

/**
 * The classic login form: number and password, checked by the back end; a login opens the main
 * screen. The activity's intent may preset the number, ask for the company login, or log in at
 * once (AUTO_LOGIN with PASSWORD_EXTRA, when the main screen switches to an added number).
 */
public class DialogHelper extends Fragment {

    private PhoneNumberEditText numberInput;
    private EditText passwordInput;

    /**
     * This text becomes the form's heading unless the intent asks for the company login.
     */
    public static DialogHelper newInstance(String text) {
        DialogHelper fragment = new DialogHelper();
        Bundle arguments = new Bundle();
        arguments.putString("text", text);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Tells the user that the back end could not be reached.
     */
    public static void showError(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.alert)
                .setMessage(R.string.connection_error)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The number of a number and password form, or null after showing the error of the first field
     * that is wrong (not nine digits, no password).
     */
    public static String checkedNumber(PhoneNumberEditText numberInput, EditText passwordInput) {
        // Null when the input does not hold a nine-digit number.
        String number = numberInput.getPhoneNumberWithoutSpaces();
        // Only the first wrong field is marked; a bad number hides an empty password until the
        // number is fixed.
        if (number == null) {
            numberInput.setError(numberInput.getContext().getString(R.string.wrong_number));
        } else if (passwordInput.getText().length() == 0) {
            passwordInput.setError(passwordInput.getContext().getString(R.string.empty_password));
            return null;
        }
        return number;
    }

    /**
     * A login the back end refused marks the password; any other failure is a connection error.
     */
    public static void showLoginError(Activity activity, ApiError error, EditText passwordInput) {
        // HttpClientErrorException is a 4xx answer, meaning the back end refused the number or
        // password. Timeouts and 5xx answers show the connection error.
        if (error.getCause() instanceof HttpClientErrorException) {
            passwordInput.setError(activity.getString(R.string.wrong_credentials));
        } else {
            showError(activity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment, container, false);
        Intent intent = requireActivity().getIntent();
        TextView text = view.findViewById(R.id.login_text);
        text.setText(intent.getBooleanExtra("COMPANY_LOGIN", false)
                ? getString(R.string.company_login_text) : requireArguments().getString("text"));
        numberInput = view.findViewById(R.id.phone_number_input);
        passwordInput = view.findViewById(R.id.password_input);
        if (intent.getStringExtra("PHONE_NUMBER_EXTRA") != null) {
            numberInput.setPhoneNumber(intent.getStringExtra("PHONE_NUMBER_EXTRA"));
        }
        view.findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        // Only on first creation, so a recreated screen does not log in a second time.
        if (savedInstanceState == null && intent.getBooleanExtra("AUTO_LOGIN", false)) {
            passwordInput.setText(intent.getStringExtra("PASSWORD_EXTRA"));
            login();
        }
        return view;
    }

    private void login() {
        final String number = checkedNumber(numberInput, passwordInput);
        final String password = passwordInput.getText().toString();
        // The error has already been shown on the field.
        if (number == null) {
            return;
        }
        final BaseActivity activity = (BaseActivity) requireActivity();
        activity.getSpiceManager().execute(new LoginRequest(number, password), new RequestCallback<VerifyClientResultDTO>() {
            @Override
            public void onSuccess(VerifyClientResultDTO result) {
                AccountSession session = AccountSession.getInstance();
                // The session is filled before the main screen starts, so its requests carry the
                // new token and number.
                session.setMsisdn(number);
                session.setAuthToken(result.getToken().getToken());
                session.setMsisdnRemembered(number);
                session.setPasswordRemembered(password);
                // A login that the SSO main screen started keeps the SSO login type.
                String originType = activity.getIntent().getStringExtra("loginOriginType");
                LoginUtils.setLoginType(activity, LoginOriginType.SSO.getValue().equals(originType) ? "NEW_LOGIN" : "OLD_LOGIN", originType);
                startActivity(new Intent(activity, MainActivity.class));
                // Finished so that pressing back on the main screen does not return to this form.
                activity.finish();
            }

            @Override
            public void onError(ApiError error) {
                showLoginError(activity, error, passwordInput);
            }
        });
    }
}
