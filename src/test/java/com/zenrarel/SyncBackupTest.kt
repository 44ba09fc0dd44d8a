/*
 * Robolectric tests of cloud sync: signing in and out through SyncLoginActivity, backing up
 * tracked meals to Firebase Realtime Database, and clearing the device. Each test starts with one
 * food and one tracked meal in Room, and ends by closing and destroying the database. syncLogin
 * runs the login activity, completes any sign-in activity it starts with that activity's own
 * result, and settles. backedUpMeals counts the children stored under the user's meal node. The
 * tests compare that count and the Room rows after login, logout, repeated syncs and an offline
 * logout.
 */
package com.zenrarel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.auth.api.signin.SignInActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.zenrarel.activities.SyncLoginActivity
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.models.FoodItem
import com.zenrarel.models.TrackMeal
import com.zenrarel.service.MealSyncService
import com.zenrarel.utils.AppPref
import keto.weightloss.diet.plan.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SyncBackupTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var db: AppDatabase

    @Before
    fun open() {
        db = AppDatabase.getAppDataBase(context)!!
        db.foodDao().insertFoodItem(FoodItem("2001", "Egg, boiled", "155 kcal", "1.1 G", "12.6 G", "10.6 G"))
        // This seeded meal is the one row a first backup should copy, so a count of 1 means
        // exactly this row.
        db.trackMealDao().insertTrackMeal(TrackMeal(null, "2001", 1_700_000_000_000L, 1, 100f, 155f, 1f, 13f, 11f))
    }

    @After
    fun close() {
        db.close()
        AppDatabase.destroyDataBase()
    }

    /**
     * The "data" extra picks the action, "login" or "logout", and the tests read the result
     * intent's "result" extra.
     */
    private fun syncLogin(data: String): SyncLoginActivity {
        val sync = Robolectric.buildActivity(SyncLoginActivity::class.java,
            Intent(context, SyncLoginActivity::class.java).putExtra("data", data)).setup().get()
        // Settling lets the activity start its sign-in picker before the test looks for it.
        AppHost.settle()
        val picker = shadowOf(sync).nextStartedActivityForResult
        // If a sign-in activity was started for a result, it is run and its result code and intent
        // are fed back into the login activity, as the system would do, and the app is then
        // settled again.
        if (picker != null) {
            val signIn = Robolectric.buildActivity(SignInActivity::class.java, picker.intent).setup().get()
            shadowOf(sync).receiveResult(picker.intent, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
            AppHost.settle()
        }
        return sync
    }

    private fun backedUpMeals(uid: String): Long {
        // The value stays at -1 if no data callback arrives while settling, so a missing answer
        // can't pass for an empty node.
        var count = -1L
        FirebaseDatabase.getInstance().reference.child("keto_weightloss_diet_plan").child("calt_meal_track").child(uid)
            .addValueEventListener(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    count = snapshot.childrenCount
                }

                override fun onCancelled(error: DatabaseError) {}
            })
        // The listener only fires while settle drives the loopers, so the count is read after it.
        AppHost.settle()
        return count
    }

    @Test
    fun signInBacksUpAndSignOutWithBackupStoresThenClears() {
        // Backup is switched on before login, so both the login and the later logout store meals.
        AppPref(context).setBackupEnabled(true)
        val login = syncLogin("login")
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("login_success", shadowOf(login).resultIntent.getStringExtra("result"))
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertEquals(1L, backedUpMeals(uid)) // MealSyncService ran the first full backup
        assertTrue(AppPref(context).isFirstStartupBackupFinished())

        // A second meal is added after the first backup, so the backup at logout must store 2.
        db.trackMealDao().insertTrackMeal(TrackMeal(null, "2001", 1_700_000_000_000L, 2, 50f, 78f, 1f, 6f, 5f))
        val logout = syncLogin("logout")
        assertEquals("logout_success", shadowOf(logout).resultIntent.getStringExtra("result"))
        assertNull(FirebaseAuth.getInstance().currentUser)
        // The uid was kept from before sign-out, because currentUser is null by now.
        assertEquals(2L, backedUpMeals(uid))
        assertTrue(db.trackMealDao().getAllTrackMealData().isEmpty())
    }

    @Test
    fun syncingTwiceKeepsOneCopyAndALoadFollowsNoLaterChange() {
        syncLogin("login")
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val sync = Robolectric.buildService(MealSyncService::class.java).create().get()
        sync.updateFirebaseFromRoom()
        AppHost.settle()
        // A second sync of the same Room rows must replace them rather than add to them, so the
        // count stays at 1.
        sync.updateFirebaseFromRoom()
        AppHost.settle()
        assertEquals(1L, backedUpMeals(uid))

        // After one load from Firebase, the local rows are deleted and a new remote child is
        // written. Room staying empty shows that the load copies once and does not keep listening.
        sync.getRecentsFromFirebase()
        AppHost.settle()
        db.trackMealDao().deleteAll()
        FirebaseDatabase.getInstance().reference.child("keto_weightloss_diet_plan").child("calt_meal_track").child(uid)
            .child("9").setValue(TrackMeal(9L, "2001", 1_700_000_000_000L, 3, 50f, 78f, 1f, 6f, 5f))
        AppHost.settle()
        assertTrue(db.trackMealDao().getAllTrackMealData().isEmpty())
    }

    @Test
    fun signOutWithoutBackupOnlyClearsTheDevice() {
        syncLogin("login")
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertNotNull(uid)
        val logout = syncLogin("logout")
        assertEquals("logout_success", shadowOf(logout).resultIntent.getStringExtra("result"))
        assertNull(FirebaseAuth.getInstance().currentUser)
        // Backup was never enabled in this test, so logout stores nothing and only clears Room.
        assertEquals(0L, backedUpMeals(uid))
        assertTrue(db.trackMealDao().getAllTrackMealData().isEmpty())
    }

    @Test
    fun offlineSignOutLeavesTheDeviceAsItIs() {
        // A null active network makes the device look offline, so logout finishes without touching
        // Room and the seeded row remains.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val logout = syncLogin("logout")
        assertTrue(logout.isFinishing)
        assertEquals(1, db.trackMealDao().getAllTrackMealData().size)
    }
}
