package com.zenrarel.models

import java.io.Serializable

/**
 * Serializable so it can travel in extras; every field defaults to zero.
 */
data class DayCalorieInfo(
    var timeStamp : Long = 0,
    var totalCaloriesEaten : Float = 0f,
    var totalCalorieGoal : Float = 0f,
    var totalCarbsEaten : Float = 0f,
    var totalCarbsGoal : Float = 0f,
    var totalProteinEaten : Float = 0f,
    var totalProteinGoal : Float = 0f,
    var totalFatEaten : Float = 0f,
    var totalFatGoal : Float = 0f,
    ): Serializable
