// Stand-in for the Google account picker (play-services-auth, not served): signs in this device's local
// account at once and returns it, as the picker returns the chosen account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class SignInActivity extends Activity {
    static final String EXTRA_TOKEN_REQUESTED = "tokenRequested";
    static final String EXTRA_ID = "id";
    static final String EXTRA_EMAIL = "email";
    static final String EXTRA_TOKEN = "idToken";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = GoogleSignIn.store(this);
        String id = prefs.getString("deviceAccount", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("deviceAccount", id).apply();
        }
        String email = "user@device.local";
        String token = getIntent().getBooleanExtra(EXTRA_TOKEN_REQUESTED, false) ? "local-token:" + id : null;
        prefs.edit().putString(EXTRA_ID, id).putString(EXTRA_EMAIL, email).putString(EXTRA_TOKEN, token).apply();
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ID, id).putExtra(EXTRA_EMAIL, email).putExtra(EXTRA_TOKEN, token));
        finish();
    }
}
