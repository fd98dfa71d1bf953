/*
 * Builds a portrait, title-less, full-screen list of student rows. onCreate binds a FirebaseUI
 * adapter to a linear recycler; the adapter is fed by a query on the Students node and converts
 * each child to StudentObject. The lifecycle methods below then start and stop that adapter.
 */
package com.teldalor.ghettoacademy;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.FirebaseDatabase;
import com.teldalor.ghettoacademy.Adapter.StudentAdapterFirebase;
import com.teldalor.ghettoacademy.Objects.StudentObject;

/**
 * Lists every record under "Students". The list listens from onStart to onStop.
 */
public class ClassmatesActivity extends AppCompatActivity {

    /**
     * Created in onCreate and used by onStart and onStop, so it must be set before the activity
     * starts.
     */
    StudentAdapterFirebase studentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android throws if a window
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_classmates);
        RecyclerView classmatesRecycler = findViewById(R.id.classmates_recycler);
        classmatesRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Each direct child of Students becomes one row, and the adapter maps its snapshot to
        // StudentObject by class. Nested children stay inside that one row's snapshot.
        FirebaseRecyclerOptions<StudentObject> options = new FirebaseRecyclerOptions.Builder<StudentObject>()
                .setQuery(FirebaseDatabase.getInstance().getReference().child("Students"), StudentObject.class)
                .build();
        studentAdapter = new StudentAdapterFirebase(options);
        classmatesRecycler.setAdapter(studentAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        studentAdapter.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        studentAdapter.stopListening();
    }
}
