/*
 * Shows a list of food items as RecyclerView rows, each with its name, calorie text, first serving
 * and a default picture chosen by the meal type code. The caller supplies the list, the meal type
 * and a click callback, and updateList swaps the whole list and redraws it. Every position reports
 * TYPE_NORMAL, so all rows are built by DefaultViewHOlder, which fills the views and sends the
 * tapped item with action code 0.
 */
package com.zenrarel.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenrarel.R
import com.zenrarel.models.FoodItem

class FoodListAdapter(var foodList: ArrayList<FoodItem>, val mealType: Int, val mContext: Context, val listener: (FoodItem, Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_LOADING = 2
        const val TYPE_MESSAGE = 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_NORMAL) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_food, parent, false)
            DefaultViewHOlder(view)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.loading_layout, parent, false)
            LoadingLayout(view)
        }
    }

    override fun getItemCount(): Int {
        return foodList.size
    }

    /**
     * Both branches read foodList[position], so the list must hold an entry for every position
     * counted by getItemCount.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DefaultViewHOlder -> {
                holder.bind(foodList[position], mContext, listener)
            }
            is LoadingLayout -> {
                holder.bind(foodList[position], mContext, listener)
            }
        }
    }

    /**
     * Keeps the passed list itself rather than a copy, and notifyDataSetChanged rebinds every
     * visible row because no per-item change is reported.
     */
    fun updateList(list: ArrayList<FoodItem>){
        foodList = list
        notifyDataSetChanged()
    }

    fun showLoading(stat: Boolean) {

    }

    override fun getItemViewType(position: Int): Int {
        return when {
            else -> TYPE_NORMAL
        }
    }

    inner class DefaultViewHOlder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            foodItem: FoodItem,
            mContext: Context,
            listener: (FoodItem, Int) -> Unit
        ) {

            itemView.findViewById<TextView>(R.id.tvFoodName).text=foodItem.foodName
            try {
                // A calorie such as "250 KCAL" shows as "250 kcal"; if calorie is null the !!
                // throws and the catch sets that null value, which leaves the text empty.
                itemView.findViewById<TextView>(R.id.tvCalories).text=foodItem.calorie!!.lowercase()
            }catch (ex:Exception){
                itemView.findViewById<TextView>(R.id.tvCalories).text=foodItem.calorie
            }
            // Only the first serving is shown, so portionName "cup" gives "cup serving"; with no
            // servings the label is set to GONE so it takes no space.
            if (foodItem.servings.size>0){
                itemView.findViewById<TextView>(R.id.tvServing).text=foodItem.servings[0].portionName+" serving"
                itemView.findViewById<TextView>(R.id.tvServing).visibility=View.VISIBLE
            }else{
                itemView.findViewById<TextView>(R.id.tvServing).visibility=View.GONE
            }

            // Codes 1 to 4 pick the breakfast, lunch, dinner and snack pictures; any other code
            // sets nothing, so a reused row keeps its earlier image.
            when(mealType){
                1->{
                    itemView.findViewById<ImageView>(R.id.imgMealImage).setImageResource(R.drawable.ic_calt_img_default_breakfast)
                }
                2->{
                    itemView.findViewById<ImageView>(R.id.imgMealImage).setImageResource(R.drawable.ic_calt_img_default_lunch)
                }
                3->{
                    itemView.findViewById<ImageView>(R.id.imgMealImage).setImageResource(R.drawable.ic_calt_img_default_dinner)
                }
                4->{
                    itemView.findViewById<ImageView>(R.id.imgMealImage).setImageResource(R.drawable.ic_calt_img_default_snack)
                }
            }

            itemView.setOnClickListener {
                listener(
                    foodItem, 0
                )
            }
        }
    }

    inner class LoadingLayout(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            item: FoodItem,
            mContext: Context,
            listener: (FoodItem, Int) -> Unit
        ) {

        }
    }
}
