// Stand-in for firebase-auth (not served): a credential that carries the sign-in stand-in's id token.
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
