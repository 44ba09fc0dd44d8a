/*
 * Renders each meal category as a card in a RecyclerView, keyed by mealType 1 to 4 (breakfast,
 * lunch, dinner, snack). Binding a card styles it for its type, writes the recommended calorie
 * range and hides the tracked-calorie section. It then starts a coroutine that reads the meals
 * tracked under the adapter's timeStamp and type from the Room database on the IO dispatcher, and
 * shows their total on the main thread. Taps on the card and on its add-food button go back
 * through the listener with a code, 1 or 0, that depends on whether that section is visible.
 * updateList swaps the backing list and redraws every row.
 */
package com.zenrarel.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenrarel.R
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.dbroom.getDailyRecommendedCaloriesByCategory
import com.zenrarel.models.FoodItemTrackMeal
import com.zenrarel.models.MealCategory
import com.zenrarel.utils.changeBg
import com.zenrarel.utils.changeTextColor
import com.zenrarel.utils.removeTime

import java.util.Date

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * timeStamp is passed unchanged to the tracked-meal query for every row, so one adapter instance
 * shows a single day's data; listener receives the tapped category plus an action code.
 */
class MealCategoryAdapter(
    var listMealCategory: ArrayList<MealCategory>, val timeStamp:String,val mContext: Context,
    val listener:(MealCategory, Int)->Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type codes compared in onCreateViewHolder.
     */
    companion object{
        const val TYPE_NORMAL=1
        const val TYPE_LOADING=2
        const val TYPE_MESSAGE=3
    }
    /**
     * Returns TYPE_NORMAL for every position, so onCreateViewHolder inflates the meal-category
     * card for each row.
     */
    override fun getItemViewType(position: Int): Int {
        return TYPE_NORMAL
    }
    fun showLoading(stat:Boolean){
    }
    /**
     * Any viewType other than TYPE_NORMAL gets the loading layout, whose bind leaves the view as
     * inflated.
     */
    override fun onCreateViewHolder( parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_NORMAL) {
            val v=  LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_meal_category, parent, false)
            DefaultViewHOlder(v)
        } else {
            val v=  LayoutInflater.from(parent.context).inflate(R.layout.loading_layout, parent, false)
            LoadingLayout(v)
        }
    }

    override fun getItemCount(): Int {
        return listMealCategory.size
    }

    /**
     * Both holder kinds receive the same row and listener; the branch only picks which bind to
     * call.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is LoadingLayout) {
            holder.bind(listMealCategory[position], mContext, listener)
        }else if(holder is DefaultViewHOlder){
            holder.bind(listMealCategory[position], mContext, listener)
        }
    }

    inner class DefaultViewHOlder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(mealCategory: MealCategory,mContext: Context,listener: (MealCategory, Int) -> Unit) {

            val mealType = mealCategory.mealType
             // Values outside 1 to 4 match no branch, so the title, colors and images stay as the
             // inflated layout or a previously bound row left them.
             when (mealType) {
               1 -> {
                 itemView.findViewById<TextView>(R.id.tvTitle).text="Add Breakfast"
                 itemView.findViewById<TextView>(R.id.tvTitle).changeTextColor(R.color.calt_color_breakfast_dark,itemView.context)
                 itemView.changeBg(R.drawable.meal_cat_background_breakfast,itemView.context)
                 itemView.findViewById<ImageView>(R.id.imgAddIcon).setImageResource(R.drawable.ic_calt_ic_add_breakfast)
                 itemView.findViewById<ImageView>(R.id.imgMealCat).setImageResource(R.drawable.ic_calt_img_default_breakfast)
               }

               2 -> {
                 itemView.findViewById<TextView>(R.id.tvTitle).text="Add Lunch"
                 itemView.findViewById<TextView>(R.id.tvTitle).changeTextColor(R.color.calt_color_lunch_dark,itemView.context)
                 itemView.changeBg(R.drawable.meal_cat_background_lunch,itemView.context)
                 itemView.findViewById<ImageView>(R.id.imgAddIcon).setImageResource(R.drawable.ic_calt_ic_add_lunch)
                 itemView.findViewById<ImageView>(R.id.imgMealCat).setImageResource(R.drawable.ic_calt_img_default_lunch)

               }

               3 -> {
                 itemView.findViewById<TextView>(R.id.tvTitle).text="Add Dinner"
                 itemView.findViewById<TextView>(R.id.tvTitle).changeTextColor(R.color.calt_color_dinner_dark,itemView.context)
                 itemView.changeBg(R.drawable.meal_cat_background_dinner,itemView.context)
                 itemView.findViewById<ImageView>(R.id.imgAddIcon).setImageResource(R.drawable.ic_calt_ic_add_dinner)
                 itemView.findViewById<ImageView>(R.id.imgMealCat).setImageResource(R.drawable.ic_calt_img_default_dinner)

               }

               4 -> {
                 itemView.findViewById<TextView>(R.id.tvTitle).text="Add Snack"
                 itemView.findViewById<TextView>(R.id.tvTitle).changeTextColor(R.color.calt_color_snack_dark,itemView.context)
                 itemView.changeBg(R.drawable.meal_cat_background_snack,itemView.context)
                 itemView.findViewById<ImageView>(R.id.imgAddIcon).setImageResource(R.drawable.ic_calt_ic_add_snack)
                 itemView.findViewById<ImageView>(R.id.imgMealCat).setImageResource(R.drawable.ic_calt_img_default_snack)

               }

            }

            showDailyRecommendedValue(mealCategory.mealType,itemView.findViewById(R.id.tvRecomendedVal))
            // Reset to GONE on every bind, so a recycled card does not keep the previous row's
            // total visible before this row's query finishes.
            itemView.findViewById<LinearLayout>(R.id.layoutCal).visibility=View.GONE
            // Visibility is read at click time. After getTrackedMealData finds meals, the section
            // is VISIBLE and a tap sends 0. With no tracked meals, a tap sends 1, the same code as
            // the add-food button.
            itemView.setOnClickListener {
                if(itemView.findViewById<LinearLayout>(R.id.layoutCal).visibility==View.GONE){
                    listener.invoke(mealCategory,1)

                }else{
                    listener.invoke(mealCategory,0)

                }
            }
            itemView.findViewById<RelativeLayout>(R.id.addFood).setOnClickListener {
                listener.invoke(mealCategory,1)

            }

            // Called last, after the reset above, so the async result decides the section's final
            // visibility.
            getTrackedMealData(itemView,mealCategory.mealType)

        }

    }
    /**
     * Replaces the reference rather than copying the list, and redraws all rows, each of which
     * runs its database query again.
     */
    fun updateList(list: ArrayList<MealCategory>){
        listMealCategory=list
        notifyDataSetChanged()
    }
    /**
     * For types 1 to 3, shows a band of 50 kcal either side of the recommendation; for example, a
     * recommendation of 400 gives "350 - 450 kcal". Snacks (4) show the single value. Any other
     * type, or an exception from the lookup, leaves the text unchanged.
     */
    fun showDailyRecommendedValue(type:Int, tvrec: TextView){
        try {
            when(type){
                1->{
                    with(getDailyRecommendedCaloriesByCategory(mContext,1)){
                        tvrec.text="${this-50} - ${this+50} kcal"
                    }

                }
                2->{
                    with(getDailyRecommendedCaloriesByCategory(mContext,2)){
                        tvrec.text="${this-50} - ${this+50} kcal"
                    }
                }
                3->{
                    with(getDailyRecommendedCaloriesByCategory(mContext,3)){
                        tvrec.text="${this-50} - ${this+50} kcal"
                    }

                }
                4->{
                     with(getDailyRecommendedCaloriesByCategory(mContext,4)){
                        tvrec.text="${this} kcal"
                    }
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }
    // Loads the meals tracked for this category and shows their calorie total on the card.
    @SuppressLint("SetTextI18n")
    private fun getTrackedMealData(view:View, type:Int){
        // The !! throws if getAppDataBase returns null; that happens before the coroutine starts
        // and outside the try below.
        val appDataBase=AppDatabase.getAppDataBase(mContext)!!
        val layoutCal= view.findViewById<LinearLayout>(R.id.layoutCal)
        val tvTotalCalorie= view.findViewById<TextView>(R.id.tvTotalCalorie)
        val tvRecommended= view.findViewById<TextView>(R.id.tvRecomended)
        val tvTitle= view.findViewById<TextView>(R.id.tvTitle)
        val date= Date().removeTime()
        // MainScope starts on the main thread; the query body runs on IO, and each view update
        // switches back to Main.
        MainScope().launch {
            withContext(Dispatchers.IO) {
                val dao=appDataBase.trackMealFullDao()
                try {
                    // The result is cast to ArrayList. If the query or the cast throws, the catch
                    // below logs it and the card keeps the state set in bind.
                    val list: ArrayList<FoodItemTrackMeal> = dao.getJoinedMealDataByDate(timeStamp, type) as ArrayList<FoodItemTrackMeal>
                    if(list.size>0) {
                        var totalCal = 0f
                        var itemTitle = ""
                        // Sums calories across all tracked entries; the views are updated once, on
                        // the final iteration, with the complete total.
                        for ((i, d) in (list.withIndex())) {
                            totalCal += d.trackMeal.calories
                            itemTitle=itemTitle+d.foodItem.foodName+","
                            if (i + 1 == list.size) {
                                withContext(Dispatchers.Main) {
                                    // Example: entries of 120.4 and 80.3 kcal total 200.7, which
                                    // is shown as "201 kcal".
                                    tvTotalCalorie.text = "${totalCal.roundToInt()} kcal"
                                    layoutCal.visibility = View.VISIBLE
                                    // The color test uses the rounded value, so a total below 0.5
                                    // counts as zero and gets the faded color.
                                    if(totalCal.roundToInt()>0){
                                        tvTotalCalorie.changeTextColor(R.color.meal_category_button_color,tvTotalCalorie.context)
                                    }else{
                                        tvTotalCalorie.changeTextColor(R.color.transparent_45dp,tvTotalCalorie.context)
                                    }
                                    // Once meals exist, the title switches from the "Add ..." text
                                    // set in bind to a per-type string resource.
                                    if(type == 1){
                                        tvTitle.text=tvTitle.context.getString(R.string.titel_pre_breakfast_value)
                                    }
                                    if(type == 2){
                                        tvTitle.text=tvTitle.context.getString(R.string.titel_pre_lunch_value)
                                    }
                                    if(type == 3){
                                        tvTitle.text=tvTitle.context.getString(R.string.titel_pre_dinner_value)
                                    }
                                    if(type == 4){
                                        tvTitle.text=tvTitle.context.getString(R.string.titel_pre_snack_value)
                                    }

                                }

                            }
                        }
                    }else{
                        // Hides the section again when nothing is tracked for this day and type,
                        // keeping the state set in bind.
                        withContext(Dispatchers.Main) {
                            layoutCal.visibility=View.GONE
                            }
                        }
                }catch (e:Exception){
                    Log.e("alkdjlaskddsdd","exception")
                    e.printStackTrace()

                }

                }
        }

    }

    /**
     * Holder for the loading layout; it binds nothing and keeps no state.
     */
    inner class LoadingLayout(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: MealCategory, mContext: Context, listener: (MealCategory, Int) -> Unit) {

        }

    }
}
