/*
 * Lets the signed-in student pick a program from a spinner and enroll in it, while a recycler
 * lists the entries under the Teachers node. initialize runs from onCreate after the layout is
 * set. It wires the views, builds the Firebase-backed adapter and subscribes to the student's own
 * node; onStart and onStop then start and stop that adapter. The spinner callback keeps
 * programName and programCode in step with the choice. The add button hands them to
 * enrollInProgram, which writes two database paths and finishes the activity once the second write
 * completes. The student listener shows the add prompt and button only while the parsed user has
 * no program.
 */
package com.teldalor.ghettoacademy;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldalor.ghettoacademy.Adapter.ProgramFirebaseAdapter;
import com.teldalor.ghettoacademy.Objects.ProgramObject;
import com.teldalor.ghettoacademy.Objects.UserObject;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class ProgramsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Spinner labels by position. onItemSelected maps each position to the name and code that are
     * actually stored, which need not match the label: position 1, "P.1 CLASS", is stored as
     * "Primary 1" with code 1. Index 0 is blank, so no program counts as chosen until the user
     * picks one.
     */
    private static final String[] programNames  = {
            "", "P.1 CLASS", "P.2 CLASS", "P.3 CLASS", "BASIC COMPUTER SKILLS",
    "INFORMATION TECHNOLOGY", "BASIC BUSINESS SKILLS", "ADULT BASIC SKILLS", "AGRICULTURE SKILLS", "CONSTITUTION OF UGANDA"};


    private Spinner programSpinner;
    ProgramFirebaseAdapter programAdapter;
    /**
     * programName and programCode are set only by onItemSelected. programKey is a fresh push key
     * for each enrollment.
     */
    private String programName, userId, firstName, currentUid, programKey;
    private int programCode;
    LinearLayout addProgramLayout;
    private FloatingActionButton addProgramFab;
    private Button addProgramButton, cancelAddProgramButton;

    private TextView addProgramText;
    private DatabaseReference teachersRef, studentRef;
    private RecyclerView programRecycler;
    private DatabaseReference rootRef;
    /**
     * Shared between the studentRef listener, which fills it, and enrollInProgram, which reads the
     * first name from it. Enrolling before the first snapshot arrives uses whatever it held
     * before.
     */
    UserObject user = new UserObject();

    private void initialize() {
        // getCurrentUser() is dereferenced directly, so this activity requires a signed-in user.
        userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        teachersRef = FirebaseDatabase.getInstance().getReference().child("Teachers");
        rootRef = FirebaseDatabase.getInstance().getReference();
        studentRef       = FirebaseDatabase.getInstance().getReference().child("Students").child(userId);
        programRecycler = findViewById(R.id.program_recycler);
        addProgramButton = findViewById(R.id.addProgram);
        cancelAddProgramButton = findViewById(R.id.canceAddingProgram);
        addProgramFab  = findViewById(R.id.addProgramButton);
        addProgramLayout = findViewById(R.id.addProgramLayout);
        addProgramText = findViewById(R.id.addProgramText);
        programRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads every child of the Teachers node as a ProgramObject. It fetches
        // nothing until onStart calls startListening.
        FirebaseRecyclerOptions.Builder builder = new FirebaseRecyclerOptions.Builder<ProgramObject>();
        builder.setQuery(teachersRef, ProgramObject.class);
        FirebaseRecyclerOptions options = builder.build();
        programAdapter =  new ProgramFirebaseAdapter(options);
        programRecycler.setAdapter(programAdapter);
        programSpinner = findViewById(R.id.programRegister);
        ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, programNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        programSpinner.setAdapter(adapter);
        programSpinner.setOnItemSelectedListener(this);
        addProgramButton.setOnClickListener(this);
        // Cancel closes the whole activity rather than only hiding the form.
        cancelAddProgramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        addProgramFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addProgramLayout.setVisibility(View.VISIBLE);
            }
        });
        // Persistent listener: it runs once with the current value and again on each change, so
        // the prompt and button can react when the student node is updated. When the node does not
        // exist, user is not reparsed and keeps its earlier values.
        studentRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if(snapshot.exists()){
                user.parseData(snapshot);
                }
                if(user.getProgram() == null){
                    addProgramText.setVisibility(View.VISIBLE);
                    addProgramFab.setVisibility(View.VISIBLE);
                }else{
                    addProgramText.setVisibility(View.GONE);
                    addProgramFab.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Writes the enrollment in two places: the student's first name under
     * Classes/<programName>/<uid>, and a map of programCode and program under
     * Students/<uid>/programInfo/<new push key>. Each call gets a new key, so enrolling twice adds
     * a second entry instead of replacing the first. Only the second write is awaited. Its
     * completion listener fires on success and on failure alike, and either way it ends the
     * activity.
     */
    private void enrollInProgram(){
        firstName = user.getFirstName();
        System.out.println(firstName);
        currentUid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<String, Object> programMap = new HashMap<>();
        programMap.put("programCode", programCode);
        programMap.put("program", programName);
        Map<String, Object> studentMap = new HashMap<>();
        // push() on the root only generates a unique key locally; nothing is written at the root.
        programKey   = FirebaseDatabase.getInstance().getReference().push().getKey();
        studentMap.put("firstName", firstName);
        // programName is used as a path segment, so stored names such as "Primary 1" become the
        // keys under Classes.
        rootRef.child("Classes").child(programName).child(currentUid).updateChildren(studentMap);
        rootRef.child("Students").child(currentUid).child("programInfo").child(programKey).updateChildren(programMap).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
               finish();
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Hides the form as soon as the calls are made. finish comes later, from the callback in
        // enrollInProgram. While the blank choice is shown nothing is enrolled.
        if(view.getId() == R.id.addProgram && !TextUtils.isEmpty(programName)){

            enrollInProgram();
            addProgramLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to come before setContentView. initialize comes
        // after setContentView because its findViewById calls need the inflated layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_programs);
        ImageView back = findViewById(R.id.program_back);
        // Opens the dashboard on top of this activity without finishing it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ProgramsActivity.this, DashboardActivity.class);
                startActivity(i);
            }
        });
        initialize();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 clears programName but leaves programCode at its last value. onClick refuses
        // an empty name, so that leftover code is never written. Example: picking position 4 sets
        // "BASIC COMPUTER PROGRAM" with code 20, while the spinner shows "BASIC COMPUTER SKILLS".
        switch (position){
            case 0:
                programName = "";
                break;
            case 1:
                programName = "Primary 1";
                programCode = 1;
                break;
            case 2:
                programName = "Primary 2";
                programCode = 2;
                break;
            case 3:
                programName = "Primary 3";
                programCode = 3;
                break;
            case 4:
                programName = "BASIC COMPUTER PROGRAM";
                programCode = 20;
                break;
            case 5:
                programName = "INFORMATION TECHNOLOGY";
                programCode = 21;
                break;
            case 6:
                programName = "BASIC BUSINESS SKILLS";
                programCode = 22;
                break;
            case 7:
                programName = "ADULT BASIC SKILLS";
                programCode = 23;
                break;
            case 8:
                programName = "AGRICULTURE SKILLS";
                programCode = 24;
                break;
            case 9:
                programName = "CONSTITUTION OF UGANDA";
                programCode = 25;
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopListening in onStop, so the adapter receives Teachers updates only while
        // the activity is started. The adapter already exists here because onCreate runs before
        // onStart.
        programAdapter.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        programAdapter.stopListening();
    }
}
