/*
 * Robolectric tests for the teacher dashboard, run with a teacher signed in by the @Before step.
 * Emergencies written before launch are expected in the list, each posting a system notification
 * whose id comes from the phone number. Tapping a row opens the emergency screen with that
 * record's key. The composer tests check what is written under notifications on send and that
 * cancel writes nothing. They also check that the composer and emergency panels swap visibility.
 */
package com.teldalor.ghettoacademy;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TeacherDashboardTest extends AppTestBase {

    @Before
    public void signedInTeacher() {
        String uid = signUp("okello@example.com", "secret2");
        write("Teachers/" + uid, map("firstName", "Okello"));
    }

    /**
     * Builds an emergency record with country code "256" and a fixed first name. The key is passed
     * so it matches the record's path, because the row click is expected to hand it on.
     */
    private static Map<String, Object> emergency(String key, String phone, String issue, String message) {
        return map("phone", phone, "message", message, "emergencyIssue", issue, "emergencyCCP", "256",
                "userKeyEmergency", key, "firstName", "Amina");
    }

    private static NotificationManager notifications(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String title(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void emergencyIsListedNotifiedAndOpensItsScreen() throws Exception {
        write("Emergencies/e1", emergency("e1", "772123456", "FLOOD", "Water in the house"));
        Map<String, Object> withPicture = emergency("e2", "772123457", "FIRE", "Kitchen");
        // e2 gets an image path naming a nonexistent file, so its row goes through image loading
        // with a picture set.
        withPicture.put("profileImage", "file:///no/such/face.png");
        write("Emergencies/e2", withPicture);
        DashboardTeacherActivity dashboard = launch(DashboardTeacherActivity.class);

        RecyclerView list = dashboard.findViewById(R.id.emergency_recycler_teacher);
        View row = row(list, 0);
        assertEquals("Amina", text(row, R.id.nameFirst));
        assertEquals("FLOOD", text(row, R.id.emergencyIssue));

        // A row reused for a request without a picture shows the placeholder, not the last one.
        RecyclerView.ViewHolder reused = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(reused, 1);
        list.getAdapter().bindViewHolder(reused, 0);
        ImageView picture = reused.itemView.findViewById(R.id.profileImage_emergency);
        assertEquals(R.drawable.profile_placeholder, shadowOf(picture.getDrawable()).getCreatedFromResId());

        // The notification id is expected to be the phone read as a number: "772123456" gives
        // 772123456.
        Notification posted = shadowOf(notifications(dashboard)).getNotification(772123456);
        assertEquals("FLOOD", title(posted));
        assertEquals("Water in the house", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        row.performClick();
        Intent started = nextStarted(dashboard, 1000);
        assertEquals(EmergencyActivity.class.getName(), startedClass(started));
        // The started intent must carry the tapped record's key as the emergencyKey extra.
        assertEquals("e1", started.getStringExtra("emergencyKey"));
    }

    @Test
    public void composedNotificationIsSavedWithItsCode() {
        DashboardTeacherActivity dashboard = launch(DashboardTeacherActivity.class);
        click(dashboard, R.id.startNotification);
        assertTrue(shown(dashboard, R.id.notificationLayout));
        assertFalse(shown(dashboard, R.id.emergencyLayout_admin));

        type(dashboard, R.id.notificationTitle, "Exam day");
        type(dashboard, R.id.notification_message, "Bring pencils");
        type(dashboard, R.id.notificationLink, "https://example.com/exam");
        type(dashboard, R.id.notificationLinkText, "Timetable");
        Spinner kind = dashboard.findViewById(R.id.notificationSelection);
        // Position 1 of the kind spinner is expected to be saved as the notificationCode 1001.
        kind.setSelection(1);
        idle();
        click(dashboard, R.id.sendNotification);

        @SuppressWarnings("unchecked")
        Map<String, Object> all = (Map<String, Object>) read("notifications");
        assertEquals(1, all.size());
        @SuppressWarnings("unchecked")
        Map<String, Object> sent = (Map<String, Object>) all.values().iterator().next();
        assertEquals("Exam day", sent.get("notificationTitle"));
        assertEquals("Bring pencils", sent.get("notification"));
        assertEquals("https://example.com/exam", sent.get("notificationLink"));
        assertEquals("Timetable", sent.get("notificationLinkText"));
        assertEquals(1001L, sent.get("notificationCode"));
        // After sending, the composer hides and the emergency panel shows again.
        assertFalse(shown(dashboard, R.id.notificationLayout));
        assertTrue(shown(dashboard, R.id.emergencyLayout_admin));
    }

    @Test
    public void cancellingTheComposerWritesNothing() {
        DashboardTeacherActivity dashboard = launch(DashboardTeacherActivity.class);
        click(dashboard, R.id.startNotification);
        type(dashboard, R.id.notificationTitle, "Draft");
        click(dashboard, R.id.notification_cancel);

        assertFalse(shown(dashboard, R.id.notificationLayout));
        assertTrue(shown(dashboard, R.id.emergencyLayout_admin));
        assertNull(read("notifications"));
    }

    @Test
    public void emergenciesFromTheSamePhoneShareOneNotification() {
        // e1 and e3 share a phone, so e3's notification replaces e1's under id 772000001. Four
        // emergencies therefore leave three notifications, with THEFT as the title.
        write("Emergencies/e1", emergency("e1", "772000001", "FLOOD", "First"));
        write("Emergencies/e2", emergency("e2", "772000002", "FIRE", "Second"));
        write("Emergencies/e3", emergency("e3", "772000001", "THEFT", "Third"));
        write("Emergencies/e4", emergency("e4", "256772000004", "ABUSE", "With country code"));
        DashboardTeacherActivity dashboard = launch(DashboardTeacherActivity.class);

        assertEquals(3, shadowOf(notifications(dashboard)).getAllNotifications().size());
        assertEquals("THEFT", title(shadowOf(notifications(dashboard)).getNotification(772000001)));
        assertEquals("FIRE", title(shadowOf(notifications(dashboard)).getNotification(772000002)));
        // The number with its country code exceeds the int range. Its id is expected to be the
        // long cast to int, which keeps only its low 32 bits.
        assertEquals("ABUSE", title(shadowOf(notifications(dashboard)).getNotification((int) 256772000004L)));
    }
}
