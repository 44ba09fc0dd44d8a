/*
 * Loads the meals tracked for the activity's current date and meal category. On the main thread,
 * it hands non-empty results to TrackedMealDataFound and calls TrackedMealDataNoFood when the list
 * is empty.
 */
package com.zenrarel.activities

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TrackedMealDataLoad( private val activity: SearchActivity) {
    suspend operator fun invoke() {
        val dao = activity. appDb.trackMealFullDao()
        try {
            val results = dao.getJoinedMealDataByDate(
                activity.currentDateTime,
                activity.mealCategory!!.mealType)
            if(results.size>0) {
                Log.e("alkdjlaskddsdd", activity.gson.toJson(results).toString())
                withContext(Dispatchers.Main) {
                    TrackedMealDataFound(activity,results).invoke()
                }

            }else{
                Log.e("alkdjlaskddsdd", "hidenofood")
                withContext(Dispatchers.Main) {
                    TrackedMealDataNoFood(activity).invoke()
                }
            }
        } catch (e: Exception){
            Log.e("alkdjlaskddsdd", "exception")
            e.printStackTrace()
        }
    }

}
