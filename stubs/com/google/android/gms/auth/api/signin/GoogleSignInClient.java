// Stand-in for play-services-auth (not served): opens the stand-in sign-in screen and forgets the account on sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInActivity.class)
                .putExtra(SignInActivity.EXTRA_TOKEN_REQUESTED, options.serverClientId != null);
    }

    public Task<Void> signOut() {
        // Also drops deviceAccount: the next sign-in gets a new id, unlike a real account.
        GoogleSignIn.store(context).edit().clear().apply();
        return Tasks.forResult(null);
    }
}
