/*
 * Drives a signed-in student's dashboard on Firebase Realtime Database and Firebase Auth. It holds
 * a navigation drawer, a panel to confirm an account type, an emergency request form, and three
 * tabs for program overview, reviews and exercises. onCreate binds views through bindViews, then
 * loadStudentData attaches two live listeners. Their snapshots fill the shared student and user
 * objects, the two registration flags, and the notification title and message.
 * updateDashboardVisibility turns the flags into the visible panel. Spinner choices set
 * programName and the emergency issue and priority, which the tab buttons and submitEmergency read
 * later.
 */
package com.teldalor.ghettoacademy;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.addisonelliott.segmentedbutton.SegmentedButton;
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.teldalor.ghettoacademy.Adapter.ExercisesAdapter;
import com.teldalor.ghettoacademy.Adapter.NotificationAdapter;
import com.teldalor.ghettoacademy.Adapter.ReviewAdapter;
import com.teldalor.ghettoacademy.Objects.ExercisesObject;
import com.teldalor.ghettoacademy.Objects.NotificationObjects;
import com.teldalor.ghettoacademy.Objects.ProgramReviewObject;
import com.teldalor.ghettoacademy.Objects.StudentObject;
import com.teldalor.ghettoacademy.Objects.UserObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.rilixtech.CountryCodePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own listener for drawer items, for both spinners and for the segmented
 * group. onItemSelected tells the two spinners apart by view id.
 */
public class DashboardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Set in onCreate and opened by the drawer button. onNavigationItemSelected looks the same
     * view up again into a local to close it.
     */
    DrawerLayout drawerLayout;
    /**
     * Its position picks the branch in updateRegistrationState: 0 marks the KADAMA profile and 1
     * marks the account as registered.
     */
    SegmentedButtonGroup radioButtonGroup;
    private TextView studentNameHeader;
    private ImageView drawerButton, drawerImage;
    /**
     * This floating button only swaps the dashboard for the emergency form. The form is submitted
     * by requestEmergencyButton.
     */
    private FloatingActionButton emergencyRequestButton;
    private ImageView emergencyCancelButton;
    private Button registerKadamaButton;
    /**
     * The four required form fields. submitEmergency checks them in this order after the issue
     * spinner.
     */
    private EditText firstNameInput, lastNameInput, phoneInput, issueInput;
    private Button requestEmergencyButton;
    private SegmentedButton programButton, topicsButton, exercisesButton;
    /**
     * Only one of dashboardLayout, emergencyLayout and confirmWorkersLayout is meant to show at a
     * time. The overview, topics and exercises layouts are swapped by the three tab buttons.
     */
    private LinearLayout programOverviewLayout, topicsLayout, dashboardLayout,  exercisesLayout,
     emergencyLayout, confirmWorkersLayout;
    private TextView programOverviewView, programTeacherView;
    /**
     * All three use vertical linear layout managers. The notification list is filled from
     * creation, while the topics and exercises lists get an adapter only when their tab is pressed
     * with a program chosen.
     */
    private RecyclerView notificationRecycler, topicsRecycler, exercisesRecycler;
    ReviewAdapter reviewAdapter;
    private DatabaseReference notificationsRef, programRef, reviewsRef, exercisesRef;
    /**
     * Both are set by loadStudentData and kept so onDestroy can detach them from their locations.
     */
    private ValueEventListener studentListener, notificationsListener;
    private boolean showTopics, showExercises;
    /**
     * Null while the program spinner is on its first entry, otherwise one of the class names. That
     * name is used as the child key under programs and Exercises, and both tabs skip loading while
     * it is null.
     */
    private String programName;
    /**
     * Holds the signed-in user's uid. It is reassigned before each read and write, and onDestroy
     * uses it to find the listener's location again.
     */
    private String studentKey;
    private String countryCode;
    /**
     * Both spinners report to onItemSelected. programSpinner sets programName, and
     * emergencySpinner sets emergencyIssue and emergencyPriority.
     */
    private Spinner programSpinner, emergencySpinner;
    NotificationAdapter notificationAdapter;
    CountryCodePicker countryCodePicker;
    ExercisesAdapter exercisesAdapter;
    /**
     * Filled from each student record snapshot. onItemSelected also parses program snapshots into
     * this same object to read the teacher and overview, so its fields can hold program data until
     * the next student snapshot.
     */
    StudentObject student = new StudentObject();
    /**
     * Filled from each student record snapshot. submitEmergency copies its family, workplace and
     * location fields into the emergency record, so before the first snapshot those carry whatever
     * a new UserObject holds.
     */
    UserObject user = new UserObject();
    private int selectedPosition;
    private String defaultText = "";
    private String emergencyIssue = "";
    /**
     * Set only by choosing issue positions 1 to 5, so it stays null if no issue has been chosen
     * yet.
     */
    private String emergencyPriority;
    private String defaultValue = "";
    /**
     * Indexes match the switch in onItemSelected. Position 0 is the placeholder, and positions 1
     * to 6 map to the same strings that cases 1 to 6 assign to programName, so both lists must
     * change together.
     */
    private String[] programNames = {defaultText, "PATRIOTISM CLASS", "AWARENESS CLASS", "AUTHENTICITY CLASS",
            "UNITY & PEACE CLASS", "KUZOGANYA CLASS", "LEADERSHIP CLASS"};
    /**
     * Same pairing for the emergency spinner. Position n from 1 to 5 sets emergencyIssue to entry
     * n and emergencyPriority to the digit n as text; for example, position 3 gives the medical
     * entry with priority "3".
     */
    private String[] issueNames = {defaultText, "Help with Domestic Abuse", "Help for Runaway", "Help for Medical Issues",
            "Help with Signing Contract", "Help with Deportation"};
    /**
     * Written by the notifications listener for each child in turn and read by showNotification
     * right after. Only the values from the last child remain.
     */
    private String notificationMessage;
    private String notificationTitle;
    /**
     * Shared by every waiting flow. Each flow builds a new dialog into this field, and its worker
     * thread dismisses whichever dialog the field holds when the timer ends.
     */
    private ProgressDialog progressDialog;
    /**
     * Both start false, so until a student snapshot sets them updateDashboardVisibility shows the
     * confirmation panel. A snapshot lacking either child leaves the earlier value in place.
     */
    Boolean kadamaProfileDone = Boolean.FALSE, accountRegistered = Boolean.FALSE;
    /**
     * Becomes true after the Program tab is pressed once. Only then does a program spinner change
     * fetch the teacher and overview.
     */
    private boolean showPrograms = false;
    /**
     * The same id is given to the notification builder and to the channel created in
     * showNotification, so the two must match.
     */
    private String notificationChannelId = "channel_id";

    private void onRequestEmergencyClick(final View ignoredView) {
        submitEmergency();
    }

    /**
     * Wired to the register button in bindViews; the view argument is not used.
     */
    private void onRegisterKadamaClick(final View ignoredView) {
        updateRegistrationState();
    }

    private void onDrawerButtonClick(final View ignoredView) {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * Writes the chosen account type to Students/<uid> with updateChildren, which changes only the
     * listed children and keeps the rest of the record. It needs a signed-in user, because
     * getCurrentUser() is dereferenced. The write also triggers the student listener, which
     * reloads the flags and calls updateDashboardVisibility again.
     */
    private void updateRegistrationState() {
        selectedPosition = radioButtonGroup.getPosition();
        if (selectedPosition == 0) {
            Map<String, Object> studentMap = new HashMap<>();
            studentMap.put("kadamaProfile", true);
            studentKey = FirebaseAuth.getInstance().getCurrentUser().getUid();
            FirebaseDatabase.getInstance().getReference().child("Students").child(studentKey).updateChildren(studentMap);
            // Opens the profile editor first, then shows a dialog the user cannot dismiss. The
            // worker thread below closes it after 15000 ms, that is 15 seconds, whether or not the
            // sleep is interrupted, because dismiss sits in finally.
            startActivity(new Intent(DashboardActivity.this, KadamaProfileActivity.class));
            progressDialog = new ProgressDialog(DashboardActivity.this);
            progressDialog.setMessage("Please Change / update KADAMA Profile Information");
            progressDialog.setProgressStyle(R.style.ProgressBar);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            new Thread() {
                public void run() {
                    try {
                        sleep(15000);
                    } catch (InterruptedException err) {
                        err.printStackTrace();
                    } finally {
                        progressDialog.dismiss();
                    }
                }
            }.start();
        }
        // Position 1 sets accountRegistered and clears kadamaProfile, then switches panels at once
        // instead of waiting for the listener. Because either flag alone is enough,
        // updateDashboardVisibility agrees when the snapshot arrives.
        if (selectedPosition == 1) {
            Map<String, Object> studentMap = new HashMap<>();
            studentMap.put("accountRegistered", true);
            studentMap.put("kadamaProfile", false);
            studentKey = FirebaseAuth.getInstance().getCurrentUser().getUid();
            FirebaseDatabase.getInstance().getReference().child("Students").child(studentKey).updateChildren(studentMap);
            dashboardLayout.setVisibility(View.VISIBLE);
            emergencyLayout.setVisibility(View.GONE);
            confirmWorkersLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Validates the form from top to bottom and stops at the first problem, so one press flags at
     * most one field. For example, with an empty last name and an empty phone, only the last name
     * is marked. On success it writes one record under Emergencies and restarts the dashboard.
     */
    private void submitEmergency() {
        // The spinner's selected row is its child at index 0, a TextView from simple_spinner_item,
        // and its shown text stands for the choice. Writing the red warning into that view means a
        // second press still fails until a real issue is picked, which is why the equals check
        // exists.
        TextView errMessage = (TextView) emergencySpinner.getChildAt(0);
        if (errMessage.getText().length() == 0 || errMessage.getText().toString().equals("PLEASE SELECT EMERGENCY!!!!")) {
            errMessage.setText("PLEASE SELECT EMERGENCY!!!!");
            errMessage.setTextColor(Color.RED);
        } else if (firstNameInput.getText().length() == 0) {
            firstNameInput.setError("Please Enter First Name");
        } else if (lastNameInput.getText().length() == 0) {
            lastNameInput.setError("Please Enter Last Name");
        } else if (phoneInput.getText().length() == 0) {
            phoneInput.setError("Please Enter Phone Number");
        } else if (issueInput.getText().length() == 0) {
            issueInput.setError("Please Enter Issue Here");
        } else {
            String firstName = firstNameInput.getText().toString();
            String lastName = lastNameInput.getText().toString();
            String emergencyPhoneString = phoneInput.getText().toString();
            String message = issueInput.getText().toString();
            // Profile details come from the user object filled by loadStudentData, not from the
            // form. Only the names, phone and message are typed by hand.
            String userEmail = user.getUserEmail();
            String userVillage = user.getVillage();
            String userDistrict = user.getDistrict();
            Float userLatitude = user.getLocationLatitude();
            Float userLongitude = user.getLocationLongitude();
            String fatherFirstName, fatherLastName, fatherPhone, motherFirstName, motherLastName, motherPhone,
                    workPlaceName, workPlacePhone, workPlaceLocation, workPlaceHeadName,
                    headWorkPlacePhone, headWorkPlaceLocation;
            fatherFirstName = user.getFatherFirstName();
            fatherLastName = user.getFatherLastName();
            motherFirstName = user.getMotherFirstName();
            motherLastName = user.getMotherLastName();
            fatherPhone = user.getFatherPhone();
            motherPhone = user.getMotherPhone();
            workPlaceName = user.getCompanyName();
            workPlacePhone = user.getCompanyPhone();
            workPlaceLocation = user.getCompanyLocation();
            workPlaceHeadName = user.getBossName();
            // The code comes from the picker with a leading plus and is stored as emergencyCCP,
            // apart from the typed phone number.
            String emergencyCountryCode = countryCodePicker.getSelectedCountryCodeWithPlus();
            headWorkPlaceLocation = user.getBossLocation();
            headWorkPlacePhone = user.getBossPhone();
            // push() on the root only generates a unique, time-ordered key on the device. The
            // record is stored under Emergencies with that key, which is also copied into the
            // record as userKeyEmergency.
            String emergencyKey = FirebaseDatabase.getInstance().getReference().push().getKey();
            DatabaseReference emergencyRef = FirebaseDatabase.getInstance().getReference().child("Emergencies");
            // Uses the device's default locale and time zone and yields a 19-character text value
            // such as year-month-day then hours:minutes:seconds. It is stored as text, not as a
            // number.
            String emergencyTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            Map<String, Object> emergencyMap = new HashMap<>();
            emergencyMap.put("firstName", firstName);
            emergencyMap.put("lastName", lastName);
            emergencyMap.put("phone", emergencyPhoneString);
            emergencyMap.put("message", message);
            emergencyMap.put("userEmail", userEmail);
            emergencyMap.put("village", userVillage);
            emergencyMap.put("district", userDistrict);
            emergencyMap.put("locationLatitude", userLatitude);
            emergencyMap.put("locationLongitude", userLongitude);
            emergencyMap.put("fatherFirstName", fatherFirstName);
            emergencyMap.put("fatherLastName", fatherLastName);
            emergencyMap.put("fatherPhone", fatherPhone);
            emergencyMap.put("motherFirstName", motherFirstName);
            emergencyMap.put("motherLastName", motherLastName);
            emergencyMap.put("motherPhone", motherPhone);
            emergencyMap.put("companyName", workPlaceName);
            emergencyMap.put("companyPhone", workPlacePhone);
            emergencyMap.put("companyLocation", workPlaceLocation);
            emergencyMap.put("bossName", workPlaceHeadName);
            emergencyMap.put("emergencyCCP", emergencyCountryCode);
            emergencyMap.put("bossLocation", headWorkPlaceLocation);
            emergencyMap.put("bossPhone", headWorkPlacePhone);
            emergencyMap.put("userKeyEmergency", emergencyKey);
            // These two come from onItemSelected, not from the spinner text checked above.
            emergencyMap.put("emergencyIssue", emergencyIssue);
            emergencyMap.put("emergencyPriority", emergencyPriority);
            emergencyMap.put("emergencyRequestTime", emergencyTime);
            // updateChildren runs asynchronously. The steps below run on a fixed 10-second timer,
            // independent of when the write completes.
            emergencyRef.child(emergencyKey).updateChildren(emergencyMap);
            progressDialog = new ProgressDialog(DashboardActivity.this);
            progressDialog.setProgressStyle(R.style.ProgressBar);
            progressDialog.setMessage("Submitting Emergency...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // After 10000 ms the worker thread starts a fresh DashboardActivity and finishes this
            // one. The new copy attaches its own listeners, while this copy's listeners are
            // removed in onDestroy.
            final Intent i = new Intent(getApplicationContext(), DashboardActivity.class);
            new Thread() {
                public void run() {
                    try {
                        sleep(10000);
                    } catch (InterruptedException err) {
                        err.printStackTrace();
                    } finally {
                        DashboardActivity.this.startActivity(i);
                        progressDialog.dismiss();
                        DashboardActivity.this.finish();
                    }
                }
            }.start();
            // These run immediately, before the timer ends, so the form is already hidden behind
            // the dialog while it waits.
            dashboardLayout.setVisibility(View.VISIBLE);
            emergencyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Either flag being true shows the dashboard; both false shows the confirmation panel. The
     * emergency form is hidden in both cases, so a student snapshot arriving while the form is
     * open closes it.
     */
    private void updateDashboardVisibility() {
        if (kadamaProfileDone || accountRegistered) {
            dashboardLayout.setVisibility(View.VISIBLE);
            emergencyLayout.setVisibility(View.GONE);
            confirmWorkersLayout.setVisibility(View.GONE);
        } else {
            dashboardLayout.setVisibility(View.GONE);
            emergencyLayout.setVisibility(View.GONE);
            confirmWorkersLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts one local notification from notificationTitle and notificationMessage. It does nothing
     * while the title is null, as it is until the notifications listener sets it. Tapping the
     * notification reopens this activity.
     */
    private void showNotification() {
        if (notificationTitle != null) {
            Intent intent = new Intent(DashboardActivity.this, DashboardActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every post and
            // updates its extras rather than adding another.
            PendingIntent pendingIntent = PendingIntent.getActivity(DashboardActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(DashboardActivity.this, notificationChannelId);
            builder.setContentIntent(pendingIntent);
            builder.setContentTitle(notificationTitle);
            builder.setAutoCancel(true);
            builder.setContentText(notificationMessage);
            builder.setSmallIcon(R.drawable.ic_ghetto);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists keeps its first importance, so repeating
            // this on every post leaves a single channel.
            notificationManager.createNotificationChannel(new NotificationChannel(notificationChannelId, "This is my first Notification", NotificationManager.IMPORTANCE_DEFAULT));
            // The fixed id 0 means each post replaces the previous notification. When several are
            // posted in a row, only the last one stays visible.
            notificationManager.notify(0, builder.build());
        }
    }

    /**
     * Attaches two persistent listeners and keeps them in fields for onDestroy. It needs bindViews
     * to have run, because the callbacks write into views found there, and it needs a signed-in
     * user for the uid.
     */
    private void loadStudentData() {
        studentKey = FirebaseAuth.getInstance().getCurrentUser().getUid();
        studentListener = FirebaseDatabase.getInstance().getReference().child("Students").child(studentKey).addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing record is ignored, which leaves both flags false and the confirmation
                // panel showing.
                if (dataSnapshot.exists()) {
                    NavigationView navigationView = findViewById(R.id.nav_view);
                    navigationView.getHeaderView(0);
                    // The drawer image lives in the navigation header, which is part of the view
                    // tree, so the activity's findViewById reaches it.
                    drawerImage = findViewById(R.id.imageViewDrawer);
                    // The same snapshot feeds both objects, and each one reads its own fields from
                    // it.
                    student.parseData(dataSnapshot);
                    user.parseData(dataSnapshot);
                    studentNameHeader.setText(student.getFirstName());
                    if (dataSnapshot.child("kadamaProfile").getValue() != null) {
                        // The stored value must be a boolean for this cast to succeed. A missing
                        // child keeps the earlier value.
                        kadamaProfileDone = (Boolean) dataSnapshot.child("kadamaProfile").getValue();
                    }
                    if (dataSnapshot.child("accountRegistered").getValue() != null) {
                        accountRegistered = (Boolean) dataSnapshot.child("accountRegistered").getValue();
                    }
                    if (dataSnapshot.child("countryCode").getValue() != null) {
                        countryCode = dataSnapshot.child("countryCode").getValue().toString();
                    }
                    // A profile image of "default" means no uploaded picture: only the drawer
                    // button gets the menu icon, and the header image stays as it is. Any other
                    // value is loaded as an image source into both views, circle-cropped, and the
                    // value must not be null.
                    if (!student.getProfileImage().equals("default")) {
                        Glide.with(getApplication()).load(student.getProfileImage()).apply(RequestOptions.circleCropTransform()).into(drawerButton);
                        Glide.with(getApplication()).load(student.getProfileImage()).apply(RequestOptions.circleCropTransform()).into(drawerImage);
                    } else if (student.getProfileImage().equals("default")) {
                        Glide.with(getApplication()).load(R.drawable.ic_baseline_menu_open_24).apply(RequestOptions.circleCropTransform()).into(drawerButton);
                    }
                    // Runs on every change to the record, so a flag written by
                    // updateRegistrationState takes effect here as well.
                    updateDashboardVisibility();
                }
            }
        });

        // Listens to the whole notifications node, so each change delivers every child again,
        // including ones already posted.
        notificationsListener = FirebaseDatabase.getInstance().getReference().child("notifications").addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // Each child is posted in turn and replaces the previous one under id 0, so
                    // the last child in key order ends up shown. Each child needs both
                    // notification and notificationTitle, because getValue() on a missing child
                    // returns null.
                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                        notificationMessage = data.child("notification").getValue().toString();
                        notificationTitle = data.child("notificationTitle").getValue().toString();
                        showNotification();
                    }
                }
            }
        });
    }

    /**
     * Looks up the views and wires the adapters and click handlers. onCreate calls it before
     * loadStudentData and before setting the remaining handlers, because those depend on the
     * fields assigned here.
     */
    private void bindViews() {
        // This is the same node the notifications listener and adapter read. onDestroy also
        // detaches the listener through this reference.
        notificationsRef = FirebaseDatabase.getInstance().getReference().child("notifications");
        studentNameHeader = findViewById(R.id.student_name_header);
        drawerButton = findViewById(R.id.drawerButtonStudent);
        LinearLayout openClassmates = findViewById(R.id.classMates);
        openClassmates.setOnClickListener(view -> startActivity(new Intent(this, ClassmatesActivity.class)));
        programButton = findViewById(R.id.programButton_dashboard);
        topicsButton = findViewById(R.id.topics_button_dashboard);
        exercisesButton = findViewById(R.id.exercises_button_dashboard);
        programOverviewLayout = findViewById(R.id.programOverviewLayout_dashboard);
        topicsLayout = findViewById(R.id.student_topics);
        exercisesLayout = findViewById(R.id.student_exercises_dashboard);
        emergencyLayout = findViewById(R.id.emergency_layout);
        dashboardLayout = findViewById(R.id.dashboard_layout);
        confirmWorkersLayout = findViewById(R.id.confirm_middle_east_workers);
        registerKadamaButton = findViewById(R.id.registerAccountTypeKadama);
        radioButtonGroup = findViewById(R.id.radioRealButtonGroupKadama);
        // Starting at position 0 without animation means that pressing the register button without
        // picking anything takes the KADAMA profile branch.
        radioButtonGroup.setPosition(0, false);
        radioButtonGroup.setOnClickListener(this);
        emergencyRequestButton = findViewById(R.id.emergency_request);
        emergencyCancelButton = findViewById(R.id.emergency_cancel);
        emergencySpinner = findViewById(R.id.emergencyServices);
        firstNameInput = findViewById(R.id.emergency_firstName);
        lastNameInput = findViewById(R.id.emergency_lastName);
        phoneInput = findViewById(R.id.emergency_phone);
        issueInput = findViewById(R.id.emergency_message);
        requestEmergencyButton = findViewById(R.id.requestEmergency);
        emergencySpinner.animate();
        countryCodePicker = findViewById(R.id.ccp_emergency);
        programOverviewView = findViewById(R.id.program_overview_dashboard);
        programTeacherView = findViewById(R.id.program_teacher_dashboard);
        notificationRecycler = findViewById(R.id.notification_recycler);
        topicsRecycler = findViewById(R.id.student_topics_recycler);
        exercisesRecycler = findViewById(R.id.student_exercises_recycler);
        notificationRecycler.setLayoutManager(new LinearLayoutManager(this));
        topicsRecycler.setLayoutManager(new LinearLayoutManager(this));
        exercisesRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads every child of notifications as a NotificationObjects. It receives
        // data only between startListening in onStart and stopListening in onStop.
        FirebaseRecyclerOptions.Builder<NotificationObjects> notificationBuilder = new FirebaseRecyclerOptions.Builder<NotificationObjects>();
        notificationBuilder.setQuery(notificationsRef, NotificationObjects.class);
        FirebaseRecyclerOptions<NotificationObjects> notificationOptions = notificationBuilder.build();
        notificationAdapter = new NotificationAdapter(notificationOptions);
        notificationRecycler.setAdapter(notificationAdapter);
        programSpinner = findViewById(R.id.programRegister);
        ArrayAdapter<String> programAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, programNames);
        programAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        programSpinner.setAdapter(programAdapter);
        // Android also reports the initial selection of each spinner once it is laid out. That
        // resets programName to null and emergencyIssue to its first-entry value.
        programSpinner.setOnItemSelectedListener(this);
        ArrayAdapter<String> issueAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, issueNames);
        issueAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        emergencySpinner.setAdapter(issueAdapter);
        emergencySpinner.setOnItemSelectedListener(this);
        // This button submits the form. The floating emergencyRequestButton only opens it, through
        // a handler set in onCreate.
        requestEmergencyButton.setOnClickListener(view -> onRequestEmergencyClick(view));
        registerKadamaButton.setOnClickListener(view -> onRegisterKadamaClick(view));
    }

    /**
     * Six items (profile, KADAMA profile, classmates, contact, sign-out and emergencies map) show
     * a Loading dialog the user cannot cancel; after 3000 ms a worker thread opens the target. The
     * remaining listed ids open UnderConstruction at once, and the drawer closes in every case.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.profile) {
            progressDialog = new ProgressDialog(DashboardActivity.this);
            progressDialog.setMessage("Loading.....");
            progressDialog.setProgressStyle(R.style.ProgressBar);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            Thread thread = new Thread() {
                public void run() {
                    try {
                        sleep(3000);
                    } catch (InterruptedException err) {
                        err.printStackTrace();
                    } finally {
                        Intent intent = new Intent(DashboardActivity.this, KadamaProfileActivity.class);
                        startActivity(intent);
                        progressDialog.dismiss();
                    }
                }
            };
            thread.start();
        } else if (id == R.id.kadama_profile) {
            progressDialog = new ProgressDialog(DashboardActivity.this);
            progressDialog.setProgressStyle(R.style.ProgressBar);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading.....");
            progressDialog.show();
            Thread thread = new Thread() {
                public void run() {
                    try {
                        sleep(3000);
                    } catch (InterruptedException err) {
                        err.printStackTrace();
                    } finally {
                        Intent intent = new Intent(DashboardActivity.this, KadamaProfileActivity.class);
                        startActivity(intent);
                        progressDialog.dismiss();
                    }
                }
            };
            thread.start();
        } else if (id == R.id.classmatesMenu) {
            progressDialog = new ProgressDialog(DashboardActivity.this);
            progressDialog.setMessage("Loading.....");
            progressDialog.setProgressStyle(R.style.ProgressBar);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            Thread thread = new Thread() {
                public void run() {
                    try {
                        sleep(3000);
                    } catch (InterruptedException err) {
                        err.printStackTrace();
                    } finally {
                        Intent intent = new Intent(DashboardActivity.this, ClassmatesActivity.class);
                        startActivity(intent);
                        progressDialog.dismiss();
                    }
                }
            };
            thread.start();
        } else if (id == R.id.contactus) {
            progressDialog = new ProgressDialog(DashboardActivity.this);
            progressDialog.setMessage("Loading.....");
            progressDialog.setProgressStyle(R.style.ProgressBar);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            Thread thread = new Thread() {
                public void run() {
                    try {
                        sleep(3000);
                    } catch (InterruptedException err) {
                        err.printStackTrace();
                    } finally {
                        Intent intent = new Intent(DashboardActivity.this, ContactUsActivity.class);
                        startActivity(intent);
                        progressDialog.dismiss();
                    }
                }
            };
            thread.start();
        } else if (id == R.id.goHome_student) {
            progressDialog = new ProgressDialog(DashboardActivity.this);
            progressDialog.setMessage("Loading.....");
            progressDialog.setProgressStyle(R.style.ProgressBar);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            Thread thread = new Thread() {
                public void run() {
                    try {
                        sleep(3000);
                    } catch (InterruptedException err) {
                        err.printStackTrace();
                    } finally {
                        // Signs out before opening the login screen. This activity is not finished
                        // here.
                        FirebaseAuth.getInstance().signOut();
                        Intent intent = new Intent(DashboardActivity.this, LoginActivity.class);
                        startActivity(intent);
                        progressDialog.dismiss();
                    }
                }
            };
            thread.start();
        } else if (id == R.id.all_emergencies_map) {
            progressDialog = new ProgressDialog(DashboardActivity.this);
            progressDialog.setMessage("Loading.....");
            progressDialog.setProgressStyle(R.style.ProgressBar);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            Thread thread = new Thread() {
                public void run() {
                    try {
                        sleep(3000);
                    } catch (InterruptedException err) {
                        err.printStackTrace();
                    } finally {
                        Intent intent = new Intent(DashboardActivity.this, EmergencyMapActivity.class);
                        startActivity(intent);
                        progressDialog.dismiss();
                    }
                }
            };
            thread.start();
        } else if (id == R.id.leaders) {
            // These ten items have no waiting dialog and open the same placeholder screen straight
            // away.
            startActivity(new Intent(this, UnderConstruction.class));
        } else if (id == R.id.newsUpdates) {
            startActivity(new Intent(this, UnderConstruction.class));
        } else if (id == R.id.liveProtest) {
            startActivity(new Intent(this, UnderConstruction.class));
        } else if (id == R.id.civicEducation) {
            startActivity(new Intent(this, UnderConstruction.class));
        } else if (id == R.id.primaryschool) {
            startActivity(new Intent(this, UnderConstruction.class));
        } else if (id == R.id.secondarySchool) {
            startActivity(new Intent(this, UnderConstruction.class));
        } else if (id == R.id.kidnappings) {
            startActivity(new Intent(this, UnderConstruction.class));
        } else if (id == R.id.missingPersons) {
            startActivity(new Intent(this, UnderConstruction.class));
        } else if (id == R.id.arrested) {
            startActivity(new Intent(this, UnderConstruction.class));
        } else if (id == R.id.killedPeople) {
            startActivity(new Intent(this, UnderConstruction.class));
        }
        // Looks the drawer up again into a local that shadows the field; both refer to the same
        // view. Returning true marks the item as handled.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * requestWindowFeature has to come before setContentView, because the window rejects feature
     * requests once content is added. Order matters below as well: bindViews sets the fields that
     * loadStudentData's callbacks and the click handlers use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_dashboard);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        ImageView drawer = findViewById(R.id.drawerButtonStudent);
        drawer.setOnClickListener(view -> onDrawerButtonClick(view));
        bindViews();
        loadStudentData();
        // Posts only if notificationTitle is already set. On a fresh activity that field starts as
        // null.
        showNotification();
        // Configured here, but every flow that shows a dialog builds a new one into this field.
        progressDialog = new ProgressDialog(DashboardActivity.this);
        progressDialog.setProgressStyle(R.style.ProgressBar);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        emergencyCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dashboardLayout.setVisibility(View.VISIBLE);
                emergencyLayout.setVisibility(View.GONE);
            }
        });
        // Swaps the dashboard for the form. The cancel button above swaps back without clearing
        // what was typed.
        emergencyRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dashboardLayout.setVisibility(View.GONE);
                emergencyLayout.setVisibility(View.VISIBLE);
            }
        });
        // Allows program details to be fetched and shows the overview panel. It does not fetch for
        // the program already selected, so the text appears after the next program spinner change.
        programButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrograms = true;
                showTopics = false;
                showExercises = false;
                programOverviewLayout.setVisibility(View.VISIBLE);
                topicsLayout.setVisibility(View.GONE);
                exercisesLayout.setVisibility(View.GONE);

            }
        });
        // A new review adapter is built from the current programName on every press, and the one it
        // replaces stops listening. If no program is chosen, the panel is shown with whatever
        // adapter it last had.
        topicsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                programOverviewLayout.setVisibility(View.GONE);
                topicsLayout.setVisibility(View.VISIBLE);
                exercisesLayout.setVisibility(View.GONE);
                if (programName != null) {
                    if (reviewAdapter != null) {
                        reviewAdapter.stopListening();
                    }
                    reviewsRef = FirebaseDatabase.getInstance().getReference().child("programs").child(programName).child("programReviews");
                    FirebaseRecyclerOptions.Builder<ProgramReviewObject> optionBuilder = new FirebaseRecyclerOptions.Builder<ProgramReviewObject>();
                    optionBuilder.setQuery(reviewsRef, ProgramReviewObject.class);
                    FirebaseRecyclerOptions<ProgramReviewObject> options = optionBuilder.build();
                    reviewAdapter = new ReviewAdapter(options);
                    topicsRecycler.setAdapter(reviewAdapter);
                    reviewAdapter.startListening();
                }
            }
        });
        // Works like the topics button but reads Exercises/<programName> rather than a child of
        // programs. With no program chosen, the panel shows the earlier adapter's rows, if there
        // are any.
        exercisesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                programOverviewLayout.setVisibility(View.GONE);
                topicsLayout.setVisibility(View.GONE);
                exercisesLayout.setVisibility(View.VISIBLE);
                if (programName != null) {
                    if (exercisesAdapter != null) {
                        exercisesAdapter.stopListening();
                    }
                    exercisesRef = FirebaseDatabase.getInstance().getReference().child("Exercises").child(programName);
                    FirebaseRecyclerOptions.Builder<ExercisesObject> optionBuilder = new FirebaseRecyclerOptions.Builder<ExercisesObject>();
                    optionBuilder.setQuery(exercisesRef, ExercisesObject.class);

                    FirebaseRecyclerOptions<ExercisesObject> options = optionBuilder.build();
                    exercisesAdapter = new ExercisesAdapter(options);
                    exercisesRecycler.setAdapter(exercisesAdapter);
                    exercisesAdapter.startListening();
                }
            }
        });
    }

    /**
     * The program spinner sets programName, and the emergency spinner sets emergencyIssue and
     * emergencyPriority. Other views passed here fall through both checks.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.programRegister) {
            switch (position) {
                case 0:
                    programName = null;
                    break;
                case 1:
                    programName = "PATRIOTISM CLASS";
                    if (showPrograms) {
                        // Reads programs/<name> once and parses it into the shared student object
                        // to read the teacher name and overview. Cases 2 to 6 repeat this with
                        // their own class names; for example, position 4 reads programs/UNITY &
                        // PEACE CLASS.
                        programRef = FirebaseDatabase.getInstance().getReference().child("programs").child(programName);
                        programRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }

                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                student.parseData(dataSnapshot);
                                programTeacherView.setText(student.getTeacherName());
                                programOverviewView.setText(student.getOverview());
                            }
                        });
                    }
                    break;
                case 2:
                    programName = "AWARENESS CLASS";
                    if (showPrograms) {
                        programRef = FirebaseDatabase.getInstance().getReference().child("programs").child(programName);
                        programRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }

                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                student.parseData(dataSnapshot);
                                programTeacherView.setText(student.getTeacherName());
                                programOverviewView.setText(student.getOverview());
                            }
                        });
                    }
                    break;
                case 3:
                    programName = "AUTHENTICITY CLASS";
                    if (showPrograms) {
                        programRef = FirebaseDatabase.getInstance().getReference().child("programs").child(programName);
                        programRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }

                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                student.parseData(dataSnapshot);
                                programTeacherView.setText(student.getTeacherName());
                                programOverviewView.setText(student.getOverview());
                            }
                        });
                    }
                    break;
                case 4:
                    programName = "UNITY & PEACE CLASS";
                    if (showPrograms) {
                        programRef = FirebaseDatabase.getInstance().getReference().child("programs").child(programName);
                        programRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }

                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                student.parseData(dataSnapshot);
                                programTeacherView.setText(student.getTeacherName());
                                programOverviewView.setText(student.getOverview());
                            }
                        });
                    }
                    break;
                case 5:
                    programName = "KUZOGANYA CLASS";
                    if (showPrograms) {
                        programRef = FirebaseDatabase.getInstance().getReference().child("programs").child(programName);
                        programRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }

                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                student.parseData(dataSnapshot);
                                programTeacherView.setText(student.getTeacherName());
                                programOverviewView.setText(student.getOverview());
                            }
                        });
                    }
                    break;
                case 6:
                    programName = "LEADERSHIP CLASS";
                    if (showPrograms) {
                        programRef = FirebaseDatabase.getInstance().getReference().child("programs").child(programName);
                        programRef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }

                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                student.parseData(dataSnapshot);
                                programTeacherView.setText(student.getTeacherName());
                                programOverviewView.setText(student.getOverview());
                            }
                        });
                    }
                    break;
            }
        }
        if (parent.getId() == R.id.emergencyServices) {
            switch (position) {
                case 0:
                    // Position 0 clears the issue and sets the spinner's accessibility
                    // description.
                    emergencyIssue = "";
                    emergencySpinner.setContentDescription("Select");
                    break;
                case 1:
                    emergencyIssue = "Help with Domestic Abuse";
                    // The priority is the position as text, from "1" to "5", and submitEmergency
                    // stores it unchanged.
                    emergencyPriority = "1";
                    break;
                case 2:
                    emergencyIssue = "Help for Runaway";
                    emergencyPriority = "2";
                    break;
                case 3:
                    emergencyIssue = "Help for Medical Issues";
                    emergencyPriority = "3";
                    break;
                case 4:
                    emergencyIssue = "Help with Signing Contract";
                    emergencyPriority = "4";
                    break;
                case 5:
                    emergencyIssue = "Help with Deportation";
                    emergencyPriority = "5";
                    break;
            }
        }
    }

    /**
     * The back key is consumed and ignored, so it does not leave the dashboard. All other keys go
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Runs before any snapshot arrives on first start, so the confirmation panel shows until
     * loadStudentData re-evaluates the flags. The topics and exercises adapters, once built,
     * listen only while the screen is visible, like the notification adapter.
     */
    @Override
    protected void onStart() {
        super.onStart();
        notificationAdapter.startListening();
        if (reviewAdapter != null) {
            reviewAdapter.startListening();
        }
        if (exercisesAdapter != null) {
            exercisesAdapter.startListening();
        }
        updateDashboardVisibility();
    }

    /**
     * Mirrors onStart, so the adapters update their rows only while the screen is visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        notificationAdapter.stopListening();
        if (reviewAdapter != null) {
            reviewAdapter.stopListening();
        }
        if (exercisesAdapter != null) {
            exercisesAdapter.stopListening();
        }
    }

    /**
     * The two listeners from loadStudentData stop with the screen, so a finished copy neither
     * updates its views nor posts notifications again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeEventListener needs the same location the listener was added on, so the path is
        // rebuilt from studentKey, which holds the uid set in loadStudentData.
        FirebaseDatabase.getInstance().getReference().child("Students").child(studentKey).removeEventListener(studentListener);
        notificationsRef.removeEventListener(notificationsListener);
    }
}
