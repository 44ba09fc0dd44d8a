/*
 * Maps meal type numbers to their titles and lists the day's meals with those titles.
 */
package com.zenrarel.repo

import com.zenrarel.models.MealCategory

fun getMealTypeTitle(mealType: Int): String {
    // Any number other than 1, 2 or 3, including 0 or a negative one, gives "Snack".
    return when (mealType) {
        1 -> "Breakfast"
        2 -> "Lunch"
        3 -> "Dinner"
        else -> "Snack"
    }
}

/** The day's four meals, in order. */
fun getMealsCategory(): ArrayList<MealCategory> {
    return arrayListOf(1, 2, 3, 4).mapTo(ArrayList()) { MealCategory(it, getMealTypeTitle(it)) }
}
