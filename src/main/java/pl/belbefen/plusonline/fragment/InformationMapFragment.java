/*
 * Shows points of sale on a styled Google map for whatever region the user looks at. onCreateView
 * takes the activity's SpiceManager, checks location permission and installs a map child fragment;
 * onMapReady then stores the map, centers it on the device's last known location or on a fixed
 * default, and registers the marker and camera listeners. Each camera change either clears the map
 * when zoomed out past 7.8 or requests points for the visible area. The newest answer redraws the
 * markers and refills markerPosMap. Tapping a marker fills an info panel from its PosDto, and the
 * search box geocodes text on a background task and moves the camera there.
 */
package pl.belbefen.plusonline.fragment;

import maps.MapReadyFragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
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

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.octo.android.robospice.SpiceManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import util.PermissionRequester;
import api.ApiError;
import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.activity.BaseActivity;
import pl.belbefen.plusonline.activity.MainActivity;
import pl.belbefen.plusonline.dto.PosDto;
import pl.belbefen.plusonline.rest.ConstantsCallback;
import pl.belbefen.plusonline.rest.NearbyPosRequest;

public class InformationMapFragment extends BaseFragment implements GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraChangeListener, OnMapReadyCallback {


    private GoogleMap googleMap;
    private SupportMapFragment mapFragment;
    private RelativeLayout markerInfoWindow;
    private TextView titleView;
    private TextView contentView;
    private SpiceManager spiceManager;
    /**
     * Links each drawn marker to the point it came from. It is rebuilt together with the map's
     * markers, so onMarkerClick finds the point for the markers now shown.
     */
    private Map<Marker, PosDto> markerPosMap = new HashMap<>();
    private LinearLayout leftAnchor;
    private LinearLayout rightAnchor;
    private float lastZoom = -1;//last known zoom level, -1 until the camera first changes

    private FusedLocationProviderClient locationClient;

    /**
     * Only getLocationPermission sets this, and nothing in this class resets it to false.
     */
    private boolean locationPermissionGranted = false;


    /**
     * Clears both the lookup map and every marker or shape on the map before drawing, so no stale
     * marker stays as a key. An empty array leaves the map blank.
     */
    private void showMarkers(PosDto[] items) {
        markerPosMap.clear();
        googleMap.clear();

        for (PosDto item : items) {
            LatLng latLng = new LatLng(item.getCoordinates().getLatitude(), item.getCoordinates().getLongitude());
            Marker marker = googleMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pos)));
            markerPosMap.put(marker,item);
        }
    }

    /**
     * With permission and a map, turns on the my-location layer and button and then asks for the
     * last known fix. Otherwise it centers on the default point at zoom 13 and hides the zoom
     * controls. The catch covers the location calls being refused at run time.
     */
    private void getDeviceLocation() {
        try {
            if (locationPermissionGranted && googleMap != null) {
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                requestLastLocation();
            } else {
                LatLng location = new LatLng(52.17823, 21.00123);//default position
                moveCamera(location, 13f);
                googleMap.getUiSettings().setZoomControlsEnabled(false);
            }
        } catch (SecurityException e) {
            Log.e("InformationMapFragment", "getDeviceLocation: SecurityException: " + e.getMessage());
        }
    }


    /**
     * Only the answer to the latest request redraws the markers, so an earlier request that answers
     * late does not replace the points of the current region.
     */
    private void loadPositions(double latitude, double longitude, double delta) {
        NearbyPosRequest request = new NearbyPosRequest(latitude, longitude, delta);
        // Stored before execute, so the callback's identity check compares against this request
        // and not one sent later.
        lastRequest = request;
        spiceManager.execute(request, new ConstantsCallback<PosDto[]>() {
            @Override
            public void onSuccess(PosDto[] posDtos) {
                if (request == lastRequest) {
                    showMarkers(posDtos);
                }

            }

            @Override
            public void onFailure(ApiError apiError) {
                // Only onFailure tells the user. Errors passed to onError leave the markers
                // already shown.
                DialogHelper.showError(activity);

            }

            @Override
            public void onError(ApiError apiError) {

            }
        });

    }

    /**
     * getLastLocation can succeed with a null location when no fix is cached; that case falls back
     * to the default point. The listener is tied to the activity, so it is dropped when the
     * activity stops.
     */
    private void requestLastLocation() {
        try {
            if (locationPermissionGranted) {
                Task<Location> locationResult = locationClient.getLastLocation();
                locationResult.addOnSuccessListener(activity, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {

                        Log.i("location.getResult() ", String.valueOf(location));
                        if (location != null) {
                            LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
                            // A real fix zooms closer (15) than the default point (13).
                            moveCamera(position, 15);
                            googleMap.setMyLocationEnabled(true);
                            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                        } else {
                            LatLng defaultLocation = new LatLng(52.17823, 21.00123);//default position
                            moveCamera(defaultLocation, 13f);
                            googleMap.getUiSettings().setZoomControlsEnabled(false);
                        }
                    }
                });
            }
        } catch (SecurityException e) {
            Log.e("InformationMapFragment", "getDeviceLocation: SecurityException: " + e.getMessage());
        }
    }

    /**
     * Builds the location client on every call. The flag becomes true only when both fine and
     * coarse location are granted. This only checks permission; asking for it happens in
     * setUserVisibleHint. It is called again from onMapReady so a grant made in between is picked
     * up.
     */
    private void getLocationPermission() {
        Log.d("InformationMapFragment", "getLocationPermission: getting location permissions");
        locationClient = LocationServices.getFusedLocationProviderClient(activity);
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                locationPermissionGranted = true;
            }

        }
    }

    /**
     * A null context short-circuits to false without querying Play services.
     */
    public static boolean isGmsAvailable(Context context) {
        boolean isGmsAvailable = context != null &&
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        Log.i("InformationMapFragment", "isGmsAvailable: " + isGmsAvailable);
        return isGmsAvailable;
    }

    private void moveCamera(LatLng latLng, float zoom) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));

    }

    /**
     * Geocoding runs off the main thread in AddressSearchTask, and the camera moves in its
     * onPostExecute.
     */
    private void searchLocation(String query) {
        AddressSearchTask searchTask = new AddressSearchTask(activity);
        searchTask.execute(query);
    }

    /**
     * Runs from onCreateView and again on every onResume, so each call installs a fresh
     * MapReadyFragment under the tag "Map", replacing any fragment already there.
     */
    private void setupViews() {

        markerInfoWindow = rootView.findViewById(R.id.marker_inf_window);
        EditText searchInput = rootView.findViewById(R.id.search_location);
        Button searchButton = rootView.findViewById(R.id.search_location_button);
        titleView = markerInfoWindow.findViewById(R.id.title);
        contentView = markerInfoWindow.findViewById(R.id.content);
        ImageView closeView = markerInfoWindow.findViewById(R.id.close);
        leftAnchor = rootView.findViewById(R.id.left_anchor);
        rightAnchor = rootView.findViewById(R.id.right_anchor);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                markerInfoWindow.setVisibility(View.GONE);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchLocation(searchInput.getText().toString());

            }
        });

        MapReadyFragment mapReadyFragment = new MapReadyFragment();
        mapReadyFragment.setOnMapReadyCallback(this);

        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag("Map");
        if (mapFragment != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.map, mapReadyFragment, "Map").commit();
        } else {
            getChildFragmentManager().beginTransaction().add(R.id.map, mapReadyFragment, "Map").commit();
        }
        // Commits the transaction now, so the lookup below finds the fragment just added rather
        // than null or the one replaced. The cast requires that fragment to be a
        // SupportMapFragment.
        getChildFragmentManager().executePendingTransactions();
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // After this line lastZoom always equals the camera's current zoom.
        if (cameraPosition.zoom != lastZoom) lastZoom = cameraPosition.zoom;

        if (lastZoom != -1 && lastZoom < 7.8f) {//zoomed out too far: clear markers instead of loading points
            googleMap.clear();
        } else {
            // Sends the far-left (top-left) corner and the visible width in longitude degrees. For
            // example, far-left longitude 20.90 and far-right 21.10 give delta 0.20.
            double lat = googleMap.getProjection().getVisibleRegion().farLeft.latitude;
            double lng = googleMap.getProjection().getVisibleRegion().farLeft.longitude;

            double delta = Math.abs(googleMap.getProjection().getVisibleRegion().farLeft.longitude -
                    googleMap.getProjection().getVisibleRegion().farRight.longitude);


            loadPositions(lat, lng, delta);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.information_map_fragment, container, false);

        // Both must be set before setupViews or loadPositions run, and the host must be a
        // BaseActivity or the casts fail.
        this.activity = (BaseActivity) getActivity();
        this.spiceManager = ((BaseActivity) getActivity()).getSpiceManager();
        getLocationPermission();
        setupViews();

        return rootView;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.googleMap = googleMap;

        // Only under MainActivity do the edge anchors block map gestures; elsewhere they are
        // hidden.
        if (activity instanceof MainActivity) {
            leftAnchor.setOnTouchListener(touchListener);
            rightAnchor.setOnTouchListener(touchListener);
        } else {
            leftAnchor.setVisibility(View.GONE);
            rightAnchor.setVisibility(View.GONE);
        }

        String styleOptions = getResources().getString(R.string.google_map_style);
        // setMapStyle returns false when the style text cannot be parsed, and the map then keeps
        // its default look.
        boolean success = googleMap.setMapStyle(new MapStyleOptions(styleOptions));
        if (!success) {
            Log.e("InformationMapFragment", "Style parsing failed.");
        }

        getLocationPermission();
        getDeviceLocation();


        // Listeners are registered after the initial positioning has been requested.
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnCameraChangeListener(this);

    }

    /**
     * Zooms to the marker and builds the panel text: the address, the phone on a new line, and an
     * open-hours heading only when at least one day's hours exist, followed by each known day and
     * then the email after a blank line. For example, an address plus Saturday hours gives
     * "address\n\n<openHours>\n<Saturday label> hours". Returning true consumes the click, so the
     * map's own info window and camera move do not run.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        PosDto posDto = markerPosMap.get(marker);

        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 13f));

        markerInfoWindow.setVisibility(View.VISIBLE);
        titleView.setText(posDto.getAgentName());

        StringBuilder content = new StringBuilder();
        if (posDto.getAddress() != null) content.append(posDto.getAddress());
        if(posDto.getPhoneNumber() != null )content.append("\n").append(posDto.getPhoneNumber());
        if (posDto.getOpenHoursMondayToFriday() !=null || posDto.getOpenHoursSaturday() !=null || posDto.getOpenHoursSunday() !=null){
            content.append("\n\n").append(getString(R.string.openHours));
        }
        if(posDto.getOpenHoursMondayToFriday() !=null)content.append("\n").append(getString(R.string.openHoursMonFri)).append(" ").append(posDto.getOpenHoursMondayToFriday());
        if(posDto.getOpenHoursSaturday() != null ) content.append("\n").append(getString(R.string.openHoursSaturday)).append(" ").append(posDto.getOpenHoursSaturday());
        if(posDto.getOpenHoursSunday()!= null )content.append("\n").append(getString(R.string.openHoursSunday)).append(" ").append(posDto.getOpenHoursSunday());
        if (posDto.getEmailAddress() != null) content.append("\n\n").append(posDto.getEmailAddress());

        contentView.setText(content);

        return true;
    }

    /**
     * While a finger is down on an anchor, all map gestures are off, and lifting or cancelling
     * turns them back on. Masking with ACTION_MASK strips pointer-index bits, and returning true
     * keeps every touch on the anchor.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            final int action = motionEvent.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:

                    googleMap.getUiSettings().setAllGesturesEnabled(false);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    googleMap.getUiSettings().setAllGesturesEnabled(true);
                    break;

            }
            return true;
        }
    };

    /**
     * Rebuilds the views and the map fragment, then requests the map again, so onMapReady and its
     * setup run on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        setupViews();
        mapFragment.getMapAsync(this);
    }

    /**
     * Asks for fine location each time the fragment becomes visible. A grant does nothing here;
     * the flag changes only the next time getLocationPermission runs. A denial shows a toast.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            PermissionRequester.request(getActivity(), new PermissionRequester.PermissionCallback() {
                @Override
                public void onGranted(String permission) {

                }

                @Override
                public void onDenied(String permission) {
                    Toast.makeText(getContext(), getString(R.string.permission_location_denied), Toast.LENGTH_SHORT).show();
                }
            }, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Holds the context weakly, so a geocode still running does not keep a finished activity in
     * memory.
     */
    public class AddressSearchTask extends AsyncTask<String, Integer, LatLng> {
        private String query;
        private WeakReference<Context> contextRef;

        public AddressSearchTask(Context context) {
            this.contextRef = new WeakReference<>(context);
            this.query = null;
        }

        @Override
        protected LatLng doInBackground(String... strings) {
            Context context = contextRef.get();
            // Returns null once the context is gone, and onPostExecute then leaves the camera
            // where it is.
            if (context == null) return null;

            // A missing or null query also yields null.
            if ((strings == null) || (strings.length == 0) || (strings[0] == null)) return null;
            query = strings[0];


            LatLng latLng = null;
            Geocoder coder = new Geocoder(context, Locale.getDefault());
            try {
                // Asks for at most one match; no list or an empty one leaves latLng null and the
                // camera does not move.
                List<Address> addressList = coder.getFromLocationName(query, 1);
                if (addressList != null && addressList.size() > 0) {
                    Address loc = addressList.get(0);
                    latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                }

            } catch (IOException e) {
                // An I/O failure from the geocoder, such as having no network, is only logged, and
                // the result stays null.
                Log.d("InformationMapFragment", e.getMessage(), e);
            }
            return latLng;
        }

        @Override
        protected void onPostExecute(LatLng latLng) {

            // The map may not be ready yet, and a null result means no match, so in either case
            // the camera stays put.
            if (googleMap != null && latLng != null) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13f));
            }

            // Drops the context reference once the task has finished its work.
            contextRef.clear();
        }
    }

}
