/*
 * A Room entity storing one row per day, keyed by the timestamp in column idDate, with the
 * calories, carbs, protein and fat eaten, each next to its goal.
 */
package com.zenrarel.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "daycalorieinfo")
data class DayCalorieInfo(
    @PrimaryKey @ColumnInfo(name = "idDate") var timeStamp : Long = 0,
    var totalCaloriesEaten : Float = 0f,
    var totalCalorieGoal : Float = 0f,
    var totalCarbsEaten : Float = 0f,
    var totalCarbsGoal : Float = 0f,
    var totalProteinEaten : Float = 0f,
    var totalProteinGoal : Float = 0f,
    var totalFatEaten : Float = 0f,
    var totalFatGoal : Float = 0f,
    ): Serializable
