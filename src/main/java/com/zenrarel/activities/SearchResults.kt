/*
 * Passes search and diary query results on to SearchActivity. Each of the three small classes
 * holds the activity and one result and, when invoked, hands it over: a food list to
 * updateFoodList, or the day's tracked portions to showTrackedDataForTheDay. updateSuggestions
 * builds the suggestions list and sends each of its clicks to the matching screen.
 */
package com.zenrarel.activities

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenrarel.adapters.FoodSearchAdapter
import com.zenrarel.models.FoodItem
import com.zenrarel.models.FoodItemTrackMeal

class FoodsByNameOldUpdate(private val activity: SearchActivity, private val results: ArrayList<FoodItem>) {
    operator fun invoke() {
        activity.updateFoodList(results)
    }
}

class TrackedMealDataFound(private val activity: SearchActivity, private val results: List<FoodItemTrackMeal>) {
    operator fun invoke() {
        // The receiver takes an ArrayList, so the List is copied into a new one.
        activity.showTrackedDataForTheDay(ArrayList(results))
    }
}

class TrackedMealDataNoFood(private val activity: SearchActivity) {
    operator fun invoke() {
        // With no tracked food the screen still gets a call, with an empty list, so it can clear
        // what it showed before.
        activity.showTrackedDataForTheDay(ArrayList())
    }
}

/** Shows the suggested foods; a row opens the food, its add button the portion popup. */
fun updateSuggestions(list: ArrayList<FoodItem>, activity: SearchActivity) {
    // An empty list hides the whole suggestions block instead of showing an empty list.
    activity.binding.layoutSuggestions.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
    // A new layout manager and adapter are set on each call, so the list is rebuilt from scratch.
    activity.binding.rcViewSuggestions.layoutManager = LinearLayoutManager(activity)
    activity.binding.rcViewSuggestions.adapter =
        FoodSearchAdapter(list, activity.mealCategory.mealType, activity.applicationContext) { item, type, _ ->
            when {
                // Type 0 is a tap on the row: the food goes to SingleFoodDetails as Gson JSON
                // under the "data" extra.
                type == 0 -> activity.startActivity(Intent(activity, SingleFoodDetails::class.java)
                    .putExtra("data", activity.gson.toJson(item)))
                // Only the exact category "recipes" gets the recipe popup; null or any other
                // category gets the plain one.
                item.category == "recipes" -> activity.showPopupAddFoodRecipes(item)
                else -> activity.showPopupAddFood(item)
            }
        }
}
