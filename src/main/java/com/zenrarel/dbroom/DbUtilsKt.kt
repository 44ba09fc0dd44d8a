/*
 * Turns a FoodItem's text nutrient fields into numbers, either per gram by dividing by 100 or
 * scaled by the first serving's portionGram. It also splits a stored daily calorie plan into
 * per-category targets rounded up to a multiple of 50, and builds an image address for recipe
 * items from their fcdId. The two Room helpers at the end each start a fresh MainScope and do
 * their database work on Dispatchers.IO. updateTodayMealCalories sums one day's tracked meals and
 * saves the totals with their goals as a DayCalorieInfo row. It then switches to Dispatchers.Main
 * to show what is left or over for calories, carbs, protein and fat.
 */
package com.zenrarel.dbroom

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenrarel.R
import com.zenrarel.models.DayCalorieInfo
import com.zenrarel.models.FoodItem
import com.zenrarel.models.FoodItemTrackMeal
import com.zenrarel.models.PrefPlan
import com.zenrarel.service.DbOperation
import com.zenrarel.utils.AppPref
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Only the exact suffix " G" (space, capital G) is dropped before parsing, so "12.5 G" gives 12.5
 * while "12 g" makes toFloat throw NumberFormatException.
 */
fun getActualValueFromGram(valueText: String): Float {
    return valueText.replace(" G", "").toFloat()
}

/**
 * Same parsing as getActualValueFromGram: "30 G" gives 30.0.
 */
fun getActualValueFromRecipes(valueText: String): Float {

    return valueText.replace(" G", "").toFloat()
}

fun getCalPerGram(foodItem: FoodItem): Float {
    try {
        val kcal100Gram = foodItem.calorie!!
        // Every character but the digits and the decimal point is removed. For example,
        // "250 kcal" becomes "250", which gives 2.50 kcal per gram.
        val replaced = kcal100Gram.replace("[^0-9.]".toRegex(), "")
        // Locale.US keeps a dot as the decimal separator, so the formatted text parses back in any
        // device locale; this format-then-parse round trip does the rounding, e.g. "33.333" gives
        // 0.33.
        val calPerGram = String.format(Locale.US, "%.2f", replaced.toFloat() / 100.0f).toFloat()
        Log.e("dclkasjdfld", "calPerGram->" + calPerGram)
        return calPerGram
    } catch (e: Exception) {
        // Any failure returns 0 instead of throwing. That covers a null calorie and a string with
        // no digits (an empty string cannot be parsed).
        return 0.0f
    }

}

/**
 * Unlike getCalPerGram there is no catch, so a null value or text other than digits, a dot and "
 * G" throws to the caller; five decimals are kept, so "12.5 G" gives 0.125 per gram.
 */
fun getCarbsPerGram(foodItem: FoodItem): Float {
    val carbs100Gm = foodItem.carbs!!
    val replacedCarbs100Gm = carbs100Gm.replace(" G", "")
    val carbsPergram = String.format(Locale.US, "%.5f", replacedCarbs100Gm.toFloat() / 100.0f).toFloat()
    Log.e("dclkasjdfld", "carbsPerGram->" + carbsPergram)
    return carbsPergram
}

/**
 * Same steps for protein: "8 G" gives 0.08 per gram.
 */
fun getProteinPerGram(foodItem: FoodItem): Float {
    val protein100Gm = foodItem.protein!!
    val replacedProtein100Gm = protein100Gm.replace(" G", "")
    val proteinPerGram = String.format(Locale.US, "%.5f", replacedProtein100Gm.toFloat() / 100.0f).toFloat()
    Log.e("dclkasjdfld", "proteinPerGram->" + proteinPerGram)
    return proteinPerGram
}

/**
 * Same steps for fat: "3.2 G" gives 0.032 per gram.
 */
fun getFatPerGram(foodItem: FoodItem): Float {
    val fat100gm = foodItem.fat!!.replace(" G","")
    Log.e("dclkasjdfsdld", "fat100gm->" + fat100gm)
    val fatPerGram=String.format(Locale.US, "%.5f", fat100gm.toFloat() / 100.0f).toFloat()
    Log.e("dclkasjdfsdld", "fatPerGram->" + fatPerGram)
   return fatPerGram
}

/**
 * With calorie "250 kcal" and 40 g this is 2.5 × 40 = 100; since getCalPerGram catches its errors,
 * a bad calorie string yields 0 here rather than an exception.
 */
fun getCalorieFromGram(foodItem: FoodItem, gram: Float): Float {
    return getCalPerGram(foodItem) * gram
}

/**
 * "12.5 G" at 80 g gives 0.125 × 80 = 10; parse errors from getCarbsPerGram reach the caller.
 */
fun getCarbsFromGram(foodItem: FoodItem, gram: Float): Float {
    return getCarbsPerGram(foodItem) * gram
}

fun getProteinFromGram(foodItem: FoodItem, gram: Float): Float {
    return getProteinPerGram(foodItem) * gram
}

fun getFatFromGram(foodItem: FoodItem, gram: Float): Float {
    return getFatPerGram(foodItem) * gram
}

/**
 * Only the lowercase text "kcal" is removed, so "250 Kcal" fails toFloat and throws, unlike the
 * regex filtering in getCalPerGram.
 */
fun getCalorieFromServing(foodItem: FoodItem, serving: Float): Float {
    val cal = foodItem.calorie!!.replace("kcal","").toFloat()

    // The value is divided by the first serving's portionGram and then multiplied by serving: 200
    // kcal, portionGram 50, serving 2 gives 200 / 50 × 2 = 8. An empty servings list throws
    // IndexOutOfBoundsException, and a zero portionGram gives Infinity from the Float division.
    return cal / foodItem.servings[0].portionGram!! * serving
}

fun getCarbsFromServing(foodItem: FoodItem, serving: Float): Float {
    Log.e("lksdhlskd", Gson().toJson(foodItem))

    // Every lowercase "g" is stripped here, not the " G" suffix used by the per-gram helpers;
    // protein and fat below follow this same formula.
    return foodItem.carbs!!.replace("g", "").toFloat() / foodItem.servings[0].portionGram!! * serving
}

fun getProteinFromServing(foodItem: FoodItem, serving: Float): Float {
    return foodItem.protein!!.replace("g","").toFloat() / foodItem.servings[0].portionGram!! * serving
}

fun getFatFromServing(foodItem: FoodItem, serving: Float): Float {
    return foodItem.fat!!.replace("g","").toFloat() / foodItem.servings[0].portionGram!! * serving
}

/**
 * Maps category codes 1 to 4 to 27%, 34%, 34% and 5% of planCalorie, shares that add up to 100%,
 * each rounded up with roundToFifty.
 */
fun getDailyRecommendedCaloriesByCategory(mContext: Context, type: Int): Int {

    // The plan is a JSON string read from AppPref under "prefsPlan"; the cast throws
    // ClassCastException if that JSON is not an object, and nothing here catches it.
    val prefPlan =
        Gson().fromJson(JsonParser.parseString(AppPref(mContext).getData("prefsPlan")) as JsonObject,
            PrefPlan::class.java)
    // With planCalorie 2000, code 1 gives 540, lifted to 550; codes 2 and 3 give 680, lifted to
    // 700; code 4 gives 100, which becomes 150.
    return when (type) {
        1 -> {
            (0.27f * prefPlan.planCalorie).roundToInt().roundToFifty()
        }
        2 -> {
            (0.34f * prefPlan.planCalorie).roundToInt().roundToFifty()
        }
        3 -> {
            (0.34f * prefPlan.planCalorie).roundToInt().roundToFifty()
        }
        4 -> {
            (0.05f * prefPlan.planCalorie).roundToInt().roundToFifty()
        }
        else -> {
            // Any other code gets a fixed 350, though the plan has already been parsed.
            350
        }
    }

}

// Raises the value to the next multiple of 50 above it.
fun Int.roundToFifty(): Int {
    // An exact multiple leaves remainder 0, so x is 50 and 100 becomes 150. Kotlin's % keeps the
    // sign of the left side, so -30 gives x = 80 and a result of 50.
    val x: Int = 50 - this % 50
    return this + x
}

/**
 * Exact, case-sensitive match: "Recipes" does not count.
 */
fun isCategoryRecipes(foodItem: FoodItem): Boolean {
    return foodItem.category == "recipes"
}

/**
 * A true isHighQuality picks the "-m.webp" ending; false or null picks "-s.webp"; items outside
 * the recipes category get an empty string.
 */
fun getImageUrl(foodItem: FoodItem,isHighQuality:Boolean?=false): String {
   return if (isCategoryRecipes(foodItem)) if(isHighQuality==true) "http://img-cdn.example/"+foodItem.fcdId+"-m.webp" else "http://img-cdn.example/"+foodItem.fcdId+"-s.webp" else ""
}

/**
 * Returns at once and the delete runs later on Dispatchers.IO; the database is fetched before
 * launching, so a null one fails the !! on the calling thread.
 */
fun deleteTrackedData(trackMeal: FoodItemTrackMeal,context: Context) {
    val operation = DbOperation()
    val appDataBase = AppDatabase.getAppDataBase(context)!!
    Log.e("roomoperation", "called")
    val coroutineScope = MainScope()
    coroutineScope.launch {
        withContext(Dispatchers.IO) {
            operation.deleteTrackedDataOnIo(appDataBase,trackMeal,operation,context)
        }
    }
}

/**
 * Of calorieInfo only timeStamp and the four goals are read; eaten totals are recomputed from the
 * tracked meals. The view lookups happen on the caller's thread before the coroutine starts.
 */
fun updateTodayMealCalories(calorieInfo: DayCalorieInfo,view:View) {
    val context=view.context
    val appDataBase = AppDatabase.getAppDataBase(context)!!
    Log.e("lakhdlksad",calorieInfo.totalCarbsGoal.toString())
    val tvTotalCal = view.findViewById<TextView>(R.id.tvTotalCal)
    val tvEatenCal = view.findViewById<TextView>(R.id.tvEatenCal)
    val tvLabelCalLeft = view.findViewById<TextView>(R.id.tvLabelCalLeft)
    val calProgressBar = view.findViewById<com.mikhaellopez.circularprogressbar.CircularProgressBar>(R.id.calProgressBar)
    val tvCarbsLeft = view.findViewById<TextView>(R.id.tvCarbsLeft)
    val tvProteinLeft = view.findViewById<TextView>(R.id.tvProteinLeft)
    val tvFatLeft = view.findViewById<TextView>(R.id.tvFatLeft)
    val tvLeftOverCarb = view.findViewById<TextView>(R.id.tvLeftOverCarb)
    val tvLeftOverProtein = view.findViewById<TextView>(R.id.tvLeftOverProtein)
    val tvLeftOverFat = view.findViewById<TextView>(R.id.tvLeftOverFat)
    val progressBarCarbs = view.findViewById<com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar>(R.id.progressCarbs)
    val progressBarProtein = view.findViewById<com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar>(R.id.progressProtein)
    val progressBarFat = view.findViewById<com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar>(R.id.progressFat)

    val layoutEaten = view.findViewById<LinearLayout>(R.id.layoutEaten)
    val layoutRecommend = view.findViewById<LinearLayout>(R.id.layoutRecommend)

    val coroutineScope = MainScope()
    coroutineScope.launch {
        withContext(Dispatchers.IO) {
            val trackMealDao = appDataBase.trackMealFullDao()
            val dayCalorieInfoDao = appDataBase.dayCalorieInfoDao()
            try {
                // Each returned row carries the trackMeal numbers that are summed and the foodItem
                // whose name goes into subDesc.
                val list = trackMealDao.getJoinedMealDataByDateOnly(calorieInfo.timeStamp.toString())
                var subDesc = ""
                if (list.size > 0) {
                    var totalCarbs = 0.0f;var totalCal = 0.0f;var totalProtein = 0.0f;var totalFat = 0.0f
                    for (n in list.indices) {
                        totalCal += list[n].trackMeal.calories.toFloat()
                        totalCarbs += list[n].trackMeal.carbs.toFloat()
                        totalProtein += list[n].trackMeal.protein.toFloat()
                        totalFat += list[n].trackMeal.fat.toFloat()
                        subDesc += list[n].foodItem.foodName+","

                        // The summary is built only on the last index, once every row has been
                        // added to the totals.
                        if (n == list.size - 1) {
                            // A left value goes negative when its goal is exceeded, and the
                            // matching over value stays 0 otherwise: a 2000 kcal goal with 2300
                            // eaten gives calLeft -300 and calOver 300.
                            val calLeft = calorieInfo.totalCalorieGoal!! - totalCal
                            var calOver = 0.0f
                            val carbsLeft = calorieInfo.totalCarbsGoal!! - totalCarbs
                            var carbsOver = 0.0f
                            val proteinLeft = calorieInfo.totalProteinGoal!! - totalProtein
                            var proteinOver = 0.0f
                            val fatLeft = calorieInfo.totalFatGoal!! - totalFat
                            var fatOver = 0.0f
                            if (calorieInfo.totalCalorieGoal!! < totalCal) { calOver = totalCal - calorieInfo.totalCalorieGoal!! }
                            if (calorieInfo.totalCarbsGoal!! < totalCarbs) { carbsOver = totalCarbs - calorieInfo.totalCarbsGoal!! }
                            if (calorieInfo.totalProteinGoal!! < totalProtein) { proteinOver = totalProtein - calorieInfo.totalProteinGoal!! }
                            if (calorieInfo.totalFatGoal!! < totalFat) { fatOver = totalFat - calorieInfo.totalFatGoal!! }

                            val dayCalUnique = DayCalorieInfo(
                                calorieInfo.timeStamp,
                                totalCal,
                                calorieInfo.totalCalorieGoal,
                                totalCarbs,
                                calorieInfo.totalCarbsGoal,
                                totalProtein,
                                calorieInfo.totalProteinGoal,
                                totalFat,
                                calorieInfo.totalFatGoal
                            )
                            // The row is inserted before any view is touched, so the totals are
                            // stored even if the view update throws.
                            dayCalorieInfoDao.insertDayCalorieInfo(dayCalUnique)

                            var eatenPercent = 0.0f
                            var eatenCarbsPercent = 0.0f
                            var eatenProteinPercent = 0.0f
                            var eatenfatPercent = 0.0f

                            // Percent is eaten / goal × 100 and stays 0 when nothing was eaten:
                            // 500 of a 2000 kcal goal gives 25. A zero goal with something eaten
                            // gives Infinity.
                            if (dayCalUnique.totalCaloriesEaten!! > 0f) {
                                eatenPercent = 100 * (dayCalUnique.totalCaloriesEaten!!.div(dayCalUnique.totalCalorieGoal!!))
                            }

                            if (dayCalUnique.totalCarbsEaten!! > 0f) {
                                eatenCarbsPercent = (dayCalUnique.totalCarbsEaten!!.div(dayCalUnique.totalCarbsGoal!!)) * 100
                            }

                            if (dayCalUnique.totalProteinEaten!! > 0f) {
                                eatenProteinPercent = (dayCalUnique.totalProteinEaten!!.div(dayCalUnique.totalProteinGoal!!)) * 100
                            }

                            if (dayCalUnique.totalFatEaten!! > 0f) {
                                eatenfatPercent = (dayCalUnique.totalFatEaten!!.div(dayCalUnique.totalFatGoal!!)) * 100
                            }
                            Log.e("sdsdwqdwq","totalCaloriesEaten ->"+dayCalUnique.totalCaloriesEaten!!)
                            Log.e("sdsdwqdwq","totalCalorieGoal ->"+dayCalUnique.totalCalorieGoal!!)
                            Log.e("sdsdwqdwq",eatenPercent.toString())

                            withContext(Dispatchers.Main) {
                                // Each uses >= 0, so hitting the goal exactly shows "0 ... Left".
                                if (calLeft >= 0) {
                                    tvTotalCal.text = "${calLeft.toInt()}"
                                    calProgressBar.setProgressWithAnimation(eatenPercent, 1000)
                                    tvLabelCalLeft.text = "Kcal Left"
                                } else {
                                    tvTotalCal.text = "${calOver.toInt()}"
                                    calProgressBar.setProgressWithAnimation(100f, 1000)
                                    tvLabelCalLeft.text = "Kcal Over"
                                }

                                // Math.round on a Float gives the nearest whole number: 262.6 g of
                                // carbs eaten against a 250 goal shows "13g" with "over" and a
                                // full bar.
                                if (carbsLeft >= 0) {
                                    tvCarbsLeft.text = "${Math.round(carbsLeft)}g"
                                    tvLeftOverCarb.text = "left"
                                    progressBarCarbs.progress = eatenCarbsPercent
                                } else {
                                    tvCarbsLeft.text = "${Math.round(carbsOver)}g"
                                    tvLeftOverCarb.text = "over"
                                    progressBarCarbs.progress = 100.0f
                                }

                                if (proteinLeft >= 0) {
                                    tvProteinLeft.text = "${Math.round(proteinLeft)}g"
                                    tvLeftOverProtein.text = "left"
                                    progressBarProtein.progress = eatenProteinPercent
                                } else {
                                    tvProteinLeft.text = "${Math.round(proteinOver)}g"
                                    tvLeftOverProtein.text="over"
                                    progressBarProtein.progress=100.0f
                                }

                                if (fatLeft >= 0.0f) {
                                    tvFatLeft.text = "${Math.round(fatLeft)}g"
                                    tvLeftOverFat.text = "left"
                                    progressBarFat.progress = eatenfatPercent
                                } else {
                                    tvFatLeft.text = "${Math.round(fatOver)}g"
                                    tvLeftOverFat.text="over"
                                    progressBarFat.progress=100.0f
                                }

                                // toInt truncates, so 0.7 kcal shows "0" and also counts as zero
                                // below; INVISIBLE, unlike GONE, keeps the layouts' space.
                                tvEatenCal.text="${dayCalUnique.totalCaloriesEaten!!.toInt()}"
                                if (dayCalUnique.totalCaloriesEaten!!.toInt() == 0){
                                    layoutEaten.visibility= View.INVISIBLE
                                    layoutRecommend.visibility=View.INVISIBLE
                                }else{
                                    layoutEaten.visibility= View.VISIBLE
                                    layoutRecommend.visibility=View.VISIBLE
                                }

                            }
                        }

                    }
                }
                else {
                    // With no meals for the day, a row with zero eaten totals and the incoming
                    // goals is stored, and each goal is shown whole as left with an empty bar.
                    Log.e("adjskfdfdajd","herer hahahahvf")
                    val dayCalUnique = DayCalorieInfo(
                        calorieInfo.timeStamp,
                        0.0f,
                        calorieInfo.totalCalorieGoal,
                        0.0f,
                        calorieInfo.totalCarbsGoal,
                        0.0f,
                        calorieInfo.totalProteinGoal,
                        0.0f,
                        calorieInfo.totalFatGoal
                    )
                    dayCalorieInfoDao.insertDayCalorieInfo(dayCalUnique)

                    withContext(Dispatchers.Main) {
                        // The calorie goal is truncated by toInt while the macro goals use
                        // Math.round, so 1999.6 kcal shows 1999 but a 249.6 carbs goal shows 250g.
                        tvTotalCal.text = "${dayCalUnique.totalCalorieGoal!!.toInt()}"
                        tvEatenCal.text = "${dayCalUnique.totalCaloriesEaten!!.toInt()}"
                        calProgressBar.setProgressWithAnimation(
                            0.0f,
                            1000
                        )
                        tvCarbsLeft.text = "${Math.round(dayCalUnique.totalCarbsGoal!!)}g"
                        tvLeftOverCarb.text = "left"
                        tvProteinLeft.text = "${Math.round(dayCalUnique.totalProteinGoal!!)}g"
                        tvLeftOverProtein.text = "left"
                        tvFatLeft.text = "${Math.round(dayCalUnique.totalFatGoal!!)}g"
                        tvLeftOverFat.text = "left"

                        progressBarCarbs.progress = 0.0f
                        progressBarProtein.progress = 0.0f
                        progressBarFat.progress = 0.0f
                        // An exception while setting visibility is dropped here, leaving the texts
                        // and bars already set.
                        try {

                            if (dayCalUnique.totalCaloriesEaten!!.toInt() == 0) {
                                layoutEaten.visibility = View.INVISIBLE
                                layoutRecommend.visibility = View.INVISIBLE
                            } else {
                                layoutEaten.visibility = View.VISIBLE
                                layoutRecommend.visibility = View.VISIBLE
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                // Exceptions from the DAO calls, a null goal's !!, or the main-thread updates land
                // here and are only printed, so the views may be left partly updated.
                e.printStackTrace()
            }
        }
    }
}
