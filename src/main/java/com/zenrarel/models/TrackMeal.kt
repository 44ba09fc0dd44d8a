package com.zenrarel.models

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.io.Serializable
import kotlin.math.roundToInt

/**
 * A portion of a food tracked for a meal (mealType 1..4) on a day (timestamp: epoch ms of the
 * day). The search screen builds it with its own names (fcdId, date, portionGram, calorie), which
 * reach the same columns.
 */
@Entity(tableName = "tracked_meal")
class TrackMeal() : Serializable {
    @PrimaryKey(autoGenerate = true)
    var materialId: Long? = null
    var timestamp: Long = 0
    var foodId: String = ""
    var mealType: Int = 0
    var calories: Float = 0f
    var carbs: Float = 0f
    var protein: Float = 0f
    var fat: Float = 0f
    var gram: Float = 0f

    @Ignore
    constructor(
        materialId: Long?, fcdId: String?, date: Long, mealType: Int, portionGram: Float,
        calorie: Float, carbs: Float, protein: Float, fat: Float
    ) : this() {
        this.materialId = materialId
        this.foodId = fcdId ?: ""
        this.timestamp = date
        this.mealType = mealType
        this.gram = portionGram
        this.calories = calorie
        this.carbs = carbs
        this.protein = protein
        this.fat = fat
    }

    /** The portion in whole grams, under the name that the edit screen uses. */
    var portionGram: Int
        get() = gram.roundToInt()
        set(value) {
            gram = value.toFloat()
        }
}
