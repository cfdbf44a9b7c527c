/*
 * Stand-in for Huawei Mobile Services (not served by any registry): part of a small replacement of
 * the HMS map and location services that keeps what it is given and computes what is asked, so the
 * app's map screen runs; it draws nothing but a plain placeholder.
 */
package com.huawei.hms.maps;

import android.view.View;

import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.MapStyleOptions;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map: it keeps its markers, camera and settings, and works out the visible region from the
 * camera and the size of its view (Web Mercator: 256 dp of world at zoom 0). Each camera move ends
 * at once; the camera-idle listener hears of it after that.
 */
public class HuaweiMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public static class CameraPosition {
        public final LatLng target;
        public final float zoom;

        CameraPosition(LatLng target, float zoom) {
            this.target = target;
            this.zoom = zoom;
        }
    }

    public static class VisibleRegion {
        public final LatLng farLeft;
        public final LatLng farRight;

        VisibleRegion(LatLng farLeft, LatLng farRight) {
            this.farLeft = farLeft;
            this.farRight = farRight;
        }
    }

    public class Projection {
        /**
         * Only the top corners are filled here; HMS also gives nearLeft, nearRight and
         * latLngBounds.
         */
        public VisibleRegion getVisibleRegion() {
            float density = view.getResources().getDisplayMetrics().density;
            double degreesPerDp = 360.0 / (256.0 * Math.pow(2, camera.zoom));
            double halfWidth = view.getWidth() / density / 2 * degreesPerDp;
            double halfHeight = view.getHeight() / density / 2 * degreesPerDp * Math.cos(Math.toRadians(camera.target.latitude));
            double top = camera.target.latitude + halfHeight;
            return new VisibleRegion(new LatLng(top, camera.target.longitude - halfWidth),
                    new LatLng(top, camera.target.longitude + halfWidth));
        }
    }

    public static class UiSettings {
        boolean myLocationButtonEnabled;
        boolean zoomControlsEnabled = true;
        boolean allGesturesEnabled = true;

        public void setMyLocationButtonEnabled(boolean enabled) {
            myLocationButtonEnabled = enabled;
        }

        public void setZoomControlsEnabled(boolean enabled) {
            zoomControlsEnabled = enabled;
        }

        public void setAllGesturesEnabled(boolean enabled) {
            allGesturesEnabled = enabled;
        }
    }

    private final View view;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private MapStyleOptions style;
    private boolean myLocationEnabled;
    private OnMarkerClickListener markerClickListener;
    private OnCameraIdleListener cameraIdleListener;

    HuaweiMap(View view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The camera idle listener hears of the move once the view is laid out, as a map settles later. */
    public void moveCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target, update.zoom);
        final Runnable idle = new Runnable() {
            @Override
            public void run() {
                if (cameraIdleListener != null) {
                    cameraIdleListener.onCameraIdle();
                }
            }
        };
        if (view.isLaidOut()) {
            view.post(idle);
        } else {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    view.removeOnLayoutChangeListener(this);
                    view.post(idle);
                }
            });
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection();
    }

    /**
     * This always returns true, while HMS returns false when the style cannot be parsed.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        this.style = style;
        return true;
    }

    /**
     * This is only stored; nothing is drawn to tap, so unlike HMS it is never called.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }
}
