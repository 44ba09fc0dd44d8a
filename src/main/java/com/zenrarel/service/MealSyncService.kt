/*
 * Keeps a Room database and a Firebase Realtime Database tree in step for the signed-in user, in
 * both directions. When it is created, the service checks sign-in and the backup preference. It
 * stops itself when backup is off, and starts a full backup through DbOperation when the
 * first-startup backup flag is false. Bound clients reach it through LocalBinder. They call
 * getRecentsFromFirebase to pull the day calorie and tracked meal nodes into Room, or
 * updateFirebaseFromRoom to push every local row up. Database work runs on Dispatchers.IO, and
 * then sendUpdateUIBroadcast signals the change and stops the service.
 */
package com.zenrarel.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.models.DayCalorieInfo
import com.zenrarel.models.TrackMeal
import com.zenrarel.utils.AppPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MealSyncService : Service() {

    /**
     * The same binder instance is returned to every client that binds, so all of them reach this
     * one service object.
     */
    private val mBinder: IBinder = LocalBinder()

    var gson: Gson = Gson()
    var TAG: String = "MealSyncService"

    // binder that hands bound clients this service
    inner class LocalBinder : Binder() {
        val service: MealSyncService
            get() = this@MealSyncService
    }

    override fun onBind(intent: Intent): IBinder? {
        return mBinder
    }

    override fun onCreate() {
        super.onCreate()

        Log.e(TAG, "oncreate started")
        initializeSync()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopSelf()
    }

    private fun initializeSync() {
        try{
            // With nobody signed in, nothing happens here and the service is not stopped; both
            // sync methods need a user because they read its uid.
            if(FirebaseAuth.getInstance().currentUser != null){
                Log.e(TAG, "user exists")
                if(AppPref(applicationContext).isBackupEnabled()){
                    // The full backup runs only while this preference reports false.
                    if(AppPref(applicationContext).isFirstStartupBackupFinished() == false){
                        DbOperation().startFullBackup(applicationContext)
                    }
                }else{
                    stopSelf()
                }
            }
        }catch(e : Exception){
        }
    }

    // load the user's data from firebase into the local database
    fun getRecentsFromFirebase() {

        Log.e(TAG, "getRecentsFromFirebase()")

        var listCalinfo = ArrayList<Any>()
        var listTrackMeal = ArrayList<Any>()


        var firebase = FirebaseDatabase.getInstance()
        // Firebase keys may not contain '.', so the package name becomes the root key with dots
        // swapped for underscores; for example, com.example.app becomes com_example_app.
        var query = firebase.reference.child(
            applicationContext.packageName.replace(
                ".",
                "_"
            )
        )
        var appDb = AppDatabase.getAppDataBase(applicationContext)!!

        // currentUser is null when signed out, and the !! below then throws, so callers need a
        // signed-in user.
        val user = FirebaseAuth.getInstance().currentUser

        var dayCalorieNode = query.child("calt_daycalorieinfo").child(user!!.uid)
        var mealTrackNode = query.child("calt_meal_track").child(user!!.uid)

        // Each listener fires once with the current data, so nothing is reinserted or broadcast
        // after the load has finished and the service has stopped.
        dayCalorieNode.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Listener callbacks arrive on the main thread, so the Room inserts move to the IO
                // dispatcher, and the broadcast is sent only after every child has been inserted.
                MainScope().launch {
                    withContext(Dispatchers.IO) {
                        Log.e(
                            TAG,
                            "INSERTING INTO DAYCALINFO -> " + dataSnapshot.childrenCount
                        )
                        for (dataSnapshotChild in dataSnapshot.children) {
                            var dayCalorieInfo: DayCalorieInfo =
                                dataSnapshotChild.getValue(DayCalorieInfo::class.java)!!
                            appDb.dayCalorieInfoDao().insertDayCalorieInfo(dayCalorieInfo)
                            // The flag is cleared once per inserted row, so with an empty snapshot
                            // it stays as it was, yet the broadcast still fires and stops the
                            // service.
                            AppPref(applicationContext).setLocalDataChangedStatus(false)
                        }
                        withContext(Dispatchers.Main) {
                            sendUpdateUIBroadcast()
                        }
                    }
                }

                Log.e(TAG, gson.toJson(listCalinfo).toString())
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Log.e(TAG, "cancelled 1")
            }
        })

        // This listener sends no broadcast; the signal and the stop come only from the day calorie
        // listener above.
        mealTrackNode.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                MainScope().launch {
                    withContext(Dispatchers.IO) {
                        Log.e(TAG, "INSERTING INTO TRACKMEAL -> " + dataSnapshot.childrenCount)
                        for (dataSnapshotChild in dataSnapshot.children) {
                            var trackMeal: TrackMeal = dataSnapshotChild.getValue(TrackMeal::class.java)!!
                            appDb.trackMealDao().insertTrackMeal(trackMeal)
                        }
                    }
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Log.e(TAG, "cancelled 2")
            }
        })


    }

// local data to firebase 
    fun updateFirebaseFromRoom() {
        try {
            var firebase = FirebaseDatabase.getInstance()
            var query = firebase.reference.child(
                applicationContext.packageName.replace(
                    ".",
                    "_"
                )
            )
            val user = FirebaseAuth.getInstance().currentUser
            var appDb = AppDatabase.getAppDataBase(applicationContext)!!
            MainScope().launch {
                withContext(Dispatchers.IO) {
                    // Both tables are read in full, so each call writes every local row to
                    // Firebase, not only the ones that changed.
                    var dayCalInfoList = appDb.dayCalorieInfoDao().getDayCalorieInfoAll()
                    var trackMealList = appDb.trackMealDao().getAllTrackMealData()

                    if(dayCalInfoList.size > 0) {
                        // Day records are stored under their date and tracked meals under their
                        // id, as DbOperation stores them, so a second sync replaces its rows.
                        for (dayCalorieInfo in dayCalInfoList) {
                            var key = dayCalorieInfo.timeStamp
                            query.child("calt_daycalorieinfo").child(user!!.uid).child(key.toString())
                                .setValue(dayCalorieInfo)
                        }
                    }
                    if(trackMealList.size > 0) {
                        for (trackMeal in trackMealList) {
                            var key = trackMeal.materialId
                            query.child("calt_meal_track").child(user!!.uid).child(key.toString())
                                .setValue(trackMeal)
                        }
                    }
                    // setValue only starts each write and its Task is not awaited, so this log and
                    // the broadcast come before Firebase confirms anything.
                    Log.e("jshdlasd", "Success")

                    withContext(Dispatchers.Main){
                        sendUpdateUIBroadcast()
                    }
                }
            }

        }catch(ex : Exception){
            ex.printStackTrace()
            Log.e("jshdlasd", "Exception")
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and initializeSync again.
        return START_STICKY
    }

    fun startSync() {

    }
    fun sendUpdateUIBroadcast(){
        Log.e("broadcastcheck", "sendUpdateUIBroadcast")
        // Receivers registered for ACTION_FOODS_UPDATED hear of the change; the stopSelf after it
        // means each sync that reaches here also ends a started service.
        sendBroadcast(Intent(CalorieTrackerService.ACTION_FOODS_UPDATED))
        stopSelf()
    }
}
