/*
 * Checks how ExercisesActivity saves an exercise for the signed-in teacher. The setup makes the
 * new account a teacher whose program is PATRIOTISM CLASS. A test types into the form, clicks
 * submit, and reads the Exercises node back. It expects one pushed child under the program name,
 * or nothing at all when the input is refused.
 */
package com.teldalor.ghettoacademy;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ExercisesAuthoringTest extends AppTestBase {

    /**
     * Kept so a test can rewrite this teacher's record before launching the form.
     */
    private String uid;

    @Before
    public void signedInTeacher() {
        uid = signUp("okello@example.com", "secret2");
        write("Teachers/" + uid, map("firstName", "Okello", "program", "PATRIOTISM CLASS"));
    }

    /**
     * Returns the error shown on an EditText as a String, or null when the field has none.
     */
    private static String error(ExercisesActivity form, int id) {
        CharSequence error = ((EditText) form.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void exerciseIsSavedUnderTheTeachersProgram() {
        ExercisesActivity form = launch(ExercisesActivity.class);
        type(form, R.id.questionEdit, "When did Uganda become independent?");
        type(form, R.id.answer1, "1962");
        type(form, R.id.answer2, "1971");
        type(form, R.id.correctAnswer, "1962");
        click(form, R.id.submitExercise);

        @SuppressWarnings("unchecked")
        Map<String, Object> exercises = (Map<String, Object>) read("Exercises/PATRIOTISM CLASS");
        // The generated key of the single child is not known in advance, so it is taken from the
        // map and then expected again inside the record as exerciseKey.
        assertEquals(1, exercises.size());
        String key = exercises.keySet().iterator().next();
        @SuppressWarnings("unchecked")
        Map<String, Object> exercise = (Map<String, Object>) exercises.get(key);
        assertEquals("When did Uganda become independent?", exercise.get("question"));
        assertEquals("1962", exercise.get("answer1"));
        assertEquals("1971", exercise.get("answer2"));
        assertEquals("1962", exercise.get("correctAnswer"));
        // The program is copied from the teacher's record into the exercise; it is never typed
        // into the form.
        assertEquals("PATRIOTISM CLASS", exercise.get("program"));
        assertEquals(key, exercise.get("exerciseKey"));
    }

    @Test
    public void missingQuestionOrCorrectAnswerIsRefused() {
        ExercisesActivity form = launch(ExercisesActivity.class);
        type(form, R.id.answer1, "1962");
        type(form, R.id.correctAnswer, "1962");
        click(form, R.id.submitExercise);
        assertEquals("PLEASE ENTER QUESTION", error(form, R.id.questionEdit));
        // A null read means the Exercises node was never created, so nothing was written after the
        // refusal.
        assertNull(read("Exercises"));

        type(form, R.id.questionEdit, "When did Uganda become independent?");
        // Clearing correctAnswer shows that a filled question alone is also refused, with the
        // error now on the correct-answer field.
        type(form, R.id.correctAnswer, "");
        click(form, R.id.submitExercise);
        assertEquals("PLEASE ENTER CORRECT ANSWER", error(form, R.id.correctAnswer));
        assertNull(read("Exercises"));
    }

    @Test
    public void aTeacherWithoutAProgramIsRefused() {
        // Because write uses setValue, this replaces the whole teacher record and leaves it
        // without a program.
        write("Teachers/" + uid, map("firstName", "Okello"));
        ExercisesActivity form = launch(ExercisesActivity.class);
        type(form, R.id.questionEdit, "When did Uganda become independent?");
        type(form, R.id.correctAnswer, "1962");
        click(form, R.id.submitExercise);
        assertEquals("NO PROGRAM FOUND FOR THIS TEACHER", ShadowToast.getTextOfLatestToast());
        assertNull(read("Exercises"));
    }
}
