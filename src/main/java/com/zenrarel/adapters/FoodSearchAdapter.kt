/*
 * Shows food search results as RecyclerView rows, laying out recipes and other foods differently.
 * Each row sends the item, an action code and its position to the caller's listener: 0 for a tap
 * on the row, 1 for a tap on the addFood area. Recipe rows load a picture from a URL built from
 * fcdId through AppUtils.showImage, while other rows pick a default picture from the meal type
 * code. updateList swaps the whole list and redraws every row.
 */
package com.zenrarel.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenrarel.R
import com.zenrarel.models.FoodItem
import com.zenrarel.utils.AppUtils

class FoodSearchAdapter(var foodList: ArrayList<FoodItem>, val mealType: Int, val mContext: Context, val listener: (FoodItem, Int,Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_LOADING = 2
        const val TYPE_MESSAGE = 3
    }

    /**
     * Reassigned in onCreateViewHolder each time a food-row holder is created; bind loads recipe
     * images through whichever instance is current.
     */
    var appUtils:AppUtils = AppUtils(mContext)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_NORMAL) {
            appUtils = AppUtils(mContext)
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_food_search, parent, false)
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
     * Only the food row gets the position, which is captured at bind time and sent back in both
     * click callbacks.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DefaultViewHOlder -> {
                holder.bind(foodList[position],position, mContext, listener)
            }
            is LoadingLayout -> {
                holder.bind(foodList[position], mContext, listener)
            }
        }
    }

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
            foodItem: FoodItem,position: Int,
            mContext: Context,
            listener: (FoodItem, Int,Int) -> Unit
        ) {

            // A null calorie leaves the calorie text empty. The click listeners below are attached
            // whatever happens here.
            try {
                // Only the exact string "recipes" takes the image-loading layout; any other
                // category, including null, gets the meal-type picture.
                if (foodItem.category == "recipes") {
                    // Cleared first so a reused view does not keep the previous row's picture
                    // while the new one loads or if loading fails.
                    itemView.findViewById<ImageView>(R.id.imgMealImage).setImageDrawable(null)
                    try {
                        val url = "http://images.example/${foodItem.fcdId}-s.webp"
                        appUtils.showImage(url,itemView.findViewById<ImageView>(R.id.imgMealImage),itemView.context)
                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                    }
                itemView.findViewById<TextView>(R.id.tvFoodName).text=foodItem.foodName
                // Strips a lowercase "kcal" and appends " Kcal", so "320kcal" becomes "320 Kcal".
                itemView.findViewById<TextView>(R.id.tvCalories).text=foodItem.calorie?.replace("kcal","")?.plus(" Kcal")
                if (foodItem.servings.size>0){

                    // Recipe servings show the gram amount and then the portion name, so 150 and
                    // "bowl" give "150 bowl".
                    itemView.findViewById<TextView>(R.id.tvServing).text="${foodItem.servings[0].portionGram} ${foodItem.servings[0].portionName}"
                    itemView.findViewById<TextView>(R.id.tvServing).visibility=View.VISIBLE
                }else{
                    itemView.findViewById<TextView>(R.id.tvServing).visibility=View.GONE
                }
                }else{

                itemView.findViewById<TextView>(R.id.tvFoodName).text=foodItem.foodName
                // Only an all-caps "KCAL" is rewritten, so "120 KCAL" becomes "120 Kcal"; other
                // spellings pass through unchanged.
                itemView.findViewById<TextView>(R.id.tvCalories).text=foodItem.calorie?.replace("KCAL","Kcal")
                if (foodItem.servings.size>0){
                    itemView.findViewById<TextView>(R.id.tvServing).text=foodItem.servings[0].portionName+" serving"
                    itemView.findViewById<TextView>(R.id.tvServing).visibility=View.VISIBLE
                }else{
                    itemView.findViewById<TextView>(R.id.tvServing).visibility=View.GONE
                }

                // Codes 1 to 4 pick the default pictures; any other code leaves the view's earlier
                // image in place.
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
            }
            }catch (ex:Exception){}

            itemView.setOnClickListener {
                listener(
                    foodItem, 0,position
                )
            }

            // A tap on the addFood area sends action code 1, while a tap elsewhere on the row
            // sends 0.
            itemView.findViewById<RelativeLayout>(R.id.addFood).setOnClickListener {
                listener(
                    foodItem, 1,position
                )
            }
        }
    }

    inner class LoadingLayout(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            item: FoodItem,
            mContext: Context,
            listener: (FoodItem, Int,Int) -> Unit
        ) {

        }
    }
}
