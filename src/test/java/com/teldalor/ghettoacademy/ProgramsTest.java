/*
 * Robolectric tests for the programs screen, where a signed-in student sees the teachers' programs
 * and enrols in one. The @Before step signs up a student, stores the student's first name and
 * writes two teachers with programs. Each test therefore starts with that account signed in and
 * two rows to list. The tests cover the list, the back control, what enrolment writes under
 * Classes and the student's programInfo, and that cancel or a blank choice writes nothing.
 */
package com.teldalor.ghettoacademy;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProgramsTest extends AppTestBase {

    private String uid;

    @Before
    public void signedInStudentAndTeachers() {
        uid = signUp("amina@example.com", "secret1");
        write("Students/" + uid, map("firstName", "Amina"));
        write("Teachers/t1", map("firstName", "Okello", "program", "P.1 CLASS"));
        write("Teachers/t2", map("firstName", "Sarah", "program", "AGRICULTURE SKILLS"));
    }

    @Test
    public void teachersProgramsAreListedAndEnrollingIsSaved() {
        ProgramsActivity programs = launch(ProgramsActivity.class);
        // A tap on the back control's word reaches the control, which opens the dashboard.
        ArrayList<View> words = new ArrayList<>();
        programs.getWindow().getDecorView().findViewsWithText(words, "Back to dashboard", View.FIND_VIEWS_WITH_TEXT);
        // Reads the label's window position and sends a down and an up event at its horizontal
        // centre, 5 pixels below its top. The tap therefore goes through normal touch dispatch
        // rather than performClick.
        int[] at = new int[2];
        words.get(0).getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            programs.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + words.get(0).getWidth() / 2f, at[1] + 5, 0));
        }
        idle();
        assertEquals(DashboardActivity.class.getName(), startedClass(shadowOf(programs).getNextStartedActivity()));

        RecyclerView list = programs.findViewById(R.id.program_recycler);
        assertEquals("P.1 CLASS", text(row(list, 0), R.id.programName));
        assertEquals("AGRICULTURE SKILLS", text(row(list, 1), R.id.programName));

        click(programs, R.id.addProgramButton);
        assertTrue(shown(programs, R.id.addProgramLayout));
        // The blank first choice enrols nothing.
        click(programs, R.id.addProgram);
        assertNull(read("Classes"));
        assertTrue(shown(programs, R.id.addProgramLayout));
        Spinner choice = programs.findViewById(R.id.programRegister);
        // Position 1 is the first entry after the blank one. The enrolment that follows is
        // expected under the name Primary 1 with programCode 1, not under the teacher's P.1 CLASS
        // label.
        choice.setSelection(1);
        idle();
        click(programs, R.id.addProgram);

        assertEquals("Amina", read("Classes/Primary 1/" + uid + "/firstName"));
        @SuppressWarnings("unchecked")
        Map<String, Object> info = (Map<String, Object>) read("Students/" + uid + "/programInfo");
        // programInfo holds exactly one child under a generated key, so the test checks the size
        // and that single value rather than a fixed path.
        assertEquals(1, info.size());
        assertEquals(map("programCode", 1L, "program", "Primary 1"), info.values().iterator().next());
        assertTrue(programs.isFinishing());
    }

    @Test
    public void enrolPromptShowsOnlyWhileTheStudentHasNoProgram() {
        ProgramsActivity programs = launch(ProgramsActivity.class);
        assertTrue(shown(programs, R.id.addProgramText));
        assertTrue(shown(programs, R.id.addProgramButton));

        // The program field is written while the screen is open, and the prompt and button must
        // hide, so the screen has to react to live changes in the student record.
        write("Students/" + uid + "/program", "Primary 1");
        assertFalse(shown(programs, R.id.addProgramText));
        assertFalse(shown(programs, R.id.addProgramButton));
    }

    @Test
    public void cancellingEnrolmentClosesWithoutWriting() {
        ProgramsActivity programs = launch(ProgramsActivity.class);
        click(programs, R.id.addProgramButton);
        // Cancelling closes the screen and must leave both Classes and programInfo unwritten.
        click(programs, R.id.canceAddingProgram);

        assertTrue(programs.isFinishing());
        assertNull(read("Classes"));
        assertNull(read("Students/" + uid + "/programInfo"));
    }
}
