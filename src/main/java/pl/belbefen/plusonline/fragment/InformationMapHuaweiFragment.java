/*
 * Shows points from a nearby-points request as markers on an HMS map and opens a details panel
 * when one is tapped. onCreateView reads the permission state and builds the views, which adds a
 * map fragment whose ready callback stores the map, styles it and places the camera. Each time the
 * camera stops, refreshMarkers asks for points in the visible area unless zoomed out too far, and
 * only the newest request's reply replaces the markers. A text search is geocoded in the
 * background and moves the camera, and becoming visible asks again for fine location.
 */
package pl.belbefen.plusonline.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.maps.CameraUpdate;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapsInitializer;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.SupportMapFragment;
import com.huawei.hms.maps.model.BitmapDescriptorFactory;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.MapStyleOptions;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import api.ApiError;
import util.PermissionRequester;
import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.activity.BaseActivity;
import pl.belbefen.plusonline.activity.MainActivity;
import pl.belbefen.plusonline.dto.PosDto;
import pl.belbefen.plusonline.rest.ConstantsCallback;
import pl.belbefen.plusonline.rest.NearbyPosRequest;

/**
 * Acts as its own listener for marker taps, camera idle and map readiness, so all map callbacks
 * land on this instance.
 */
public class InformationMapHuaweiFragment extends BaseFragment implements
        HuaweiMap.OnMarkerClickListener, HuaweiMap.OnCameraIdleListener, OnMapReadyCallback {

    /**
     * Null until onMapReady runs, and most methods below read it without a null check, so they
     * rely on the map being ready first.
     */
    private HuaweiMap map;

    private RelativeLayout markerInfoWindow;
    private TextView titleView;
    private TextView contentView;
    private LinearLayout leftAnchor;
    private LinearLayout rightAnchor;


    /**
     * Links each marker on the map to the point it was drawn for, and is cleared together with the
     * map in showPositions.
     */
    private Map<Marker, PosDto> markerPosts = new HashMap<>();
    /**
     * Starts at -1 as a marker for "not read yet" and is overwritten from the camera on every
     * refresh.
     */
    private float zoomLevel = -1.0F;

    /**
     * Is only ever set to true, so once both location permissions have been seen as granted, later
     * checks never turn it back off.
     */
    private boolean locationGranted = false;

    private FusedLocationProviderClient locationClient;

    // Disables map gestures while an anchor is being touched
    private View.OnTouchListener mapTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Masking drops the pointer index bits, so multi-touch variants of down and up still
            // match the basic cases.
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    map.getUiSettings().setAllGesturesEnabled(false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    map.getUiSettings().setAllGesturesEnabled(true);
            }
            // Returning true consumes every touch on the anchor, so it does not pass through to
            // the map beneath.
            return true;
        }
    };

    private void showPositions(PosDto[] posts) {
        // Both the lookup table and the map are emptied first, so markers from an older reply
        // never stay mapped to stale points.
        markerPosts.clear();
        map.clear();
        MapsInitializer.initialize(activity);
        for (PosDto pos : posts) {
            LatLng position = new LatLng(pos.getCoordinates().getLatitude(),
                    pos.getCoordinates().getLongitude());
            Marker marker = map.addMarker(new MarkerOptions().position(position)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pos)));
            // Uses the Marker object returned by addMarker as the key, which is the same object
            // onMarkerClick later receives.
            markerPosts.put(marker, pos);
        }
    }

    /**
     * With permission and a ready map, it turns on the my-location layer and then asks for the
     * last fix; otherwise the camera goes to a fixed default at zoom 13.
     */
    private void getDeviceLocation() {
        try {
            if (locationGranted) {
                if (map != null) {
                    map.setMyLocationEnabled(true);
                    map.getUiSettings().setMyLocationButtonEnabled(true);
                    getLastKnownLocation();
                } else {
                    moveCameraTo(new LatLng(52.17823, 21.00123), 13.0F);
                    map.getUiSettings().setZoomControlsEnabled(false);
                }
            } else {
                moveCameraTo(new LatLng(52.17823, 21.00123), 13.0F);
                map.getUiSettings().setZoomControlsEnabled(false);
            }
        } catch (SecurityException e) {
            // A revoked permission surfaces here as a SecurityException from the location layer
            // calls and is only logged.
            Log.e("InformationMapFragment", "getDeviceLocation: SecurityException: " + e.getMessage());

        }
    }

    private void loadPositions(double centerLatitude, double centerLongitude, double distance) {
        // The three values are handed on as given; refreshMarkers supplies the far-left corner and
        // the visible width.
        NearbyPosRequest request =
                new NearbyPosRequest(centerLatitude, centerLongitude, distance);
        // Recorded before execution, so a later call replaces it and the earlier reply gets
        // dropped in onSuccess.
        lastRequest = request;
        activity.getSpiceManager()
                .execute(request, new ConstantsCallback<PosDto[]>() {

                    @Override
                    public void onFailure(ApiError error) {
                        // Any failure shows a generic error dialog, and the current markers stay
                        // as they were.
                        DialogHelper.showError(activity);
                    }

                    @Override
                    public void onSuccess(PosDto[] response) {
                        // Only the latest request's answer replaces the markers.
                        if (request == lastRequest) {
                            showPositions(response);
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                    }
                });
    }

    /**
     * Gets a result asynchronously; the camera only moves when the task succeeds, so nothing
     * happens if it fails.
     */
    private void getLastKnownLocation() {
        try {
            if (locationGranted) {
                Task<Location> locationResult = locationClient.getLastLocation();

                locationResult.addOnSuccessListener(activity, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        Log.i("location.getResult() ", String.valueOf(location));
                        // The last location can be null, for example when no fix has been cached,
                        // and then the same default view as getDeviceLocation is used.
                        if (location != null) {
                            // A real fix zooms closer (15) than the default view (13).
                            moveCameraTo(new LatLng(location.getLatitude(), location.getLongitude()),
                                    15.0F);
                            map.setMyLocationEnabled(true);
                            map.getUiSettings().setMyLocationButtonEnabled(true);
                        } else {
                            moveCameraTo(new LatLng(52.17823, 21.00123), 13.0F);
                            map.getUiSettings().setZoomControlsEnabled(false);
                        }
                    }
                });
            }
        } catch (SecurityException e) {
            Log.e("InformationMapFragment", "getDeviceLocation: SecurityException: " + e.getMessage());
        }
    }

    private void checkLocationPermission() {
        Log.d("InformationMapFragment", "getLocationPermission: getting location permissions");
        // The client is created again on each call, before the check, so it exists even when
        // permission is missing.
        locationClient = LocationServices.getFusedLocationProviderClient(activity);
        // Both fine and coarse location must be granted; if either is missing the flag keeps its
        // old value.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationGranted = true;
            }
        }
    }


    // Only a normal-type UI mode with night enabled counts as night mode
    private Boolean isNightMode() {
        // Compares the whole uiMode value, so with TYPE_NORMAL (0x01) and NIGHT_YES (0x20) only
        // exactly 0x21 gives true; a car or desk type, or a night mode under another type, gives
        // false.
        switch (activity.getResources().getConfiguration().uiMode) {
            case Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_YES:
                return true;
            case Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_NO:
            case Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_UNDEFINED:
            default:
                return false;
        }
    }

    /**
     * Returns false for a null context without asking the availability service, and true only when
     * HMS reports SUCCESS.
     */
    public static boolean isHmsAvailable(Context context) {
        boolean isHmsAvailable = (context != null)
                && HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context)
                == ConnectionResult.SUCCESS;

        Log.i("InformationMapFragment", "isHmsAvailable: " + isHmsAvailable);
        return isHmsAvailable;
    }

    /**
     * Jumps without animation, which differs from the animated moves used for marker taps and
     * search results.
     */
    private void moveCameraTo(LatLng latLng, float zoom) {
        CameraUpdate cameraUpdate =
                CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        map.moveCamera(cameraUpdate);
    }

    private void searchLocation(String query) {
        // A new task is needed for every search, because an AsyncTask instance can only be
        // executed once.
        new AddressGeocodeTask(activity).execute(query);
    }

    private void applyMapStyle(HuaweiMap map) {
        // The dark style is loaded on every call, even when the day style (null) ends up applied.
        MapStyleOptions style =
                MapStyleOptions.loadRawResourceStyle(activity, R.raw.huawei_dark_mode);
        if (isNightMode()) {
            map.setMapStyle(style);
        } else {
            map.setMapStyle(null);
        }
    }

    /**
     * Can run more than once, from onCreateView and again after a permission grant, and looks up
     * the views and sets the listeners each time.
     */
    private void setupViews() {
        markerInfoWindow = rootView.findViewById(R.id.marker_inf_window);
        EditText searchField = rootView.findViewById(R.id.search_location);
        Button searchButton = rootView.findViewById(R.id.search_location_button);
        titleView = markerInfoWindow.findViewById(R.id.title);
        contentView = markerInfoWindow.findViewById(R.id.content);
        ImageView closeButton = markerInfoWindow.findViewById(R.id.close);
        leftAnchor = rootView.findViewById(R.id.left_anchor);
        rightAnchor = rootView.findViewById(R.id.right_anchor);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                markerInfoWindow.setVisibility(View.GONE);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchLocation(searchField.getText().toString());
            }
        });

        // The callback is registered before the fragment is attached, so onMapReady comes once the
        // fragment has created its map.
        SupportMapFragment mapFragment = new SupportMapFragment();
        mapFragment.getMapAsync(this);
        // Only a first call with no map yet adds the fragment; later calls just restyle the
        // existing map, and their new fragment is never attached.
        if (map == null) {
            getChildFragmentManager().beginTransaction().add(R.id.map,
                    mapFragment, "Map").commit();
        } else {
            applyMapStyle(map);
        }
        // Runs the add at once, so the child fragment is attached before setupViews returns.
        getChildFragmentManager().executePendingTransactions();
    }

    // Clears the map when zoomed out too far, otherwise loads points for the visible region
    public void refreshMarkers() {
        // The zoom is read from the camera each time, as the default map fragment does.
        zoomLevel = map.getCameraPosition().zoom;
        // For example, zoom 7.0 clears the markers without a request, while zoom 10 or the
        // sentinel -1 leads to a load.
        if (zoomLevel != -1.0F && zoomLevel < 7.8F) {
            map.clear();
        } else {
            final double leftMapCornerLat = this.map.getProjection().getVisibleRegion().farLeft.latitude;
            final double leftMapCornerLon = this.map.getProjection().getVisibleRegion().farLeft.longitude;
            final double rightMapCornerLon = this.map.getProjection().getVisibleRegion().farRight.longitude;
            // For example, a far-left longitude of 20.5 and a far-right of 21.5 give a width of
            // 1.0 degree.
            final double mapWidth = Math.abs(leftMapCornerLon - rightMapCornerLon);

            // The far-left corner's latitude and longitude are passed as the center arguments.
            loadPositions(leftMapCornerLat, leftMapCornerLon, mapWidth);
        }
    }

    @Override
    public void onCameraIdle() {
        // Fires after every pan or zoom ends, so each stop sends a new request or clears the map.
        refreshMarkers();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {

        rootView = inflater.inflate(R.layout.information_map_fragment, viewGroup, false);
        // The activity must be set before the next two calls, as both read it.
        activity = (BaseActivity) getActivity();
        checkLocationPermission();
        setupViews();
        return rootView;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(HuaweiMap huaweiMap) {
        // Store the map first; styling, location and the listener setup below all use this field.
        map = huaweiMap;

        // The anchor touch guard is only wired when hosted by MainActivity; anywhere else the
        // anchors are hidden.
        if (activity instanceof MainActivity) {
            leftAnchor.setOnTouchListener(mapTouchListener);
            rightAnchor.setOnTouchListener(mapTouchListener);
        } else {
            leftAnchor.setVisibility(View.GONE);
            rightAnchor.setVisibility(View.GONE);
        }

        applyMapStyle(map);
        // Permission is checked again here because it may have been granted since onCreateView
        // ran.
        checkLocationPermission();
        getDeviceLocation();

        // Listeners are attached last, so no camera-idle refresh starts before the camera has been
        // placed.
        this.map.setOnMarkerClickListener(this);
        this.map.setOnCameraIdleListener(this);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Every marker comes from showPositions, so the lookup finds the point it was drawn for.
        PosDto info = markerPosts.get(marker);

        map.animateCamera( CameraUpdateFactory.newLatLngZoom( marker.getPosition(), 13.0F ) );

        markerInfoWindow.setVisibility(View.VISIBLE);

        titleView.setText(info.getAgentName());

        // Lines are added only for values that exist; for example, an address and a phone number
        // with no hours or email give "address\nphone".
        StringBuilder content = new StringBuilder();
        if (info.getAddress() != null) {
            content.append(info.getAddress());
        }

        if (info.getPhoneNumber() != null) {
            content.append("\n");
            content.append(info.getPhoneNumber());
        }

        // The hours heading appears once if at least one day range is present, above the per-day
        // lines.
        if (info.getOpenHoursMondayToFriday() != null || info.getOpenHoursSaturday() != null
                || info.getOpenHoursSunday() != null) {
            content.append("\n\n");
            content.append(getString(R.string.openHours));
        }

        if (info.getOpenHoursMondayToFriday() != null) {
            content.append("\n");
            content.append(getString(R.string.openHoursMonFri));
            content.append(" ");
            content.append(info.getOpenHoursMondayToFriday());
        }

        if (info.getOpenHoursSaturday() != null) {
            content.append("\n");
            content.append(getString(R.string.openHoursSaturday));
            content.append(" ");
            content.append(info.getOpenHoursSaturday());
        }

        if (info.getOpenHoursSunday() != null) {
            content.append("\n");
            content.append(getString(R.string.openHoursSunday));
            content.append(" ");
            content.append(info.getOpenHoursSunday());
        }

        if (info.getEmailAddress() != null) {
            content.append("\n\n");
            content.append(info.getEmailAddress());
        }

        contentView.setText(content);

        // Returning true marks the tap as handled, so the map's own default marker behaviour does
        // not run.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the style on return, so a day/night switch made while paused shows up.
        if (map != null) {
            applyMapStyle(map);
        }
    }

    /**
     * An inner class, so onPostExecute can read the fragment's map field directly.
     */
    public class AddressGeocodeTask extends AsyncTask<String, Integer, LatLng> {

        /**
         * Held weakly so a pending lookup does not keep the activity alive; once it has been
         * collected the lookup returns null.
         */
        private WeakReference<Context> contextRef;
        private String query;

        public AddressGeocodeTask(Context context) {
            this.contextRef = new WeakReference<>(context);
            this.query = null;
        }
        @Override
        protected LatLng doInBackground(String... strings) {
            final Context context = contextRef.get();
            if (context == null){
                return null;
            }

            final LatLng latLng;

            // A missing or null query gives null, and onPostExecute then leaves the camera where
            // it is.
            if (strings == null || strings.length == 0 || strings[0] == null) {
                return null;
            }

            query = strings[0];

            final Geocoder geocoder = new Geocoder(context, Locale.getDefault());

            try {
                // Only the first match is requested, and an I/O failure is logged and treated like
                // no match.
                List<Address> addressList = geocoder.getFromLocationName(query, 1);
                if (addressList != null && addressList.size() > 0) {
                    latLng = new LatLng(addressList.get(0).getLatitude(), addressList.get(0).getLongitude());
                    return latLng;
                }
            } catch (IOException e) {
                Log.d("InformationMapFragment", e.getMessage(), e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(LatLng result) {
            // Runs on the main thread and moves the camera only when there is both a map and a
            // match.
            if (map != null && result != null) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(result, 13));
            }
            // Dropped after use because the task is not reused.
            contextRef.clear();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Location permission is requested each time the fragment becomes visible; on a grant the
        // views and location are set up again. A map that is not ready yet finds the location in
        // onMapReady.
        if (isVisibleToUser) {
            PermissionRequester.request(getActivity(), new PermissionRequester.PermissionCallback() {
                @Override
                public void onGranted(String permission) {
                    setupViews();
                    checkLocationPermission();
                    if (map != null) {
                        getDeviceLocation();
                    }

                }

                @Override
                public void onDenied(String permission) {
                    // A denial only shows a short message, and the map keeps whatever view it
                    // already had.
                    Toast.makeText(getContext(), getString(R.string.permission_location_denied),
                            Toast.LENGTH_SHORT).show();
                }
            }, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }
}
