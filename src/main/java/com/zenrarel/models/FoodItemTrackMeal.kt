package com.zenrarel.models

import androidx.room.Embedded
import androidx.room.Relation

/** A tracked portion joined with its food (tracked_meal.foodId = food_item.fcdId). */
class FoodItemTrackMeal {
    @Embedded
    lateinit var trackMeal: TrackMeal

    @Relation(parentColumn = "foodId", entityColumn = "fcdId")
    lateinit var foodItem: FoodItem
}
