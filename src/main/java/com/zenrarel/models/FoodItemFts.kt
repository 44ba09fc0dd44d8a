package com.zenrarel.models

import androidx.room.Entity
import androidx.room.Fts4

/** Full-text index over the food names of food_item, kept in step by Room. */
@Fts4(contentEntity = FoodItem::class)
@Entity(tableName = "food_item_fts")
data class FoodItemFts(var foodName: String = "")
