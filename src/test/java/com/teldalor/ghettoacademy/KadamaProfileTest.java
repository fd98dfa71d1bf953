/*
 * Tests the student profile screen, which shows a Students record, edits it section by section,
 * and tracks the device location. profileScreen signs up, writes a record, and builds the activity
 * through a controller, so a test can pause and stop it later. fix feeds a GPS location through
 * Robolectric's location manager, and map fetches the screen's map. The tests compare the stored
 * record, the shown text, the markers and the permission requests against what was typed or
 * simulated.
 */
package com.teldalor.ghettoacademy;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KadamaProfileTest extends AppTestBase {

    /**
     * Set by profileScreen, so it is valid only after that call.
     */
    private String uid;

    /**
     * Must run before anything that reads uid, and the record written here is what the screen
     * shows when it opens.
     */
    private ActivityController<KadamaProfileActivity> profileScreen() {
        uid = signUp("amina@example.com", "secret1");
        write("Students/" + uid, map("firstName", "Amina", "village", "Kisenyi", "district", "Kampala",
                "motherPhone", "0772000111", "companyName", "Gulf Homes"));
        // The controller is kept so the test can drive lifecycle steps after setup.
        ActivityController<KadamaProfileActivity> screen = Robolectric.buildActivity(KadamaProfileActivity.class).setup();
        idle();
        return screen;
    }

    private KadamaProfileActivity profile() {
        return profileScreen().get();
    }

    private static void fix(KadamaProfileActivity profile, double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Each fix is stamped with the current elapsed-realtime clock, so a later fix carries a
        // later stamp.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The fix goes through the LocationManager the activity gets from getSystemService, and is
        // then idled so the screen's listener has run.
        shadowOf((LocationManager) profile.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
    }

    private static GoogleMap map(KadamaProfileActivity profile) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) profile.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    @Test
    public void theRecordIsShownAndEachSectionIsSaved() {
        KadamaProfileActivity profile = profile();
        assertEquals("Amina", text(profile, R.id.nameFirst));
        assertEquals("Kisenyi", text(profile, R.id.village_kadama));
        assertEquals("Kampala", text(profile, R.id.district_kadama));
        assertEquals("0772000111", text(profile, R.id.phone_mother));
        assertEquals("Gulf Homes", text(profile, R.id.company_name_kadama));

        // Each section is opened, edited and saved in turn. After saving, the contact edit layout
        // is hidden again.
        click(profile, R.id.change_info_kadama);
        assertTrue(shown(profile, R.id.contact_info_edit_layout_kadama));
        type(profile, R.id.edit_nameFirst, "Aminah");
        type(profile, R.id.edit_village, "Katanga");
        click(profile, R.id.saveContactInfo);
        assertFalse(shown(profile, R.id.contact_info_edit_layout_kadama));

        click(profile, R.id.family_info_button_kadama);
        click(profile, R.id.family_info_update_kadama);
        type(profile, R.id.edit_father_firstName, "Musa");
        type(profile, R.id.edit_mother_phone_kadama, "0772999888");
        click(profile, R.id.saveFamilyInfo);

        click(profile, R.id.work_info_button_kadama);
        click(profile, R.id.change_work_info_kadama);
        type(profile, R.id.edit_boss_name, "Mr Saleh");
        click(profile, R.id.saveWorkInfo);

        Map<?, ?> record = (Map<?, ?>) read("Students/" + uid);
        assertEquals("Aminah", record.get("firstName"));
        assertEquals("Katanga", record.get("village"));
        // countryCode is never typed in this test, yet +256 is expected to have been stored by the
        // contact save.
        assertEquals("+256", record.get("countryCode"));
        assertEquals("Musa", record.get("fatherFirstName"));
        assertEquals("0772999888", record.get("motherPhone"));
        assertEquals("Mr Saleh", record.get("bossName"));
        // Fields left untouched in an edit form keep their stored values.
        assertEquals("Kampala", record.get("district"));
        assertEquals("Gulf Homes", record.get("companyName"));
        // The shown name follows the saved edit.
        assertEquals("Aminah", text(profile, R.id.nameFirst));
    }

    @Test
    public void aLocationFixIsStoredAndMarked() {
        // The permission is granted before the screen is built, so the screen can start location
        // updates by itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<KadamaProfileActivity> screen = profileScreen();
        KadamaProfileActivity profile = screen.get();
        fix(profile, 24.5, 46.25);

        // dateAndTime depends on when the test runs, so withoutTime removes it before lat, long
        // and name are compared exactly.
        assertEquals(map("lat", 24.5, "long", 46.25, "name", "Amina"), withoutTime(read("location/" + uid)));
        // The same fix also writes its latitude into the student's own record.
        assertEquals(24.5, read("Students/" + uid + "/locationLatitude"));
        Marker marker = map(profile).getMarkers().get(0);
        assertEquals("Amina", marker.getTitle());
        assertEquals(46.25, marker.getPosition().longitude, 0);

        // Updates stop with the screen.
        screen.pause().stop();
        // Advances the main looper by 11 seconds so any timed update would have had time to fire.
        // The latitude still reading 24.5 after the 30.0 fix shows that no update was stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        fix(profile, 30.0, 47.0);
        assertEquals(24.5, read("Students/" + uid + "/locationLatitude"));
    }

    /**
     * Removes dateAndTime in place from the map that was read, and returns that same map.
     */
    private static Object withoutTime(Object record) {
        ((Map<?, ?>) record).remove("dateAndTime");
        return record;
    }

    @Test
    public void holdingOnlyCoarseLocationStillAsksForFine() {
        // Only coarse location is granted, and the screen is still expected to request fine
        // location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        KadamaProfileActivity profile = profile();
        // Takes the last permission request the activity made, not the permission the test
        // granted.
        String[] asked = shadowOf(profile).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void locationUpdatesWaitForThePermission() {
        KadamaProfileActivity profile = profile();
        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION};
        // Calls the permission callback directly with request code 1, as if the user had refused.
        // The map must then keep its my-location layer off.
        profile.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please provide the permission", ShadowToast.getTextOfLatestToast());
        assertFalse(map(profile).isMyLocationEnabled());

        // The application is granted the permission before the granted result arrives, so both
        // agree when the screen turns the my-location layer on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        profile.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(map(profile).isMyLocationEnabled());
    }
}
