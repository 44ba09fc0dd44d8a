/*
 * Shows the foods logged for one meal category on one day, with calorie progress measured against
 * that category's daily recommendation. onCreate reads the category (as JSON) and the date from
 * the launching intent, fills the header and looks up the recommended calories. onResume then
 * loads the joined tracked rows from Room on the IO dispatcher and hands the results back on the
 * main thread. Rows can be opened for editing or deleted, and a delete updates the list at once,
 * removes the row from the database and reloads. The add button passes the same category and date
 * on to the search screen.
 */
package com.zenrarel.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.zenrarel.adapters.FoodListAdapter
import com.zenrarel.adapters.FoodTrackedAdapter
import com.zenrarel.databinding.ActivityTrackedFoodDetailsBinding
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.dbroom.deleteTrackedData
import com.zenrarel.dbroom.getDailyRecommendedCaloriesByCategory
import com.zenrarel.models.FoodItem
import com.zenrarel.models.FoodItemTrackMeal
import com.zenrarel.models.MealCategory
import com.zenrarel.repo.getMealTypeTitle
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.AppUtils
import com.zenrarel.utils.getFormattedDateForDisplay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TrackedFoodDetails : AppCompatActivity() {

    var gson = Gson()
    lateinit var binding: ActivityTrackedFoodDetailsBinding
    lateinit var appPref: AppPref
    lateinit var appUtils: AppUtils
    lateinit var appDb: AppDatabase
    lateinit var mealCategory: MealCategory;
    var currentDate = ""
    /**
     * Used as the progress denominator when the category lookup in onCreate fails.
     */
    var recommendedCal = 500f


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTrackedFoodDetailsBinding.inflate(layoutInflater);
        setContentView(binding.root);


        // Any failure here, including a missing or malformed "data" extra, closes the screen. A
        // missing "date" extra becomes the text "null" via toString, which toLong in updateUI
        // rejects, so it also ends here.
        try {
            appPref = AppPref(applicationContext)
            appUtils = AppUtils(applicationContext)
            appDb = AppDatabase.getAppDataBase(applicationContext)!!;
            mealCategory =
                gson.fromJson(intent.getStringExtra("data"), MealCategory::class.java)
            currentDate = intent.getStringExtra("date").toString();
            updateUI()
            initListeners()
        } catch (e: Exception) {
            finish()
        }
        // This runs even when the block above has already called finish. If that happened before
        // mealCategory was set, reading it throws here and recommendedCal stays at 500.
        try {
            recommendedCal = getDailyRecommendedCaloriesByCategory(
                applicationContext, mealCategory.mealType
            ).toFloat()
            binding.tvRecommended.text =
                recommendedCal.toInt().toString() + " " + "kcal"
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reloading on every resume refreshes the list after returning from the search or detail
     * screens this activity starts.
     */
    override fun onResume() {
        super.onResume()
        getTrackedMealData()
    }

    private fun initListeners() {
        binding.clickBack.setOnClickListener {
            finish()
        }
        binding.buttonAddMoreFood.setOnClickListener {
            val intent = Intent(applicationContext, SearchActivity::class.java)
            // These are the same "data" and "date" keys this screen reads, so the search screen
            // gets this meal and day.
            intent.putExtra("data", gson.toJson(mealCategory))
            intent.putExtra("date", currentDate)
            intent.putExtra("isFinishAfterAdd", true)
            startActivity(intent)
        }
    }

    fun updateUI() {
        // currentDate must hold a numeric string, because it is parsed as a Long before
        // formatting.
        binding.tvDateText.text = getFormattedDateForDisplay(currentDate.toLong())
        binding.tvMealType.text = getMealTypeTitle(mealCategory.mealType)
    }

    private fun showFoodList(foodList: java.util.ArrayList<FoodItem>) {
        // Exceptions while binding are swallowed, so the previous adapter, if any, stays in place.
        try {
            binding.rcViewFoodList.layoutManager = LinearLayoutManager(applicationContext)
            binding.rcViewFoodList.isNestedScrollingEnabled = false

            binding.rcViewFoodList.adapter = FoodListAdapter(foodList, mealCategory.mealType,
                applicationContext
            ) { foodItem: FoodItem, _: Int ->

                val intent = Intent(applicationContext, SingleFoodDetails::class.java)
                // Only the tapped item is sent as JSON; its position argument is ignored.
                intent.putExtra("data", gson.toJson(foodItem))
                startActivity(intent)

            };
        } catch (e: Exception) {
        }
    }

    internal fun showTrackedDataForTheDay(trackedFoodList: java.util.ArrayList<FoodItemTrackMeal>) {
        try {

            binding.rcViewFoodList.layoutManager = LinearLayoutManager(applicationContext)
            binding.rcViewFoodList.isNestedScrollingEnabled = true

            // A new adapter is built on every call, so the list always reflects the list passed
            // in.
            binding.rcViewFoodList.adapter = FoodTrackedAdapter(trackedFoodList, mealCategory.mealType,
                applicationContext
            ) { trackData: FoodItemTrackMeal, position: Int ->
                // position -1 opens the item for editing, any other position deletes it
                if (position != -1) {
                    // The row leaves the local list and the adapter is notified first, so it
                    // disappears at once. The range change renumbers the rows after it. The
                    // database delete and reload that follow then recompute totals and progress.
                    trackedFoodList.remove(trackData)
                    binding.rcViewFoodList.adapter!!.notifyItemRemoved(position);
                    binding.rcViewFoodList.adapter!!.notifyItemRangeChanged(
                        position,
                        trackedFoodList.size
                    )
                    deleteTrackedData(trackData, applicationContext)
                    getTrackedMealData()
                } else {
                    val intent =
                        Intent(applicationContext, SingleFoodDetails::class.java)
                    intent.putExtra(
                        "data", gson.toJson(
                            trackData.foodItem
                        )
                    )

                    // Unlike the add path, this passes the date and an edit flag along with the
                    // food item.
                    intent.putExtra("date", currentDate)
                    intent.putExtra("edit", true)
                    Log.e("askjdhlsd", "fcdid->${trackData.foodItem.fcdId}")
                    Log.e("askjdhlsd", "date->${trackData.trackMeal.timestamp}")

                    startActivity(intent)
                }
            };
            binding.rcViewFoodList.smoothScrollToPosition(0)

        } catch (e: Exception) {
        }

    }


    private fun getTrackedMealData() {
        Log.e("adfkljfld", "last item")

        // The query and the summing run on the IO dispatcher, and each UI call switches back to
        // Main.
        MainScope().launch {
            withContext(Dispatchers.IO) {
                val trackDao = appDb.trackMealFullDao();

                try {
                    // Rows are filtered by both the day string and the category's meal type, and
                    // the result is cast to ArrayList.
                    val joinedList =
                        trackDao.getJoinedMealDataByDate(currentDate, mealCategory.mealType) as ArrayList<FoodItemTrackMeal>

                    val fooditemList = ArrayList<FoodItem>();

                    if (joinedList.size > 0) {
                        var totalCal = 0f
                        var totalNames = ""
                        for (i in joinedList.indices) {
                            totalCal += joinedList.get(i).trackMeal.calories
                            totalNames += "${joinedList.get(i).foodItem.foodName},";
                            fooditemList.add(joinedList.get(i).foodItem)
                            // Progress is sent only once, after the last row has been added to the
                            // total, so showMealProgress sees the full sum.
                            if (i == joinedList.size - 1) {
                                // For example, 350 kcal against 500 recommended gives 70, while
                                // 650 kcal gives 130, which is capped to 100.
                                val progressCal = (totalCal / recommendedCal) * 100
                                val finalProgress = if (progressCal > 100f) 100f else progressCal;
                                withContext(Dispatchers.Main) {
                                    showMealProgress(
                                        this@TrackedFoodDetails,
                                        finalProgress,
                                        joinedList,
                                        totalCal
                                    )
                                }
                            }
                        }
                    } else {
                        // An empty result shows the empty state instead of progress.
                        withContext(Dispatchers.Main) {
                            showEmptyTrackedState(this@TrackedFoodDetails)
                        }
                    }
                } catch (e: Exception) {
                    // Errors from the query or the cast are only logged, and the screen keeps
                    // whatever it last showed.
                    Log.e("alkdjlaskddsdd", "exception");
                    e.printStackTrace();
                }


            }

        }
    }

}
