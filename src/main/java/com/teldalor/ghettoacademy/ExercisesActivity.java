/*
 * Lets a signed-in teacher save multiple-choice exercises under the teacher's own program.
 * onCreate binds the form, builds the path Teachers/<uid> and starts loadUserProgram, whose live
 * listener keeps program in step with that record. On submit, saveExercise requires a question, a
 * correct answer and a known program. It then writes the question, five answers, the correct
 * answer, the program and a fresh push key as one child at Exercises/<program>/<key>. The teacher
 * listener is detached in onDestroy.
 */
package com.teldalor.ghettoacademy;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.teldalor.ghettoacademy.Objects.UserObject;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

public class ExercisesActivity extends AppCompatActivity {

    private EditText questionEdit, answer1Edit, answer2Edit, answer3Edit, answer4Edit, answer5Edit, correctAnswerEdit;
    private Button submitButton;
    /**
     * teacherId is the signed-in user's uid. program stays null until a listener callback finds a
     * program, and saveExercise refuses to write while it is null.
     */
    private String teacherId, program;

    /**
     * Set in bindViews. loadUserProgram and onDestroy both depend on it, so bindViews must run
     * first.
     */
    DatabaseReference teacherRef;
    private ValueEventListener teacherListener;
    UserObject userObject = new UserObject();


    private void loadUserProgram(){
        // A live listener, so if the teacher's program changes, later submits are written under
        // the new program.
        teacherListener = teacherRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    userObject.parseData(dataSnapshot);
                }

                // Assigned even when the record is absent, from whatever userObject last parsed.
                // It is null if nothing was ever parsed.
                program = userObject.getProgram();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    private void bindViews(){
        teacherId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Only the signed-in user's own teacher record is read.
        teacherRef = FirebaseDatabase.getInstance().getReference().child("Teachers").child(teacherId);
        questionEdit = findViewById(R.id.questionEdit);
        answer1Edit = findViewById(R.id.answer1);
        answer2Edit = findViewById(R.id.answer2);
        answer3Edit = findViewById(R.id.answer3);
        answer4Edit = findViewById(R.id.answer4);
        answer5Edit = findViewById(R.id.answer5);
        correctAnswerEdit = findViewById(R.id.correctAnswer);
        submitButton = findViewById(R.id.submitExercise);
    }

    private void onSubmitClicked(View view){
        saveExercise();
    }

    private void saveExercise(){
        // Only the question and the correct answer are required. The five answer fields may be
        // left empty and are then saved as empty strings.
        if (questionEdit.getText().length() == 0){
            questionEdit.setError("PLEASE ENTER QUESTION");
            return;
        }

        if (correctAnswerEdit.getText().length() == 0){
            correctAnswerEdit.setError("PLEASE ENTER CORRECT ANSWER");
            return;
        }

        // The program names the write path, so nothing is saved until the teacher record has
        // given one.
        if (program == null){
            Toast.makeText(this, "NO PROGRAM FOUND FOR THIS TEACHER", Toast.LENGTH_LONG).show();
            return;
        }

        String question = questionEdit.getText().toString();
        String answer1 = answer1Edit.getText().toString();
        String answer2 = answer2Edit.getText().toString();
        String answer3 = answer3Edit.getText().toString();
        String answer4 = answer4Edit.getText().toString();
        String answer5 = answer5Edit.getText().toString();
        String correctAnswer = correctAnswerEdit.getText().toString();

        // push().getKey() on the root makes a new unique key locally without writing anything. The
        // same key is also stored inside the record as exerciseKey.
        String exerciseKey = FirebaseDatabase.getInstance().getReference().push().getKey();
        Map<String, Object> mapData = new HashMap<String, Object>();
        mapData.put("question", question);
        mapData.put("answer1", answer1);
        mapData.put("answer2", answer2);
        mapData.put("answer3", answer3);
        mapData.put("answer4", answer4);
        mapData.put("answer5", answer5);
        mapData.put("program", program);
        mapData.put("exerciseKey", exerciseKey);
        mapData.put("correctAnswer", correctAnswer);
        // The write path is the program loaded by loadUserProgram. Each submit uses a new key, so
        // earlier exercises are never overwritten, and the form fields are left filled in.
        FirebaseDatabase.getInstance().getReference().child("Exercises").child(program)
                .child(exerciseKey).setValue(mapData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.exercises_activity);

        bindViews();
        //get current user program
        loadUserProgram();

        submitButton.setOnClickListener(view -> onSubmitClicked(view));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // teacherRef is set in bindViews during onCreate, so both the reference and the listener
        // exist by the time this runs.
        teacherRef.removeEventListener(teacherListener);
    }
}
