/*
 * Shows each exercise question from Firebase with up to five answer choices and lets the signed-in
 * student submit one. A submit writes the pick as a "response" child under
 * Students/<uid>/ExercisesReponse/<exerciseKey>, then removes Exercises/<program>/<exerciseKey>.
 * The uid and database references are set as fields when the adapter is built, and each holder
 * keeps its own pick, cleared on every bind.
 */
package com.teldalor.ghettoacademy.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalor.ghettoacademy.Objects.ExercisesObject;
import com.teldalor.ghettoacademy.R;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExercisesAdapter extends FirebaseRecyclerAdapter<ExercisesObject, ExercisesAdapter.ExercisesViewHolder> {

    String program;
    private FirebaseDatabase database;
    private DatabaseReference exercisesRef = FirebaseDatabase.getInstance()
            .getReference()
            .child("Exercises");
    ExercisesObject exerciseObject = new ExercisesObject();
    /**
     * Read once at construction: getCurrentUser is null when no one is signed in, and getUid then
     * throws NullPointerException, so the adapter must be created after sign-in.
     */
    String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
    DatabaseReference userExercisesRef = FirebaseDatabase.getInstance()
            .getReference()
            .child("Exercises")
            .child(userId);

    public ExercisesAdapter(FirebaseRecyclerOptions<ExercisesObject> options) {
        super(options);
    }


    @Override
    protected void onBindViewHolder(ExercisesViewHolder holder, int position, ExercisesObject exercise) {
        // Each bind starts a one-time read of Exercises/<uid>, parsed into the adapter-wide
        // exerciseObject when it arrives; the lines below do not wait for it.
        userExercisesRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                exerciseObject.parseData(dataSnapshot);
            }
        });

        holder.questionView.setText(exercise.getQuestion());
        // Only non-null answers are added, in order 1 to 5: an exercise with answers 1, 2 and 4
        // shows three choices, with answer 4 in third place.
        List<String> answersList =  new ArrayList<String>();
        if (exercise.getAnswer1() != null) { answersList.add(exercise.getAnswer1()); }
        if (exercise.getAnswer2() != null) { answersList.add(exercise.getAnswer2()); }
        if (exercise.getAnswer3() != null) { answersList.add(exercise.getAnswer3()); }
        if (exercise.getAnswer4() != null) { answersList.add(exercise.getAnswer4()); }
        if (exercise.getAnswer5() != null) { answersList.add(exercise.getAnswer5()); }
        // simple_list_item_multiple_choice gives each choice a check mark; the submitted answer is
        // whichever choice was tapped last.
        ArrayAdapter<String> arrayAdapter =  new ArrayAdapter<String>
                (holder.itemView.getContext(), android.R.layout.simple_list_item_multiple_choice, answersList);
        holder.answersList.setAdapter(arrayAdapter);
        // Cleared on every bind so a recycled holder cannot submit the previous exercise's choice.
        holder.selectedAnswer = null;
        holder.answersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row keeps its own pick, which only that row's submit button sends.
                holder.selectedAnswer = (String) parent.getItemAtPosition(position);
                System.out.println(holder.selectedAnswer);
            }
        });
        holder.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is written until a choice has been tapped; otherwise a toast asks for
                // one.
                if (holder.selectedAnswer != null) {
                    Map<String, Object> exercisesMap = new HashMap<>();
                    exercisesMap.put("response", holder.selectedAnswer);
                    // updateChildren merges only the "response" key, so other children of this
                    // response node stay, and a second submit overwrites the earlier response.
                    FirebaseDatabase.getInstance().getReference()
                            .child("Students")
                            .child(userId)
                            .child("ExercisesReponse")
                            .child(exercise.getExerciseKey())
                            .updateChildren(exercisesMap);
                    // Issued right after the write without waiting for it; both database calls run
                    // asynchronously.
                    exercisesRef.child(exercise.getProgram())
                            .child(exercise.getExerciseKey()).removeValue();
                } else {
                    Toast.makeText(holder.itemView.getContext(), "Please Select Answer",
                                         Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    @Override
    public ExercisesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_exercises, parent, false);
        return new ExercisesViewHolder(v);
    }

    class ExercisesViewHolder extends RecyclerView.ViewHolder {
        ListView answersList;
        TextView questionView;
        Button submitButton;
        String selectedAnswer;
        public ExercisesViewHolder(View itemView) {
            super(itemView);
            this.answersList = itemView.findViewById(R.id.exercisesListView);
            this.questionView = itemView.findViewById(R.id.questionTeacher);
            this.submitButton = itemView.findViewById(R.id.submit_answer_button);
        }
    }
}
