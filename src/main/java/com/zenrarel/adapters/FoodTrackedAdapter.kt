/*
 * Shows the tracked food entries of one meal as RecyclerView rows, with name, rounded calories and
 * quantity. Because getItemViewType returns TYPE_NORMAL for every position, each row is inflated
 * and bound as a DefaultViewHOlder. Items whose category is "recipes" get a remote image and a
 * "serving" label, and other items get a gram label and a default picture chosen by mealType. Taps
 * go back through the listener: a tap on the whole row passes -1, and the add control passes the
 * row position. updateList swaps in a new list and redraws every row.
 */
package com.zenrarel.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenrarel.R
import com.zenrarel.dbroom.getImageUrl
import com.zenrarel.models.FoodItemTrackMeal
import com.zenrarel.utils.AppUtils

import kotlin.math.roundToInt

/**
 * The foodList reference can be replaced through updateList, and mealType is shared by every row
 * to pick the default image for items that are not recipes.
 */
class FoodTrackedAdapter(
    var foodList: ArrayList<FoodItemTrackMeal>,
    val mealType: Int,
    val mContext: Context,
    val listener: (FoodItemTrackMeal, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_LOADING = 2
        const val TYPE_MESSAGE = 3
    }

    /**
     * Used only to load the remote image of recipe rows.
     */
    var appUtils: AppUtils = AppUtils(mContext)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType other than TYPE_NORMAL, including TYPE_LOADING and TYPE_MESSAGE, inflates
        // loading_layout.
        return if (viewType == TYPE_NORMAL) {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_item_food_tracked, parent, false)
            DefaultViewHOlder(view)
        } else {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.loading_layout, parent, false)
            LoadingLayout(view)
        }
    }
    override fun getItemCount(): Int {
        return foodList.size
    }
    /**
     * Dispatches on the holder's class, so the type chosen in onCreateViewHolder decides which
     * bind runs.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LoadingLayout) {
            holder.bind(
                item = foodList[position],
                mContext = mContext, listener = listener
            )
        } else if (holder is DefaultViewHOlder) {
            holder.bind(
                foodItemTrackMeal = foodList[position], position = position,
                mContext = mContext, listener = listener
            )
        }
    }

    /**
     * Keeps the given list itself rather than a copy, and notifyDataSetChanged makes every visible
     * row bind again.
     */
    fun updateList(list: ArrayList<FoodItemTrackMeal>) {
        foodList = list
        notifyDataSetChanged()
    }

    /**
     * Ignores position, so the loading branch of onCreateViewHolder is never chosen through this
     * adapter.
     */
    override fun getItemViewType(position: Int): Int {
        return TYPE_NORMAL
    }
    inner class DefaultViewHOlder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        fun bind(
            foodItemTrackMeal: FoodItemTrackMeal,
            position: Int,
            mContext: Context,
            listener: (FoodItemTrackMeal, Int) -> Unit
        ) {

            // Any exception while filling the row is swallowed, so a recycled row can keep text or
            // images from the item it showed before.
            try {
                // The match is exact, so any category other than "recipes" (a different case
                // included) takes the gram layout.
                if(foodItemTrackMeal.foodItem.category!="recipes"){
                    val foodItem = foodItemTrackMeal.foodItem
                    val trackMeal = foodItemTrackMeal.trackMeal
                    // roundToInt rounds half up: 152.6 becomes "153 Kcal". A NaN value throws, and
                    // the outer catch absorbs it.
                    val calories = "${trackMeal.calories.roundToInt()} Kcal"
                    val quantity = trackMeal.gram.roundToInt().toString()

                    itemView.findViewById<TextView>(R.id.tvFoodName).text = foodItem.foodName
                    itemView.findViewById<TextView>(R.id.tvCalories).text = calories
                    itemView.findViewById<TextView>(R.id.tvServing).text = "$quantity g"

                    // The quantity line is hidden when the item lists no servings, even though its
                    // text was set just above.
                    if (foodItem.servings.size > 0)
                        itemView.findViewById<TextView>(R.id.tvServing).visibility = View.VISIBLE
                    else itemView.findViewById<TextView>(R.id.tvServing).visibility = View.GONE

                    // Meal types: 1 breakfast, 2 lunch, 3 dinner, 4 snack
                    when (mealType) {
                        // A mealType outside 1 to 4 matches no branch, so the image view keeps
                        // whatever it last showed.
                        1 -> {
                            itemView.findViewById<ImageView>(R.id.imgMealImageT)
                                .setImageResource(R.drawable.ic_calt_img_default_breakfast)
                        }
                        2 -> {
                            itemView.findViewById<ImageView>(R.id.imgMealImageT)
                                .setImageResource(R.drawable.ic_calt_img_default_lunch)
                        }
                        3 -> {
                            itemView.findViewById<ImageView>(R.id.imgMealImageT)
                                .setImageResource(R.drawable.ic_calt_img_default_dinner)
                        }
                        4 -> {
                            itemView.findViewById<ImageView>(R.id.imgMealImageT)
                                .setImageResource(R.drawable.ic_calt_img_default_snack)
                        }
                    }
                }else{
                    // This inner catch stops an image failure from skipping the name, calories and
                    // serving text below.
                    try {
                        itemView.findViewById<ImageView>(R.id.imgMealImageT).visibility =
                            View.VISIBLE
                        appUtils.showImage(
                            getImageUrl(foodItemTrackMeal.foodItem),
                            itemView.findViewById(R.id.imgMealImageT),
                            itemView.context
                        )
                    } catch (e: java.lang.Exception) {
                    }
                    val foodItem = foodItemTrackMeal.foodItem
                    val trackMeal = foodItemTrackMeal.trackMeal
                    val calories = "${trackMeal.calories.roundToInt()} Kcal"
                    val quantity = trackMeal.gram.roundToInt().toString()

                    itemView.findViewById<TextView>(R.id.tvFoodName).text = foodItem.foodName
                    itemView.findViewById<TextView>(R.id.tvCalories).text = calories
                    // The number still comes from trackMeal.gram, so a gram value of 2.4 shows as
                    // "2 serving".
                    itemView.findViewById<TextView>(R.id.tvServing).text = "$quantity serving"

                    if (foodItem.servings.size > 0)
                        itemView.findViewById<TextView>(R.id.tvServing).visibility = View.VISIBLE
                    else itemView.findViewById<TextView>(R.id.tvServing).visibility = View.GONE
                    }

            } catch (e: Exception) {
            }
            // These listeners are set outside the try, so they are attached even when filling the
            // row failed.
            itemView.setOnClickListener {
                listener(foodItemTrackMeal, -1)
            }
            // The add control first shows btnAdd and hides btnAdded, then reports the real
            // position, unlike the row tap.
            itemView.findViewById<RelativeLayout>(R.id.addFood).setOnClickListener {
                itemView.findViewById<RelativeLayout>(R.id.btnAdd).visibility = View.VISIBLE
                itemView.findViewById<RelativeLayout>(R.id.btnAdded).visibility = View.GONE
                listener(foodItemTrackMeal, position)
            }
        }
    }
    /**
     * Its bind has an empty body, so the row shows loading_layout as it was inflated.
     */
    inner class LoadingLayout(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            item: FoodItemTrackMeal,
            mContext: Context,
            listener: (FoodItemTrackMeal, Int) -> Unit
        ) {
        }
    }
    fun showLoading(stat: Boolean) {
    }
}
