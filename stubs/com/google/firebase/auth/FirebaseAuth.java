// Stand-in for firebase-auth (not served): the current user is kept in the app's own prefs; a credential from
// the Google sign-in stand-in ("local-token:<account id>") signs that account in, anything else is refused.
package com.google.firebase.auth;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Keeps no user in memory: each getCurrentUser builds a new user from the stored uid.
 */
public class FirebaseAuth {
    private static final String TOKEN_PREFIX = "local-token:";
    private static FirebaseAuth instance;

    private final SharedPreferences store;

    private FirebaseAuth(Context context) {
        store = context.getSharedPreferences("firebase_auth", Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseAuth getInstance() {
        Context app = ActivityThread.currentApplication();
        if (instance == null || instance.store != app.getSharedPreferences("firebase_auth", Context.MODE_PRIVATE)) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        String uid = store.getString("uid", null);
        return uid == null ? null : new FirebaseUser(uid);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String token = credential.idToken;
        if (token == null || !token.startsWith(TOKEN_PREFIX) || token.length() == TOKEN_PREFIX.length()) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed"));
        }
        store.edit().putString("uid", token.substring(TOKEN_PREFIX.length())).commit();
        FirebaseUser user = getCurrentUser();
        // The task is already complete here; Firebase completes it later, after asking its server.
        return Tasks.forResult(() -> user);
    }

    public void signOut() {
        store.edit().remove("uid").commit();
    }
}
