// Stand-in for play-services-auth (not served): options of another API (such as Fit) that sign-in grants.
package com.google.android.gms.auth.api.signin;

public interface GoogleSignInOptionsExtension {
}
