/*
 * Records one food portion. It scales the food's calories, carbs, protein and fat by
 * trackMeal.gram and adds them to the day's totals. It then stores the meal row, sends it to
 * Firebase through DbOperation, and asks the activity to reload its tracked meals. This is not a
 * suspend function, so every step runs on the caller's thread.
 */
package com.zenrarel.activities

import android.util.Log
import com.zenrarel.dbroom.getCalorieFromGram
import com.zenrarel.dbroom.getCarbsFromGram
import com.zenrarel.dbroom.getFatFromGram
import com.zenrarel.dbroom.getProteinFromGram
import com.zenrarel.models.DayCalorieInfo
import com.zenrarel.models.FoodItem
import com.zenrarel.models.TrackMeal
import com.zenrarel.service.DbOperation

class TrackedMealInsert(private val activity: SearchActivity,
                        private val foodItem: FoodItem,
                        private val trackMeal: TrackMeal) {
    operator fun invoke() {
        val dao = activity.appDb.trackMealDao()
        val dayCalDao = activity.appDb.dayCalorieInfoDao()
        val cDate = activity.currentDateTime
        // All four totals come from the same gram value, so the nutrients stay consistent for one
        // portion.
        val totalCalories = getCalorieFromGram(foodItem, trackMeal.gram)
        val totalCarbs =  getCarbsFromGram(foodItem, trackMeal.gram)
        val totalProteins = getProteinFromGram(foodItem, trackMeal.gram)
        val totalFat =  getFatFromGram(foodItem, trackMeal.gram)
        Log.e("asjdhslkajd","totalCalories="+totalCalories)
        // The date is passed as a Long, followed by each eaten total alternating with 0f. The day
        // totals are written before the meal row. If the insert then throws, the totals have
        // already changed.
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
        dao.insertTrackMeal(trackMeal)
        DbOperation().insertMealToFirebase(activity.applicationContext, trackMeal)
        // Reloading last lets the list include the row just inserted.
        activity. getTrackedMealData()
    }
}
