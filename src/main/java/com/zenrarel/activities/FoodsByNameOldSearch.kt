/*
 * Searches foods by name through foodDao. The key gets a % on each side, so "egg" is sent as
 * "%egg%". On hits, FoodsByNameOldUpdate runs on the main thread with the results.
 */
package com.zenrarel.activities

import android.util.Log
import com.zenrarel.models.FoodItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FoodsByNameOldSearch(private val activity: SearchActivity,
                           val key: String) {
    suspend operator fun invoke() {
        val dao = activity.appDb.foodDao()
        // Any exception from the query or the UI step ends the search quietly and leaves the
        // screen as it was.
        try {
            val results: ArrayList<FoodItem> = dao.getFoodItemByName("%"+key+"%")
            Log.e("kajhdflkas","results->"+activity.gson.toJson(results))
            if(results.size>0) {
                withContext(Dispatchers.Main) {
                    FoodsByNameOldUpdate(activity,results).invoke()
                }
            }else{
                // No match clears the shown list by passing it an empty list.
                activity.updateFoodList(ArrayList())
            }
        } catch (e: Exception){

        }
    }

}
