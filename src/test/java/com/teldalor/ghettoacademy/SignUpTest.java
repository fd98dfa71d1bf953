/*
 * Robolectric tests for account creation through the registration form and the email sign-up
 * screen. fillRegistration fills every registration field with fixed values, so each test changes
 * only the first name or the account type. One test checks that a full student registration writes
 * matching records under both Students and UserAccounts and then opens the dashboard. The others
 * check that an empty field, the second account type or a missing password leaves no signed-in
 * user.
 */
package com.teldalor.ghettoacademy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpTest extends AppTestBase {

    /**
     * Launches a fresh registration screen and types all five fields. Passing an empty first name
     * is how the empty-field test raises its error.
     */
    private RegisterActivity fillRegistration(String firstName) {
        RegisterActivity register = launch(RegisterActivity.class);
        type(register, R.id.FirstName, firstName);
        type(register, R.id.lastName, "Nakato");
        type(register, R.id.userPhone, "0700123456");
        type(register, R.id.userEmail, "amina@example.com");
        type(register, R.id.userPassword1, "secret1");
        return register;
    }

    @Test
    public void registeringAStudentStoresTheRecordsAndThePickedImage() throws Exception {
        RegisterActivity register = fillRegistration("Amina");
        // Clicking the profile image starts a picker intent. The test answers it with RESULT_OK
        // and the file Uri of a three-byte temp file.
        click(register, R.id.profileImageRegister);
        Intent pick = shadowOf(register).getNextStartedActivity();
        File image = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        click(register, R.id.register);

        // Allows up to 15000 ms for the dashboard to start, then idles so pending writes land
        // before the records are read.
        assertEquals(DashboardActivity.class.getName(), startedClass(nextStarted(register, 15000)));
        idle();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        for (String node : new String[]{"Students/", "UserAccounts/"}) {
            Map<?, ?> record = (Map<?, ?>) read(node + uid);
            assertEquals("Amina", record.get("firstName"));
            assertEquals("amina@example.com", record.get("userEmail"));
            assertEquals("student", record.get("accountType"));
            // The stored image link is expected to be a file: URI pointing at the picked file.
            assertTrue(record.get("profileImage").toString().startsWith("file:"));
        }
        assertTrue(register.isFinishing());
    }

    @Test
    public void emptyFieldGetsAnErrorAndNoAccountIsMade() {
        RegisterActivity register = fillRegistration("");
        click(register, R.id.register);
        assertEquals("please fill this field", ((EditText) register.findViewById(R.id.FirstName)).getError().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void theTeacherAccountTypeIsRefusedWithoutARecord() {
        RegisterActivity register = fillRegistration("Amina");
        ((ViewGroup) register.findViewById(R.id.radioRealButtonGroupAccountType)).getChildAt(1).performClick();
        click(register, R.id.register);
        assertEquals("PLEASE SELECT MEMBER ACCOUNT ONLY", ShadowToast.getTextOfLatestToast());
        assertNull(read("Students"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void emailSignUpMakesTheAccountAndOpensRegistration() throws Exception {
        EmailAuthentication signUp = launch(EmailAuthentication.class);
        type(signUp, R.id.email_signup, "amina@example.com");
        type(signUp, R.id.password_signup, "secret1");
        click(signUp, R.id.email_account_signup);
        assertEquals(RegisterActivity.class.getName(), startedClass(nextStarted(signUp, 1000)));
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void emailSignUpRefusesEmptyFields() throws Exception {
        EmailAuthentication signUp = launch(EmailAuthentication.class);
        type(signUp, R.id.email_signup, "amina@example.com");
        // Only the email is typed, so the empty password must stop sign-up with a toast.
        click(signUp, R.id.email_account_signup);
        assertEquals("Please Enter Email and Password", ShadowToast.getTextOfLatestToast());
        // No screen may start within 300 ms.
        assertNull(nextStarted(signUp, 300));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
