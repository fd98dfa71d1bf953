/*
 * Robolectric tests for the splash and login screens. The splash tests flip AppUpdateManager's
 * test switches to force a failed check, an update in progress or an available update. They then
 * expect either the login screen to open or the update flow to be requested. The login tests sign
 * up an account, sign out and log in again through the form. They expect the student or teacher
 * dashboard, a failure toast, or a field error.
 */
package com.teldalor.ghettoacademy;

import android.widget.EditText;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartAndLoginTest extends AppTestBase {

    @Test
    public void splashOpensLoginWhenNoUpdateIsAvailable() throws Exception {
        WelcomeActivity splash = launch(WelcomeActivity.class);
        assertEquals(LoginActivity.class.getName(), startedClass(nextStarted(splash, 20000)));
        // Once login has opened, the splash must start nothing more in the next second, so login
        // is started just once.
        assertNull(nextStarted(splash, 1000));
    }

    @Test
    public void splashOpensLoginWhenTheCheckFailsOrAnUpdateIsAlreadyInProgress() throws Exception {
        // The fail switch is turned off before the second launch, so that screen sees only the
        // in-progress state. Both launches are checked only after both have been made.
        AppUpdateManager.setCheckFailsForTests(true);
        WelcomeActivity failed = launch(WelcomeActivity.class);
        AppUpdateManager.setCheckFailsForTests(false);
        AppUpdateManager.setUpdateInProgressForTests(true);
        WelcomeActivity inProgress = launch(WelcomeActivity.class);
        assertEquals(LoginActivity.class.getName(), startedClass(nextStarted(failed, 20000)));
        assertEquals(LoginActivity.class.getName(), startedClass(nextStarted(inProgress, 2000)));
    }

    @Test
    public void splashStartsTheUpdateFlowWhenAnUpdateIsAvailable() {
        AppUpdateManager.setUpdateAvailableForTests(true);
        launch(WelcomeActivity.class);
        // 530 is the request code the splash is expected to pass when it starts the update flow.
        assertEquals(530, AppUpdateManager.getLastUpdateFlowRequestCodeForTests());
    }

    /**
     * Fills the login form, presses login and idles so the sign-in result is handled before the
     * caller checks which screen started.
     */
    private LoginActivity logIn(String email, String password) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.loginEmail, email);
        type(login, R.id.loginPassword, password);
        click(login, R.id.loginButton);
        idle();
        return login;
    }

    @Test
    public void studentLogsInToTheStudentDashboard() throws Exception {
        signUp("amina@example.com", "secret1");
        // Signing out after sign-up makes the login form, not the earlier session, do the sign-in.
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = logIn("amina@example.com", "secret1");
        assertEquals(DashboardActivity.class.getName(), startedClass(nextStarted(login, 1000)));
        assertTrue(login.isFinishing());
    }

    @Test
    public void teacherLogsInToTheTeacherDashboard() throws Exception {
        String uid = signUp("okello@example.com", "secret2");
        // A Teachers record under the account's uid is what should send this login to the teacher
        // dashboard.
        write("Teachers/" + uid, map("firstName", "Okello"));
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = logIn("okello@example.com", "secret2");
        assertEquals(DashboardTeacherActivity.class.getName(), startedClass(nextStarted(login, 1000)));
    }

    @Test
    public void wrongPasswordStaysOnTheLoginScreen() throws Exception {
        signUp("amina@example.com", "secret1");
        FirebaseAuth.getInstance().signOut();
        // A wrong password must start no screen, keep the login screen open and show the failure
        // toast.
        LoginActivity login = logIn("amina@example.com", "wrong");
        assertNull(nextStarted(login, 500));
        assertFalse(login.isFinishing());
        assertEquals("Login Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSignUpLinkOpensRegistration() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.signupLink);
        assertEquals(RegisterActivity.class.getName(), startedClass(nextStarted(login, 500)));
    }

    @Test
    public void emptyFieldGetsAnErrorAndNoSignIn() {
        signUp("amina@example.com", "secret1");
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = logIn("amina@example.com", "");
        assertEquals("please enter password", ((EditText) login.findViewById(R.id.loginPassword)).getError().toString());
        // An empty password stops the sign-in, so no user is current after the earlier sign-out.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
