package com.zenrarel.dbroom.dao

import androidx.room.Dao
import androidx.room.Query

import com.zenrarel.models.FoodItem

@Dao
interface FoodFtsDao {

    /**
     * Full-text match on the food names; the query is in FTS syntax, e.g. "*egg*" (prefix match).
     */
    @Query("SELECT food_item.* FROM food_item JOIN food_item_fts ON food_item.rowid = food_item_fts.rowid WHERE food_item_fts MATCH :query ORDER BY food_item.priority")
    fun searchFoods(query: String): List<FoodItem>

    fun searchFoodWithText(query: String): ArrayList<FoodItem> = ArrayList(searchFoods(query))
}
