/*
 * Shows either every emergency case or every worker position as markers on one map, with a count
 * of the shown node's children. onCreate requests the map and wires two buttons. Once onMapReady
 * has set googleMap, each press detaches the active database listener through removeListeners and
 * attaches a new one to "Emergencies" or "location". Each change on that node clears the map, adds
 * one centred marker for each child that has both coordinates, and writes the node's total into
 * the matching count field. The back button opens DashboardActivity, and onDestroy detaches
 * whichever listener is still active.
 */
package com.teldalor.ghettoacademy;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.addisonelliott.segmentedbutton.SegmentedButton;
import com.teldalor.ghettoacademy.Objects.EmergencyObject;
import com.teldalor.ghettoacademy.Objects.LocationObject;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class EmergencyMapActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * The cases field shows the "Emergencies" total and the workers field shows the "location"
     * total. Each is written only by its own loader.
     */
    private EditText casesCountField, workersCountField;
    /**
     * Null until onMapReady. The button handlers check it, so the loaders can call clear and
     * addMarker without further checks.
     */
    GoogleMap googleMap;
    /**
     * Taken from getChildrenCount on the whole node, so children without coordinates are counted
     * too. For example, 5 children of which 2 lack a latitude give a count of 5 but only 3
     * markers.
     */
    private long casesCount, workersCount;
    /**
     * Each reference is paired with its listener, and removeListeners detaches each listener from
     * the reference it was added to.
     */
    DatabaseReference emergenciesQuery, locationQuery;
    ValueEventListener emergenciesListener, locationListener;
    /**
     * Scratch values for the child being parsed. Both loaders overwrite them.
     */
    Double latitude, longitude;
    SegmentedButton emergencyCasesButton, currentWorkersButton;
    LinearLayout backButton;
    List<Marker> markersList = new ArrayList<Marker>();

    LocationObject locationObject = new LocationObject();
    EmergencyObject emergencyObject = new EmergencyObject();

    /**
     * Stops whichever loader listened before, then redraws the map with every emergency each time
     * the data changes.
     */
    private void loadEmergencies(){
        // This loader clears the map at once. loadLocations instead leaves the old markers until
        // its first callback clears them.
        googleMap.clear();
        removeListeners();

        emergenciesQuery = FirebaseDatabase.getInstance().getReference().child("Emergencies");

        emergenciesListener = emergenciesQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                googleMap.clear();
                if (dataSnapshot.exists()){
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()){
                        // A fresh object is made for each child, so no field from the previous
                        // child carries over when the current one lacks it.
                        emergencyObject = new EmergencyObject();
                        emergencyObject.parseData(snapshot);
                        latitude = emergencyObject.getLocationLatitude();
                        longitude = emergencyObject.getLocationLongitude();
                        casesCount = dataSnapshot.getChildrenCount();
                        if (latitude != null && longitude != null){
                            addMarker(latitude, longitude);
                        }
                        // The same node total is written on every pass of the loop. When the node
                        // is missing, the else branch writes 0 and the map stays empty.
                        casesCountField.setText(String.valueOf(casesCount));
                    }
                } else {
                    casesCountField.setText("0");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(EmergencyMapActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Removes the loaders' listeners, so only the last button's data is drawn and nothing is
     * drawn after the screen is gone.
     */
    private void removeListeners(){
        // The null checks cover a loader that has never run. Both branches may run, so switching
        // views also drops the other view's listener.
        if (emergenciesListener != null) {
            emergenciesQuery.removeEventListener(emergenciesListener);
        }
        if (locationListener != null) {
            locationQuery.removeEventListener(locationListener);
        }
    }

    private void bindViews(){
        backButton = findViewById(R.id.backButtonMap);
        emergencyCasesButton = findViewById(R.id.emergency_cases);
        currentWorkersButton = findViewById(R.id.current_workers);
    }

    /**
     * Presses before the map is ready do nothing, because the loaders call methods on googleMap.
     */
    private void onEmergencyCasesClicked(View view){
        if (googleMap != null) {
            loadEmergencies();
        }
    }

    private void onCurrentWorkersClicked(View view){
        if (googleMap != null) {
            loadLocations();
        }
    }

    /**
     * Like loadEmergencies, each change redraws the map with the workers alone.
     */
    private void loadLocations(){
        removeListeners();

        locationQuery = FirebaseDatabase.getInstance().getReference().child("location");
        locationListener = locationQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                googleMap.clear();
                if (dataSnapshot.exists()) {
                    // Each child is parsed into a new LocationObject, and only children with both
                    // coordinates get a marker.
                    for (DataSnapshot locationSnap : dataSnapshot.getChildren()){
                        locationObject = new LocationObject();
                        locationObject.parseData(locationSnap);
                        latitude = locationObject.getLocationLatitude();
                        longitude = locationObject.getLocationLongitude();
                        workersCount = dataSnapshot.getChildrenCount();
                        System.out.println(workersCount);
                        // Written inside the loop, always with the node total, so the field shows
                        // the same number whatever the child order.
                        workersCountField.setText(String.valueOf(workersCount));
                        if (latitude != null && longitude != null){
                            addMarker(latitude, longitude);
                        }
                    }
                } else {
                    workersCountField.setText("0");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(EmergencyMapActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Anchoring at (0.5, 0.5) centres the marker icon on the point instead of using the default
     * bottom-centre tip. The callers here ignore the returned Marker.
     */
    protected Marker addMarker(double latitude, double longitude){
        MarkerOptions markerOpts = new MarkerOptions();
        markerOpts.position(new LatLng(latitude, longitude));
        markerOpts.anchor(0.5f, 0.5f);

        return googleMap.addMarker(markerOpts);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Both the zoom controls and the my-location button are turned off, leaving gestures as
        // the only way to move the view.
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        LatLng riyadh = new LatLng(24.7136, 46.6753);
        // Before any button press, the map opens on the fixed point held in riyadh at zoom 4.7.
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(riyadh, 4.7f));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.emergencies_map);

        casesCountField = findViewById(R.id.emergencyCasesCount);
        workersCountField = findViewById(R.id.number_workers_count);

        String currentUserId = FirebaseAuth.getInstance().getCurrentUser().getUid();

        SupportMapFragment mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map_emergency_allcases);
        // Returns at once. onMapReady sets googleMap later, and until then the buttons do nothing.
        mapFragment.getMapAsync(this);

        bindViews();
        // The emergency-cases button loads "Emergencies", and the current-workers button loads
        // the "location" node. Before the map is ready a press does nothing.
        emergencyCasesButton.setOnClickListener(v -> onEmergencyCasesClicked(v));
        currentWorkersButton.setOnClickListener(v -> onCurrentWorkersClicked(v));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new DashboardActivity without finishing this one, so this screen stays
                // on the back stack with its listener attached.
                Intent intent = new Intent(EmergencyMapActivity.this, DashboardActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and drops any active loader listener, so no callback clears
        // or draws on the map of a destroyed screen.
        removeListeners();
    }
}
