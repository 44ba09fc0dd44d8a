/*
 * Recomputes a food's calorie total whenever the gram field is edited. The new grams and calories
 * go into shared Ref.FloatRef holders so the owner can read the latest values later, and the
 * rounded total is written to a TextView.
 */
package com.zenrarel.activities

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView
import com.zenrarel.dbroom.getCalorieFromGram
import com.zenrarel.models.FoodItem
import kotlin.jvm.internal.Ref

/**
 * showing the total calculated calorie during the  gram change in the fooddetails view
 */
class CalorieTextWatcher(private val portionGram: Ref.FloatRef,
                         private val currentCal: Ref.FloatRef,
                         private val foodItem: FoodItem,
                         private val tvTotalCal: TextView) : TextWatcher {
    /**
     * Text that is not digits only, such as "1.5" or "-3", leaves both holders and the label
     * unchanged. Cleared text counts as 0 grams.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s.toString().length > 0) {
            if (TextUtils.isDigitsOnly(s.toString())) {
                portionGram.element = s.toString().toInt().toFloat()
                currentCal.element = getCalorieFromGram(foodItem, portionGram.element)
                // Math.round on a Float gives an Int, so 52.6 calories shows as "53 kcal".
                tvTotalCal.setText(Math.round(currentCal.element).toString() + " kcal")
            }
        } else {
            // An empty field still refreshes the label, using the calories getCalorieFromGram
            // returns for 0 grams.
            portionGram.element = 0f
            currentCal.element = getCalorieFromGram(foodItem, portionGram.element)
            tvTotalCal.setText(Math.round(currentCal.element).toString() + " kcal")
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
