/*
 * Robolectric tests of the map screen against the loopback back end, which TestBackend restarts
 * before each test. Each test builds MapActivity and takes its Huawei map fragment. The points on
 * show are read by reflection from the fragment's markerPosts map, which pairs each Marker with
 * its point's data. Points load on other threads, so the checks wait through
 * TestBackend.waitUntil, which runs the main looper until a condition holds.
 */
package pl.belbefen.plusonline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import pl.belbefen.plusonline.activity.MapActivity;
import pl.belbefen.plusonline.dto.PosDto;
import pl.belbefen.plusonline.fragment.InformationMapHuaweiFragment;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    private MapActivity activity;
    private InformationMapHuaweiFragment fragment;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        // The cast fails if the layout hosts another fragment type under this id.
        fragment = (InformationMapHuaweiFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_fragment);
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    @SuppressWarnings("unchecked")
    private <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    private Map<Marker, PosDto> shownPoints() throws Exception {
        return field(fragment, "markerPosts");
    }

    /**
     * Takes the first key of the shown points, so next() throws NoSuchElementException when no
     * marker is shown; callers first wait for exactly one.
     */
    private String clickOnlyMarker() throws Exception {
        Marker marker = shownPoints().keySet().iterator().next();
        fragment.onMarkerClick(marker);
        // The click centres the map on the marker, which loads the points again.
        TestBackend.waitUntil(() -> !shownPoints().containsKey(marker));
        // A click must also open the info window; its content text is what the caller compares.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.marker_inf_window).getVisibility());
        return ((TextView) activity.findViewById(R.id.content)).getText().toString();
    }

    @Test
    public void markersOfVisibleRegionWithDetailsAndZoomOutClears() throws Exception {
        // The starting camera region must yield exactly one point once the first load answers.
        TestBackend.waitUntil(() -> shownPoints().size() == 1);
        assertEquals("Punkt Plus Mokotów", shownPoints().values().iterator().next().getAgentName());
        // Content joins the address and opening hours; the Kraków point below shows that a phone
        // line and an e-mail appear when the point has them.
        assertEquals("ul. Puławska 200, Warszawa\n\nGodziny otwarcia:\npon.–pt. 10-20", clickOnlyMarker());
        assertEquals("Punkt Plus Mokotów", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        HuaweiMap map = field(fragment, "map");
        // Moving the camera to another city at zoom 13 must replace the single point with that
        // city's point.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(50.0647, 19.9450), 13));
        TestBackend.waitUntil(() -> shownPoints().size() == 1
                && shownPoints().values().iterator().next().getAgentName().equals("Salon Plus Kraków"));
        assertEquals("Rynek Główny 1, Kraków\n12 300 40 50\n\nGodziny otwarcia:\npon.–pt. 9-20\nsob. 9-16\nniedz. 11-15"
                + "\n\nkrakow@example.pl", clickOnlyMarker());

        // Zooming out to 7 must leave no markers at all.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(50.0647, 19.9450), 7));
        // This is the map's own marker list, not the fragment's map, so the check covers markers
        // taken off the map itself.
        List<Marker> markers = field(map, "markers");
        TestBackend.waitUntil(markers::isEmpty);
    }

    @Test
    public void deniedLocationPermissionShowsToast() {
        // Setting up the activity requested location permission, so a last request exists here;
        // without it, request would be null.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.permission_location_denied), ShadowToast.getTextOfLatestToast());
    }
}
