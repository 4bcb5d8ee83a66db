/*
 * Stand-in for the sign-in service, which no registry here serves. It signs in anonymously on
 * this machine, with no server: the task succeeds with a new user id, unless the system property
 * "firebase.auth.anonymous" is "disabled", as when the project turns anonymous sign-in off.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public Task<AuthResult> signInAnonymously() {
        if ("disabled".equals(System.getProperty("firebase.auth.anonymous"))) {
            return Tasks.forException(new IllegalStateException("Anonymous sign-in is disabled"));
        }
        if (currentUser == null) {
            currentUser = new FirebaseUser(UUID.randomUUID().toString());
        }
        return Tasks.forResult(new AuthResult() {
        });
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
