/*
 * Shows one record from the "Emergencies" node of Firebase Realtime Database, chosen by the
 * "emergencyKey" intent extra, and marks its location on a map. onCreate binds the views, requests
 * the map asynchronously, shows a loading dialog that a background thread closes after three
 * seconds, and then starts loadEmergency. The record listener copies each field into the text
 * views and calls updateMap. updateMap is also called from onMapReady, the contact tab and the
 * update-map button, and it draws only once both the map and the coordinates exist, so either may
 * arrive first. Four tab buttons switch which of four info panels is visible.
 */
package com.teldalor.ghettoacademy;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.addisonelliott.segmentedbutton.SegmentedButton;
import com.teldalor.ghettoacademy.Objects.EmergencyObject;
import com.teldalor.ghettoacademy.Objects.StudentObject;
import com.teldalor.ghettoacademy.Objects.UserObject;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class EmergencyActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Read from the launching intent in onCreate. It must be set before loadEmergency, which
     * builds the database path from it.
     */
    private String emergencyKey;
    /**
     * Kept with emergencyListener so onDestroy can detach the same listener that loadEmergency
     * attached.
     */
    private DatabaseReference emergencyRef;
    private ValueEventListener emergencyListener;
    /**
     * Closed by a timer thread after three seconds, not when the record arrives, so it may close
     * before or after the data shows.
     */
    private ProgressDialog progressDialog;

    private TextView firstNameView, lastNameView, phoneView, messageView, emailView;
    private TextView villageView, districtView, fatherFirstNameView, fatherLastNameView;
    private TextView motherFirstNameView, motherLastNameView, fatherPhoneView, motherPhoneView, companyNameView;
    private TextView companyPhoneView, companyLocationView, bossNameView, bossLocationView, bossPhoneView;
    /**
     * Tab panels. After any tab press exactly one of these four is VISIBLE and the other three are
     * GONE.
     */
    private LinearLayout contactInfoLayout, familyInfoLayout, workInfoLayout, messageLayout;
    private SegmentedButton contactInfoButton, familyInfoButton, workInfoButton, messageButton;
    private Button updateMapButton;
    /**
     * Null until onMapReady runs. updateMap returns early while it is null.
     */
    GoogleMap googleMap;

    UserObject userObject = new UserObject();
    StudentObject studentObject = new StudentObject();
    /**
     * This one instance is shared by the record listener, which passes it to parseData on every
     * change, and by updateMap, which reads its coordinates and first name.
     */
    EmergencyObject emergencyObject = new EmergencyObject();


    /**
     * Must run after setContentView, since every lookup searches the inflated layout. It must also
     * run before loadEmergency, because the record listener writes into the text views bound here.
     */
    private void bindViews(){
        //Contact Information
        SegmentedButton contactButton = findViewById(R.id.emergencyButtonTeacher);
        SegmentedButton updatesButton = findViewById(R.id.newsUpdatesButtonAdmin);
        SegmentedButton protestsButton = findViewById(R.id.protestsButtonAdmin);

        LinearLayout contactLayout = findViewById(R.id.emergencyLayout_admin);
        LinearLayout newsUpdatesLayout = findViewById(R.id.newupsates_layout_admin);
        LinearLayout protestsLayout = findViewById(R.id.protests_layout_admin );

        firstNameView = findViewById(R.id.nameFirst_form);
        lastNameView = findViewById(R.id.nameLast_form);
        phoneView = findViewById(R.id.phone_form);
        messageView = findViewById(R.id.emergency_message_form);
        emailView = findViewById(R.id.emailEmergency_form);

        //Kadama Information
        villageView = findViewById(R.id.village_kadama_form);
        districtView = findViewById(R.id.district_kadama_form);

        //Family Info
        fatherFirstNameView = findViewById(R.id.firstName_father_form);
        fatherLastNameView = findViewById(R.id.lastName_father_form);
        motherFirstNameView = findViewById(R.id.firstName_mother_form);
        motherLastNameView = findViewById(R.id.lastName_mother_form);
        fatherPhoneView = findViewById(R.id.phone_father_form);
        motherPhoneView = findViewById(R.id.phone_mother_form);

        //Employer information
        companyNameView = findViewById(R.id.company_name_kadama_form );
        companyPhoneView = findViewById(R.id.company_phone_kadama_form);
        companyLocationView = findViewById(R.id.company_location_kadama_form);
        bossNameView = findViewById(R.id.boss_name_kadama_form);
        bossLocationView = findViewById(R.id.boss_location_kadama_form);
        bossPhoneView = findViewById(R.id.boss_phone_kadama_form);

        ImageView profileImageView = findViewById(R.id.profileImage_emergency_form);

        //Contact information layouts
        contactInfoLayout = findViewById(R.id.contact_info_layout_kadama_emergency_form);
        messageLayout = findViewById(R.id.message_kadama_layout_emergency_form);
        familyInfoLayout = findViewById(R.id.family_info_layout_kadama_emergency_form);
        workInfoLayout = findViewById(R.id.work_info_layout_kadama_emergency_form);

        //Segmented buttons
        contactInfoButton = findViewById(R.id.contact_info_button_kadama_emergency_form);
        familyInfoButton = findViewById(R.id.family_info_button_kadama_emergency_form);
        workInfoButton = findViewById(R.id.work_info_button_kadama_emergency_form);
        messageButton = findViewById(R.id.message_button_kadama_emergency_form);

        updateMapButton = findViewById(R.id.updateMapEmergency);

        // The contact tab goes through showContactInfo, which, unlike the other three tabs, also
        // calls updateMap.
        contactInfoButton.setOnClickListener(v -> onContactClicked(v));
        updateMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMap();
            }
        });

        // Each tab handler names all four panels. A panel added later must be hidden in every
        // handler and in showContactInfo, or it stays visible after a switch.
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactInfoLayout.setVisibility(View.GONE);
                messageLayout.setVisibility(View.VISIBLE);
                familyInfoLayout.setVisibility(View.GONE);
                workInfoLayout.setVisibility(View.GONE);
            }
        });

        familyInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactInfoLayout.setVisibility(View.GONE);
                messageLayout.setVisibility(View.GONE);
                familyInfoLayout.setVisibility(View.VISIBLE);
                workInfoLayout.setVisibility(View.GONE);
            }
        });

        workInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactInfoLayout.setVisibility(View.GONE);
                messageLayout.setVisibility(View.GONE);
                familyInfoLayout.setVisibility(View.GONE);
                workInfoLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void onContactClicked(View view) {
        showContactInfo();
    }

    /**
     * Subscribes to Emergencies/<emergencyKey>. The listener fires once with the current value and
     * again after every change, each time refilling all the views.
     */
    private void loadEmergency(){

        emergencyRef = FirebaseDatabase.getInstance().getReference()
                .child("Emergencies").child(emergencyKey);

        emergencyListener = emergencyRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // When the record is absent, nothing is parsed and the views keep their previous
                // text.
                if (dataSnapshot.exists()){
                    emergencyObject.parseData(dataSnapshot);
                    //Contact Information
                    firstNameView.setText(emergencyObject.getFirstName());
                    lastNameView.setText(emergencyObject.getLastName());
                    phoneView.setText(emergencyObject.getPhone());
                    messageView.setText(emergencyObject.getMessage());
                    emailView.setText(emergencyObject.getUserEmail());

                    //Kadama Info
                    villageView.setText(emergencyObject.getVillage());
                    districtView.setText(emergencyObject.getDistrict());

                    //Family Information
                    fatherFirstNameView.setText(emergencyObject.getFatherFirstName());
                    fatherLastNameView.setText(emergencyObject.getFatherLastName());
                    motherFirstNameView.setText(emergencyObject.getMotherFirstName());
                    motherLastNameView.setText(emergencyObject.getMotherLastName());
                    fatherPhoneView.setText(emergencyObject.getFatherPhone());
                    motherPhoneView.setText(emergencyObject.getMotherPhone());

                    //Employer information
                    companyNameView.setText(emergencyObject.getCompanyName());
                    companyPhoneView.setText(emergencyObject.getCompanyPhone());
                    companyLocationView.setText(emergencyObject.getCompanyLocation());
                    bossNameView.setText(emergencyObject.getBossName());
                    bossLocationView.setText(emergencyObject.getBossLocation());
                    bossPhoneView.setText(emergencyObject.getBossPhone());
                }

                //getMap
                if (emergencyObject.getLocationLatitude() != null && emergencyObject.getLocationLongitude() != null){
                    updateMap();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A failed or denied read only shows a short toast with the database message. The
                // views stay as they were, and the dialog still closes on its timer.
                Toast.makeText(EmergencyActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The map arrives asynchronously, and the record may have come first, so its marker is placed
     * here too.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before calling updateMap, whose null check on googleMap would otherwise skip
        // drawing a record that loaded first.
        this.googleMap = googleMap;
        updateMap();
    }

    /**
     * The record listener stops with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        emergencyRef.removeEventListener(emergencyListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_emergency_admin);

        String currentUserId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DatabaseReference emergenciesRef = FirebaseDatabase.getInstance().getReference().child("Emergencies");
        RecyclerView recyclerView = findViewById(R.id.emergency_recycler_teacher);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_emergency);


        // Returns at once. onMapReady is called later on the main thread with the map.
        mapFragment.getMapAsync(this);

        mapFragment.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        Bundle extras = getIntent().getExtras();

        bindViews();

        // The key comes from the "emergencyKey" extra of the intent that opened this screen.
        emergencyKey = extras.getString("emergencyKey");
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(R.style.ProgressBar);
        progressDialog.setMessage("Loading......");
        // With both cancel options off, neither back nor a touch outside closes the dialog. Only
        // the timer thread below dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Dismiss the loading dialog after three seconds
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // The wait is 3000 milliseconds. If the thread is interrupted, the rest of the
                    // wait is skipped and finally still dismisses the dialog.
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    progressDialog.dismiss();
                }
            }
        };
        thread.start();


        // Called last, after the views are bound and emergencyKey is read, so the first callback
        // has both a path and views to fill.
        loadEmergency();




    }


    /**
     * Shows the contact panel, hides the other three, and refreshes the map through updateMap.
     */
    public void showContactInfo(){
        contactInfoLayout.setVisibility(View.VISIBLE);
        messageLayout.setVisibility(View.GONE);
        familyInfoLayout.setVisibility(View.GONE);
        workInfoLayout.setVisibility(View.GONE);
        updateMap();
    }

    /**
     * Working copies that only updateMap writes and reads. They are refreshed from emergencyObject
     * on every call.
     */
    private Double latitude, longitude;

    /**
     * Centres the camera on the record's coordinates, then animates to zoom level 15 and adds a
     * marker titled with the first name. Each call adds one more marker, and earlier markers
     * remain. Until both coordinates are known and onMapReady has run, it does nothing.
     */
    public void updateMap(){
        latitude = emergencyObject.getLocationLatitude();
        longitude = emergencyObject.getLocationLongitude();
        if (googleMap == null || latitude == null || longitude == null) {
            return;
        }
        // For example, with coordinates (10.0, 20.0) the camera centres on that point at its
        // current zoom. The animation then zooms to 15 around the same centre, and the marker sits
        // at that point.
        LatLng latLng = new LatLng(latitude, longitude);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title(emergencyObject.getFirstName());
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
        googleMap.addMarker(markerOptions);
    }

}
