package com.zenrarel.models

/** One of the day's four meals: 1 breakfast, 2 lunch, 3 dinner, 4 snack. */
data class MealCategory(var mealType: Int = 0, var title: String = "")
