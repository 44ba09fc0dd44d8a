/*
 * A named portion with its weight in grams; it is serializable because FoodItem holds a list of
 * them.
 */
package com.zenrarel.models

import java.io.Serializable

data class Serving(
    var portionGram: Int? = null,
    var portionName: String? = null
) : Serializable
