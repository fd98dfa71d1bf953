/*
 * Checks the navigation drawers of the student and teacher dashboards. Each test signs up, writes
 * the record that makes the account a student or a teacher, and launches that dashboard. It then
 * picks menu entries one at a time through checkEntries, which compares each started screen's
 * class and finally expects the user to be signed out.
 */
package com.teldalor.ghettoacademy;

import android.app.Activity;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DrawerTest extends AppTestBase {

    /** Picks each entry in turn and checks the screen it opens; the last entry signs out. */
    private static void checkEntries(Activity dashboard, Object... entries) throws Exception {
        NavigationView navigation = dashboard.findViewById(R.id.nav_view);
        // entries alternates menu id and expected activity class, so i steps by 2. Each pick must
        // start its screen within 6000 ms, and because nextStarted consumes the intent, the next
        // pick sees only its own start.
        for (int i = 0; i < entries.length; i += 2) {
            navigation.getMenu().performIdentifierAction((Integer) entries[i], 0);
            assertEquals(((Class<?>) entries[i + 1]).getName(), startedClass(nextStarted(dashboard, 6000)));
        }
        // Checked only once, after the loop, so the last pair passed in must be the sign-out
        // entry.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void studentDrawerEntriesOpenTheirScreens() throws Exception {
        String uid = signUp("amina@example.com", "secret1");
        write("Students/" + uid, map("firstName", "Amina", "accountRegistered", true));
        DashboardActivity dashboard = launch(DashboardActivity.class);
        // The dashboard's classmates button is checked before the drawer entries, with a shorter
        // 1000 ms wait.
        click(dashboard, R.id.classMates);
        assertEquals(ClassmatesActivity.class.getName(), startedClass(nextStarted(dashboard, 1000)));
        checkEntries(dashboard,
                R.id.profile, KadamaProfileActivity.class,
                R.id.kadama_profile, KadamaProfileActivity.class,
                R.id.classmatesMenu, ClassmatesActivity.class,
                R.id.contactus, ContactUsActivity.class,
                R.id.all_emergencies_map, EmergencyMapActivity.class,
                R.id.leaders, UnderConstruction.class,
                R.id.killedPeople, UnderConstruction.class,
                R.id.goHome_student, LoginActivity.class);
    }

    @Test
    public void teacherDrawerEntriesOpenTheirScreens() throws Exception {
        String uid = signUp("okello@example.com", "secret2");
        write("Teachers/" + uid, map("firstName", "Okello"));
        DashboardTeacherActivity dashboard = launch(DashboardTeacherActivity.class);
        // Signing out is checked first here; the test then signs back in so the drawer entries can
        // be checked on the same dashboard instance.
        click(dashboard, R.id.goHomeTeacher);
        assertEquals(LoginActivity.class.getName(), startedClass(nextStarted(dashboard, 6000)));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // The account made by signUp still exists after sign-out, so the same email and password
        // sign it in again.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("okello@example.com", "secret2");
        idle();
        checkEntries(dashboard,
                R.id.profileTeacher, TeacherProfileActivity.class,
                R.id.contactus_teacher, ContactUsActivity.class,
                R.id.civicProgram_admin, ProgramsActivity.class,
                R.id.exercises, ExercisesActivity.class,
                R.id.emergenciesMap_admin, TrackingMapAdmin.class,
                R.id.squadMembersAdmin, ClassmatesActivity.class,
                R.id.newsUpdates, UnderConstruction.class,
                R.id.killedPeople, UnderConstruction.class,
                R.id.goHomeTeacher, LoginActivity.class);
    }
}
