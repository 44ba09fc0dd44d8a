package com.zenrarel.models

/** A food category of the food database, with the priority its foods take. */
data class CategoryPriority(var name: String = "", var priority: Int = 0, var lastOne: Boolean = false)
