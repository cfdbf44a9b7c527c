package i6;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import pl.belbefen.plusonline.activity.MainActivity;

/**
 * Back-stack helpers of the main screen.
 */
public class FragmentUtils {

    /** True while MainActivity pops its whole back stack. */
    public static boolean clearingBackStack;

    private FragmentUtils() {}

    /**
     * Back goes to the previous screen; on the first screen of a section it asks whether to leave
     * the app.
     */
    public static void handleBackPressed(Activity activity, FragmentManager fragmentManager) {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            // popBackStack is asynchronous, so the count still includes the entry being popped.
            // One or fewer means the stack is about to be empty.
            if (fragmentManager.getBackStackEntryCount() <= 1 && activity instanceof MainActivity) {
                ((MainActivity) activity).closeNavigationMode();
            }
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).showExitDialog();
        }
    }
}
