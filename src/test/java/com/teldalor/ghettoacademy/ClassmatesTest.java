package com.teldalor.ghettoacademy;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ClassmatesTest extends AppTestBase {

    @Before
    public void signedIn() {
        signUp("okello@example.com", "secret2");
    }

    @Test
    public void studentsAreListed() {
        write("Students/s1", map("firstName", "Amina", "lastName", "Nakato", "accountType", "student"));
        // A record as enrolling, KADAMA and exercises leave it: extra and nested children.
        write("Students/s2", map("firstName", "Brian", "kadamaProfile", true, "programCode", 1L,
                "programInfo", map("-k1", map("program", "Primary 1", "programCode", 1L)),
                "ExercisesReponse", map("-x1", map("response", "1962"))));
        ClassmatesActivity classmates = launch(ClassmatesActivity.class);

        RecyclerView list = classmates.findViewById(R.id.classmates_recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Amina", text(row(list, 0), R.id.student_name));
        assertEquals("Brian", text(row(list, 1), R.id.student_name));
    }
}
