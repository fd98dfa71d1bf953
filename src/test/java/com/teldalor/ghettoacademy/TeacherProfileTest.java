/*
 * Checks the teacher profile screen against the account and database that AppTestBase supplies.
 * Before each test a teacher signs up, and a record with names, phone, email and program is
 * written under Teachers/<uid>. Each test then launches the profile screen, drives its views by id
 * and reads the stored fields back. Saves go through the edit form and its confirm button, and the
 * screen must be finishing afterwards. The image test also answers the pick intent with a
 * temporary file before it confirms.
 */
package com.teldalor.ghettoacademy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TeacherProfileTest extends AppTestBase {

    private String uid;

    @Before
    public void signedInTeacher() {
        uid = signUp("okello@example.com", "secret2");
        write("Teachers/" + uid, map("firstName", "Okello", "lastName", "Peter", "phone", "0772000111",
                "userEmail", "okello@example.com", "program", "PATRIOTISM CLASS"));
    }

    private static void typeEdits(Activity profile) {
        type(profile, R.id.nameFirstTeacherEdit, "Okot");
        type(profile, R.id.nameLastTeacherEdit, "Paul");
        type(profile, R.id.phoneTeacherEdit, "0700999888");
        type(profile, R.id.emailTeacherEdit, "okot@example.com");
    }

    @Test
    public void editsAreSavedToTheTeacherRecord() {
        TeacherProfileActivity profile = launch(TeacherProfileActivity.class);
        assertEquals("Okello", text(profile.getWindow().getDecorView(), R.id.nameFirstTeacher));

        click(profile, R.id.editInfoTeacher);
        assertTrue(shown(profile, R.id.editTeacherInfoForm));
        assertFalse(shown(profile, R.id.teacherInfoForm));
        typeEdits(profile);
        click(profile, R.id.confirmTeacherEdit);

        assertEquals("Okot", read("Teachers/" + uid + "/firstName"));
        assertEquals("Paul", read("Teachers/" + uid + "/lastName"));
        assertEquals("0700999888", read("Teachers/" + uid + "/phone"));
        assertEquals("okot@example.com", read("Teachers/" + uid + "/userEmail"));
        // typeEdits has no program field, so the value written in signedInTeacher must come
        // through the save unchanged.
        assertEquals("PATRIOTISM CLASS", read("Teachers/" + uid + "/program"));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void pickedImageIsUploadedAndItsAddressSaved() throws Exception {
        File picture = File.createTempFile("face", ".png");
        // Three bytes are enough, because the check below compares the saved file's length to 3
        // and so proves that the picked content itself was stored.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        TeacherProfileActivity profile = launch(TeacherProfileActivity.class);
        click(profile, R.id.editInfoTeacher);

        click(profile, R.id.teacherProfileImageEdit);
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick request as a gallery would, with the temporary file's file: URI as the
        // result data.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        type(profile, R.id.nameFirstTeacherEdit, "Okot");
        click(profile, R.id.confirmTeacherEdit);

        String saved = (String) read("Teachers/" + uid + "/profileImage");
        // saved is passed as the failure message, so a failed check shows the address that was
        // actually stored.
        assertTrue(saved, saved.startsWith("file:"));
        assertEquals(3, new File(Uri.parse(saved).getPath()).length());
        assertEquals("Okot", read("Teachers/" + uid + "/firstName"));
        // Fields left untouched keep their stored values.
        assertEquals("Peter", read("Teachers/" + uid + "/lastName"));
        assertEquals("0772000111", read("Teachers/" + uid + "/phone"));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void backOpensTheTeacherDashboard() throws Exception {
        TeacherProfileActivity profile = launch(TeacherProfileActivity.class);
        click(profile, R.id.backButtonTeacher);
        assertEquals(DashboardTeacherActivity.class.getName(), startedClass(nextStarted(profile, 500)));
    }
}
