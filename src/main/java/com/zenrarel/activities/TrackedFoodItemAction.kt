/*
 * Handles taps on tracked-food rows, which pass the row's item and a position. A real position
 * deletes the entry, while -1 opens the food's detail screen in edit mode. Deletion updates the
 * in-memory list and adapter first, then removes the stored record through deleteTrackedData.
 */
package com.zenrarel.activities

import android.content.Intent
import android.util.Log

import com.zenrarel.dbroom.deleteTrackedData
import com.zenrarel.models.FoodItemTrackMeal

class TrackedFoodItemAction(private val trackedFoodList: ArrayList<FoodItemTrackMeal>, private val activity: SearchActivity):Function2<FoodItemTrackMeal, Int, Unit> {

    override fun invoke(data: FoodItemTrackMeal, pos: Int) {
        if (pos != -1) {

            trackedFoodList.remove(data)
            activity.binding.rcViewTrackedFoods.adapter!!.notifyItemRemoved(pos)
            // Rebinding rows from pos onward keeps the later rows' positions current after they
            // shift up.
            activity.binding.rcViewTrackedFoods.adapter!!.notifyItemRangeChanged(pos,trackedFoodList.size)

            deleteTrackedData(data, activity.applicationContext)
        }else{
            // The detail screen receives the food as JSON, the meal timestamp as a string and an
            // edit flag.
            val intent = Intent(activity.applicationContext,com.zenrarel.activities.SingleFoodDetails::class.java)
            intent.putExtra("data", activity.gson.toJson(data.foodItem))
            intent.putExtra("date",data.trackMeal.timestamp.toString())
            intent.putExtra("edit",true)
            Log.e("askjdhlsd","fcdid->"+data.foodItem.fcdId)
            Log.e("askjdhlsd","date->"+data.trackMeal.timestamp)
            activity.startActivity(intent)
        }
    }
}
