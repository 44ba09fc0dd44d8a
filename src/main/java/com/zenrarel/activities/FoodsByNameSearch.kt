/*
 * Searches foods through the full-text DAO. The key gets a * on each side, so "egg" becomes
 * "*egg*". All view changes run on the main thread. Hits fill the result list and hide both the
 * no-food message and the default view. No hits show the no-foods alert and hide the results and
 * default layouts.
 */
package com.zenrarel.activities

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.zenrarel.R
import com.zenrarel.models.FoodItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FoodsByNameSearch(private val activity: SearchActivity,
                        val key: String) {
    suspend operator fun invoke() {
        val dao = activity. appDb.foodFtsDao()
        try {
            // Any exception here or in the UI blocks is caught below and ignored, so the screen
            // keeps its previous state.
            val results: ArrayList<FoodItem> = dao.searchFoodWithText("*"+key+"*")
            Log.e("kajhdflkas","results->"+activity.gson.toJson(results))
            if(results.size>0) {
                withContext(Dispatchers.Main) {
                    activity.updateFoodList(results)
                    activity.showNoFoodFoundMessage(false)
                    // The default view is set to GONE here, which frees its space. The no-result
                    // branch uses INVISIBLE, which keeps its space.
                    activity.findViewById<LinearLayout>(R.id.layoutDefaultView).visibility = View.GONE
                }
            }else{
                val dummyListFood= ArrayList<FoodItem>()
                Log.e("kajhdflkas","NO FOOD "+dummyListFood.size)
                withContext(Dispatchers.Main) {
                    // The list is not cleared here, so older results stay in the adapter behind
                    // the hidden layout.
                    activity.findViewById<LinearLayout>(R.id.layoutNoFoodsAlert).visibility = View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.layoutSearchResults).visibility = View.INVISIBLE
                    activity.findViewById<LinearLayout>(R.id.layoutDefaultView).visibility = View.INVISIBLE
                }
            }
        } catch (e: Exception){

        }
    }

}
