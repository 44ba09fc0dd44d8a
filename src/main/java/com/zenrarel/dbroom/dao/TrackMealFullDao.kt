/*
 * Reads tracked portions together with their foods for one day, either for a single meal or for
 * all of them. The INNER JOIN leaves out a portion whose foodId has no row in food_item.
 * @Transaction lets Room load each row's related FoodItem in the same transaction as the portions.
 */
package com.zenrarel.dbroom.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

import com.zenrarel.models.FoodItemTrackMeal

/**
 * Tracked portions joined with their foods; date is the day's epoch ms as a string.
 */
@Dao
interface TrackMealFullDao {

    @Transaction
    @Query("SELECT tracked_meal.* FROM tracked_meal INNER JOIN food_item ON food_item.fcdId = tracked_meal.foodId WHERE tracked_meal.timestamp = :date AND tracked_meal.mealType = :mealType")
    fun getJoinedMealDataByDate(date: String, mealType: Int): List<FoodItemTrackMeal>

    /**
     * The same query without the meal filter, so every meal of the day comes back in one list.
     */
    @Transaction
    @Query("SELECT tracked_meal.* FROM tracked_meal INNER JOIN food_item ON food_item.fcdId = tracked_meal.foodId WHERE tracked_meal.timestamp = :date")
    fun getJoinedMealDataByDateOnly(date: String): List<FoodItemTrackMeal>
}
