package maps;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * The child map of the points-of-sale screen: a map fragment that hands its map to the given
 * callback once its view exists.
 */
public class MapReadyFragment extends SupportMapFragment {

    private OnMapReadyCallback onMapReadyCallback;

    public void setOnMapReadyCallback(OnMapReadyCallback onMapReadyCallback) {
        this.onMapReadyCallback = onMapReadyCallback;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The callback must be set before the view is created; one set afterwards is never handed
        // the map.
        if (onMapReadyCallback != null) {
            getMapAsync(onMapReadyCallback);
        }
    }
}
