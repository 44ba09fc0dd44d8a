/*
 * Reacts to a serving being picked for one food item by loading that serving's gram weight into
 * the portion field and the shared gram holder, then recomputing calories with getCalorieFromGram
 * and showing the rounded total. The two Ref holders are shared with the caller, so it sees the
 * new values after each pick.
 */
package com.zenrarel.activities

import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView

import com.zenrarel.dbroom.getCalorieFromGram
import com.zenrarel.models.FoodItem

import kotlin.jvm.internal.Ref

import me.ibrahimsn.lib.OnItemSelectedListener

class PopupAddFoodItemSelectedListener(
    private val etPortion: EditText,
    private val foodItem:FoodItem,
    private val portionGram: Ref.FloatRef,
    private val currentCal:Ref.FloatRef,
    private val tvTotalCal:TextView
): OnItemSelectedListener, AdapterView.OnItemSelectedListener {
    override fun onItemSelect(pos: Int): Boolean {
        return true
    }

    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
        // Only the serving named GRAM allows typing a custom amount; all other servings keep their
        // fixed weight.
        etPortion.isEnabled = foodItem.servings[pos].portionName == "GRAM"
        etPortion.setText(foodItem.servings[pos].portionGram.toString())
        portionGram.element = foodItem.servings[pos].portionGram!!.toFloat()
        currentCal.element = getCalorieFromGram(foodItem, portionGram.element)
        // Math.round on a Float gives an Int, so 152.6 shows as "153 kcal".
        tvTotalCal.text = Math.round(currentCal.element).toString()+" kcal"
    }

    override fun onNothingSelected(p0: AdapterView<*>?) {}
}
