// Stand-in for Firebase Authentication: email and password accounts kept in memory.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Tests only: forgets every account and signs out. */
    public static void resetForTests() {
        synchronized (INSTANCE) {
            INSTANCE.passwords.clear();
            INSTANCE.users.clear();
            INSTANCE.currentUser = null;
        }
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(final String email, final String password) {
        return complete(new Callable<FirebaseUser>() {
            @Override
            public FirebaseUser call() {
                synchronized (FirebaseAuth.this) {
                    if (users.containsKey(email)) {
                        // Fails with a plain IllegalStateException, where Firebase fails the task
                        // with a FirebaseAuthUserCollisionException.
                        throw new IllegalStateException("The email address is already in use by another account.");
                    }
                    // No check of email format or password length happens here; Firebase rejects
                    // passwords shorter than six characters.
                    FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
                    users.put(email, user);
                    passwords.put(email, password);
                    currentUser = user;
                    return user;
                }
            }
        });
    }

    public Task<AuthResult> signInWithEmailAndPassword(final String email, final String password) {
        return complete(new Callable<FirebaseUser>() {
            @Override
            public FirebaseUser call() {
                synchronized (FirebaseAuth.this) {
                    if (!users.containsKey(email)) {
                        // Firebase reports these two failures as FirebaseAuthInvalidUserException
                        // and FirebaseAuthInvalidCredentialsException, not as
                        // IllegalArgumentException.
                        throw new IllegalArgumentException("There is no user record corresponding to this identifier.");
                    }
                    if (!passwords.get(email).equals(password)) {
                        throw new IllegalArgumentException("The password is invalid.");
                    }
                    currentUser = users.get(email);
                    return currentUser;
                }
            }
        });
    }

    // Runs the account change on the main thread and completes the task there.
    private static Task<AuthResult> complete(final Callable<FirebaseUser> change) {
        final TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    final FirebaseUser user = change.call();
                    source.setResult(new AuthResult() {
                        @Override
                        public FirebaseUser getUser() {
                            return user;
                        }
                    });
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        });
        return source.getTask();
    }
}
