/*
 * Shows the signed-in teacher's profile from Teachers/<uid> and lets the teacher edit it. onCreate
 * binds a display form and an edit form. loadProfile keeps the display form and the shared user
 * object in step with the database through a persistent listener. The edit button copies user into
 * the edit fields, and confirm runs saveProfile, which writes the edited fields back. If a new
 * picture was picked, saveProfile also uploads it, and onUploadSuccess, saveProfileImageUrl and
 * the two failure handlers carry the upload through to its end, each end finishing the activity.
 */
package com.teldalor.ghettoacademy;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.teldalor.ghettoacademy.Objects.UserObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TeacherProfileActivity extends AppCompatActivity {

    private String userId;
    private ImageView profileImageView, profileImageEditView;
    private LinearLayout editInfoButton, backButton, teacherInfoForm, editTeacherInfoForm;
    private DatabaseReference profileRef;
    private Uri imageUri;
    private EditText firstNameText, lastNameText, phoneText, emailText, firstNameEdit, lastNameEdit, emailEdit, phoneEdit;

    /**
     * Filled by the loadProfile listener and read when the edit form opens.
     */
    UserObject user = new UserObject();

    private void loadProfile(){
        // Fires with the current value and again on each change, so a save made through
        // saveProfile also refreshes the display fields. When the node is missing, nothing is
        // parsed or shown.
        profileRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if(!snapshot.exists()){ return;}
                    user.parseData(snapshot);
                    firstNameText.setText(user.getFirstName());
                    lastNameText.setText(user.getLastName());
                    phoneText.setText(user.getPhone());
                    emailText.setText(user.getUserEmail());
                    // When the stored image value is "default", no load is made and the layout's
                    // own image stays.
                    if(!user.getProfileImage().equals("default")){
                        Glide.with(getApplication()).load(user.getProfileImage()).apply(RequestOptions.circleCropTransform()).into(profileImageView);
                    }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }
    private void openImagePicker(View view){
        Intent openGallery = new Intent(Intent.ACTION_PICK);
        openGallery.setType("image/*");
        startActivityForResult(openGallery, 1);
    }
    private void onConfirmClick(View view) {
        saveProfile();
    }
    private void onBackClick(View view) {
        finish();
    }
    private void onUploadFailure(Exception e){
        finish();
    }
    /**
     * Last step of a successful upload: stores the link under profileImage and closes the activity
     * without waiting for the write.
     */
    private void saveProfileImageUrl(Uri uri) {
        final String imageUrl  = uri.toString();
        Map<String, Object> imageMap = new HashMap<>();
        imageMap.put("profileImage", imageUrl);
        profileRef.updateChildren(imageMap);
        finish();
    }
    private void onUrlFailure(Exception e) {
        finish();
    }
    /**
     * The storage upload does not return a link, so the download URL is requested from the same
     * reference. Success passes it to saveProfileImageUrl and failure to onUrlFailure.
     */
    private void onUploadSuccess( StorageReference imagePathRef, UploadTask.TaskSnapshot taskSnapshot) {
        imagePathRef.getDownloadUrl().addOnSuccessListener(uri -> saveProfileImageUrl(uri)).addOnFailureListener(e -> onUrlFailure(e));
    }

    /**
     * Sends all four edit fields in one map, empty ones included; the form opens with the stored
     * values. With a picked image, the
     * activity stays open until an upload or URL callback finishes it. Without one, it finishes at
     * once.
     */
    private void saveProfile() {
        final String firstName = firstNameEdit.getText().toString();
        final String lastName  = lastNameEdit.getText().toString();
        final String emailAddr  = emailEdit.getText().toString();
        final String phoneNumber = phoneEdit.getText().toString();
        Map<String, Object> userMap = new HashMap<>();
        userMap.put("firstName", firstName);
        userMap.put("lastName", lastName);
        userMap.put("phone", phoneNumber);
        userMap.put("userEmail", emailAddr);
        profileRef.updateChildren(userMap);
        if(imageUri != null){
            // Each teacher's picture is stored at Teachers/<uid>, so every new upload goes to the
            // same path.
            final StorageReference imagePathRef = FirebaseStorage.getInstance().getReference().child("Teachers").child(userId);
            UploadTask uploadTask = imagePathRef.putFile(imageUri);
            uploadTask.addOnFailureListener(e -> onUploadFailure(e));

            uploadTask.addOnSuccessListener(taskSnapshot -> onUploadSuccess(imagePathRef, taskSnapshot));
        }else{
            finish();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1){
            if(resultCode == RESULT_OK){
                // Only request code 1 with RESULT_OK is handled. A cancelled pick keeps the
                // previous imageUri.
                imageUri = data.getData();
                try {
                    // The bitmap only previews the choice in the edit form; saveProfile uploads
                    // from imageUri.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    Glide.with(getApplication()).load(bitmap).apply(RequestOptions.circleCropTransform()).into(profileImageEditView);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.teacher_profile_activity);
        firstNameText = findViewById(R.id.nameFirstTeacher);
        lastNameText = findViewById(R.id.nameLastTeacher);
        phoneText = findViewById(R.id.phoneTeacher);
        emailText = findViewById(R.id.emailTeacher);
        profileImageView = findViewById(R.id.profileImageTeacher);

        firstNameEdit = findViewById(R.id.nameFirstTeacherEdit);
        lastNameEdit = findViewById(R.id.nameLastTeacherEdit);
        phoneEdit = findViewById(R.id.phoneTeacherEdit);
        emailEdit = findViewById(R.id.emailTeacherEdit);
        profileImageEditView = findViewById(R.id.teacherProfileImageEdit);

        editInfoButton = findViewById(R.id.editInfoTeacher);
        teacherInfoForm = findViewById(R.id.teacherInfoForm);
        editTeacherInfoForm = findViewById(R.id.editTeacherInfoForm);
        backButton = findViewById(R.id.backButtonTeacher);
        Button confirm = findViewById(R.id.confirmTeacherEdit);
        // Requires a signed-in user. The uid selects both the profile node and the storage path.
        userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        profileRef = FirebaseDatabase.getInstance().getReference().child("Teachers").child(userId);
        // Called after profileRef and the display fields are set, because its listener writes into
        // them.
        loadProfile();
        profileImageEditView.setOnClickListener(view -> openImagePicker(view));
        confirm.setOnClickListener(view -> onConfirmClick(view));
        backButton.setOnClickListener(view -> onBackClick(view));
        // Hides the display form and shows the edit form, filled with the stored values so that
        // saving keeps the fields left untouched.
        editInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firstNameEdit.setText(user.getFirstName());
                lastNameEdit.setText(user.getLastName());
                phoneEdit.setText(user.getPhone());
                emailEdit.setText(user.getUserEmail());
                teacherInfoForm.setVisibility(View.GONE);
                editTeacherInfoForm.setVisibility(View.VISIBLE);
            }
        });
        // Same view as backButton: this listener replaces the one set above
        LinearLayout back = findViewById(R.id.backButtonTeacher);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(TeacherProfileActivity.this, DashboardTeacherActivity.class);
                startActivity(i);
            }
        });
    }
}
