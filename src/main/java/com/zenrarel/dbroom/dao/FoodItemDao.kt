package com.zenrarel.dbroom.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.zenrarel.models.FoodItem

@Dao
interface FoodItemDao {

    @Query("SELECT * FROM food_item LIMIT 10")
    fun getFoodItemFirst10(): List<FoodItem>

    /**
     * A food with the same fcdId is overwritten, so a download can be run again.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFoodItem(foodItem: FoodItem)

    @Query("SELECT * FROM food_item WHERE fcdId = :id")
    fun getFoodsById(id: String): FoodItem?

    /**
     * The pattern is a LIKE pattern, e.g. "%egg%".
     */
    @Query("SELECT * FROM food_item WHERE foodName LIKE :pattern ORDER BY priority, foodName")
    fun getFoodsByName(pattern: String): List<FoodItem>

    fun getFoodItemByName(pattern: String): ArrayList<FoodItem> = ArrayList(getFoodsByName(pattern))

    /**
     * Ten random foods that are not tracked yet on the given day (epoch ms).
     */
    @Query("SELECT * FROM food_item WHERE fcdId NOT IN (SELECT foodId FROM tracked_meal WHERE timestamp = :date) ORDER BY RANDOM() LIMIT 10")
    fun getRandomFoods10(date: String): List<FoodItem>
}
