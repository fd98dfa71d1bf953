/*
 * Shows and edits a signed-in student's profile stored under Students/<uid> in Firebase Realtime
 * Database, and tracks the device location on a map. onCreate binds the views, builds the two
 * database refs, asks for the map and attaches a value listener whose snapshots fill the shared
 * UserObject and the read-only text views. Three tab buttons pick the contact, family or work
 * panel. A change link opens that panel's edit form, prefilled from the UserObject, and locks the
 * tabs until Save writes the fields back with updateChildren. The start lifecycle methods register
 * the location callback when fine location is held, and onStop unregisters it; the callback moves
 * the map, reverse-geocodes each reading and writes it both to location/<uid> and to the student
 * node.
 */
package com.teldalor.ghettoacademy;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.addisonelliott.segmentedbutton.SegmentedButton;
import com.teldalor.ghettoacademy.Objects.UserObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.rilixtech.CountryCodePicker;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Receives the map through onMapReady after onCreate calls getMapAsync.
 */
public class KadamaProfileActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * The refs point at Students/<uid> and location/<uid>; onCreate sets them once from the
     * signed-in user's uid, and every save and location write goes through them.
     */
    private String userId;
    private DatabaseReference studentRef, locationRef;
    /**
     * Kept so that onDestroy can detach the same listener that loadProfileData attached.
     */
    private ValueEventListener profileListener;
    /**
     * Null until onMapReady runs; the location callback checks it before drawing.
     */
    private GoogleMap map;
    /**
     * Built in both onMapReady and startLocationUpdates with a 10-second interval and balanced
     * power accuracy; onRequestPermissionsResult reuses whichever one was built last.
     */
    LocationRequest locationRequest;

    Location lastLocation;
    /**
     * Last address line from the geocoder. It stays null until a reading is geocoded, and it keeps
     * the previous name when a lookup finds no address or throws.
     */
    private String locationName;
    /**
     * Shared profile model: loadProfileData fills it from each snapshot, and the edit forms and
     * the map marker title read from it. Before the first snapshot it holds whatever a fresh
     * UserObject holds.
     */
    UserObject user = new UserObject();
    /**
     * Country pickers inside the edit forms. Each save reads its code with a leading plus, so a
     * picker set to code 256 yields "+256", and stores it under a key separate from the number.
     */
    CountryCodePicker phoneCountryPicker, motherCountryPicker, fatherCountryPicker, companyCountryPicker, bossCountryPicker;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Handles each batch of readings from the fused provider on the looper passed when the updates
     * were requested.
     */
    LocationCallback locationCallback = new LocationCallback() {

        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult == null) {
                return;
            }
            // A batch may carry several readings; each is handled in turn, so the last one in the
            // batch ends up in lastLocation and in the database.
            for (Location location : locationResult.getLocations()) {
                if (getApplicationContext() != null) {
                    lastLocation = location;
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.title(user.getFirstName());
                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                    // Move the camera to the user's location and zoom in! A fix may come before
                    // onMapReady; it is still stored below.
                    if (map != null) {
                        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(),location.getLongitude())));
                        // Zoom level 16 is street scale; the animation runs after the instant move
                        // to the new position.
                        map.animateCamera(CameraUpdateFactory.zoomTo(16));
                        // Each reading adds a new marker, and nothing here removes the earlier
                        // ones.
                        map.addMarker(markerOptions);
                    }
                    // Geocoding runs synchronously before the writes below, so they carry the name
                    // for this reading, or the previous name if the lookup gave nothing.
                    updateAddressFromLocation(location.getLatitude(),location.getLongitude());
                    // Local time in the device's default zone, as text in year-month-day
                    // hour:minute:second form.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String date = sdf.format(new Date());
                    // The location/<uid> node gets the coordinates, display name, time stamp and
                    // place name; updateChildren leaves its other keys alone.
                    Map<String, Object> studentMap = new HashMap<>();
                    studentMap.put("lat", location.getLatitude());
                    studentMap.put("name", user.getFirstName());
                    studentMap.put("long", location.getLongitude());
                    studentMap.put("dateAndTime", date);
                    studentMap.put("locationName", locationName);
                    locationRef.updateChildren(studentMap);
                    // The same coordinates are copied onto the student node under other key names.
                    // A write that changes this node fires the profile listener, and that is how
                    // locationText picks up a new locationName.
                    Map<String, Object> userLocations = new HashMap<>();
                    userLocations.put("locationLatitude", location.getLatitude());
                    userLocations.put("locationLongitude", location.getLongitude());
                    userLocations.put("locationName", locationName);
                    studentRef.updateChildren(userLocations);
                }
            }
        }
    };

    private TextView firstNameText, lastNameText, locationText, emailText, districtText, villageText, companyNameText, companyLocationText,
            companyPhoneText, bossNameText, bossPhoneText, bossLocationText;
    private TextView phoneText;

    // Family info views
    private TextView fatherFirstNameText, fatherLastNameText, fatherPhoneText;
    private TextView motherFirstNameText, motherLastNameText, motherPhoneText;
    private EditText editFatherFirstName, editFatherLastName, editFatherPhone;
    private EditText editMotherFirstName, editMotherLastName, editMotherPhone;

    private EditText editFirstName, editLastName, editPhone, editEmail, editDistrict, editVillage, editCompanyName, editCompanyLocation, editCompanyPhone, editBossName, editBossPhone, editBossLocation;
    private ImageView profileImage;
    private TextView changeContactInfoText, changeFamilyInfoText, changeWorkInfoText;
    private LinearLayout contactInfoLayout, familyInfoLayout, workInfoLayout, contactInfoEditLayout, familyInfoEditLayout, workInfoEditLayout;
    private SegmentedButton contactInfoButton, familyInfoButton, workInfoButton;

    /**
     * Attaches a persistent listener to the student node. It fires once with the current data and
     * again after each change, including the app's own writes from the save methods and the
     * location callback.
     */
    private void loadProfileData() {
        profileListener = studentRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // When dataSnapshot.exists() is false, nothing is parsed and the views keep whatever
                // text they already have.
                if (!dataSnapshot.exists()) {
                    return;
                }
                // parseData fills the shared UserObject, so edit forms opened later start from
                // this snapshot.
                user.parseData(dataSnapshot);

                firstNameText.setText(user.getFirstName());
                lastNameText.setText(user.getLastName());
                phoneText.setText(user.getPhone());
                emailText.setText(user.getUserEmail());
                districtText.setText(user.getDistrict());
                villageText.setText(user.getVillage());
                // This value does not come from the snapshot: it is the geocoded name the activity
                // holds when the snapshot arrives.
                locationText.setText(locationName);

                // Load family info
                fatherFirstNameText.setText(user.getFatherFirstName());
                fatherLastNameText.setText(user.getFatherLastName());
                fatherPhoneText.setText(user.getFatherPhone());
                motherFirstNameText.setText(user.getMotherFirstName());
                motherLastNameText.setText(user.getMotherLastName());
                motherPhoneText.setText(user.getMotherPhone());

                // Load work info
                companyNameText.setText(user.getCompanyName());
                companyLocationText.setText(user.getCompanyLocation());
                companyPhoneText.setText(user.getCompanyPhone());
                bossNameText.setText(user.getBossName());
                bossLocationText.setText(user.getBossLocation());
                bossPhoneText.setText(user.getBossPhone());

                // A stored value of "default" means no uploaded picture, so Glide is skipped and
                // the view keeps whatever it already shows.
                if (!user.getProfileImage().equals("default")) {
                    // Glide is tied to the application context rather than the activity, and the
                    // circle-crop transform trims the picture to a circle.
                    Glide.with(getApplication()).load(user.getProfileImage()).apply(RequestOptions.circleCropTransform()).into(profileImage);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On cancellation, for example when database rules deny the read, only the error
                // text is shown and the views stay as they were.
                Toast.makeText(KadamaProfileActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The three change handlers and three save handlers only forward to the matching show or save
     * method. Their View parameter lets them serve as method references for setOnClickListener.
     */
    private void onChangeContactInfoClick(View view) {
        // Logic to switch from viewing contact info to editing contact info
        showContactInfoEdit();
    }

    private void onChangeFamilyInfoClick(View view) {
        // Logic to switch from viewing family info to editing family info
        showFamilyInfoEdit();
    }

    private void onChangeWorkInfoClick(View view) {
        // Logic to switch from viewing work info to editing work info
        showWorkInfoEdit();
    }

    private void onSaveContactInfoClick(View view) {
        // Logic to switch from editing contact info to viewing contact info and save the
        // changes
        saveContactInfo();
    }

    private void onSaveFamilyInfoClick(View view) {
        // Logic to switch from editing family info to viewing family info and save the changes
        saveFamilyInfo();
    }

    private void onSaveWorkInfoClick(View view) {
        // Logic to switch from editing work info to viewing work info and save the changes
        saveWorkInfo();
    }

    /**
     * Reads all six family fields plus both picker codes and writes them in one updateChildren
     * call, so the eight keys land together. The write is not awaited: the form closes at once,
     * and the read-only texts refresh when the listener sees the change.
     */
    private void saveFamilyInfo() {
        String fatherFirstName = editFatherFirstName.getText().toString();
        String fatherLastName = editFatherLastName.getText().toString();
        String fatherPhone = editFatherPhone.getText().toString();
        String fatherCountryCode = fatherCountryPicker.getSelectedCountryCodeWithPlus();
        String motherFirstName = editMotherFirstName.getText().toString();
        String motherLastName = editMotherLastName.getText().toString();
        String motherPhone = editMotherPhone.getText().toString();
        String motherCountryCode = motherCountryPicker.getSelectedCountryCodeWithPlus();

        Map<String, Object> userMap = new HashMap<>();
        userMap.put("fatherFirstName", fatherFirstName);
        userMap.put("fatherLastName", fatherLastName);
        userMap.put("fatherPhone", fatherPhone);
        userMap.put("fatherCountryCode", fatherCountryCode);
        userMap.put("motherCountryCode", motherCountryCode);
        userMap.put("motherFirstName", motherFirstName);
        userMap.put("motherLastName", motherLastName);
        userMap.put("motherPhone", motherPhone);

        studentRef.updateChildren(userMap);
        // after saving, switch to the read-only view
        familyInfoLayout.setVisibility(View.VISIBLE);
        familyInfoEditLayout.setVisibility(View.GONE);

        // Make the segmented buttons clickable
        contactInfoButton.setClickable(true);
        // This restores the tab switching that showFamilyInfoEdit turned off.
        familyInfoButton.setClickable(true);
        workInfoButton.setClickable(true);
    }

    /**
     * Follows the same pattern as saveFamilyInfo, writing seven contact keys including the phone
     * picker's code under countryCode.
     */
    private void saveContactInfo() {
        String firstName = editFirstName.getText().toString();
        String lastName = editLastName.getText().toString();
        String email = editEmail.getText().toString();
        String phone = editPhone.getText().toString();
        String countryCode = phoneCountryPicker.getSelectedCountryCodeWithPlus();
        String village = editVillage.getText().toString();
        String district = editDistrict.getText().toString();
        Map<String, Object> contactMap = new HashMap<>();
        contactMap.put("firstName", firstName);
        contactMap.put("lastName", lastName);
        contactMap.put("phone", phone);
        contactMap.put("userEmail", email);
        contactMap.put("village", village);
        contactMap.put("countryCode", countryCode);
        contactMap.put("district", district);

        // updateChildren replaces only the listed keys and leaves other children of the student
        // node untouched. The edit fields open with the stored values, so only a field the user
        // empties is written as an empty string.
        studentRef.updateChildren(contactMap);

        // Returns to the read-only contact panel. Its texts update from the listener, not from the
        // values just typed.
        contactInfoLayout.setVisibility(View.VISIBLE);
        contactInfoEditLayout.setVisibility(View.GONE);

        // Make the segmented buttons clickable
        contactInfoButton.setClickable(true);
        familyInfoButton.setClickable(true);
        workInfoButton.setClickable(true);
    }

    /**
     * Follows the same pattern for eight work keys; the two picker codes go to companyCountryCode
     * and bossCountryCode.
     */
    private void saveWorkInfo() {
        String companyNameString = editCompanyName.getText().toString();
        String companyPhoneString = editCompanyPhone.getText().toString();
        String companyPhoneCode = companyCountryPicker.getSelectedCountryCodeWithPlus();
        String companyLocationString = editCompanyLocation.getText().toString();
        String bossNameString = editBossName.getText().toString();
        String bossPhoneString = editBossPhone.getText().toString();
        String bossPhoneCode = bossCountryPicker.getSelectedCountryCodeWithPlus();
        String bossLocationString = editBossLocation.getText().toString();
        Map<String, Object> userMap = new HashMap<>();
        userMap.put("companyName", companyNameString);
        userMap.put("companyPhone", companyPhoneString);
        userMap.put("companyLocation", companyLocationString);
        userMap.put("bossName", bossNameString);
        userMap.put("bossPhone", bossPhoneString);
        userMap.put("companyCountryCode", companyPhoneCode);
        userMap.put("bossCountryCode", bossPhoneCode);
        userMap.put("bossLocation", bossLocationString);

        studentRef.updateChildren(userMap);
        // after saving, switch to the read-only view
        workInfoLayout.setVisibility(View.VISIBLE);
        workInfoEditLayout.setVisibility(View.GONE);

        // Make the segmented buttons clickable
        contactInfoButton.setClickable(true);
        familyInfoButton.setClickable(true);
        workInfoButton.setClickable(true);
    }

    // Each edit form opens with the stored values, so saving keeps the fields left untouched.
    private void showFamilyInfoEdit() {
        editFatherFirstName.setText(user.getFatherFirstName());
        editFatherLastName.setText(user.getFatherLastName());
        editFatherPhone.setText(user.getFatherPhone());
        editMotherFirstName.setText(user.getMotherFirstName());
        editMotherLastName.setText(user.getMotherLastName());
        editMotherPhone.setText(user.getMotherPhone());
        // The tab buttons toggle only the read-only layouts, so locking them keeps another panel
        // from appearing over this form until Save.
        familyInfoLayout.setVisibility(View.GONE);
        familyInfoEditLayout.setVisibility(View.VISIBLE);

        // Disable the segmented buttons while editing
        contactInfoButton.setClickable(false);
        familyInfoButton.setClickable(false);
        workInfoButton.setClickable(false);
    }

    /**
     * Contact counterpart of showFamilyInfoEdit; unlike the read-only panel, it has no field for
     * the location name.
     */
    private void showContactInfoEdit() {
        editFirstName.setText(user.getFirstName());
        editLastName.setText(user.getLastName());
        editPhone.setText(user.getPhone());
        editEmail.setText(user.getUserEmail());
        editVillage.setText(user.getVillage());
        editDistrict.setText(user.getDistrict());
        contactInfoLayout.setVisibility(View.GONE);
        contactInfoEditLayout.setVisibility(View.VISIBLE);

        // Disable the segmented buttons while editing
        contactInfoButton.setClickable(false);
        familyInfoButton.setClickable(false);
        workInfoButton.setClickable(false);

    }

    private void showWorkInfoEdit() {
        editCompanyName.setText(user.getCompanyName());
        editCompanyLocation.setText(user.getCompanyLocation());
        editCompanyPhone.setText(user.getCompanyPhone());
        editBossName.setText(user.getBossName());
        editBossPhone.setText(user.getBossPhone());
        editBossLocation.setText(user.getBossLocation());
        workInfoLayout.setVisibility(View.GONE);
        workInfoEditLayout.setVisibility(View.VISIBLE);

        // Disable the segmented buttons while editing
        contactInfoButton.setClickable(false);
        familyInfoButton.setClickable(false);
        workInfoButton.setClickable(false);


    }

    /**
     * The signature matches DialogInterface.OnClickListener, so this can serve as the dialog's
     * positive button. It asks for the two location permissions with request code 1, the code that
     * onRequestPermissionsResult handles.
     */
    private void requestLocationPermission(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
    }

    /**
     * The explanation dialog appears only when the system reports that a rationale is due for both
     * permissions. Otherwise the request goes out at once, and that request also includes
     * CALL_PHONE. Either way the answer arrives in onRequestPermissionsResult under code 1.
     */
    private void requestLocationPermissions() {
        // Runs when fine or coarse location is missing. Updates need fine location, so holding
        // only coarse still asks.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Check whether an explanation should be shown first
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                //show dialogue with explanation
                new AlertDialog.Builder(this)
                        .setTitle("give permission")
                        .setMessage("give permission message")
                        .setPositiveButton("OK", this::requestLocationPermission)
                        .create()
                        .show();
            } else {
                //request permission
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE}, 1);

            }
        }
    }

    /**
     * Reverse-geocodes a point to its first address line and stores it in locationName, on the
     * calling thread. With no result the previous name stays. An IOException, for example when the
     * geocoding service is unreachable, is logged and shown as a toast, and the old name also
     * stays.
     */
    public void updateAddressFromLocation(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        try {
            // A maximum of one result is asked for, so at most one address comes back.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                locationName = address.getAddressLine(0);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Handle the Geocoder exception
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Registers locationCallback at a 10000 ms (10 s) interval with balanced accuracy, but only
     * while fine location is held; otherwise it does nothing and updates wait for
     * onRequestPermissionsResult. The lifecycle methods run on the main thread, so
     * Looper.myLooper() is the main looper and the callback may touch views.
     */
    public void startLocationUpdates() {
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(10000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationClient.requestLocationUpdates(this.locationRequest, locationCallback, Looper.myLooper());
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map for the location callback. A reading that arrived earlier was written to
        // the database but not drawn.
        map = googleMap;
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(10000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        // Runtime permissions exist from API 23 (M); below that they are granted at install, and
        // nothing is asked here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The same check as in requestLocationPermissions: either one missing asks for both.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
            ) {
                requestLocationPermissions();


            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these calls come first. The
        // screen is full-screen and locked to portrait.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.kadama_profile);

        //Variables
        firstNameText = findViewById(R.id.nameFirst);
        lastNameText = findViewById(R.id.nameLast);
        phoneText = findViewById(R.id.phone);
        emailText = findViewById(R.id.emailEdit);
        villageText = findViewById(R.id.village_kadama);
        districtText = findViewById(R.id.district_kadama);

        locationText = findViewById(R.id.myLocation);
        profileImage = findViewById(R.id.profileImage);
        contactInfoLayout = findViewById(R.id.contact_info_layout_kadama);
        contactInfoButton = findViewById(R.id.contact_info_button_kadama);
        contactInfoEditLayout = findViewById(R.id.contact_info_edit_layout_kadama);
        familyInfoLayout = findViewById(R.id.family_info_layout_kadama);
        familyInfoButton = findViewById(R.id.family_info_button_kadama);
        familyInfoEditLayout = findViewById(R.id.family_info_edit_layout_kadama);
        workInfoLayout = findViewById(R.id.work_info_layout_kadama);
        workInfoButton = findViewById(R.id.work_info_button_kadama);
        workInfoEditLayout = findViewById(R.id.work_info_edit_layout_kadama);
        editFirstName = findViewById(R.id.edit_nameFirst);
        editLastName = findViewById(R.id.edit_nameLast);
        editPhone = findViewById(R.id.edit_phone);
        editEmail = findViewById(R.id.edit_emailEdit);
        editVillage = findViewById(R.id.edit_village);
        editDistrict = findViewById(R.id.edit_district_kadama);

        fatherFirstNameText = findViewById(R.id.firstName_father);
        fatherLastNameText = findViewById(R.id.lastName_father);
        fatherPhoneText = findViewById(R.id.phone_father);
        editFatherFirstName = findViewById(R.id.edit_father_firstName);
        editFatherLastName = findViewById(R.id.edit_father_nameLast);
        editFatherPhone = findViewById(R.id.edit_father_phone);

        motherFirstNameText = findViewById(R.id.firstName_mother);
        motherLastNameText = findViewById(R.id.lastName_mother);
        motherPhoneText = findViewById(R.id.phone_mother);
        editMotherFirstName = findViewById(R.id.edit_mother_firstName);
        editMotherLastName = findViewById(R.id.edit_mother_lastName);
        editMotherPhone = findViewById(R.id.edit_mother_phone_kadama);

        companyNameText = findViewById(R.id.company_name_kadama);
        companyPhoneText = findViewById(R.id.company_phone_kadama);
        companyLocationText = findViewById(R.id.company_location_kadama);
        bossNameText = findViewById(R.id.boss_name_kadama);
        bossPhoneText = findViewById(R.id.boss_phone_kadama);
        bossLocationText = findViewById(R.id.boss_location_kadama);
        editCompanyName = findViewById(R.id.edit_company_name);
        editCompanyLocation = findViewById(R.id.edit_company_location);
        editCompanyPhone = findViewById(R.id.edit_company_phone);
        editBossName = findViewById(R.id.edit_boss_name);
        editBossPhone = findViewById(R.id.edit_boss_phone);
        editBossLocation = findViewById(R.id.edit_boss_location_kadama);

        motherCountryPicker = findViewById(R.id.ccp_mother_edit);
        fatherCountryPicker = findViewById(R.id.ccp_father_edit);
        phoneCountryPicker = findViewById(R.id.ccp_phone_edit);
        bossCountryPicker = findViewById(R.id.ccp_boss_phone_edit);
        companyCountryPicker = findViewById(R.id.ccp_company_phone_edit);
        Button saveContact = findViewById(R.id.saveContactInfo);
        Button saveFamily = findViewById(R.id.saveFamilyInfo);
        Button saveWork = findViewById(R.id.saveWorkInfo);
        changeContactInfoText = findViewById(R.id.change_info_kadama);
        changeFamilyInfoText = findViewById(R.id.family_info_update_kadama);
        changeWorkInfoText = findViewById(R.id.change_work_info_kadama);



        // Expects a signed-in user, because getCurrentUser returns null when no one is signed in.
        // Both refs use the uid as the child key.
        userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        studentRef = FirebaseDatabase.getInstance().getReference().child("Students").child(userId);
        locationRef = FirebaseDatabase.getInstance().getReference().child("location").child(userId);

        // getMapAsync delivers the map later through this activity's onMapReady.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Created here, before onStart calls startLocationUpdates, which needs this client.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // The listener is attached once per creation and removed in onDestroy.
        loadProfileData();
        changeContactInfoText.setOnClickListener(this::onChangeContactInfoClick);
        changeFamilyInfoText.setOnClickListener(this::onChangeFamilyInfoClick);
        changeWorkInfoText.setOnClickListener(this::onChangeWorkInfoClick);
        // Each tab shows one read-only panel and hides the other two; the edit layouts are left as
        // they are.
        contactInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactInfoLayout.setVisibility(View.VISIBLE);
                familyInfoLayout.setVisibility(View.GONE);
                workInfoLayout.setVisibility(View.GONE);


            }
        });
        familyInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactInfoLayout.setVisibility(View.GONE);
                familyInfoLayout.setVisibility(View.VISIBLE);
                workInfoLayout.setVisibility(View.GONE);


            }
        });
        workInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactInfoLayout.setVisibility(View.GONE);
                familyInfoLayout.setVisibility(View.GONE);
                workInfoLayout.setVisibility(View.VISIBLE);


            }
        });
        saveContact.setOnClickListener(this::onSaveContactInfoClick);
        saveFamily.setOnClickListener(this::onSaveFamilyInfoClick);
        saveWork.setOnClickListener(this::onSaveWorkInfoClick);
        LinearLayout backProfile = findViewById(R.id.profile_back);
        backProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the dashboard without finishing this activity, so it stays on the back
                // stack while onStop detaches its location updates.
                Intent intent = new Intent(KadamaProfileActivity.this, DashboardActivity.class);
                KadamaProfileActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // grantResults follows the order of the requested array, so index 0 is
                // ACCESS_FINE_LOCATION in both requests. A user who picks approximate location
                // grants only coarse, so index 0 is denied and the toast appears.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //permission granted
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // Uses the locationRequest last built by onMapReady or
                        // startLocationUpdates; setMyLocationEnabled turns on the map's own
                        // my-location layer.
                        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                        map.setMyLocationEnabled(true);
                    }
                } else {
                    //permission denied
                    Toast.makeText(getApplicationContext(), "Please provide the permission", Toast.LENGTH_LONG).show();
                }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart, onStart and onResume all call startLocationUpdates. Coming back from a stop
        // runs onRestart, onStart and then onResume, in that order.
        startLocationUpdates();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startLocationUpdates();
    }

    @Override
    protected void onStart() {
        super.onStart();

        startLocationUpdates();
    }

    /**
     * Updates stop with the screen; onStart asks for them again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Removing by callback object ends every request registered with locationCallback, so
        // database writes from readings stop as well.
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addValueEventListener in loadProfileData, so snapshots no longer reach this
        // activity's views once it is gone.
        studentRef.removeEventListener(profileListener);
    }
}
