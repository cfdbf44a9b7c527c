package pl.belbefen.plusonline.fragment;

import androidx.fragment.app.Fragment;

import android.view.View;

import com.octo.android.robospice.request.SpiceRequest;

import pl.belbefen.plusonline.activity.BaseActivity;

/**
 * A fragment of the app's activities: its root view, its activity, and the last request it
 * started, which is cancelled when the view goes away.
 */
public class BaseFragment extends Fragment {

    protected View rootView;
    protected BaseActivity activity;
    /**
     * Only the latest request is cancelled; an earlier one still running is left to finish.
     */
    protected SpiceRequest<?> lastRequest;

    @Override
    public void onDestroyView() {
        // While activity is null, nothing is cancelled.
        if (lastRequest != null && activity != null) {
            activity.getSpiceManager().cancel(lastRequest);
        }
        super.onDestroyView();
    }
}
