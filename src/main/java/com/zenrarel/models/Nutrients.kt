/*
 * Holds a nutrient's name and amount, both as nullable text defaulting to null.
 */
package com.zenrarel.models

data class Nutrients(var name: String? = null, var amount: String? = null)
