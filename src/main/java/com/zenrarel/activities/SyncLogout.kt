/*
 * Ends a session from the sync screen. clearDataAndUpdate runs off the main thread, then hands
 * over to afterSignOut on the main thread, which reports "logout_success" to the caller and closes
 * the screen.
 */
package com.zenrarel.activities

import android.app.Activity
import android.content.Intent
import com.google.firebase.auth.FirebaseAuth
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.service.DbOperation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Logout with backup on: stores the diary in the backup, clears it here, then signs out. */
suspend fun clearDataAndUpdate(activity: SyncLoginActivity) {
    val context = activity.applicationContext
    // The backup must come first: startFullBackup uploads nothing once the user is signed out, and
    // after the deletes it would upload an empty diary.
    DbOperation().startFullBackup(context)
    val appDataBase = AppDatabase.getAppDataBase(context)!!
    appDataBase.dayCalorieInfoDao().deleteAll()
    appDataBase.trackMealDao().deleteAll()
    FirebaseAuth.getInstance().signOut()
    activity.googleSignInClient.signOut()
    // Finishing the activity touches the UI, so it must run on the main thread.
    withContext(Dispatchers.Main) {
        afterSignOut(activity)
    }
}

fun afterSignOut(activity: SyncLoginActivity) {
    activity.setResult(Activity.RESULT_OK, Intent().putExtra("result", "logout_success"))
    activity.finish()
}
