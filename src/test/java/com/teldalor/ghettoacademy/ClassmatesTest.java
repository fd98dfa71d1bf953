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
        write("Students/s3", map("lastName", "Okot"));
        ClassmatesActivity classmates = launch(ClassmatesActivity.class);

        RecyclerView list = classmates.findViewById(R.id.classmates_recycler);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Amina", text(row(list, 0), R.id.student_name));
        assertEquals("Brian", text(row(list, 1), R.id.student_name));

        // A row reused for a student without a first name shows none, not the previous one.
        RecyclerView.ViewHolder reused = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(reused, 0);
        list.getAdapter().bindViewHolder(reused, 2);
        assertEquals("", text(reused.itemView, R.id.student_name));
    }
}
