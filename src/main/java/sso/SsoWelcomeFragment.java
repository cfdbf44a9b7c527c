package sso;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.octo.android.robospice.persistence.DurationInMillis;

import api.ApiError;
import listener.RequestCallback;
import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.activity.BaseActivity;
import pl.belbefen.plusonline.activity.SSO_LoginActivity;
import pl.belbefen.plusonline.dto.ConstantsDto;
import pl.belbefen.plusonline.rest.ConstantsRequest;
import session.AccountSession;

/**
 * The welcome screen's part that leads on to the SSO login. It holds the "sso_login" constants
 * that SSO_WelcomeActivity loaded (read again from the request cache the activity filled), for
 * SSO_LoginActivity to read.
 */
public class SsoWelcomeFragment extends Fragment {

    /**
     * Static, so SSO_LoginActivity reads it without a reference to this fragment. It is null until
     * the first successful answer and outlives the fragment.
     */
    private static ConstantsDto constants;

    public static ConstantsDto getConstants() {
        return constants;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sso_welcome_fragment, container, false);
        view.findViewById(R.id.go_to_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SSO_LoginActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Same request and cache key as the activity's, with the cache always returned.
        ((BaseActivity) requireActivity()).getSpiceManager().execute(new ConstantsRequest("sso_login"),
                "CONSTANTS_CACHE_KEY " + AccountSession.getInstance().getUserId() + "sso_login", DurationInMillis.ALWAYS_RETURNED,
                new RequestCallback<ConstantsDto>() {
                    @Override
                    public void onSuccess(ConstantsDto result) {
                        // Each start overwrites the held constants with the latest answer.
                        constants = result;
                    }

                    // A failure keeps the constants held before, which may still be null.
                    @Override
                    public void onError(ApiError error) {
                    }
                });
    }
}
