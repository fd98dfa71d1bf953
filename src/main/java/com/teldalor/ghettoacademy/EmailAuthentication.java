/*
 * Runs email sign-up with Firebase Auth. The button first checks that both fields are non-empty,
 * then creates the account with the trimmed values. On success the screen opens RegisterActivity,
 * and each outcome is reported in a toast.
 */
package com.teldalor.ghettoacademy;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

public class EmailAuthentication extends AppCompatActivity {

    private EditText emailInput, passwordInput;
    private Button signupButton;
    private FirebaseAuth auth;

    /**
     * This must run after setContentView, because before that findViewById finds none of these
     * views.
     */
    private void bindViews() {
        emailInput = findViewById(R.id.email_signup);
        passwordInput = findViewById(R.id.password_signup);
        signupButton = findViewById(R.id.email_account_signup);

    }

    /**
     * Checks the untrimmed text, so input made only of spaces passes here even though the trimmed
     * value later sent is empty.
     */
    private Boolean validateInput() {
        Boolean isValid = false;

        String email = emailInput.getText().toString();
        String password = passwordInput.getText().toString();


        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Please Enter Email and Password", Toast.LENGTH_SHORT).show();

        } else {
            isValid =  true;
        }

        return isValid;
    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_email_authentication);

        bindViews();

        auth = FirebaseAuth.getInstance();

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()){

                    String email = emailInput.getText().toString().trim();
                    String password = passwordInput.getText().toString().trim();

                    // The account is created asynchronously, and the result arrives later in
                    // onComplete.
                    auth.createUserWithEmailAndPassword(email, password)
                            .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        // A successful sign-up goes on to RegisterActivity, and a failure stays on
                        // this screen with the fields unchanged.
                        if (task.isSuccessful()) {
                            Toast.makeText(EmailAuthentication.this, "Registration Complete", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(EmailAuthentication.this, RegisterActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(EmailAuthentication.this, "Registration Failed", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
                }
            }
        });


    }
}
