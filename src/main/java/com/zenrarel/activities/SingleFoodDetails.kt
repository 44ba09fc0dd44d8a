/*
 * Shows one food's details and, in edit mode, lets the user change the portion of a logged meal.
 * onCreate parses a FoodItem from the "data" extra, fills the name, image and macro percentage
 * rings, then starts an RxJava request whose response fills the nutrient list and, through
 * updateUI, attaches a TextWatcher that recomputes total kcal as the portion field changes. When
 * the "edit" extra is true, updateCustomFoodCalorieData loads the matching TrackMeal from Room on
 * the IO dispatcher and sets up the portion field and serving spinner on the main thread. The
 * update button writes the edited portion back into that TrackMeal. foodItem must be parsed before
 * any of these steps, and trackMeal is set only on the edit path.
 */
package com.zenrarel.activities

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zenrarel.R
import com.zenrarel.adapters.NutrientsAdapter
import com.zenrarel.adapters.spinner.SpinnerAdapterPortion
import com.zenrarel.databinding.ActivitySingleFoodDetailsBinding
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.dbroom.getActualValueFromGram
import com.zenrarel.dbroom.getCalorieFromGram
import com.zenrarel.dbroom.getImageUrl
import com.zenrarel.dbroom.isCategoryRecipes
import com.zenrarel.models.FoodItem
import com.zenrarel.models.Nutrients
import com.zenrarel.models.Serving
import com.zenrarel.models.TrackMeal
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.AppUtils
import com.zenrarel.utils.isNutrientAmountNull
import com.zenrarel.web_service.APIExecutor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import me.ibrahimsn.lib.OnItemSelectedListener

import retrofit2.Response

class SingleFoodDetails : AppCompatActivity() {

    /**
     * Created in getFoodDetails and disposed in onDestroy, which stops a response from being
     * delivered after the activity is destroyed.
     */
    private var myCompositeDisposable: CompositeDisposable? = null
    /**
     * Set from the "date" extra only in edit mode, and used with fcdId to find the logged meal.
     */
    var currentDate = ""
    var gson = Gson()
    lateinit var appPref: AppPref
    lateinit var appUtils: AppUtils
    lateinit var binding: ActivitySingleFoodDetailsBinding
    /**
     * Assigned only by updateCustomFoodCalorieData, so updateFoodAfterEdit relies on that Room
     * lookup having finished.
     */
    lateinit var trackMeal : TrackMeal
    /**
     * Parsed from the "data" extra JSON, and read by every later step, including the spinner
     * listeners and text watchers.
     */
    lateinit var foodItem: FoodItem
    lateinit var appDb: AppDatabase
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = ActivitySingleFoodDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Any exception during setup is swallowed here, leaving the screen partly filled and the
        // request unsent.
        try {
            appPref = AppPref(applicationContext)
            appUtils = AppUtils(applicationContext)
            appDb = AppDatabase.getAppDataBase(context = applicationContext)!!
            foodItem = gson.fromJson(intent.getStringExtra("data"), FoodItem::class.java)
            // Views are filled, the request is started and listeners are wired only when the food
            // has a non-empty name.
            if (foodItem.foodName != "") {
                findViewById<TextView>(R.id.tvFoodName).text = foodItem.foodName
                if(foodItem.category == "recipes"){
                    try {
                        val imgURL=getImageUrl(foodItem,true)
                        appUtils.showImage(imgURL,binding.imgViewBig,applicationContext)
                        Log.e("kjsakldd", getImageUrl(foodItem).toString())
                        // Recipe macros arrive as text with a "g" unit, so "12g" becomes 12.0. A
                        // null or non-numeric value throws, and the catch hides the percentage
                        // row.
                        val carbsv = foodItem.carbs!!.replace("g", "").toFloat()
                        val proteinv = foodItem.protein!!.replace("g", "").toFloat()
                        val fatv = foodItem.fat!!.replace("g", "").toFloat()

                        // Calories per gram: 4 for carbs and protein, 9 for fat
                        val carbsCal = (4 * carbsv)
                        val proteinCal = (4 * proteinv)
                        val fatCal = (9 * fatv)

                        // Example: 10 g carbs, 5 g protein and 2 g fat give 40 + 20 + 18 = 78
                        // kcal, so carbs are 51% and protein 26%. If every macro is 0 the shares
                        // are NaN, roundToInt throws, and the row is hidden.
                        val calTotal = carbsCal + proteinCal + fatCal
                        val carbsPer = ((carbsCal / calTotal) * 100).roundToInt()
                        val proteinPer = ((proteinCal / calTotal) * 100).roundToInt()
                        // Fat is taken as the remainder so the three labels always add to 100:
                        // with 51 and 26 it is 23.
                        val fatPer =  (100- (carbsPer+proteinPer))

                        setCircularProgress(carb = carbsPer.toFloat(), protein = proteinPer.toFloat(), fat = fatPer.toFloat())
                        findViewById<TextView>(R.id.tvCarbs).text = "${carbsPer}%"
                        findViewById<TextView>(R.id.tvProtein).text = "${proteinPer}%"
                        findViewById<TextView>(R.id.tvFat).text = "${fatPer}%"
                        Log.e("lakshdlksa","carbs->"+foodItem.carbs)
                        Log.e("lakshdlksa","protein->"+foodItem.protein)
                        Log.e("lakshdlksa","fat->"+foodItem.fat)
                    }
                    catch (e:Exception){
                         findViewById<LinearLayout>(R.id.percentageLayout).visibility = View.GONE
                    }
                }
                else{
                    binding.imgViewBig.setImageResource(R.drawable.single_food_placeholder_02)
                    // A null macro throws here, and the catch hides the percentage row; the
                    // details and the buttons below are still set up.
                    try {
                        val carbsv = foodItem.carbs!!
                        // The label rounds the value, but setCircularProgress truncates it, so
                        // 12.6 reads 13% while the ring is set to 12.
                        findViewById<TextView>(R.id.tvCarbs).text = "${Math.round(getActualValueFromGram(carbsv))}%"
                        val proteinv = foodItem.protein!!
                        findViewById<TextView>(R.id.tvProtein).text = "${Math.round(getActualValueFromGram(proteinv))}%"
                        val fatv = foodItem.fat!!
                        findViewById<TextView>(R.id.tvFat).text = "${Math.round(getActualValueFromGram(fatv))}%"

                        val carbs = getActualValueFromGram(carbsv)
                        val protein = getActualValueFromGram(proteinv)
                        val fat = getActualValueFromGram(fatv)
                        setCircularProgress(carb = carbs,protein = protein, fat = fat)
                    }
                    catch (e:Exception){
                         findViewById<LinearLayout>(R.id.percentageLayout).visibility = View.GONE
                    }

                }


                // The request runs asynchronously; its result later drives updateUI and the
                // nutrient list.
                getFoodDetails(foodItem)
                initListeners()
            }

        } catch (e: Exception) {
        }
        // Runs in its own try, so edit setup is still attempted after a failure above. It fails
        // here too if foodItem was never assigned.
        try {
            if (intent.getBooleanExtra("edit",false)){
                // Edit mode starts read-only: the fields and update button are hidden and the edit
                // icon is shown.
                showEditLayout(false)
                // A missing extra becomes the text "null" rather than failing, and the Room lookup
                // then uses that text.
                currentDate = intent.getStringExtra("date").toString()
                Log.e("adjshkasd", currentDate.toString())
                updateCustomFoodCalorieData(foodItem)
                findViewById<LinearLayout>(R.id.layoutEditCalories).visibility = View.VISIBLE
            }
        }
        catch (e:Exception){

        }


    }

    /**
     * toInt truncates toward zero, so fractional values lose their decimals on the rings.
     */
    fun setCircularProgress(carb:Float,protein:Float,fat:Float){
        binding.progressCarbs.progress = carb.toInt()
        binding.progressProtein.progress =  protein.toInt()
        binding.progressFat.progress = fat.toInt()
    }
    /**
     * true opens editing: it shows the fields and update button and hides the edit icon. false
     * reverses all three.
     */
    fun showEditLayout(stat: Boolean) {
        if (stat){
            binding.buttonUpdateF.visibility = View.VISIBLE
            binding.imgEdit.visibility = View.GONE
            binding.layoutEditFeields.visibility = View.VISIBLE
        }else{
            binding.buttonUpdateF.visibility = View.GONE
            binding.imgEdit.visibility = View.VISIBLE
            binding.layoutEditFeields.visibility = View.GONE
        }
    }

    private fun initListeners(){
        binding.imgEdit.setOnClickListener{
            showEditLayout(true)
        }
        // Closes the fields before saving. The save runs asynchronously and nothing waits for it
        // or confirms it.
        binding.buttonUpdateF.setOnClickListener{
            showEditLayout(false)
            updateFoodAfterEdit()
        }
        binding.clickBack.setOnClickListener{
            finish()
        }


    }


    /**
     * Empty text and a value of 0 each show an error, worded for servings on recipes and for grams
     * otherwise. Any other integer is saved as the meal's portionGram.
     */
    fun updateFoodAfterEdit(){
        if (findViewById<EditText>(R.id.etPortion2).text.isNotEmpty()){
            val portionInGram = findViewById<EditText>(R.id.etPortion2).text.toString().toInt()

            if (portionInGram != 0){
                // For recipes the field holds a serving count, which is stored in the same
                // portionGram field.
                MainScope().launch {
                    withContext(Dispatchers.IO) {
                        // Save the edited portion to the logged meal
                        trackMeal.portionGram = portionInGram
                        appDb.trackMealDao().update(trackMeal)
                    }
                }
            }
            else{
                if (isCategoryRecipes(foodItem)){
                    appUtils.showErrorToasty("Servings cannot be 0")
                }else
                    appUtils.showErrorToasty("Portion cannot be zero")

            }
        }
        else{
            if (isCategoryRecipes(foodItem)){
                appUtils.showErrorToasty("Please enter valid Serving")

            }else
                appUtils.showErrorToasty("Please enter valid portion in grams")

        }

    }

    /**
     * Called once per successful response with at least one usable nutrient. It fills the list
     * first, so the nutrients still show if the calorie parsing below throws.
     */
    private fun updateUI(data: ArrayList<Nutrients>) {

        showNutrients(data)
        var currentCal = 0f
        var currentPortion = 0f

        var calorieNoSplChar = 0f
        // A calorie such as "250 kcal" matches both "kcal" and " kcal", and each replace plus trim
        // gives 250. Text with none of these suffixes, for example "250" or "250 Kcal", leaves the
        // value at 0.
        val splChar = arrayOf("kcal"," kcal","KCAL", " KCAL")
        for (spl in splChar) {
            if (foodItem.calorie!!.contains(spl)) {
                calorieNoSplChar = foodItem.calorie!!.replace(spl, "").trim().toString().toFloat()
            }
        }

        // if category is recipe
        val firstServingPortion = foodItem.servings[0].portionGram!!.toFloat()
        var recipeServing = 0f
        // Divides the parsed calories by the first serving's grams: 500 kcal over a 250 g first
        // serving gives 2. An empty servings list or a null portionGram throws before this line,
        // and the caller's catch then leaves no watcher attached.
        var caloriePerOneServing = calorieNoSplChar / firstServingPortion
        var currentCalForRecipes = calorieNoSplChar
        // Attached after the Room lookup may already have set the field text, so a portion set
        // before this point is not recalculated until the user edits it.
        findViewById<EditText>(R.id.etPortion2).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.e("lkfdhldkf", "change visibilitty HERE 2")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.e("lkfdhldkf", "change visibilitty HERE 1")

            }

            override fun afterTextChanged(s: Editable?) {
                Log.e("lkfdhldkf", "change visibilitty HERE 3")

                if (isCategoryRecipes(foodItem)){
                    if (s.toString().isNotEmpty()){
                        // isDigitsOnly rejects signs and decimal points, so text like "1.5" leaves
                        // the previous total unchanged.
                        if (TextUtils.isDigitsOnly(s.toString())){
                            recipeServing = s.toString().toFloat()
                            // Example: with 2 kcal per unit, typing 3 shows "6 kcal".
                            currentCalForRecipes = (recipeServing)*caloriePerOneServing
                            findViewById<TextView>(R.id.tvTotalCal2).text = "${currentCalForRecipes.roundToInt()} kcal"

                        }
                    }
                    else{
                        // Clearing the field resets the total to "0 kcal" and shows 0 as the hint.
                        findViewById<EditText>(R.id.etPortion2).hint = "0"
                        recipeServing = 0f
                        currentCalForRecipes = 0f
                        findViewById<TextView>(R.id.tvTotalCal2).text = "${currentCalForRecipes.roundToInt()} kcal"
                    }
                }else{
                    if (s.toString().isNotEmpty()){
                        if (TextUtils.isDigitsOnly(s.toString())){
                            currentPortion = s.toString().toInt().toFloat()
                            currentCal = getCalorieFromGram(foodItem, currentPortion)
                            findViewById<TextView>(R.id.tvTotalCal2).text = "${Math.round(currentCal)} kcal"

                        }
                    }
                    else{
                        currentPortion = 0f
                        // An empty field is treated as 0 grams and passed through
                        // getCalorieFromGram like any other value.
                        currentCal = getCalorieFromGram(foodItem, currentPortion)
                        findViewById<TextView>(R.id.tvTotalCal2).text = "${Math.round(currentCal)} kcal"
                    }
                }





            }
        })



    }

    /**
     * Sets up the serving spinner for non-recipe foods, starting on the last serving with the
     * title "GRAM". It then looks for a non-GRAM serving whose grams equal the logged portion,
     * truncated to Int. The last such match wins, and its name becomes the title.
     */
    fun initServingSpinner(listServings: ArrayList<Serving>, currentGram:Float){

        var isFirstTime = true
        var currentPortion = 0f
        var currentCal = 0f
        val portionSpinnerAdapter = SpinnerAdapterPortion(applicationContext, listServings)
        findViewById<Spinner>(R.id.spinnerPortion2).adapter = portionSpinnerAdapter
        // Runs before the matching loop, so it is the fallback when no serving matches the logged
        // grams.
        findViewById<Spinner>(R.id.spinnerPortion2).setSelection(listServings.size-1)
        binding.titleServingEdit.text = "GRAM"

        val size = listServings.size
        if (size > 0) {
            for (counter in 0 until size) {
                if (listServings.get(counter).portionGram != null) {
                    if (listServings.get(counter).portionGram == currentGram.toInt()) {
                        if (listServings.get(counter).portionName != "GRAM") {
                            findViewById<Spinner>(R.id.spinnerPortion2).setSelection(counter)
                            Log.e("kldfsjlkfj","here ${listServings.get(counter).portionName}")
                            binding.titleServingEdit.text = listServings.get(counter).portionName.toString()
                        }
                    }
                }
            }
        }

        // Focus changes are received but ignored.
        findViewById<EditText>(R.id.etPortion2).setOnFocusChangeListener { v, hasFocus ->

        }

        findViewById<Spinner>(R.id.spinnerPortion2).onItemSelectedListener = object: OnItemSelectedListener, AdapterView.OnItemSelectedListener{
            override fun onItemSelect(pos: Int): Boolean {
                return true
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The field is editable only for the GRAM serving, because every other serving
                // fixes the grams. Positions index foodItem.servings, the same list given to the
                // adapter by updateCustomFoodCalorieData.
                findViewById<EditText>(R.id.etPortion2).isEnabled = foodItem.servings[position].portionName == "GRAM"
                binding.titleServingEdit.text = foodItem.servings[position].portionName.toString()
                // The first call is the spinner's own initial selection: the logged portion stays
                // in the field. Later picks set the serving's grams; setting the text also fires
                // the TextWatcher from updateUI if it is attached, so the total is recalculated
                // there as well.
                if (!isFirstTime)
                    findViewById<EditText>(R.id.etPortion2).setText(foodItem.servings[position].portionGram.toString())
                currentPortion = if (isFirstTime) currentGram else foodItem.servings[position].portionGram!!.toFloat()
                // On the first call this uses the logged grams, for example 30. After that it uses
                // the chosen serving's grams.
                currentCal = getCalorieFromGram(foodItem, currentPortion)
                findViewById<TextView>(R.id.tvTotalCal2).text = "${Math.round(currentCal)} kcal"
                isFirstTime = false
            }
        }

    }

    /**
     * Recipe spinners only get the adapter. Selection does nothing, because the serving count is
     * typed into the portion field.
     */
    fun initServingSpinner2Recipes(listServings: ArrayList<Serving>){
        val portionSpinnerAdapter = SpinnerAdapterPortion(applicationContext, listServings)
        findViewById<Spinner>(R.id.spinnerPortion2).adapter = portionSpinnerAdapter
        findViewById<Spinner>(R.id.spinnerPortion2).onItemSelectedListener = object: OnItemSelectedListener, AdapterView.OnItemSelectedListener{
            override fun onItemSelect(pos: Int): Boolean {
                return true
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
            }
        }
    }

    /**
     * Also called by showNutrients and by doFinally, so the loading view is hidden on success,
     * failure and completion.
     */
    fun showLoading(stat: Boolean) {
        if (stat) {
            findViewById<LinearLayout>(R.id.loadingLayout).visibility = View.VISIBLE

        } else {
            findViewById<LinearLayout>(R.id.loadingLayout).visibility = View.GONE
        }
    }

    /**
     * The Room query runs on IO, and the views are touched only after switching back to Main.
     * Setting the text fires updateUI's watcher only if the response has already attached it.
     */
    fun updateCustomFoodCalorieData(foodItem: FoodItem) {
        MainScope().launch {
            withContext(Dispatchers.IO) {
                // Load the logged meal for this food and date, then fill the edit fields
                trackMeal = appDb.trackMealDao().getTrackMeal(foodItem.fcdId.toString(), currentDate)
                withContext(Dispatchers.Main) {
                    findViewById<EditText>(R.id.etPortion2).setText(trackMeal.portionGram.toString())
                    if (isCategoryRecipes(foodItem))
                        initServingSpinner2Recipes(foodItem.servings)
                    else
                        initServingSpinner(foodItem.servings, trackMeal.portionGram.toString().toFloat())
                }
            }
        }
    }

    /**
     * Each call builds a fresh adapter over the given list. Item clicks are ignored.
     */
    private fun showNutrients(data: ArrayList<Nutrients>) {
        try {


            findViewById<RecyclerView>(R.id.rcViewNutrients).layoutManager =
                LinearLayoutManager(applicationContext)
            findViewById<RecyclerView>(R.id.rcViewNutrients).isNestedScrollingEnabled = false

            val nutrientsAdapter = NutrientsAdapter(data, applicationContext) { nutrients, position ->
            }
            findViewById<RecyclerView>(R.id.rcViewNutrients).adapter = nutrientsAdapter

            showLoading(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * A null fcdId throws before any request is made, and the catch leaves the screen without
     * nutrients.
     */
    private fun getFoodDetails(data: FoodItem) {
        Log.e("adlax", gson.toJson(data).toString())

        try {
            myCompositeDisposable = CompositeDisposable()
            // doOnSubscribe sits below subscribeOn, so the loading view is shown on the
            // subscribing main thread. Results are observed on the main thread, so the handlers
            // can touch views.
            val call = APIExecutor.getApiService(applicationContext.cacheDir,0).getFoodDetails(data.fcdId!!.toString())

            myCompositeDisposable?.add(
                call.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe {
                        showLoading(true)
                    }
                    .doFinally {
                        showLoading(false)
                    }
                    .subscribe(
                        this::handleResponse,
                        this::handleError
                    )
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An unsuccessful response does nothing visible. A successful one reads only the first element
     * of the array, using its "foodNutrients" and "servings" arrays.
     */
    private fun handleResponse(response: Response<JsonArray>) {
        try {

            Log.e("kjghfjkwefs1", response.body().toString())
            if (!response.isSuccessful) {
            } else {
                val jsonObject: JsonObject = response.body()!!.asJsonArray.get(0).asJsonObject;
                val foodNutrientsList: JsonArray = jsonObject.get("foodNutrients").asJsonArray
                val servings: JsonArray = jsonObject.get("servings").asJsonArray
                try{
                    // Only the first serving labels the title. For example, 250 and "cup" give
                    // "(250 cup)" for recipes and "(cup)" otherwise. A missing serving only skips
                    // the title.
                    val serving = Gson().fromJson(servings.get(0),Serving::class.java)
                     if (foodItem.category == "recipes")
                         binding.tvNutritionTitle.text = resources.getString(R.string.nutritional_information) + " (${serving.portionGram} ${serving.portionName})"
                    else
                         binding.tvNutritionTitle.text = resources.getString(R.string.nutritional_information) + " (${serving.portionName})"

                }catch (e:Exception){
                    e.printStackTrace()
                }
                val nutrientsDataList = ArrayList<Nutrients>()
                for (item in foodNutrientsList.asIterable()) {
                    val nutrients = gson.fromJson(item, Nutrients::class.java)
                    // Entries that isNutrientAmountNull flags are dropped before display.
                    if (!isNutrientAmountNull(nutrients.amount))
                        nutrientsDataList.add(nutrients)
                }
                // With no usable nutrients, updateUI is never called, so no text watcher is
                // attached; doFinally still hides the loading view.
                if (nutrientsDataList.size > 0) {
                    updateUI(nutrientsDataList)
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("adkhasd", Unit.toString())
            e.printStackTrace()
        }
    }

    /**
     * Only logs the message. A null message throws on the !! and is swallowed, so errors never
     * reach the user.
     */
    private fun handleError(it: Throwable?) {

        Log.e("adkhasd", "i am here 0000")


        try{
            val errorMessage = it?.message
            Log.e("handleUpdateError", errorMessage!!)
        }catch ( e:Exception){

        }

    }

    /**
     * Disposal happens before super.onDestroy, so pending callbacks cannot touch the views after
     * teardown.
     */
    override fun onDestroy() {
        myCompositeDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * Hides the keyboard only while the input method is accepting text. A null current focus
     * throws there, and the exception is swallowed.
     */
    fun hideSoftKeyboard(activity: Activity) {
        try {
            val inputMethodManager: InputMethodManager = activity.getSystemService(
                INPUT_METHOD_SERVICE
            ) as InputMethodManager
            if (inputMethodManager.isAcceptingText) {
                val focusedView: View = activity.currentFocus!!
                inputMethodManager.hideSoftInputFromWindow(focusedView.windowToken, 0)
            }
        } catch (e: Exception) {

        }
    }


}
