// Stand-in for firebase-common-ktx (not served): the receiver of the Firebase.* extension properties.
package com.google.firebase.ktx

object Firebase
