/*
 * Fills the meal header of TrackedFoodDetails, either for a meal with tracked food or for an empty
 * one; both end by passing the list on to showTrackedDataForTheDay.
 */
package com.zenrarel.activities

import android.view.View
import com.zenrarel.models.FoodItemTrackMeal
import kotlin.math.roundToInt

/** Shows the meal's total against its recommendation (progress 0..100) and its items. */
fun showMealProgress(activity: TrackedFoodDetails, progress: Float, list: ArrayList<FoodItemTrackMeal>, totalCal: Float) {
    activity.binding.layoutEmpty.visibility = View.GONE
    // Rounded to the nearest whole number, so 42.6 shows as 43.
    activity.binding.progressMeal.progress = progress.roundToInt()
    activity.binding.tvTotalCal.text = "${totalCal.roundToInt()} kcal"
    activity.showTrackedDataForTheDay(list)
}

/**
 * Resets the progress and the total to zero and shows the empty layout, so nothing from an earlier
 * meal stays on screen.
 */
fun showEmptyTrackedState(activity: TrackedFoodDetails) {
    activity.binding.layoutEmpty.visibility = View.VISIBLE
    activity.binding.progressMeal.progress = 0
    activity.binding.tvTotalCal.text = "0 kcal"
    activity.showTrackedDataForTheDay(ArrayList())
}
