/*
 * Sets the inherited title and message through configure and passes a yes to the logout listener,
 * if one is set, without logging out itself.
 */
package pl.belbefen.plusonline.fragment;

/**
 * Asks whether to log out; yes goes to the listener.
 */
public class LogoutDialogFragment extends ConfirmDialogFragment {

    public interface LogoutListener {
        void onLogout();
    }

    private LogoutListener logoutListener;

    public void configure(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public void setLogoutListener(LogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    @Override
    protected void onConfirm() {
        // Without a listener, yes only closes the dialog.
        if (logoutListener != null) {
            logoutListener.onLogout();
        }
    }
}
