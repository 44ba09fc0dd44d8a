package com.zenrarel.service

import android.content.Context
import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.Gson
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.models.FoodItemTrackMeal
import com.zenrarel.models.PrefPlan
import com.zenrarel.models.TrackMeal
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.getTodayTimeStamp

/**
 * Keeps the Firebase backup of the diary (<package>/calt_daycalorieinfo/{uid} and
 * calt_meal_track/{uid}) in step with Room. Day records are stored under their date and tracked
 * meals under their id, so uploading again replaces rather than doubles them.
 */
class DbOperation {

    private fun userNode(context: Context, table: String): DatabaseReference? {
        val user = FirebaseAuth.getInstance().currentUser ?: return null
        return FirebaseDatabase.getInstance().reference
            .child(context.packageName.replace(".", "_")).child(table).child(user.uid)
    }

    private fun isBackupOn(context: Context): Boolean =
        AppPref(context).isBackupEnabled() && FirebaseAuth.getInstance().currentUser != null

    fun insertMealToFirebase(context: Context, meal: TrackMeal) {
        if (!isBackupOn(context)) return
        val node = userNode(context, "calt_meal_track") ?: return
        val key = meal.materialId?.toString() ?: node.push().key!!
        node.child(key).setValue(meal)
    }

    fun deleteTrackedDataOnIo(db: AppDatabase, item: FoodItemTrackMeal, operation: DbOperation, context: Context) {
        db.trackMealDao().deleteTrackMeal(item.trackMeal)
        val id = item.trackMeal.materialId
        if (id != null && operation.isBackupOn(context)) {
            operation.userNode(context, "calt_meal_track")?.child(id.toString())?.removeValue()
        }
    }

    /** Sets today's calorie goal to the plan's daily calories. */
    fun updateDailyRecommendedCalories(context: Context) {
        val plan = Gson().fromJson(AppPref(context).getData("prefsPlan"), PrefPlan::class.java) ?: return
        if (plan.planCalorie <= 0) return
        val dao = AppDatabase.getAppDataBase(context)!!.dayCalorieInfoDao()
        val today = dao.getDayCalorieInfoByDate(getTodayTimeStamp())
        if (today.isNotEmpty() && today[0].totalCalorieGoal != plan.planCalorie.toFloat()) {
            today[0].totalCalorieGoal = plan.planCalorie.toFloat()
            dao.updateDayCalorieInfo(today[0])
        }
    }

    /** Uploads the local changes when backup is on; the changed flag is cleared once they are stored. */
    fun updateFirebaseFromRoomAndSync(context: Context) {
        if (!isBackupOn(context)) return
        if (uploadAll(context)) {
            AppPref(context).setLocalDataChangedStatus(false)
        }
    }

    /** Uploads every day record and tracked meal of the signed-in user. */
    fun startFullBackup(context: Context) {
        if (uploadAll(context)) {
            AppPref(context).setFirstStartupBackup(true)
        }
    }

    private fun uploadAll(context: Context): Boolean {
        val days = userNode(context, "calt_daycalorieinfo") ?: return false
        val meals = userNode(context, "calt_meal_track") ?: return false
        val db = AppDatabase.getAppDataBase(context)!!
        days.setValue(db.dayCalorieInfoDao().getDayCalorieInfoAll().associateBy { it.timeStamp.toString() })
        meals.setValue(db.trackMealDao().getAllTrackMealData().associateBy { it.materialId.toString() })
        Log.e("DbOperation", "backup stored")
        return true
    }
}
