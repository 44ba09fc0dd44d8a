package com.zenrarel.models

/** The user's plan as stored in the prefs: daily kcal and weight such as "70 kg". */
data class PrefPlan(var planCalorie: Long = 0, var weight: String? = null)
