// Stand-in for Play Core in-app updates: there is no store, so no update unless a test says so.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateManager {

    private static volatile boolean updateAvailable;
    private static volatile boolean updateInProgress;
    private static volatile boolean checkFails;
    private static volatile int lastUpdateFlowRequestCode = -1;

    AppUpdateManager() {
    }

    /** Tests only: makes later checks report an update (default false; the test resets it). */
    public static void setUpdateAvailableForTests(boolean available) {
        updateAvailable = available;
    }

    /** Tests only: makes later checks report an update already in progress (default false). */
    public static void setUpdateInProgressForTests(boolean inProgress) {
        updateInProgress = inProgress;
    }

    /** Tests only: makes later checks fail, as they do without the store (default false). */
    public static void setCheckFailsForTests(boolean fails) {
        checkFails = fails;
    }

    /** Tests only: the request code of the last update flow asked for, or -1 if none. */
    public static int getLastUpdateFlowRequestCodeForTests() {
        return lastUpdateFlowRequestCode;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        final TaskCompletionSource<AppUpdateInfo> source = new TaskCompletionSource<>();
        final boolean fails = checkFails;
        final AppUpdateInfo info = new AppUpdateInfo(updateInProgress
                ? UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS : updateAvailable
                ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fails) {
                    source.setException(new IllegalStateException("No store to ask for updates"));
                } else {
                    source.setResult(info);
                }
            }
        });
        return source.getTask();
    }

    /** Starts nothing: records the request and says whether a flow could have started. */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity,
            int requestCode) throws IntentSender.SendIntentException {
        lastUpdateFlowRequestCode = requestCode;
        return info.isUpdateTypeAllowed(appUpdateType);
    }
}
