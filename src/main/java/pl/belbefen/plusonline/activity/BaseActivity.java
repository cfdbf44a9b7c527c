/*
 * Base for the app's screens: it ties a SpiceManager backed by JsonSpiceService to onStart and
 * onStop, logs the session out through AccountSession when InactivityTimer fires, and forwards
 * permission results to PermissionRequester. Every user interaction restarts the inactivity timer,
 * and any touch while an EditText has focus clears that focus and hides the keyboard. Each onStart
 * also schedules a separate ten-minute finish-and-logout that user interaction does not reset.
 */
package pl.belbefen.plusonline.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleObserver;

import com.octo.android.robospice.SpiceManager;

import timer.InactivityTimer;
import util.PermissionRequester;

import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.rest.JsonSpiceService;
import session.AccountSession;

public class BaseActivity extends AppCompatActivity implements InactivityTimer.TimeoutListener,
    LifecycleObserver {

    protected SpiceManager spiceManager = new SpiceManager(JsonSpiceService.class);
    private static final String TAG = BaseActivity.class.getSimpleName();

    @Override
    public void onTimeout() {
        AccountSession.getInstance().logout();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // This runs before the touch reaches any view, so tapping anywhere, even inside another
        // field, first drops focus from the current text field.
        if (getCurrentFocus() instanceof EditText) {
            getCurrentFocus().clearFocus();
            hideKeyboard();
        }
        // A null event is not dispatched and the touch is reported as unhandled.
        return event != null && super.dispatchTouchEvent(event);
    }

    public SpiceManager getSpiceManager() {
        return spiceManager;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus is called twice, and a NullPointerException from this pair is logged
        // instead of crashing the screen.
        try {
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException e) {
            Log.e(TAG, "NullPointerException", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The flag lets the window paint the status bar itself, which setStatusBarColor needs
        // before it takes effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {

        super.onStart();

        spiceManager.start(this);

        InactivityTimer.restart(this, this);
        // 1000 * 60 * 10 = 600000 ms, so ten minutes after each start the activity finishes and
        // the session is logged out. The Handler is bound to the looper of the thread calling
        // onStart.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                AccountSession.getInstance().logout();
            }
        }, 1000 * 60 * 10);


    }

    @Override
    public void onStop() {
        // This pairs with spiceManager.start in onStart, so each start and stop cycle opens and
        // closes the manager once.
        spiceManager.shouldStop();
        super.onStop();
    }


    // User activity
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        InactivityTimer.restart(this, this);
    }

}
