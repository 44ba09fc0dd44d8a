/*
 * Lets the user search locally stored foods for one meal type and day, pick a result, enter a
 * portion in a popup, and save it as a tracked meal entry that then shows in the day's tracked
 * list. Launch extras supply the meal category as JSON, the day as a string and a flag for closing
 * after an add. Search text is debounced by a Timer and sent to the food DAO on the IO dispatcher,
 * and results come back on the main thread into a FoodSearchAdapter. Picking a result opens either
 * a gram-based popup or a serving-count popup for recipes, and both end in a DAO insert followed
 * by getTrackedMealData to redraw the tracked list.
 */
package com.zenrarel.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.zenrarel.R
import com.zenrarel.adapters.FoodSearchAdapter
import com.zenrarel.adapters.FoodTrackedAdapter
import com.zenrarel.adapters.spinner.SpinnerAdapterPortion
import com.zenrarel.databinding.ActivitySearchBinding
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.dbroom.getCalorieFromGram
import com.zenrarel.dbroom.getCalorieFromServing
import com.zenrarel.dbroom.getCarbsFromGram
import com.zenrarel.dbroom.getCarbsFromServing
import com.zenrarel.dbroom.getFatFromGram
import com.zenrarel.dbroom.getFatFromServing
import com.zenrarel.dbroom.getProteinFromGram
import com.zenrarel.dbroom.getProteinFromServing
import com.zenrarel.models.FoodItem
import com.zenrarel.models.FoodItemTrackMeal
import com.zenrarel.models.MealCategory
import com.zenrarel.models.Serving
import com.zenrarel.models.TrackMeal
import com.zenrarel.repo.getMealTypeTitle
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.AppUtils
import com.zenrarel.utils.changeBgColor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchActivity : AppCompatActivity() {

    /**
     * View binding for the search layout; it is set first in onCreate because every other method
     * reaches views through it.
     */
    lateinit var binding: ActivitySearchBinding
    lateinit var appDb: AppDatabase
    /**
     * Shared preferences wrapper; its local-data-changed flag is set after each successful add.
     */
    lateinit var appPref: AppPref
    lateinit var appUtils: AppUtils
    /**
     * Adapter for search results, created in initRecyclerView and later refilled through
     * updateList by the search, the suggestions and updateFoodList.
     */
    lateinit var foodAdapter: FoodSearchAdapter
    var gson = Gson()
    /**
     * Meal category decoded from the "data" extra; its mealType picks the title, the top bar
     * color, the tracked rows that are loaded and the mealType stored with each new entry.
     */
    lateinit var mealCategory: MealCategory

    /**
     * Passed as the type argument of the search calls.
     */
    var QUERY_TYPE_SEARCH = 101
    var QUERY_TYPE_LATEST10 = 102
    /**
     * Day of the tracked meals as the raw "date" extra; it is used as a string in the tracked-meal
     * query and turned into a Long when an entry is saved.
     */
    var currentDateTime = ""
    /**
     * When true, the gram-based add closes this screen once the insert has run.
     */
    var isFinishAfterAdd = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Suggestions and the default view are started before the try block, so they rely on their
        // own exception handling rather than on the finish() below.
        showSuggestions()
        showDefaultView()
        // The order matters: the meal category must be decoded before initRecyclerView,
        // changeTopAccent and getTrackedMealData read it, and the adapter must exist before
        // initClicks can refill it.
        try {
            appPref = AppPref(applicationContext)
            appUtils = AppUtils(applicationContext)
            appDb = AppDatabase.getAppDataBase(applicationContext)!!
            mealCategory = gson.fromJson(intent.getStringExtra("data"), MealCategory::class.java)
            currentDateTime = intent.getStringExtra("date").toString()
            binding.tvTitle.text = getMealTypeTitle(mealCategory.mealType).uppercase(Locale.getDefault())
            isFinishAfterAdd = intent.getBooleanExtra("isFinishAfterAdd", false)
            initRecyclerView()
            init()
            initClicks()
            changeTopAccent()
            getTrackedMealData()
        } catch (ex: Exception) {
            finish()
        }
    }

    override fun onResume() {
        // Reloads the tracked list each time the screen comes back to the front, so entries
        // changed on another screen, such as the food details opened from a result, are shown
        // again.
        super.onResume()
        getTrackedMealData()
    }

    /**
     * Colors the top bar by meal type: 1 breakfast, 2 lunch, 3 dinner and 4 snack. Any other value
     * leaves the bar's color as the layout sets it.
     */
    fun changeTopAccent() {
        when (mealCategory.mealType) {
            1 ->
                changeBgColor(
                    findViewById<LinearLayout>(R.id.topBar),
                    R.color.calt_color_breakfast_dark,
                    applicationContext
                )

            2 ->
                changeBgColor(
                    findViewById<LinearLayout>(R.id.topBar),
                    R.color.calt_color_lunch_dark,
                    applicationContext
                )

            3 ->
                changeBgColor(
                    findViewById<LinearLayout>(R.id.topBar),
                    R.color.calt_color_dinner_dark,
                    applicationContext
                )

            4 ->
                changeBgColor(
                    findViewById<LinearLayout>(R.id.topBar),
                    R.color.calt_color_snack_dark,
                    applicationContext
                )
        }
    }

    fun init() {

    }


    /**
     * Wires the search box and the back button. Each text change cancels the pending Timer and
     * schedules a new one, so a query runs only after typing has paused for one second; typing
     * "app" quickly runs a single search for "app" rather than three.
     */
    private fun initClicks() {
        //Search Box - Listener
        var timer = Timer()
        var delay: Long = 1000 // 1 second after user stops typing
        binding.etSearchKey.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Cancelling here as well stops a pending search from firing in the gap between
                // this callback and afterTextChanged.
                timer.cancel()
            }
            override fun afterTextChanged(s: Editable) {
                //restart the timer so the search only runs once typing pauses
                timer.cancel()
                // A cancelled Timer cannot schedule again, so a fresh one is made for each change.
                timer = Timer()
                // The key is read now, when the text changes, not when the timer fires; newlines
                // are removed and the ends trimmed, so a box with only spaces counts as empty.
                val searchKey = s.toString().replace("\n", "").trim()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        // TimerTask runs on the timer's own thread, so view and adapter updates
                        // are posted back to the UI thread.
                        runOnUiThread {
                            try {
                                // Clearing the box hides the results and empties the adapter
                                // instead of running a query.
                                if (searchKey.isEmpty()) {
                                    showDefaultView()
                                    foodAdapter.updateList(ArrayList<FoodItem>())
                                } else {
                                    getFoodsByName(searchKey, QUERY_TYPE_SEARCH)
                                }
                            } catch (ex: kotlin.Exception) {}
                        }
                    }
                }, delay)
            }
        })

        binding.clickBack.setOnClickListener {
            finish()
        }
    }

    /**
     * Builds the search result list; its callback gets the chosen item, an action type and a
     * position.
     */
    private fun initRecyclerView() {
        try {
            binding.rcViewFoods.layoutManager = LinearLayoutManager(applicationContext)
            binding.rcViewFoods.isNestedScrollingEnabled = false
            // A maximum of 0 for view type 0 keeps no rows in the recycled pool, so every row is
            // inflated fresh instead of being reused.
            binding.rcViewFoods.recycledViewPool.setMaxRecycledViews(0, 0)
            foodAdapter = FoodSearchAdapter(
                ArrayList<FoodItem>(),
                mealCategory.mealType,
                applicationContext,
                fun(item: FoodItem, type: Int, pos: Int) {
                    // Type 0 opens the details screen with the item as JSON under "data"; type 1
                    // starts an add. Other types do nothing.
                    when (type) {
                        0 -> {
                            val intent =
                                Intent(applicationContext, SingleFoodDetails::class.java)
                            intent.putExtra("data", gson.toJson(item))
                            startActivity(intent)
                        }

                        1 -> {
                            // Items whose category is "recipes" are added by number of servings;
                            // all others are added by grams.
                            if (item.category.equals("recipes")) {
                                showPopupAddFoodRecipes(item)
                            } else {
                                showPopupAddFood(item)
                            }
                        }
                    }
                }
            )
            binding.rcViewFoods.adapter = foodAdapter
            showDefaultView()
        } catch (ex: Exception) { }
    }

    /**
     * Switches the screen between the no-foods alert and the result list. An empty list shows the
     * alert and clears the adapter; a non-empty one shows the results, hides the default view and
     * scrolls back to the top so a new search starts at its first match.
     */
    fun updateFoodList(foodList: ArrayList<FoodItem>) {
        foodAdapter
        if (foodList.size == 0) {
            Log.e("klasjdlkasd","empty do something")
            //no foods found show some message
            binding.layoutSearchResults.visibility = View.GONE
            binding.layoutNoFoodsAlert.visibility = View.VISIBLE
            foodAdapter.updateList(ArrayList())
        } else {
            Log.e("klasjdlkasd","show data")
            binding.layoutSearchResults.visibility = View.VISIBLE
            binding.layoutNoFoodsAlert.visibility = View.GONE
            binding.layoutDefaultView.visibility = View.GONE
            foodAdapter.updateList(foodList)
            binding.rcViewFoods.smoothScrollToPosition(0)
        }
    }

    /**
     * Only hides the result list; the default view and the alert keep whatever visibility they
     * had.
     */
    internal fun showDefaultView() {
        try {
            binding.layoutSearchResults.visibility = View.GONE
        } catch (ex: Exception) {}
    }

    /**
     * True shows the no-foods alert and hides the results and default view; false only makes the
     * default view visible and changes nothing else.
     */
    fun showNoFoodFoundMessage(stat: Boolean) {
        if (stat) {
            binding.layoutNoFoodsAlert.visibility = View.VISIBLE
            binding.layoutSearchResults.visibility = View.GONE
            binding.layoutDefaultView.visibility = View.GONE
        } else {
            binding.layoutDefaultView.visibility = View.VISIBLE
        }
    }

    //#1 Database Call, getting foods by name
    //#2 Database Call, Insert added food to trackmeal/ and recipes
    //#3 Database Call, Get added data form trackmeal database

    //#1 Database Call, Background Work
    internal fun getFoodsByName(key: String, type: Int) {
        // The query runs on the IO dispatcher and the result is handled on Main. The key is
        // wrapped in percent signs, so "rice" is sent as "%rice%".
        MainScope().launch {
            withContext(Dispatchers.IO) {
                val foodItems = appDb.foodDao().getFoodItemByName("%$key%")
                withContext(Dispatchers.Main) {
                    // A non-empty result first calls showNoFoodFoundMessage(false), which shows
                    // the default view, and then updateFoodList, which hides it again and shows
                    // the results. A null or empty result falls through to getFoodsByNameOld.
                    if (foodItems != null && foodItems.isNotEmpty()) {
                        showNoFoodFoundMessage(false)
                        updateFoodList(foodItems)
                    } else {
                        getFoodsByNameOld(key, QUERY_TYPE_SEARCH)
                    }
                }
            }
        }
    }

    /**
     * Runs the same pattern query again. If it finds nothing, the no-foods alert is shown and the
     * result list is cleared; otherwise the rows go to updateFoodList.
     */
    private fun getFoodsByNameOld(key: String, type: Int) {
        MainScope().launch {
            withContext(Dispatchers.IO) {
                val foodItems = appDb.foodDao().getFoodItemByName("%$key%")
                withContext(Dispatchers.Main) {
                    if (foodItems != null && foodItems.isNotEmpty()) {
                        updateFoodList(foodItems)
                    } else {
                        showNoFoodFoundMessage(true)
                        foodAdapter.updateList(ArrayList<FoodItem>())
                    }
                }
            }
        }
    }

    //#2 Database Call, Background Work, Called from initRecyclerView Adpater
    private fun insertTrackedMeal(trackMeal: TrackMeal, foodItem: FoodItem) {
        // Runs entirely on the IO dispatcher. The food is looked up by fcdId first and saved only
        // when it is not yet stored, so repeated adds of one food do not insert it twice and the
        // tracked-meal join can find it. Then the meal entry is inserted and the tracked list is
        // reloaded.
        MainScope().launch {
            withContext(Dispatchers.IO) {
                try {
                    // fcdId is asserted non-null; a food without one throws here and the catch
                    // below skips the whole insert.
                    val storedFood = appDb.foodDao().getFoodsById(foodItem.fcdId!!)
                    if (storedFood == null) {
                        appDb.foodDao().insertFoodItem(foodItem)
                    }
                    appDb.trackMealDao().insertTrackMeal(trackMeal)
                    // getTrackedMealData starts its own coroutine and switches to Main before
                    // touching views, so calling it from the IO context is allowed.
                    getTrackedMealData()
                    if (isFinishAfterAdd) {
                        finish()
                    }
                } catch (ex: Exception) {}
            }
        }
    }

    //#2 Database Call, Background Work, Called from initRecyclerView Adapter
    private fun insertTrackedMealRecipes(trackMeal: TrackMeal, foodItem: FoodItem) {
        // Saves a recipe entry without first storing the food item, then reloads the tracked list
        // the same way as the gram-based insert.
        MainScope().launch {
            withContext(Dispatchers.IO) {
                appDb.trackMealDao().insertTrackMeal(trackMeal)
                getTrackedMealData()
            }
        }
    }

    //#3 Database Call, Background Work
    internal fun getTrackedMealData(){
        Log.e("alkdjlaskddsdds", "getTrackedMealData")
        // Loads the day's joined food and meal rows for this meal type on the IO dispatcher and
        // hands them to showTrackedDataForTheDay on Main. A null result leaves the list as it was.
        MainScope().launch {
            withContext(Dispatchers.IO) {
                // Tracked meals are stored under the day's epoch milliseconds, as "date" gives it.
                val trackedMealList =
                    appDb.trackMealFullDao().getJoinedMealDataByDate(currentDateTime, mealCategory.mealType)
                if (trackedMealList != null) {
                    withContext(Dispatchers.Main) {
                        // The cast requires that the DAO returns an ArrayList; any other list type
                        // throws here.
                        showTrackedDataForTheDay(trackedMealList as ArrayList<FoodItemTrackMeal>)
                    }
                }
            }
        }
    }

    //#3 Called from ^
    //showTrackedDataForTheDay passing to trackedAdapter
    internal fun showTrackedDataForTheDay(trackedFoodList: ArrayList<FoodItemTrackMeal>) {
        Log.e("alkdjlaskdsd", gson.toJson(trackedFoodList))
        if (binding.etSearchKey.text.toString().length != 0) {
            showDefaultView()
        }
        try {
            binding.rcViewTrackedFoods.layoutManager = LinearLayoutManager(applicationContext)
            binding.rcViewTrackedFoods.isNestedScrollingEnabled = true
            // The item cache is sized to the list, and the pool for view type 0 is set to 0, so
            // rows are kept attached or inflated fresh and never reused through the pool.
            binding.rcViewTrackedFoods.setItemViewCacheSize(trackedFoodList.size)
            binding.rcViewTrackedFoods.recycledViewPool.setMaxRecycledViews(0, 0)
            val trackedAdapter = FoodTrackedAdapter(
                trackedFoodList,
                mealCategory.mealType,
                applicationContext,
                TrackedFoodItemAction(trackedFoodList, this)
            )
            binding.rcViewTrackedFoods.adapter = trackedAdapter
            showDefaultView()
            binding.rcViewTrackedFoods.smoothScrollToPosition(0)
            findViewById<LinearLayout>(R.id.layoutNoFoodsAlert).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layoutSearchResults).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layoutDefaultView).visibility = View.VISIBLE

        } catch (ex: kotlin.Exception) {}
    }

    //Everything to be done after adding food (Data will refresh showTrackedDataForTheDay())
    internal fun showPopupAddFood(foodItem: FoodItem) {
        try {
            // If no view currently has focus while the keyboard is accepting text, the call below
            // throws and the catch at the end means no popup is shown.
            hideSoftKeyboard(this)
            //show confirmation popup to save
            val inflater =
                applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val addPortionPopUpLayout =
                inflater.inflate(R.layout.calt_popup_add_portion_3, null)
            // The popup fills the whole window.
            val popupWindow = PopupWindow(
                addPortionPopUpLayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            val spinnerPortion =
                addPortionPopUpLayout.findViewById(R.id.spinnerPortion) as Spinner
            val etPortion =
                addPortionPopUpLayout.findViewById(R.id.etPortion) as EditText
            val tvTotalCal =
                addPortionPopUpLayout.findViewById(R.id.tvTotalCal) as TextView
            val tvFoodName =
                addPortionPopUpLayout.findViewById(R.id.tvFoodName) as TextView
            val buttonAddFood =
                addPortionPopUpLayout.findViewById(R.id.buttonAddFood) as Button

            tvFoodName.text = foodItem.foodName

            //calorie are set in kcal per 100gm
            //need to convert it for 1 gram
            var perGramCal = "0.0"
            try {
                if (!foodItem.calorie.isNullOrEmpty()) {
                    //remove all charactors and keep digits only
                    val regex = "[^0-9]".toRegex()
                    perGramCal = regex.replace(foodItem.calorie!!, "")
                }
            } catch (ex: java.lang.Exception) {}
            // Gives calories per gram, e.g. "250" gives 250 / 100 = 2.5. If the float path throws,
            // the integer path is tried, and a failure there falls through to the outer catch.
            var calPerUnit = try {
                "%.2f".format(Locale.US, perGramCal.toFloat() / 100).toFloat()
            } catch (ex: Exception) {
                perGramCal.toInt() / 100F
            }

            //grams of the selected serving and the resulting portion in grams
            var servingGram = 0F
            var portionGram = 0F

            //Portion and total calorie layout
            etPortion.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                // Recomputes the shown calories on every edit; an empty box counts as a portion of
                // 0, and text that is not a number is ignored by the catch, leaving the last total
                // on screen.
                override fun afterTextChanged(s: Editable) {
                    try {
                        var portion = 0F
                        if (s.toString().isNotEmpty()) {
                            portion = s.toString().toFloat()
                        }
                        portionGram = portion * servingGram
                        tvTotalCal.text = "${Math.round(getCalorieFromGram(foodItem, portionGram))}"
                    } catch (ex: Exception) {}
                }
            })

            //Permisible Serving or Custom(Grams)
            val servings = ArrayList(foodItem.servings).apply { add(Serving(100, "GRAM")) }
            var spinnerPortionAdapter = SpinnerAdapterPortion(applicationContext, servings)
            spinnerPortion.adapter = spinnerPortionAdapter
            spinnerPortion.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        adapter: AdapterView<*>,
                        viewCal: View?,
                        position: Int,
                        id: Long
                    ) {
                        try {
                            //the last position is the custom GRAM entry
                            servingGram = if (position == adapter.count - 1) {
                                1F
                            } else {
                                // The position indexes foodItem.servings directly; this matches
                                // the spinner list because the extra GRAM entry is last and is
                                // handled above.
                                foodItem.servings[position].portionGram!!.toFloat()
                            }
                            var portion = 0F
                            if (etPortion.text.toString().isNotEmpty()) {
                                portion = etPortion.text.toString().toFloat()
                            }
                            portionGram = portion * servingGram
                            tvTotalCal.text = "${Math.round(getCalorieFromGram(foodItem, portionGram))}"
                        } catch (ex: Exception) {}
                    }

                    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
                }

            // Saves only when portionGram is above 0. Each nutrient is worked out from the same
            // portionGram and rounded to a whole number before being stored.
            buttonAddFood.setOnClickListener {
                try {
                    if (portionGram > 0F) {
                        // If the calorie text has no digits, this toFloat throws and the catch
                        // shows the "something went wrong" toast instead of saving.
                        calPerUnit = "%.2f".format(Locale.US, perGramCal.toFloat() / 100).toFloat()

                        var calorie = getCalorieFromGram(foodItem, portionGram)
                        calorie = Math.round(calorie).toFloat()

                        //Carbs
                        var carbs = getCarbsFromGram(foodItem, portionGram)
                        carbs = Math.round(carbs).toFloat()

                        //Protein
                        var protein = getProteinFromGram(foodItem, portionGram)
                        protein = Math.round(protein).toFloat()

                        //Fat
                        var fat = getFatFromGram(foodItem, portionGram)
                        fat = Math.round(fat).toFloat()

                        //inserting
                        insertTrackedMeal(
                            TrackMeal(
                                materialId = null,
                                fcdId = foodItem.fcdId,
                                date = currentDateTime.toLong(),
                                mealType = mealCategory.mealType,
                                portionGram = portionGram,
                                calorie = calorie,
                                carbs = carbs,
                                protein = protein,
                                fat = fat
                            ),
                            foodItem
                        )

                        // After the insert has been started, the change flag is set, the search
                        // box is cleared and the popup is closed. Clearing the box also starts the
                        // debounce, which empties the result list a second later.
                        appPref.setLocalDataChangedStatus(true)
                        binding.etSearchKey.setText("")
                        popupWindow.dismiss()

                    } else {
                        appUtils.showErrorToasty(
                            "portion should be at least 1gm"
                        )
                    }
                } catch (ex: Exception) {
                    appUtils.showErrorToasty(
                        "something went wrong, try adding different food"
                    )
                }
            }
            popupWindow.isOutsideTouchable = true
            // A focusable popup can receive the typed portion from the keyboard.
            popupWindow.isFocusable = true
            popupWindow.setOnDismissListener {
                popupWindow.dismiss()
            }
            popupWindow.showAtLocation(binding.root, Gravity.CENTER, 0, 0)
        } catch (ex: Exception) { }
    }



    /**
     * Shows the serving-count popup used for recipes. Calories scale linearly with the count:
     * caloriePerOneServing is the food's calorie value divided by the portionGram of its first
     * serving, and the shown total is that rate times the current count.
     */
    internal fun showPopupAddFoodRecipes(foodItem: FoodItem) {
        try {
            var currentServing = 0

            hideSoftKeyboard(this)


            //show confirmation popup to save
            val inflater =
                applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            val addPortionPopUpLayout =
                inflater.inflate(R.layout.calt_popup_add_portion_2, null)

            val popupWindow = PopupWindow(
                addPortionPopUpLayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            val spinnerPortion =
                addPortionPopUpLayout.findViewById(R.id.spinnerPortion) as Spinner
            val etPortion =
                addPortionPopUpLayout.findViewById(R.id.etPortion) as TextView
            val tvTotalCal =
                addPortionPopUpLayout.findViewById(R.id.tvTotalCal) as TextView
            val tvFoodName =
                addPortionPopUpLayout.findViewById(R.id.tvFoodName) as TextView
            val buttonAddFood =
                addPortionPopUpLayout.findViewById(R.id.buttonAddFood) as Button
            var minusClick =
                addPortionPopUpLayout.findViewById(R.id.minusClick) as RelativeLayout
            val plusClick =
                addPortionPopUpLayout.findViewById(R.id.plusClick) as RelativeLayout

            tvFoodName.text = foodItem.foodName


            /* Calorie Calculation */

            //Total Calorie
            Log.e("CalorieValCheck", "calorie before= ${foodItem.calorie!!}")

            // Only the "kcal" text is removed, so "400kcal" becomes 400, while a calorie text with
            // a space or other letters throws and the popup is not shown.
            var totalCalorie = foodItem.calorie!!.replace("kcal","").toFloat()
            Log.e("CalorieValCheck", "calorie after= $totalCalorie")



            //Defines number of servings
            var serving = foodItem.servings[0].portionGram!!.toFloat()


            var caloriePerOneServing = (totalCalorie / serving)

            Log.e("CalorieValCheck1", "caloriePerOneServing-> $caloriePerOneServing")
            Log.e("CalorieValCheck1", "serving-> $serving")


            // currentServing holds the count that the minus and plus buttons change; it starts
            // from the first serving's amount.
            currentServing = foodItem.servings[0].portionGram!!
            etPortion.text = currentServing.toString()

            tvTotalCal.text = foodItem.calorie!!.replace("kcal","")



            minusClick.setOnClickListener {
                // The count never goes below 0; a count of 0 reaches the add button and is
                // rejected there.
                if (currentServing > 0)
                {
                    currentServing -= 1
                    etPortion.text = currentServing.toString()
                }
            }

            plusClick.setOnClickListener {
                currentServing += 1
                etPortion.text = currentServing.toString()
            }


            //recalculate the total calorie whenever the number of servings changes
            etPortion.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    try {
                        if (etPortion.text.toString().isNotEmpty()) {
                            serving = etPortion.text.toString().toFloat()
                            totalCalorie = caloriePerOneServing * serving
                            tvTotalCal.text = "${Math.round(totalCalorie)}"
                        }
                    } catch (ex: Exception) {}
                }
            })


            var spinnerPortionAdapter = SpinnerAdapterPortion(applicationContext,foodItem.servings)

            spinnerPortion.adapter = spinnerPortionAdapter


            // Choosing a serving writes its amount into the count, and the watcher above then
            // recomputes the total; the button counter currentServing is not changed by this. A
            // serving without an amount resets the total to the food's calorie text and keeps the
            // current count.
            spinnerPortion.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapter: AdapterView<*>,
                    viewCal: View?,
                    position: Int,
                    id: Long
                ) {
                    //show the amount of the selected serving
                    val portion = foodItem.servings[position].portionGram
                    if (portion != null) {
                        etPortion.text = portion.toString()
                    } else {
                        tvTotalCal.text = foodItem.calorie!!.replace("kcal", "")
                    }
                }
                override fun onNothingSelected(adapterView: AdapterView<*>?) {}
            }


            // Saves only when the count is above 0. Unlike the gram popup, the nutrient values are
            // stored without rounding, and the count itself goes into the portionGram field.
            buttonAddFood.setOnClickListener {
                try {
                    if (serving > 0F) {
                        var calorie = getCalorieFromServing(foodItem, serving)

                        //Carbs
                        var carbs = getCarbsFromServing(foodItem, serving)

                        //Protein
                        var protein = getProteinFromServing(foodItem, serving)

                        //Fat
                        var fat = getFatFromServing(foodItem, serving)

                        //inserting
                        insertTrackedMealRecipes(
                            TrackMeal(
                                materialId = null,
                                fcdId = foodItem.fcdId,
                                date = currentDateTime.toLong(),
                                mealType = mealCategory.mealType,
                                portionGram = serving,
                                calorie = calorie,
                                carbs = carbs,
                                protein = protein,
                                fat = fat
                            ),
                            foodItem
                        )


                        appPref.setLocalDataChangedStatus(true)
                        binding.etSearchKey.setText("")
                        popupWindow.dismiss()

                    } else {
                        appUtils.showErrorToasty("serving should be at least 1")
                    }
                } catch (ex: Exception) {
                    appUtils.showErrorToasty("something went wrong, try adding different food")
                }
            }

            popupWindow.isOutsideTouchable = true
            popupWindow.isFocusable = true
            popupWindow.setOnDismissListener {
                popupWindow.dismiss()
            }
            popupWindow.showAtLocation(binding.root, Gravity.CENTER, 0, 0)
        } catch (ex: Exception) {
        }
    }

    /**
     * Hides the soft keyboard only while it is accepting text, using the window token of the view
     * that has focus.
     */
    fun hideSoftKeyboard(activity: Activity) {
        val inputMethodManager = activity.getSystemService(
            Activity.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        if (inputMethodManager.isAcceptingText) {
            inputMethodManager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
        }
    }

    /**
     * Fills the search list with stored foods when the screen opens; the pattern holds only the
     * two percent signs and no key. An empty or null result leaves the list as it is, and any
     * failure is swallowed.
     */
    private fun showSuggestions() {
        MainScope().launch {
            withContext(Dispatchers.IO) {
                try {
                    //preload the locally stored foods into the search list
                    val foodItems = appDb.foodDao().getFoodItemByName("%%")
                    withContext(Dispatchers.Main) {
                        if (!foodItems.isNullOrEmpty()) {
                            foodAdapter.updateList(foodItems)
                        }
                    }
                } catch (ex: Exception) {}
            }
        }
    }
}
