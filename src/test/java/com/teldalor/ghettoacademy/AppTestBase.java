/*
 * Gives Robolectric tests one base class whose helpers drive the app like a user and reach the
 * database directly. Each test starts by resetting the database, auth, storage and update-manager
 * services. Writes, reads and clicks then idle the main looper, so their callbacks have run before
 * the helper returns. Idling only runs work queued on the main thread, so nextStarted polls for
 * screens started from the app's own threads.
 */
package com.teldalor.ghettoacademy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * What every test shares: fresh stand-in services, data written and read through their public
 * calls, and waiting for the main looper and the app's own threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Runs before each test in every subclass, so no account, data or update flag carries over
     * between tests. The three update flags become: no update available, none in progress, and
     * checks succeed.
     */
    @Before
    public void freshServices() {
        FirebaseDatabase.resetForTests();
        FirebaseAuth.resetForTests();
        FirebaseStorage.resetForTests();
        AppUpdateManager.setUpdateAvailableForTests(false);
        AppUpdateManager.setUpdateInProgressForTests(false);
        AppUpdateManager.setCheckFailsForTests(false);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates an account, leaves it signed in and returns its uid. */
    static String signUp(String email, String password) {
        // The uid is read only after idle, so that any work the sign-up queued on the main looper
        // has run first.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password);
        idle();
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    static DatabaseReference ref(String path) {
        return FirebaseDatabase.getInstance().getReference().child(path);
    }

    /**
     * Replaces whatever is at path, as setValue does, then idles so listeners on open screens see
     * the change before the test continues.
     */
    static void write(String path, Object value) {
        ref(path).setValue(value);
        idle();
    }

    static Object read(String path) {
        // A one-element array lets the anonymous listener hand the value back. It stays null both
        // when the path holds nothing and when the read is cancelled, so a null return covers both
        // cases.
        final Object[] value = new Object[1];
        ref(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return value[0];
    }

    /**
     * Arguments alternate key and value, so map("a", 1, "b", 2) gives {a=1, b=2}. A repeated key
     * keeps its later value, an odd count throws on the last key, and a non-String key throws
     * ClassCastException.
     */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static <T extends Activity> T launch(Class<T> activityClass) {
        return launch(activityClass, new Intent());
    }

    static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        // setup drives create, start, resume and visible, so the screen is fully shown before idle
        // drains its queued callbacks.
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    /** Waits for the next screen the activity starts, also from one of the app's threads. */
    static Intent nextStarted(Activity activity, long timeoutMillis) throws InterruptedException {
        // Polls every 50 ms and idles between sleeps, so callbacks posted to the main looper from
        // other threads get to run. Once timeoutMillis passes it returns null, which startedClass
        // passes through as null.
        long end = System.currentTimeMillis() + timeoutMillis;
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle();
        }
        return intent;
    }

    static String startedClass(Intent intent) {
        // Gives the fully qualified class name, the same form that Class.getName returns for
        // comparisons.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles so the click's handlers, and any callbacks they post, have run before the test
        // asserts.
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The row at a position of a list, laid out so that its views exist. */
    static View row(RecyclerView recycler, int position) {
        // Measures and lays out at a fixed 1080 by 4000 pixels so rows exist without a real
        // window. A position outside that area or past the list's end returns null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        return recycler.getLayoutManager().findViewByPosition(position);
    }
}
