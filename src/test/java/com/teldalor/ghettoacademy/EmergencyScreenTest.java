/*
 * Drives EmergencyActivity, which shows the record named by the emergencyKey extra under
 * Emergencies. Each test signs in, writes a record, and opens the screen for that record's key. It
 * then checks the text panels, the map markers and which panel layout is visible. Later writes to
 * the same record are checked on the already open screen, so the screen is expected to keep
 * following the record.
 */
package com.teldalor.ghettoacademy;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EmergencyScreenTest extends AppTestBase {

    @Before
    public void signedIn() {
        signUp("okello@example.com", "secret2");
    }

    /**
     * The extra is the child key under Emergencies, for example "e1" for Emergencies/e1.
     */
    private static EmergencyActivity open(String key) {
        return launch(EmergencyActivity.class, new Intent().putExtra("emergencyKey", key));
    }

    private static GoogleMap mapOf(EmergencyActivity activity) {
        // getMapAsync hands the map to a callback. map[0] is set only once that callback has run
        // during idle, and stays null otherwise.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_emergency))
                .getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    @Test
    public void recordIsShownInItsPanelsAndOnTheMap() {
        write("Emergencies/e1", map("firstName", "Amina", "userEmail", "amina@example.com",
                "message", "Water in the house", "motherPhone", "0772000111",
                "locationLatitude", 0.3476, "locationLongitude", 32.5825));
        EmergencyActivity screen = open("e1");

        assertEquals("amina@example.com", text(screen.getWindow().getDecorView(), R.id.emailEmergency_form));
        assertEquals("Water in the house", text(screen.getWindow().getDecorView(), R.id.emergency_message_form));
        assertEquals("0772000111", text(screen.getWindow().getDecorView(), R.id.phone_mother_form));

        GoogleMap map = mapOf(screen);
        // A record with both coordinates gives exactly one marker titled with firstName, and the
        // camera moves to its position.
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertEquals(0.3476, marker.getPosition().latitude, 1e-9);
        assertEquals(32.5825, marker.getPosition().longitude, 1e-9);
        assertEquals("Amina", marker.getTitle());
        assertEquals(0.3476, map.getCameraTarget().latitude, 1e-9);

        // A whole-number coordinate comes back from the database as a Long.
        write("Emergencies/e1/locationLatitude", 1L);
        // The rewrite adds a second marker rather than moving the first, so index 1 holds the new
        // latitude, 1.0, converted from the Long.
        assertEquals(1.0, map.getMarkers().get(1).getPosition().latitude, 0);
    }

    @Test
    public void recordWithoutCoordinatesIsShownWithoutMarkerAndFollowsChanges() {
        write("Emergencies/e1", map("firstName", "Amina", "message", "Help"));
        EmergencyActivity screen = open("e1");
        assertEquals("Help", text(screen.getWindow().getDecorView(), R.id.emergency_message_form));
        // With no locationLatitude or locationLongitude, the map gets no marker, and pressing
        // updateMapEmergency below adds none either.
        assertTrue(mapOf(screen).getMarkers().isEmpty());
        click(screen, R.id.contact_info_button_kadama_emergency_form);
        click(screen, R.id.updateMapEmergency);
        assertTrue(mapOf(screen).getMarkers().isEmpty());

        // Writing one child of the record updates the message panel on the screen that is already
        // open.
        write("Emergencies/e1/message", "Help, the river is rising");
        assertEquals("Help, the river is rising", text(screen.getWindow().getDecorView(), R.id.emergency_message_form));
    }

    @Test
    public void panelButtonsShowOnePanelAtATime() {
        write("Emergencies/e1", map("firstName", "Amina", "locationLatitude", 1.0, "locationLongitude", 2.0));
        EmergencyActivity screen = open("e1");

        // Each panel button shows its own layout and hides the other panels checked here: contact
        // info, message, family info and work info.
        click(screen, R.id.message_button_kadama_emergency_form);
        assertTrue(shown(screen, R.id.message_kadama_layout_emergency_form));
        assertFalse(shown(screen, R.id.contact_info_layout_kadama_emergency_form));
        click(screen, R.id.family_info_button_kadama_emergency_form);
        assertTrue(shown(screen, R.id.family_info_layout_kadama_emergency_form));
        assertFalse(shown(screen, R.id.contact_info_layout_kadama_emergency_form));
        assertFalse(shown(screen, R.id.message_kadama_layout_emergency_form));
        assertFalse(shown(screen, R.id.work_info_layout_kadama_emergency_form));

        click(screen, R.id.contact_info_button_kadama_emergency_form);
        assertTrue(shown(screen, R.id.contact_info_layout_kadama_emergency_form));
        assertFalse(shown(screen, R.id.family_info_layout_kadama_emergency_form));
    }
}
