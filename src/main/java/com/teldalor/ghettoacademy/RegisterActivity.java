/*
 * Creates a student account in three stages: the form is validated, a Firebase Auth user is made
 * from the email and password, and then the profile is written and an optional picture uploaded.
 * register drives the whole flow. Its auth callback starts a background thread that waits six
 * seconds behind a progress dialog, writes the same field map under both UserAccounts/<uid> and
 * Students/<uid>, and opens the dashboard. The image chosen through openImagePicker and
 * onActivityResult is kept in imageUri; if one is set, it is uploaded to storage and its download
 * URL is added to both nodes. The activity finishes on each outcome of that upload path, or at
 * once when no image was picked.
 */
package com.teldalor.ghettoacademy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView profileImageView;
    /**
     * Set only in onActivityResult after a successful pick. While it is null, registration skips
     * the upload.
     */
    private Uri imageUri;
    private EditText firstNameField, lastNameField, emailField, phoneField, passwordField;
    FirebaseAuth auth;
    private DatabaseReference databaseRef;
    /**
     * userId is set from the new account in the auth callback, then read by the background thread
     * and the upload callbacks.
     */
    private String userId, accountType;
    private ProgressDialog progressDialog;
    SegmentedButtonGroup accountTypeGroup;
    private void initViews(){
        firstNameField      = findViewById(R.id.FirstName);
        lastNameField       = findViewById(R.id.lastName);
        emailField          = findViewById(R.id.userEmail);
        passwordField       = findViewById(R.id.userPassword1);
        phoneField          = findViewById(R.id.userPhone);
        Button register     = findViewById(R.id.register);
        profileImageView    = findViewById(R.id.profileImageRegister);
        accountTypeGroup = findViewById(R.id.radioRealButtonGroupAccountType);
        databaseRef = FirebaseDatabase.getInstance().getReference();
        register.setOnClickListener(this);
        // Starts on position 0, the only account type whose registration register completes.
        accountTypeGroup.setPosition(0, false);
        // onClick reacts only to the register button's id, so clicks delivered here from the group
        // do nothing.
        accountTypeGroup.setOnClickListener(this);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_register);
        initViews();
        // Tapping the picture opens the gallery picker.
        profileImageView.setOnClickListener(this::openImagePicker);
    }

    private void openImagePicker(View view) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setType("image/*");
        // Request code 1 is the value onActivityResult checks for.
        startActivityForResult(pickIntent,1);
    }
    /**
     * Checks fields in the order first name, last name, phone, email, password. It stops at the
     * first empty one, marks it with an error and returns before any network call. Only emptiness
     * is checked, so text made of spaces passes here. The second account type is refused before
     * any account is made.
     */
    private void register() {
       if(firstNameField.getText().length() == 0){
           firstNameField.setError("please fill this field");
           return;
       }
       else if (lastNameField.getText().length() == 0){
           lastNameField.setError("please fill this field");
           return;
       }else if(phoneField.getText().length() == 0){
          phoneField.setError("please fill this field");
          return;
       }else if(emailField.getText().length() == 0){
              emailField.setError("please fill this field");
              return;
       }else if(passwordField.getText().length() == 0){
           passwordField.setError("please enter password");
           return;
       }else if(accountTypeGroup.getPosition() == 1){
           Toast.makeText(RegisterActivity.this, "PLEASE SELECT MEMBER ACCOUNT ONLY", Toast.LENGTH_LONG).show();
           return;
       }
        final String firstName = firstNameField.getText().toString();
        final String lastName  = lastNameField.getText().toString();
        // Only phone, email and password are trimmed; the names are stored as typed.
        final String phone = phoneField.getText().toString().trim();
        PhoneNumberUtils.formatNumber(phone, "UG");
        final String email          = emailField.getText().toString().trim();
        final String password       = passwordField.getText().toString().trim();
        auth = FirebaseAuth.getInstance();
        // Runs asynchronously. If creation fails, for example because the email is already in use
        // or Firebase rejects the password, only a short toast is shown and the form stays open.
        auth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if(task.isSuccessful()){
                            // After a successful create the new user is the current one, so its
                            // uid keys every write below.
                            userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
                            // Position 0 completes registration as a student. Position 1 is
                            // refused before the account is made, so its toast is not reached here.
                            // Any other position does nothing.
                            switch (accountTypeGroup.getPosition()){
                                case 0:
                                   progressDialog = new ProgressDialog(RegisterActivity.this);
                                   progressDialog.setProgressStyle(R.style.ProgressBar);
                                   progressDialog.setMessage("Finishing Registration...");
                                   progressDialog.show();
                                   // Everything after the six-second sleep sits in finally. An
                                   // interrupt only shortens the wait; the writes, the dashboard
                                   // launch and the upload still happen.
                                   Thread thread = new Thread(){
                                       @Override
                                       public void run() {
                                            try {
                                                 sleep(6000);
                                               } catch (InterruptedException ex) {
                                                    ex.printStackTrace();
                                               }finally {
                                                    accountType = "student";
                                                    Map<String, Object> userMap = new HashMap<>();
                                                    userMap.put("firstName", firstName);
                                                    userMap.put("lastName", lastName);
                                                    userMap.put("userEmail", email);
                                                    userMap.put("phone", phone);
                                                    userMap.put("accountType", accountType);
                                                    // The identical map goes to UserAccounts and to
                                                    // Students, and neither write is awaited before
                                                    // moving on.
                                                    databaseRef.child("UserAccounts").child(userId).updateChildren(userMap);
                                                    databaseRef.child("Students").child(userId).updateChildren(userMap);
                                                    progressDialog.dismiss();
                                                    // The dashboard starts before any image upload
                                                    // completes. This activity stays alive until one of
                                                    // the finish calls below runs.
                                                    startActivity(new Intent(RegisterActivity.this, DashboardActivity.class));
                                                    if (imageUri != null) {
                                                        // The storage path mirrors the database one:
                                                        // Students/<uid>.
                                                        final StorageReference imagePathRef = FirebaseStorage.getInstance().getReference().child("Students").child(userId);
                                                        UploadTask uploadTask = imagePathRef.putFile(imageUri);
                                                        uploadTask.addOnFailureListener(e -> {
                                                                    finish();
                                                                });

                                                        uploadTask.addOnSuccessListener(taskSnapshot -> {
                                                            // A finished upload does not yet give a link, so the
                                                            // download URL is fetched separately and then
                                                            // written into both nodes as profileImage. Each
                                                            // branch ends with finish: failed upload, failed URL
                                                            // lookup or success.
                                                            imagePathRef.getDownloadUrl().addOnSuccessListener(uri -> {
                                                                final String imageUrl  = uri.toString();
                                                                Map<String, Object> imageMap = new HashMap<>();
                                                                imageMap.put("profileImage", imageUrl);
                                                                databaseRef.child("UserAccounts").child(userId).updateChildren(imageMap);
                                                                databaseRef.child("Students").child(userId).updateChildren(imageMap);
                                                                finish();
                                                            }).addOnFailureListener(e -> {
                                                                finish();
                                                            });
                                                        });

                                                    } else {
                                                        finish();
                                                    }
                                                }
                                       }
                                   };thread.start();
                                    break;

                                case 1:
                                    Toast.makeText(RegisterActivity.this, "PLEASE SELECT MEMBER ACCOUNT ONLY", Toast.LENGTH_LONG).show();
                                    break;

                            }

                        }else{
                            Toast.makeText(RegisterActivity.this, "Registration Failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 1 with RESULT_OK is handled. A cancelled pick leaves
        // imageUri as it was.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                imageUri = data.getData();
                try {
                    // The decoded bitmap is used only to preview the image in a circle; the upload
                    // later reads from imageUri itself. If decoding fails, imageUri is still kept.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    Glide.with(getApplication()).load(bitmap).apply(RequestOptions.circleCropTransform()).into(profileImageView);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
            if (view.getId() == R.id.register){
                register();
            }
    }
}
