/*
 * Admin map screen that shows either emergency cases or worker locations from Firebase as markers,
 * switching between them with two segmented buttons and showing each count in a text field.
 * onCreate sets up a full-screen portrait layout and requests the map asynchronously, and
 * onMapReady stores the map; until then the button handlers load nothing. Each loader first
 * removes both live listeners, then attaches one ValueEventListener, so one node is followed at a
 * time and every change clears and redraws all markers. onDestroy detaches whatever is still
 * listening.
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
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class TrackingMapAdmin extends AppCompatActivity implements OnMapReadyCallback {
    GoogleMap map;
    /**
     * Shared with addMarker, which takes each marker's title from it; loadLocations replaces it
     * for each child before adding that child's marker, so the title matches the worker.
     */
    LocationObject workerLocation = new LocationObject();
    EmergencyObject emergencyObject = new EmergencyObject();
    SegmentedButton emergencyCasesButton, currentWorkersButton;
    LinearLayout backButton;
    DatabaseReference locationRef;
    DatabaseReference emergenciesRef;
    /**
     * Null until the first load, and removeListeners checks for that, so it can run before any
     * button is pressed; the references they were attached to are kept beside them so they can be
     * detached.
     */
    ValueEventListener emergenciesListener, locationListener;
    /**
     * Hold the last child's coordinates inside a loader loop; either is null when that child lacks
     * it, and then no marker is added for that child.
     */
    Double latitude, longitude;
    private long emergencyCasesCount, workersCount;
    private EditText emergencyCasesCountView, workersCountView;


    /**
     * Reads every child of "Emergencies", adds a marker for each case and writes the case count to
     * emergencyCasesCountView. Each change redraws the map, and the workers' loader stops.
     */
    private void loadEmergencies(){
        // Cleared before attaching, so the other mode's markers disappear at once instead of
        // waiting for the first snapshot.
        map.clear();
        removeListeners();
        emergenciesRef = FirebaseDatabase.getInstance()
                .getReference()
                .child("Emergencies");
        // addValueEventListener fires once with the current data and again on every change, so the
        // map stays live until removeListeners detaches it.
        emergenciesListener = emergenciesRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                map.clear();
                if (dataSnapshot.exists()){
                    for (DataSnapshot snapshot: dataSnapshot.getChildren()){
                        emergencyObject = new EmergencyObject();
                        emergencyObject.parseData(snapshot);
                        latitude = emergencyObject.getLocationLatitude();
                        longitude = emergencyObject.getLocationLongitude();
                        // getChildrenCount counts every child, with or without coordinates: three
                        // cases with one lacking a location show 3 and draw two markers.
                        emergencyCasesCount = dataSnapshot.getChildrenCount();
                        emergencyCasesCountView.setText(String.valueOf(emergencyCasesCount));
                        if (latitude != null && longitude != null){
                            addMarker(latitude, longitude).setTitle(emergencyObject.getFirstName());
                            PolylineOptions lineOptions = new PolylineOptions();
                            lineOptions.add(new LatLng(latitude, longitude));
                            map.addPolyline(lineOptions);
                        }
                    }

                } else {
                    // A missing or empty "Emergencies" node shows a count of 0 and leaves the map
                    // cleared.
                    emergencyCasesCountView.setText("0");
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

   }

    /**
     * Removes the loaders' listeners, so only the last button's data is drawn and nothing is
     * drawn after the screen is gone.
     */
    private void removeListeners(){
        // Each reference is set in the same method that sets its listener, so a non-null listener
        // means its reference is set too.
        if (emergenciesListener != null) {
            emergenciesRef.removeEventListener(emergenciesListener);
        }
        if (locationListener != null) {
            locationRef.removeEventListener(locationListener);
        }
    }


    private void bindViews(){
        backButton = findViewById(R.id.backButtonMap);
        emergencyCasesButton = findViewById(R.id.emergency_cases);
        currentWorkersButton = findViewById(R.id.current_workers);

    }

    /**
     * This handler loads emergencies. onCurrentWorkersClicked is the one that loads the
     * "location" node (worker positions).
     */
    private void onEmergencyCasesClicked(View view){
        if (map != null) {
            loadEmergencies();
        }
    }

    private void onCurrentWorkersClicked(View view){
        if (map != null) {
            loadLocations();
        }
    }

    /**
     * Reads every child of "location", adds a marker for each worker and writes the worker count
     * to workersCountView. Each change redraws the map, and the emergencies' loader stops.
     */
    private void loadLocations(){
        // Detaching first stops emergency updates as soon as the workers button is pressed; the
        // map itself is cleared only when the location data arrives.
        removeListeners();
        locationRef = FirebaseDatabase.getInstance()
                .getReference()
                .child("location");
        locationListener = locationRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                map.clear();
                if (dataSnapshot.exists()){
                    for (DataSnapshot snapshot: dataSnapshot.getChildren()){
                        workerLocation = new LocationObject();
                        workerLocation.parseData(snapshot);
                        latitude = workerLocation.getLocationLatitude();
                        longitude = workerLocation.getLocationLongitude();
                        // Counts every child of "location", so workers without coordinates still
                        // add to the total.
                        workersCount = dataSnapshot.getChildrenCount();

                        workersCountView.setText(String.valueOf(workersCount));

                        if (latitude != null && longitude != null){
                            addMarker(latitude, longitude);
                        }

                        // Fixed pair of points drawn for every worker location
                        PolylineOptions lineOptions = new PolylineOptions();
                        lineOptions.add(new LatLng(21.6681148, 39.7227884), new LatLng(21.4858, 39.1925));
                        map.addPolyline(lineOptions);

                    }

                } else {
                    // A missing or empty "location" node shows a count of 0, and the map was
                    // already cleared above.
                    workersCountView.setText("0");
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }


    /**
     * A marker takes its title from workerLocation; loadEmergencies retitles its own with the
     * person's first name. The 0.5/0.5 anchor centres the icon on the point.
     */
    protected Marker addMarker(double latitude, double longitude) {
        return map.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .title(workerLocation.getName())
                .anchor(0.5f, 0.5f));
    }


    /**
     * The map field stays null until this runs, so the buttons do nothing before then. The camera
     * starts at a fixed point, zoom 4.7.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map=googleMap;
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        LatLng latLng = new LatLng(24.7136,46.6753);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 4.7f));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                          WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.tracking_map_admin);
        emergencyCasesCountView = findViewById(R.id.emergencyCasesCount);
        workersCountView = findViewById(R.id.number_workers_count);
        // getCurrentUser is null when no one is signed in, so this line throws
        // NullPointerException and the screen needs a signed-in user.
        FirebaseAuth.getInstance().getCurrentUser().getUid();
        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map_emergency_allcases);
        // onMapReady is called later, while the buttons below respond at once, which is why their
        // handlers check map for null.
        mapFragment.getMapAsync(this);
        bindViews();
        emergencyCasesButton.setOnClickListener(view -> onEmergencyCasesClicked(view));
        currentWorkersButton.setOnClickListener(view -> onCurrentWorkersClicked(view));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts DashboardActivity without finishing this one, so its listeners stay
                // attached until this activity is destroyed.
                Intent intent = new Intent(TrackingMapAdmin.this, DashboardActivity.class);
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
        // Detaching here stops redraws into views that are gone; while the screen is only stopped,
        // the listeners keep running.
        removeListeners();
    }
}
