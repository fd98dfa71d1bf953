/*
 * Runs the teacher dashboard on top of Firebase Auth and Realtime Database. onCreate takes the
 * signed-in user's uid and builds references to Teachers/<uid>, Emergencies and Students, then
 * binds views and starts the emergency list in initViews. A one-time read of Emergencies raises a
 * local notification for each entry. Live listeners keep the header name and the profile images in
 * step with the teacher record. The spinner sets notificationCode, which sendNotification writes
 * with the typed fields under a new key in "notifications", and onDestroy stops what onCreate and
 * initViews started.
 */
package com.teldalor.ghettoacademy;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import androidx.recyclerview.widget.RecyclerView;

import com.addisonelliott.segmentedbutton.SegmentedButton;
import com.teldalor.ghettoacademy.Adapter.EmergencyAdapter;
import com.teldalor.ghettoacademy.Objects.EmergencyObject;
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

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own drawer-item listener and spinner listener, so menu taps go to
 * onNavigationItemSelected and notification-type choices go to onItemSelected.
 */
public class DashboardTeacherActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemSelectedListener {

    private ImageView drawerButton, notificationCancel;
    DrawerLayout drawerLayout;
    /**
     * These are filled by listeners: emergencyMessage and emergencyIssue hold the entry now being
     * notified, studentKey keeps the key of the last Students child visited, and program copies
     * the teacher's program from user.
     */
    private String emergencyMessage, emergencyIssue, teacherUid, program, studentKey;
    /**
     * showNotification uses this as the notification id, so two emergencies with the same phone
     * value share one notification slot and the later one replaces the earlier.
     */
    private int emergencyPhone;
    private FloatingActionButton startNotificationButton;
    private DatabaseReference teacherRef;
    DatabaseReference studentsRef;
    /**
     * The listeners are kept in fields so onDestroy can detach the same instances from studentsRef
     * and teacherRef.
     */
    private ValueEventListener studentsListener, teacherListener;
    private DatabaseReference emergenciesRef;
    private ProgressDialog progressDialog;
    private LinearLayout emergencyLayout, newsUpdatesLayout, protestsLayout, notificationLayout;
    private SegmentedButton emergencyButton, newsUpdatesButton, protestsButton;
    private TextView teacherNameHeader;
    private RecyclerView emergencyRecycler;
    /**
     * One instance is reused for every teacher update, and parseData overwrites it in place.
     */
    UserObject user = new UserObject();
    StudentObject students = new StudentObject();
    EmergencyAdapter emergencyAdapter;
    private EditText notificationTitleInput, notificationMessageInput, notificationLinkInput, notificationLinkTextInput;
    private Button sendNotificationButton;
    /**
     * Holds 1000, 1001 or 1002 for spinner positions 0, 1 and 2, and stays 0 until the spinner
     * reports a selection.
     */
    private int notificationCode;
    private Spinner notificationSelection;
    /**
     * The order here fixes the spinner positions that onItemSelected maps to codes, so reordering
     * the array changes which code each label sends.
     */
    private String[] notificationOptions ={"UPDATES","ALERT","TWITTER LINK"};
    /**
     * The builder and the channel created in showNotification must use the same id, or the
     * notification has no channel to post to.
     */
    private String channelId = "channel_id";





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws when the
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_teacher_dashboard);

        // This relies on a signed-in user being present when the screen opens, and the uid picks
        // the Teachers/<uid> node.
        teacherUid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        teacherRef = FirebaseDatabase.getInstance().getReference().child("Teachers").child(teacherUid);
        emergenciesRef = FirebaseDatabase.getInstance().getReference().child("Emergencies");
        studentsRef = FirebaseDatabase.getInstance().getReference().child("Students");


        drawerButton = findViewById(R.id.drawerButtonTeacher);
        TextView goHomeButton = findViewById(R.id.goHomeTeacher);
        // The "go home" text looks up the drawer menu item with the same id and hands it to
        // onNavigationItemSelected, so it follows the same sign-out path as the drawer entry.
        goHomeButton.setOnClickListener(view -> onNavigationItemSelected(((NavigationView) findViewById(R.id.nav_view)).getMenu().findItem(R.id.goHomeTeacher)));
        emergencyRecycler = findViewById(R.id.emergency_recycler_teacher);
        notificationCancel = findViewById(R.id.notification_cancel);
        notificationTitleInput = findViewById(R.id.notificationTitle);
        notificationMessageInput = findViewById(R.id.notification_message);
        sendNotificationButton = findViewById(R.id.sendNotification);
        startNotificationButton = findViewById(R.id.startNotification);
        notificationSelection = findViewById(R.id.notificationSelection);
        notificationLinkInput = findViewById(R.id.notificationLink);
        notificationLinkTextInput = findViewById(R.id.notificationLinkText);




        // This must come after emergenciesRef and emergencyRecycler are set, because initViews
        // builds the adapter query from the reference and attaches the adapter to the recycler.
        initViews();



        // The read runs once and does not watch for changes. Each child must carry message,
        // emergencyIssue and phone, because getValue().toString() is called on each of them with
        // no null check.
        emergenciesRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    for (DataSnapshot singleSnapshot : dataSnapshot.getChildren()) {

                        emergencyMessage = singleSnapshot.child("message").getValue().toString();
                        emergencyIssue= singleSnapshot.child("emergencyIssue").getValue().toString();
                        // The phone value goes through Long.parseLong and is cut to an int for the
                        // notification id, so numbers with a country code fit. Leading zeros are
                        // dropped ("0123" becomes 123). Text with anything other than an optional
                        // sign and digits throws NumberFormatException.
                        emergencyPhone= (int) Long.parseLong(singleSnapshot.child("phone").getValue().toString());
                        // showNotification reads the three fields set just above, so each child is
                        // posted before the next child overwrites them.
                        showNotification();

                    }
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Each change rewrites studentKey once per child, so after the loop it holds only the key
        // of the last child visited. An empty or missing node leaves the previous value in place.
        studentsListener = studentsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    for (DataSnapshot studentSnapshot : dataSnapshot.getChildren()) {

                        studentKey = studentSnapshot.getKey();

                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });





        // The adapter shows the entries of notificationOptions, using the platform's simple
        // spinner layouts for the closed view and the dropdown.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,notificationOptions);

        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        notificationSelection.setAdapter(arrayAdapter);
        notificationSelection.setOnItemSelectedListener(this);



        // Shows the compose form and hides all three tab layouts.
        startNotificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emergencyLayout.setVisibility(View.GONE);
                notificationLayout.setVisibility(View.VISIBLE);
                newsUpdatesLayout.setVisibility(View.GONE);
                protestsLayout.setVisibility(View.GONE);
            }
        });

        sendNotificationButton.setOnClickListener(this::onSendNotificationClick);

        // Cancel returns to the emergency tab and writes nothing.
        notificationCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emergencyLayout.setVisibility(View.VISIBLE);
                notificationLayout.setVisibility(View.GONE);
                newsUpdatesLayout.setVisibility(View.GONE);
                protestsLayout.setVisibility(View.GONE);
            }
        });

        // The listener fires once with the current record and then again on every change,
        // refreshing the name and images each time.
        teacherListener = teacherRef.addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){

                    user.parseData(dataSnapshot);
                }

                // When the record does not exist, parseData is skipped, so the header and images
                // show whatever user already held.
                program = user.getProgram();


                teacherNameHeader.setText(user.getFirstName());

                NavigationView navigationView = findViewById(R.id.nav_view);

                View headerView = navigationView.getHeaderView(0);
                ImageView headerImage = headerView.findViewById(R.id.imageViewDrawer_teacher);

                // The drawer button keeps its layout icon when the image value is "default". The
                // header image is loaded from the value in every case.
                if(!user.getProfileImage().equals("default")) {

                    // Glide is given the application context, so the load is tied to the app's
                    // lifecycle rather than this activity's.
                    Glide.with(getApplication()).load(user.getProfileImage()).apply(RequestOptions.circleCropTransform()).into(drawerButton);
                }

                Glide.with(getApplication()).load(user.getProfileImage()).apply(RequestOptions.circleCropTransform()).into(headerImage);


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * The list adapter and the two record listeners started in onCreate stop with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        emergencyAdapter.stopListening();
        studentsRef.removeEventListener(studentsListener);
        teacherRef.removeEventListener(teacherListener);
    }

    /**
     * Positions outside 0–2 match no case and leave the previous code unchanged.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On selecting a spinner item
        switch (position){
            case 0:
                notificationCode = 1000;
                break;

            case 1:
                notificationCode = 1001;
                break;

            case 2:
                notificationCode = 1002;
                break;

        }

    }

    /**
     * Builds the notification from emergencyIssue and emergencyMessage, and a tap on it opens
     * DashboardActivity.
     */
    private void showNotification() {
        Intent intent = new Intent(this, DashboardActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
        // refresh its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle(emergencyIssue);
        builder.setAutoCancel(true);
        // The pattern alternates wait and vibrate times in milliseconds, starting with a wait: 1 s
        // off, 1 s on, 1 s off, 1 s on, 1 s off.
        builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        builder.setOnlyAlertOnce(true);
        builder.setContentText(emergencyMessage);
        builder.setSmallIcon(R.drawable.ic_ghetto);

        NotificationManager manager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not reset its importance, so repeating
        // this for each notification only keeps the channel registered.
        manager.createNotificationChannel(new NotificationChannel(channelId,"This is my first Notification", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(emergencyPhone, builder.build());
    }


    /**
     * Binds the tab buttons and layouts, sets up the drawer toggle, and starts the live emergency
     * list.
     */
    private void initViews() {

        emergencyButton =  findViewById(R.id.emergencyButtonTeacher);
        newsUpdatesButton =  findViewById(R.id.newsUpdatesButtonAdmin);
        protestsButton =  findViewById(R.id.protestsButtonAdmin);
        emergencyLayout =  findViewById(R.id.emergencyLayout_admin);
        newsUpdatesLayout =  findViewById(R.id.newupsates_layout_admin);
        protestsLayout =  findViewById(R.id.protests_layout_admin);
        notificationLayout = findViewById(R.id.notificationLayout);
        teacherNameHeader = findViewById(R.id.teacher_name_header);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // This looks up the same view as the drawerButton field and wires it to open the drawer.
        ImageView drawerButton = findViewById(R.id.drawerButtonTeacher);
        drawerButton.setOnClickListener(this::openDrawer);

        // The query is the whole Emergencies node, and each child is mapped to an EmergencyObject
        // row.
        FirebaseRecyclerOptions<EmergencyObject> options =
                new FirebaseRecyclerOptions.Builder<EmergencyObject>()
                        .setQuery(emergenciesRef, EmergencyObject.class)
                        .build();
        emergencyAdapter = new EmergencyAdapter(options);
        emergencyRecycler.setAdapter(emergencyAdapter);

        // startListening begins live updates for the list, and onDestroy's stopListening ends
        // them.
        emergencyAdapter.startListening();

        // The three tab buttons switch among their own layouts only and do not hide
        // notificationLayout, so an open compose form stays visible.
        emergencyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emergencyLayout.setVisibility(View.VISIBLE);
                newsUpdatesLayout.setVisibility(View.GONE);
                protestsLayout.setVisibility(View.GONE);
            }
        });
        newsUpdatesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emergencyLayout.setVisibility(View.GONE);
                newsUpdatesLayout.setVisibility(View.VISIBLE);
                protestsLayout.setVisibility(View.GONE);
            }
        });
        protestsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emergencyLayout.setVisibility(View.GONE);
                newsUpdatesLayout.setVisibility(View.GONE);
                protestsLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void openDrawer(View v){
        drawerLayout.openDrawer(Gravity.LEFT);
    }


    private void onSendNotificationClick(View v) {
        sendNotification();

    }


    /**
     * The four fields and the selected code are written under notifications/<new key>, and empty
     * inputs are stored as empty strings.
     */
    private void sendNotification() {


                final String notificationTitle = notificationTitleInput.getText().toString();
                final String notification = notificationMessageInput.getText().toString();
                final String notificationLink = notificationLinkInput.getText().toString();
                final String notificationLinkText = notificationLinkTextInput.getText().toString();

                Map<String,Object> values = new HashMap<>();
                values.put("notificationTitle", notificationTitle);
                values.put("notification", notification);
                values.put("notificationLink",notificationLink);
                values.put("notificationLinkText",notificationLinkText);
                values.put("notificationCode", notificationCode);

                // push().getKey() makes a unique, time-ordered key on the device without writing
                // anything to the root.
                final String notificationKey = FirebaseDatabase.getInstance().getReference().push().getKey();
                // updateChildren sets only these five fields under the new key. The form does not
                // wait for the write to finish.
                FirebaseDatabase.getInstance().getReference().child("notifications").child(notificationKey).updateChildren(values);

                // After sending, the screen goes back to the emergency tab.
                emergencyLayout.setVisibility(View.VISIBLE);
                notificationLayout.setVisibility(View.GONE);
                newsUpdatesLayout.setVisibility(View.GONE);
                protestsLayout.setVisibility(View.GONE);


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is ignored on this screen
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        // Every key other than back gets the default handling.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Returning true marks the tapped item as selected. Ids with no case below only close the
     * drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent;
        switch(item.getItemId()) {
            case R.id.profileTeacher:
               intent = new Intent(this, TeacherProfileActivity.class);
               startActivity(intent);
                break;
            case R.id.contactus_teacher:
                intent = new Intent(this, ContactUsActivity.class);
                startActivity(intent);
                break;
            case R.id.emergenciesMap_admin:
                // The dialog cannot be dismissed by the user, so it stays up until the thread
                // below dismisses it.
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Loading.....");
                progressDialog.setProgressStyle(R.style.ProgressBar);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
                // The target activity starts in finally, so it still opens if the three-second
                // sleep is interrupted.
                Thread threadEmergency = new Thread(){
                    @Override
                    public void run() {
                        try {
                            sleep(3000);
                        } catch (InterruptedException e){
                            e.printStackTrace();
                        }finally {
                            Intent intent = new Intent(DashboardTeacherActivity.this, TrackingMapAdmin.class);
                            startActivity(intent);
                            progressDialog.dismiss();
                        }
                    }
                };
                threadEmergency.start();
                break;
            case R.id.civicProgram_admin:
                intent = new Intent(this, ProgramsActivity.class);
                startActivity(intent);
                break;
            case R.id.newsUpdates:
                intent = new Intent(this, UnderConstruction.class);
                startActivity(intent);
                break;
            case R.id.exercises:
                intent = new Intent(this, ExercisesActivity.class);
                startActivity(intent);
                break;
            case R.id.squadMembersAdmin:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Loading.....");
                progressDialog.setProgressStyle(R.style.ProgressBar);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
                Thread threadSquad = new Thread(){
                    @Override
                    public void run() {
                        try {
                            sleep(3000);
                        } catch (InterruptedException e){
                            e.printStackTrace();
                        }finally {
                            Intent intent = new Intent(DashboardTeacherActivity.this, ClassmatesActivity.class);
                            startActivity(intent);
                            progressDialog.dismiss();
                        }
                    }
                };
                threadSquad.start();
                break;
            case R.id.goHomeTeacher:
                progressDialog = new ProgressDialog(this);
                // Signing out waits for the same three-second delay before anything changes.
                progressDialog.setMessage("Signing out.....");
                progressDialog.setProgressStyle(R.style.ProgressBar);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
                Thread threadHome = new Thread(){
                    @Override
                    public void run() {
                        try {
                            sleep(3000);
                        } catch (InterruptedException e){
                            e.printStackTrace();
                        }finally {
                            // The sign-out runs before LoginActivity starts, so the login screen
                            // opens with no current user.
                            FirebaseAuth.getInstance().signOut();
                            Intent intent = new Intent(DashboardTeacherActivity.this, LoginActivity.class);
                            startActivity(intent);
                            progressDialog.dismiss();
                        }
                    }
                };
                threadHome.start();
                break;
            case R.id.civicEducation:
                intent = new Intent(this, UnderConstruction.class);
                startActivity(intent);
                break;
            case R.id.leaders:
                intent = new Intent(this, UnderConstruction.class);
                startActivity(intent);
                break;
            case R.id.liveProtest:
                intent = new Intent(this, UnderConstruction.class);
                startActivity(intent);
                break;
            case R.id.primaryschool:
                intent = new Intent(this, UnderConstruction.class);
                startActivity(intent);
                break;
            case R.id.secondarySchool:
                intent = new Intent(this, UnderConstruction.class);
                startActivity(intent);
                break;
            case R.id.kidnappings:
                intent = new Intent(this, UnderConstruction.class);
                startActivity(intent);
                break;
            case R.id.missingPersons:
                intent = new Intent(this, UnderConstruction.class);
                startActivity(intent);
                break;
            case R.id.arrested:
                intent = new Intent(this, UnderConstruction.class);
                startActivity(intent);
                break;
            case R.id.killedPeople:
                intent = new Intent(this, UnderConstruction.class);
                startActivity(intent);
                break;
        }
        // The drawer closes after every item, including the ones that start a delayed thread.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }





}
