/*
 * Robolectric tests for the student dashboard. The dashboard helper signs up a student, writes the
 * given key-value pairs as the student record and launches the screen, keeping the uid for path
 * checks. The select helper changes a spinner and idles so its listener runs. The tests cover the
 * panel chosen by accountRegistered, confirming the account type, program details and topics,
 * answering exercises, the emergency request form and notifications. Records are written before
 * launch, except where a test writes while the screen is open to check that it reacts.
 */
package com.teldalor.ghettoacademy;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudentDashboardTest extends AppTestBase {

    /**
     * The uid of the student made by dashboard. Every test calls dashboard before this is read.
     */
    private String uid;

    /**
     * record is a flat run of alternating keys and values passed on to map.
     */
    private DashboardActivity dashboard(Object... record) {
        uid = signUp("amina@example.com", "secret1");
        write("Students/" + uid, map(record));
        return launch(DashboardActivity.class);
    }

    /**
     * Idling after setSelection lets the selection listener run before the test goes on.
     */
    private static void select(DashboardActivity dashboard, int spinnerId, int position) {
        Spinner spinner = dashboard.findViewById(spinnerId);
        spinner.setSelection(position);
        idle();
    }

    @Test
    public void theRecordsFlagsChooseThePanel() {
        DashboardActivity confirming = dashboard("firstName", "Amina");
        assertEquals("Amina", text(confirming, R.id.student_name_header));
        // Without accountRegistered the confirmation panel shows instead of the dashboard. Setting
        // the flag later swaps them while the screen stays open.
        assertTrue(shown(confirming, R.id.confirm_middle_east_workers));
        assertFalse(shown(confirming, R.id.dashboard_layout));

        write("Students/" + uid + "/accountRegistered", true);
        assertTrue(shown(confirming, R.id.dashboard_layout));
        assertFalse(shown(confirming, R.id.confirm_middle_east_workers));
    }

    @Test
    public void confirmingARegisteredAccountShowsTheDashboard() {
        DashboardActivity dashboard = dashboard("firstName", "Amina");
        ((ViewGroup) dashboard.findViewById(R.id.radioRealButtonGroupKadama)).getChildAt(1).performClick();
        click(dashboard, R.id.registerAccountTypeKadama);
        assertEquals(true, read("Students/" + uid + "/accountRegistered"));
        assertEquals(false, read("Students/" + uid + "/kadamaProfile"));
        assertTrue(shown(dashboard, R.id.dashboard_layout));
    }

    @Test
    public void confirmingAKadamaProfileOpensIt() throws Exception {
        DashboardActivity dashboard = dashboard("firstName", "Amina");
        // Confirming with the default option sets kadamaProfile true and starts the Kadama profile
        // screen.
        click(dashboard, R.id.registerAccountTypeKadama);
        assertEquals(true, read("Students/" + uid + "/kadamaProfile"));
        assertEquals(KadamaProfileActivity.class.getName(), startedClass(nextStarted(dashboard, 1000)));
    }

    @Test
    public void aChosenProgramShowsItsTeacherOverviewAndTopics() {
        // Seeds the AWARENESS CLASS program with one topic. Position 2 of the program spinner is
        // expected to select it and show its teacher and overview.
        write("programs/AWARENESS CLASS", map("teacherName", "Mr Okello", "overview", "Know your rights",
                "programReviews", map("r1", map("chapterName", "Rights", "chapterDetails", "Chapter one",
                        "youtubeLink", "https://video.example/1"))));
        DashboardActivity dashboard = dashboard("firstName", "Amina", "accountRegistered", true);
        click(dashboard, R.id.programButton_dashboard);
        select(dashboard, R.id.programRegister, 2);
        assertEquals("Mr Okello", text(dashboard, R.id.program_teacher_dashboard));
        assertEquals("Know your rights", text(dashboard, R.id.program_overview_dashboard));

        click(dashboard, R.id.topics_button_dashboard);
        assertTrue(shown(dashboard, R.id.student_topics));
        View topic = row(dashboard.findViewById(R.id.student_topics_recycler), 0);
        assertEquals("Rights", text(topic, R.id.chapterName));
        // The topic's video button must start a VIEW intent carrying the topic's link.
        topic.findViewById(R.id.youtubeButton).performClick();
        Intent link = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://video.example/1", link.getDataString());
    }

    @Test
    public void answeringAnExerciseStoresTheAnswerAndRemovesOnlyThatExercise() {
        // Three exercises with identical answers, keyed k1 to k3, so removal can be checked key by
        // key.
        for (String key : new String[]{"k1", "k2", "k3"}) {
            write("Exercises/AWARENESS CLASS/" + key, map("question", "Question " + key, "answer1", "Yes",
                    "answer2", "No", "program", "AWARENESS CLASS", "exerciseKey", key));
        }
        DashboardActivity dashboard = dashboard("firstName", "Amina", "accountRegistered", true);
        select(dashboard, R.id.programRegister, 2);
        click(dashboard, R.id.exercises_button_dashboard);
        RecyclerView exercises = dashboard.findViewById(R.id.student_exercises_recycler);

        View first = row(exercises, 0);
        // Submitting with no answer picked shows a toast and removes nothing, so all three
        // exercises remain.
        first.findViewById(R.id.submit_answer_button).performClick();
        assertEquals("Please Select Answer", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ((Map<?, ?>) read("Exercises/AWARENESS CLASS")).size());
        // A pick in one row is not what another row's submit sends.
        ((ListView) first.findViewById(R.id.exercisesListView)).performItemClick(null, 0, 0);
        // A submit in row 1 after a pick in row 0 must write no response, because each row keeps
        // its own pick.
        row(exercises, 1).findViewById(R.id.submit_answer_button).performClick();
        idle();
        assertNull(read("Students/" + uid + "/ExercisesReponse"));

        // Each pass answers whatever exercise now sits in row 0 with position 1, which is "No". k1
        // goes first, and k2 moves up once k1 is removed. Each response is stored under its
        // exercise key and only that exercise is deleted, so k3 survives.
        for (String answered : new String[]{"k1", "k2"}) {
            View exercise = row(exercises, 0);
            assertEquals("Question " + answered, text(exercise, R.id.questionTeacher));
            ListView answers = exercise.findViewById(R.id.exercisesListView);
            answers.performItemClick(null, 1, 1);
            exercise.findViewById(R.id.submit_answer_button).performClick();
            idle();
            assertEquals("No", read("Students/" + uid + "/ExercisesReponse/" + answered + "/response"));
            assertNull(read("Exercises/AWARENESS CLASS/" + answered));
        }
        assertNotNull(read("Exercises/AWARENESS CLASS/k3"));
    }

    private DashboardActivity emergencyForm() {
        // Seeds a profile with email, village, mother's phone and coordinates so the stored
        // emergency can be checked for profile fields as well as form fields.
        DashboardActivity dashboard = dashboard("firstName", "Amina", "accountRegistered", true,
                "userEmail", "amina@example.com", "village", "Kisenyi", "motherPhone", "0772000111",
                "locationLatitude", 0.3476, "locationLongitude", 32.5825);
        click(dashboard, R.id.emergency_request);
        assertTrue(shown(dashboard, R.id.emergency_layout));
        type(dashboard, R.id.emergency_firstName, "Amina");
        type(dashboard, R.id.emergency_lastName, "Nakato");
        // Typed through the keyboard, where the field keeps only the digits its readers parse.
        ((EditText) dashboard.findViewById(R.id.emergency_phone)).onCreateInputConnection(new EditorInfo())
                .commitText("0700 123-456", 1);
        type(dashboard, R.id.emergency_message, "Passport taken");
        return dashboard;
    }

    @Test
    public void anEmergencyRequestStoresTheFormAndProfileFields() {
        DashboardActivity dashboard = emergencyForm();
        // Position 4 of the services spinner is expected to give "Help with Signing Contract",
        // with the priority stored as the string "4".
        select(dashboard, R.id.emergencyServices, 4);
        click(dashboard, R.id.requestEmergency);
        Map<?, ?> emergencies = (Map<?, ?>) read("Emergencies");
        assertEquals(1, emergencies.size());
        Map<?, ?> emergency = (Map<?, ?>) emergencies.values().iterator().next();
        assertEquals("Help with Signing Contract", emergency.get("emergencyIssue"));
        assertEquals("4", emergency.get("emergencyPriority"));
        assertEquals("Passport taken", emergency.get("message"));
        // The phone was committed as "0700 123-456" and is expected stored as digits only,
        // "0700123456". The country prefix is stored separately as "+256".
        assertEquals("0700123456", emergency.get("phone"));
        assertEquals("amina@example.com", emergency.get("userEmail"));
        assertEquals("0772000111", emergency.get("motherPhone"));
        assertEquals("+256", emergency.get("emergencyCCP"));
        // userKeyEmergency must equal the generated key the emergency was stored under.
        assertEquals(emergencies.keySet().iterator().next(), emergency.get("userKeyEmergency"));
    }

    @Test
    public void anEmergencyWithoutAnIssueOrAFieldIsRefused() {
        DashboardActivity dashboard = emergencyForm();
        click(dashboard, R.id.requestEmergency);
        // With no issue chosen, the spinner's visible item is expected to show the warning text.
        TextView issue = (TextView) ((Spinner) dashboard.findViewById(R.id.emergencyServices)).getChildAt(0);
        assertEquals("PLEASE SELECT EMERGENCY!!!!", issue.getText().toString());
        // Rewrites the label with equal text in a new object and submits again. The request must
        // still be refused, so the refusal rests on the selection rather than on that label.
        issue.setText(new StringBuilder(issue.getText()));
        click(dashboard, R.id.requestEmergency);
        assertNull(read("Emergencies"));

        select(dashboard, R.id.emergencyServices, 1);
        // With an issue chosen, an empty phone field is refused with an error on that field and
        // nothing stored.
        type(dashboard, R.id.emergency_phone, "");
        click(dashboard, R.id.requestEmergency);
        assertNotNull(((TextView) dashboard.findViewById(R.id.emergency_phone)).getError());
        assertNull(read("Emergencies"));
    }

    @Test
    public void notificationsAreListedAndShown() {
        write("notifications/n1", map("notificationTitle", "Class moved", "notification", "Friday at 10",
                "notificationLinkText", "Details", "notificationLink", "https://news.example/1"));
        DashboardActivity dashboard = dashboard("firstName", "Amina", "accountRegistered", true);
        View notification = row(dashboard.findViewById(R.id.notification_recycler), 0);
        assertEquals("Class moved", text(notification, R.id.notificationTitle));
        assertEquals("Friday at 10", text(notification, R.id.notificationMessage));
        NotificationManager manager = (NotificationManager) dashboard.getSystemService(Context.NOTIFICATION_SERVICE);
        // The listed notification is also posted to the system under id 0, with its title as the
        // notification title.
        assertEquals("Class moved", shadowOf(manager).getNotification(0).extras.getString("android.title"));
    }
}
