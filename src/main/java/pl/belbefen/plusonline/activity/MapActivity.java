/*
 * Map screen that uses the huawei_map_activity layout when
 * InformationMapHuaweiFragment.isHmsAvailable reports true and map_activity otherwise. It tints
 * the status bar with the loginMap color and requests ACCESS_FINE_LOCATION, showing a toast on
 * denial.
 */
package pl.belbefen.plusonline.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import util.PermissionRequester;

import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.fragment.InformationMapHuaweiFragment;

public class MapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs after BaseActivity.onCreate, so this color replaces the transparent one set
        // there.
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.loginMap));
        // The layout is chosen once per creation; nothing here swaps it later.
        if (InformationMapHuaweiFragment.isHmsAvailable(getApplicationContext())) {
            setContentView(R.layout.huawei_map_activity);
        } else {
            setContentView(R.layout.map_activity);
        }

        PermissionRequester.PermissionCallback permissionCallback = new PermissionRequester.PermissionCallback() {
            @Override
            public void onGranted(String permissionName) {}

            @Override
            public void onDenied(String permissionName) {
                Toast.makeText(MapActivity.this, getString(R.string.permission_location_denied), Toast.LENGTH_SHORT).show();
            }
        };

        PermissionRequester.request(this, permissionCallback, Manifest.permission.ACCESS_FINE_LOCATION);

    }
}
