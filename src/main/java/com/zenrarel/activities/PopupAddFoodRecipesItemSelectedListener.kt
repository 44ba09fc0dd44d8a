/*
 * Handles serving selection for a recipe item by showing the chosen serving's gram weight in the
 * portion view.
 */
package com.zenrarel.activities

import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import com.zenrarel.models.FoodItem

import me.ibrahimsn.lib.OnItemSelectedListener

class PopupAddFoodRecipesItemSelectedListener(
    private val etPortion: TextView,
    private val foodItem:FoodItem,
    private val tvTotalCal:TextView
): OnItemSelectedListener, AdapterView.OnItemSelectedListener {
    override fun onItemSelect(pos: Int): Boolean {
        return true
    }

    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
        etPortion.text = foodItem.servings[pos].portionGram.toString()
        // The total shows the item's stored calorie text with "kcal" stripped, so it stays the
        // same whichever serving is picked.
        tvTotalCal.text = foodItem.calorie!!.replace("kcal","")
    }

    override fun onNothingSelected(p0: AdapterView<*>?) {}
}
