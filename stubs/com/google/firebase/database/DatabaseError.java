// Stand-in for firebase-database (not served): an error handed to onCancelled.
package com.google.firebase.database;

public class DatabaseError {
}
