package util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for one runtime permission and reports the answer to a callback. The activity passes its
 * onRequestPermissionsResult on to this class.
 */
public class PermissionRequester {

    public interface PermissionCallback {
        void onGranted(String permissionName);

        void onDenied(String permissionName);
    }

    /**
     * Callbacks wait here under their request code until the activity passes the answer on.
     */
    private static final SparseArray<PermissionCallback> pending = new SparseArray<>();
    private static int nextRequestCode = 1;

    private PermissionRequester() {}

    /**
     * A permission already granted is reported at once; otherwise the system asks the user.
     */
    public static void request(Activity activity, PermissionCallback callback, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted(permission);
            return;
        }
        // Each request gets its own code, so overlapping requests reach their own callbacks.
        int requestCode = nextRequestCode++;
        pending.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pending.get(requestCode);
        // An unknown code, or one already answered, is ignored.
        if (callback == null) {
            return;
        }
        // Removed before the callbacks run, so each request is answered once.
        pending.remove(requestCode);
        for (int i = 0; i < permissions.length; i++) {
            // A permission without a grant result counts as denied. An interrupted request can
            // arrive with empty arrays, and then no callback runs.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                callback.onGranted(permissions[i]);
            } else {
                callback.onDenied(permissions[i]);
            }
        }
    }
}
