/*
 * Recomputes a recipe's calories as the user edits the serving count. Digits-only text is
 * multiplied by the per-serving calories, and empty text resets both values to zero. Results go
 * into Ref holders shared with the caller and into the total view.
 */
package com.zenrarel.activities

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.widget.TextView

import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

class PopupAddFoodRecipesTextWatcher(
    private val serving: Ref.FloatRef,
    private val currentCal: Ref.FloatRef,
    private val caloriePerOneServing: Ref.FloatRef,
    private val tvTotalCal: TextView,
    private val etPortion: TextView
):TextWatcher {

    override fun afterTextChanged(p0: Editable?) {

        // Any exception thrown while parsing or updating is swallowed, so the previous values
        // stay.
        try {
            if (p0.toString().isNotEmpty()) {
                // Text such as "1.5" or "-2" fails this check and leaves serving and calories
                // unchanged.
                if (TextUtils.isDigitsOnly(p0.toString())){
                    serving.element = p0.toString().toFloat()
                    // For example, 2 servings at 180 kcal each gives 360.
                    currentCal.element = serving.element * caloriePerOneServing.element
                    Log.e("CalorieValCheck1","serving-> "+serving.element)
                    tvTotalCal.text = currentCal.element.roundToInt().toString()
                }
            } else {
                etPortion.hint = "0"
                serving.element = 0f
                currentCal.element = 0f
                tvTotalCal.text = currentCal.element.roundToInt().toString()
            }
        } catch (_:Exception){}
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
}
