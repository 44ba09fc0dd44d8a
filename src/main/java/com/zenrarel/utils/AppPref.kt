/*
 * Stores app settings in one private SharedPreferences file, as strings and booleans under fixed
 * keys. Every setter writes through the single editor made at construction and commits at once.
 * Boolean flags read false until first set. The PrefPlan is kept as Gson JSON under
 * "prefsPlanModel", and isUserPreferenceChanged checks it against the JSON kept under "prefsPlan".
 */
package com.zenrarel.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenrarel.models.PrefPlan

class AppPref(val context: Context) {

    val PRIVATE_MODE = Context.MODE_PRIVATE;
    val sharedPref: SharedPreferences =
        context.getSharedPreferences("prefs.xml", PRIVATE_MODE)
    /**
     * One editor is shared by every setter, and each setter calls commit, which writes to disk
     * before returning.
     */
    var editor: SharedPreferences.Editor = sharedPref.edit()
    val gson = Gson()
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mGoogleSignInClient: GoogleSignInClient

    fun getData(name: String): String {
        // A key that was never written returns the empty-string default.
        return sharedPref.getString(name, "").toString()
    }

    fun putData(name: String, value: String) {
        editor.putString(name, value)
        editor.commit()
    }

    fun getBoolean(name: String): Boolean {
        // A missing key reads as false, so each flag below starts off as not set, not enabled or
        // not shown.
        return sharedPref.getBoolean(name, false)
    }

    fun getCurrentSelectedDate():String{
        // The value is an untyped string, and the caller decides its format.
        return getData("currentXSelectedDate")
    }

    fun setCurrentSelectedDate(date: String){
        putData("currentXSelectedDate", date)
    }

    //Local Data changed status
    fun setLocalDataChangedStatus(stat : Boolean){
        editor.putBoolean("localDataChanged",stat).commit()
    }

    fun isLocalDataChangedStatus():Boolean{
        return getBoolean("localDataChanged")
    }

    //Backup Enabled or disabled
    fun isBackupEnabled():Boolean{
        return getBoolean("calBackupEnabled")
    }
    fun setBackupEnabled(stat : Boolean){
        editor.putBoolean("calBackupEnabled",stat).commit()
    }

    //Backup Sync Popup Showed
    fun setIsBackupPopupShowed(stat : Boolean){
        editor.putBoolean("backupSyncShowed",stat).commit()
    }
    fun isBackupPopupShowed():Boolean{
        return getBoolean("backupSyncShowed")
    }

    //First Startup backup performed or not
    fun setFirstStartupBackup(stat:Boolean){
        editor.putBoolean("firstStartupBackup",stat).commit()
    }
    fun isFirstStartupBackupFinished():Boolean{
        return getBoolean("firstStartupBackup")
    }

    //User Preference check
    fun isUserPreferenceChanged():Boolean{
        // Compares the plan stored under "prefsPlan" with the one under "prefsPlanModel", and only
        // by planCalorie. A plan not stored (or not a JSON object) reads as an empty PrefPlan.
        val prefPlan =
            Gson().fromJson(JsonParser.parseString(AppPref(context).getData("prefsPlan")) as? JsonObject,
                PrefPlan::class.java) ?: PrefPlan()
        Log.e("alskdaskld", "prefPlan-> ${prefPlan.planCalorie}")
        Log.e("alskdaskld", "getPrefPlan-> ${getPrefPlan().planCalorie}")
            // planCalorie is the only field compared, so plans that differ only in other fields
            // count as unchanged.
            if (prefPlan.planCalorie!=getPrefPlan().planCalorie)
            {
                return true
            }
        return false
    }
    fun setPrefPlan(prefsPlan: PrefPlan) {
        // The plan is written as a single JSON string, and getPrefPlan reads it back from the same
        // key.
        val prefPlanModel = Gson().toJson(prefsPlan)
        putData("prefsPlanModel", prefPlanModel)

    }
    fun getPrefPlan(): PrefPlan {
        // When Gson returns null, a default PrefPlan is returned, so callers never get null.
        return Gson().fromJson(getData("prefsPlanModel"), PrefPlan::class.java) ?: PrefPlan()
    }

}
