/*
 * Checks the two fields, signs in through Firebase Auth, and then routes the user by reading one
 * database node. Each tap on the login button runs logIn. The auth callback starts a one-shot read
 * of Teachers/<uid>, and only that read's result picks the dashboard, so navigation happens two
 * asynchronous steps after the tap. The sign-up link opens RegisterActivity without finishing this
 * screen.
 */
package com.teldalor.ghettoacademy;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Log-in screen. It signs in with email and password, then opens the teacher dashboard for a user
 * with a record under Teachers/<uid> and the student dashboard for anyone else.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Set in onCreate and read on each login tap.
     */
    private EditText emailField, passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_login);
        emailField = findViewById(R.id.loginEmail);
        passwordField = findViewById(R.id.loginPassword);
        Button login = findViewById(R.id.loginButton);
        TextView signup = findViewById(R.id.signupLink);
        login.setOnClickListener(view -> logIn());
        signup.setOnClickListener(view -> startActivity(new Intent(this, RegisterActivity.class)));
    }

    /**
     * Marks the first empty field with an error and tries no sign-in. The password is trimmed as
     * RegisterActivity trims it before creating the account.
     */
    private void logIn() {
        // Emptiness is checked on the raw text. A field holding only spaces therefore passes this
        // check and is trimmed to an empty string below.
        if (emailField.getText().length() == 0) {
            emailField.setError("please fill this field");
            return;
        } else if (passwordField.getText().length() == 0) {
            passwordField.setError("please enter password");
            return;
        }
        String email = emailField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password).addOnCompleteListener(task -> {
            // On failure the user stays on this screen with only a toast, and both fields keep
            // their text.
            if (!task.isSuccessful()) {
                Toast.makeText(LoginActivity.this, "Login Failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // Read only after a successful task, when a signed-in user is set.
            String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
            FirebaseDatabase.getInstance().getReference().child("Teachers").child(userId)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Any value at Teachers/<uid> makes the user a teacher. The record's content
                    // is never read here, and a missing node opens DashboardActivity.
                    Class<?> dashboard = dataSnapshot.exists() ? DashboardTeacherActivity.class : DashboardActivity.class;
                    startActivity(new Intent(LoginActivity.this, dashboard));
                    // finish removes the login screen, so Back from the dashboard does not return
                    // here.
                    finish();
                }

                // If the read is cancelled, no dashboard opens and the user stays signed in on
                // this screen.
                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        });
    }
}
