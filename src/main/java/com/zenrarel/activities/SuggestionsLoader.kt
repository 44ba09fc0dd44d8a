/*
 * Fetches a random food list for the activity's selected date from its database, then passes it to
 * updateSuggestions on the main dispatcher, where view updates must run.
 */
package com.zenrarel.activities

import android.util.Log

import com.zenrarel.models.FoodItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SuggestionsLoader(private val activity: SearchActivity) {

    suspend fun load() {
        val foodList = activity.appDb.foodDao().getRandomFoods10(activity.appPref.getCurrentSelectedDate()) as ArrayList<FoodItem>
        Log.e("foodsind", foodList.size.toString())

        withContext(Dispatchers.Main) {
            updateSuggestions(foodList, activity)
        }
    }
}
