/*
 * onCreate starts one loaded animation on the splash image and four texts, and each of onStart,
 * onResume and onRestart repeats the Play Core update check. Because onStart and onResume both run
 * on every launch, at least two checks answer, and loginScheduled lets only the first fallback
 * start the login timer. A check that starts the immediate update flow sets no timer.
 */
package com.teldalor.ghettoacademy;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Splash screen that plays the intro animation, checks Google Play for an update and moves to
 * login when none can be started or the check fails.
 */
public class WelcomeActivity extends AppCompatActivity {

    private ImageView splashImage;
    Context context = this;
    private TextView welcomeText, ghettoAcademyText, welcomeTextPowered, spiderweSquadText;
    private AppUpdateManager appUpdateManager;
    /**
     * Set the first time goToLogin runs and never cleared for this activity instance.
     */
    private boolean loginScheduled;

    private void checkForUpdates() {
        // Each check creates a new manager and stores it, so startUpdateFlow uses the one from the
        // check that answered last.
        appUpdateManager = AppUpdateManagerFactory.create(context);
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(info -> handleUpdateInfo(info))
                .addOnFailureListener(e -> goToLogin());
    }

    /**
     * If an update is available and allows the immediate flow, that flow starts. In any other
     * state the app goes to login.
     */
    private void handleUpdateInfo(AppUpdateInfo info) {
        // Both must hold: an available update that allows only the flexible type still goes to
        // login.
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            startUpdateFlow(info);
        } else {
            goToLogin();
        }
    }

    private void startUpdateFlow(AppUpdateInfo info) {
        try {
            // 530 is the request code the flow's result comes back with; if sending the intent
            // fails, only the stack trace is printed and this check schedules no login.
            appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, this, 530);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits 12000 ms (12 s) on a background thread, then opens LoginActivity and finishes the
     * splash. Only the first call starts the wait, however many checks answer.
     */
    public void goToLogin(){
        if (loginScheduled) {
            return;
        }
        loginScheduled = true;
        final Intent intent = new Intent(this, LoginActivity.class);
        // finally runs even if the sleep is interrupted, so an interrupt shortens the wait but
        // still opens login and finishes the splash.
        Thread timerThread = new Thread(){
            @Override
            public void run() {
                try {
                    sleep(12000);
                } catch (InterruptedException  e){
                    e.printStackTrace();
                } finally {
                    startActivity(intent);
                    finish();
                }
            }
        };
        timerThread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_welcome);

        welcomeText = findViewById(R.id.welcomeText);
        splashImage = findViewById(R.id.splash_image);
        ghettoAcademyText = findViewById(R.id.ghettoAcademyText);
        welcomeTextPowered = findViewById(R.id.welcomeTextPowered);
        spiderweSquadText = findViewById(R.id.spiderweSquad);
        Animation animationSplash = AnimationUtils.loadAnimation(this, R.anim.mytransition);
        welcomeText.startAnimation(animationSplash);
        ghettoAcademyText.startAnimation(animationSplash);
        splashImage.startAnimation(animationSplash);
        welcomeTextPowered.startAnimation(animationSplash);
        spiderweSquadText.startAnimation(animationSplash);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart is followed by onStart and onResume, so coming back to this screen runs three
        // checks, which the loginScheduled flag reduces to one timer.
        checkForUpdates();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs when the update flow returns to this screen, so the update decision
        // is made again then.
        checkForUpdates();
    }

    @Override
    protected void onStart() {
        super.onStart();
        checkForUpdates();
    }


}
