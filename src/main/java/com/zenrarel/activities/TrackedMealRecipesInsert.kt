/*
 * Records a recipe meal. Its calories, carbs, protein and fat are taken as already stored on the
 * TrackMeal, with no gram scaling. As with food portions, it adds them to the day totals, stores
 * the row, sends it to Firebase, then reloads the activity's tracked meals.
 */
package com.zenrarel.activities

import android.util.Log
import com.zenrarel.models.DayCalorieInfo
import com.zenrarel.models.TrackMeal
import com.zenrarel.service.DbOperation

class TrackedMealRecipesInsert(private val activity: SearchActivity,
                               private val trackMeal: TrackMeal) {
    operator fun invoke() {
        val dao = activity.appDb.trackMealDao()
        val dayCalDao = activity.appDb.dayCalorieInfoDao()
        val cDate = activity.currentDateTime
        // The stored values are used as they are, so any portion scaling must already be applied
        // before this runs.
        val totalCalories = trackMeal.calories
        val totalCarbs = trackMeal.carbs
        val totalProteins = trackMeal.protein
        val totalFat = trackMeal.fat
        Log.e("asjdhslkajd","totalCalories="+totalCalories)
        dayCalDao.updateTodayCalorieEaten(
            DayCalorieInfo(
                cDate.toLong(),
            totalCalories,
            0f,
                totalCarbs,
            0f,
                totalProteins,
            0f,
                totalFat,
            0f
        ))
         // The row is inserted only after the day totals are updated, in the same order as
         // TrackedMealInsert.
         dao.insertTrackMeal(trackMeal)
        DbOperation().insertMealToFirebase(activity.applicationContext, trackMeal)
        activity. getTrackedMealData()
    }
}
