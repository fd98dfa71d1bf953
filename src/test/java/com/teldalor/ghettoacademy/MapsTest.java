/*
 * Robolectric tests for the two map screens. Each screen plots emergency cases or worker locations
 * as markers on one GoogleMap. Every test first writes records to the database and then launches a
 * screen. It fetches the map with mapOf, presses the cases or workers button and compares the
 * marker coordinates as a set of "lat,long" strings. The signed-in account comes from the @Before
 * step. The assertions expect the on-screen counts to include records without coordinates, while
 * markers appear only for records that have both values.
 */
package com.teldalor.ghettoacademy;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MapsTest extends AppTestBase {

    @Before
    public void signedIn() {
        signUp("okello@example.com", "secret2");
    }

    /**
     * Asks the fragment for its map and runs idle so the async callback can fire before returning.
     * The one-element array gives the lambda somewhere to store the map, since a captured local
     * must be effectively final. If the callback has not run by then, the result is null.
     */
    private static GoogleMap mapOf(FragmentActivity activity) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_emergency_allcases))
                .getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    /**
     * Collects every marker's position as "lat,long". Because it is a set, order is ignored and
     * two markers on one spot collapse into one entry, so the tests pair it with a marker count.
     * Coordinates come out as doubles, so a stored 33L is expected back as "33.0".
     */
    private static Set<String> positions(GoogleMap map) {
        Set<String> positions = new HashSet<>();
        for (Marker marker : map.getMarkers()) {
            LatLng p = marker.getPosition();
            positions.add(p.latitude + "," + p.longitude);
        }
        return positions;
    }

    private static Set<String> setOf(String... items) {
        return new HashSet<>(Arrays.asList(items));
    }

    /**
     * Seeds three workers: w1 with coordinates as strings, w2 with a double and a long, and w3
     * with none. The tests expect both typed forms to be plotted and w3 to be counted but left
     * unplotted.
     */
    private static void twoWorkers() {
        write("location/w1", map("name", "Okello", "lat", "0.5", "long", "32.5"));
        write("location/w2", map("name", "Sarah", "lat", 1.25, "long", 33L));
        write("location/w3", map("name", "Joseph"));
    }

    @Test
    public void emergenciesMapShowsCasesAndWorkersWithCounts() {
        write("Emergencies/e1", map("firstName", "Amina", "locationLatitude", 0.3476, "locationLongitude", 32.5825));
        write("Emergencies/e2", map("firstName", "Brian", "locationLatitude", 2.77, "locationLongitude", 32.3));
        write("Emergencies/e3", map("firstName", "Carol", "message", "No GPS"));
        twoWorkers();
        EmergencyMapActivity screen = launch(EmergencyMapActivity.class);
        GoogleMap map = mapOf(screen);

        // The first press draws only e1 and e2, yet the count reads 3 because e3, which has no
        // GPS, is still counted.
        click(screen, R.id.emergency_cases);
        assertEquals(setOf("0.3476,32.5825", "2.77,32.3"), positions(map));
        assertEquals("3", text(screen.getWindow().getDecorView(), R.id.emergencyCasesCount));

        // A second press on the same button must not stack duplicate markers, so the count stays
        // at two.
        click(screen, R.id.emergency_cases);
        assertEquals(2, map.getMarkers().size());

        // Each button shows its own data alone, redrawn when it changes.
        click(screen, R.id.current_workers);
        assertEquals(setOf("0.5,32.5", "1.25,33.0"), positions(map));
        assertEquals(2, map.getMarkers().size());
        assertEquals("3", text(screen.getWindow().getDecorView(), R.id.number_workers_count));
        // These writes happen while the workers view is showing. The new worker must join the
        // markers at once, while the new emergency is neither plotted nor reflected in the cases
        // count, which stays at 3.
        write("location/w4", map("name", "Grace", "lat", 2.0, "long", 31.0));
        write("Emergencies/e4", map("firstName", "Dora", "locationLatitude", 3.0, "locationLongitude", 30.0));
        assertEquals(setOf("0.5,32.5", "1.25,33.0", "2.0,31.0"), positions(map));
        assertEquals(3, map.getMarkers().size());
        assertEquals("3", text(screen.getWindow().getDecorView(), R.id.emergencyCasesCount));
    }

    @Test
    public void adminMapCountsCasesWithoutCoordinatesButDoesNotPlotThem() {
        write("Emergencies/a1", map("firstName", "Brian", "locationLatitude", 2.77, "locationLongitude", 32.3));
        write("Emergencies/b2", map("firstName", "Amina", "message", "No GPS"));
        twoWorkers();
        TrackingMapAdmin screen = launch(TrackingMapAdmin.class);
        GoogleMap map = mapOf(screen);

        // The admin map counts both cases but plots only a1, and it draws exactly one polyline
        // alongside that marker.
        click(screen, R.id.emergency_cases);
        assertEquals("2", text(screen.getWindow().getDecorView(), R.id.emergencyCasesCount));
        assertEquals(setOf("2.77,32.3"), positions(map));
        assertEquals(1, map.getMarkers().size());
        assertEquals(1, map.getPolylines().size());

        click(screen, R.id.current_workers);
        assertEquals("3", text(screen.getWindow().getDecorView(), R.id.number_workers_count));
        assertEquals(setOf("0.5,32.5", "1.25,33.0"), positions(map));
        assertEquals(2, map.getMarkers().size());
        // w2's marker, titled with the worker's name, is expected at index 1, behind w1's.
        assertEquals("Sarah", map.getMarkers().get(1).getTitle());
    }

    @Test
    public void aPressBeforeTheMapIsReadyDoesNothing() {
        twoWorkers();
        // Each screen is only created, not started or resumed, and both buttons are pressed before
        // any map is fetched. The presses must leave the map fetched afterwards with no markers.
        for (Class<? extends FragmentActivity> kind : Arrays.asList(EmergencyMapActivity.class, TrackingMapAdmin.class)) {
            FragmentActivity screen = Robolectric.buildActivity(kind).create().get();
            screen.findViewById(R.id.emergency_cases).performClick();
            screen.findViewById(R.id.current_workers).performClick();
            assertTrue(mapOf(screen).getMarkers().isEmpty());
        }
    }
}
