/*
 * Shows a daily food diary screen for one selected day, held in currentDateTime as epoch
 * milliseconds in text form. The user can step a day forward or back or pick a date, and each
 * change rebuilds the meal-category list for that day. Each rebuild then loads the day's
 * DayCalorieInfo from Room on the IO dispatcher and renders it on the main thread. Tapping a
 * category opens a details or search activity, passing the category as JSON and the timestamp.
 * onViewCreated must run init before any click handler or the posted onResume refresh uses appDb.
 */
package com.zenrarel.temptest

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter

import com.google.gson.Gson
import com.zenrarel.R
import com.zenrarel.activities.SearchActivity
import com.zenrarel.activities.TrackedFoodDetails
import com.zenrarel.adapters.MealCategoryAdapter
import com.zenrarel.databinding.FragmentDiaryBinding
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.dbroom.updateTodayMealCalories
import com.zenrarel.models.DayCalorieInfo
import com.zenrarel.models.FoodItem
import com.zenrarel.models.MealCategory
import com.zenrarel.repo.getMealsCategory
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.AppUtils
import com.zenrarel.utils.checkDigit
import com.zenrarel.utils.dateStringToDate
import com.zenrarel.utils.getDateFromTimeStamp
import com.zenrarel.utils.getFormattedDateForDisplay
import com.zenrarel.utils.getTodayTimeStamp
import com.zenrarel.utils.removeTime

import java.util.ArrayList
import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DiaryFragment : Fragment() {
    companion object {
        const val MEAL_TYPE_BREAKFAST = 1
        const val MEAL_TYPE_LUNCH = 2
        const val MEAL_TYPE_DINNER = 3
        const val MEAL_TYPE_SNACK = 4
        /**
         * Kept in the companion, so every instance shares it. It fills the non-zero fields of a
         * record built for a day with nothing stored, and it is the base that updateTodayCal
         * subtracts from.
         */
        var todayTotalCal: Long = 1600
    }

    var gson = Gson()
    var listOfTracked: ArrayList<FoodItem> = arrayListOf()

    private lateinit var binding: FragmentDiaryBinding
    lateinit var appPref: AppPref
    lateinit var appDb: AppDatabase
    lateinit var pagerAdapter: PagerAdapter
    lateinit var fragmentList: ArrayList<Fragment>
    lateinit var appUtils: AppUtils
    var CURRENT_FRAGMENT_ID = 0
    var isLastItem: Boolean = false
    /**
     * Empty means no day chosen yet. Otherwise it holds a millisecond timestamp that the
     * day-change code parses with toLong.
     */
    var currentDateTime = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_diary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentDiaryBinding.bind(view)
        init()
    }

    override fun onResume() {
        super.onResume()
        // Posted to the root view's queue so the refresh runs after the current frame. It falls
        // back to today if currentDateTime is still empty.
        binding.root.post{
            if(currentDateTime!=""){
                showMealsCategory(getMealsCategory(), currentDateTime)
            }else{
                currentDateTime = getTodayTimeStamp()
                showMealsCategory(getMealsCategory(), currentDateTime)
            }
        }
    }


    /**
     * Adds the item to listOfTracked and shows todayTotalCal minus the first space-separated token
     * of calorie. For example, "250 kcal" gives 250 and shows 1350 with the default 1600. A null
     * calorie or a non-numeric token throws.
     */
    fun updateTodayCal(foodItem: FoodItem) {
        listOfTracked.add(foodItem)
        binding.tvTotalCal.text = todayTotalCal.toString()
        val cal = foodItem.calorie!!.split(" ")[0].toLong()
        val caloriesLeft = (todayTotalCal) - cal
        binding.tvTotalCal.text = caloriesLeft.toString()
    }

    fun init() {

        appPref = AppPref(requireContext())
        appUtils = AppUtils(requireContext())

        appDb = AppDatabase.getAppDataBase(requireContext())!!
        if(currentDateTime=="") {
            currentDateTime = getTodayTimeStamp()
        }

        binding.fabAddMeal.setOnClickListener {
            showMealsCategory(getMealsCategory(), currentDateTime)
        }

        binding.imgNextDay.setOnClickListener {
            moveToNextDay()
        }

        binding.imgPrevDay.setOnClickListener {
            moveToPrevDay()
        }

        binding.openCalender.setOnClickListener{
            showDatePickerCalender(currentDateTime)
        }
    }

    /**
     * Calendar.add rolls over month and year ends, so the 31st of a 31-day month moves to the 1st.
     * currentDateTime is replaced before the label and list refresh, so both see the new day.
     */
    fun moveToNextDay(){
        val date = getDateFromTimeStamp(currentDateTime.toLong())
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.DATE, 1)
        currentDateTime = calendar.getTime().time.toString()
        binding.tvDateText.text = getFormattedDateForDisplay(currentDateTime.toLong())
        showMealsCategory(getMealsCategory(), currentDateTime)
    }

    /**
     * Mirrors moveToNextDay with a step of minus one day.
     */
    fun moveToPrevDay(){
        val date = getDateFromTimeStamp(currentDateTime.toLong())
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.DATE, -1)
        currentDateTime = calendar.getTime().time.toString()
        binding.tvDateText.text = getFormattedDateForDisplay(currentDateTime.toLong())
        showMealsCategory(getMealsCategory(), currentDateTime)
    }


    /**
     * Each call installs a new layout manager and MealCategoryAdapter instead of updating the old
     * one. Any exception while building the list is logged and swallowed, and updateToDayCal still
     * runs afterwards.
     */
    private fun showMealsCategory(mealcatlist: ArrayList<MealCategory>, timeStamp: String) {
        Log.e("ajdhasd",gson.toJson(mealcatlist))
        try{
            binding.rcViewMealCategory.layoutManager = LinearLayoutManager(context)
            binding.rcViewMealCategory.isNestedScrollingEnabled = false
            val adapter = MealCategoryAdapter(mealcatlist, timeStamp, requireContext(), { selectedItem: MealCategory , type : Int ->
                when(type){
                    0->{
                        val intent = Intent(context, TrackedFoodDetails::class.java)
                        intent.putExtra("data", gson.toJson(selectedItem))
                        // Sends currentDateTime as it is at tap time, not the timeStamp parameter;
                        // every caller passes currentDateTime, so the two agree.
                        intent.putExtra("date", currentDateTime)
                        startActivity(intent)
                    }
                    1->{
                        val intent = Intent(context, SearchActivity::class.java)
                        intent.putExtra("data", gson.toJson(selectedItem))
                        intent.putExtra("date", currentDateTime)
                        startActivity(intent)
                    }
                }
            }) //listener to item

            binding.rcViewMealCategory.adapter = adapter

        } catch (e:Exception){
            Log.e("ajdhasd","exception111")
            e.printStackTrace()
        }
        updateToDayCal()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The parse is reached only for request 101 with RESULT_OK, and data must then be non-null
        // or !! throws.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                val resultData =
                    gson.fromJson(data!!.getStringExtra("resultData"), FoodItem::class.java)
            }
        }
    }

    /**
     * Resets the label, then queries the DAO with the exact currentDateTime string on
     * Dispatchers.IO and switches to Main to call updateTodayMealCalories. Only a row stored under
     * that same string is found.
     */
    fun updateToDayCal()
    {
        view!!.findViewById<TextView>(R.id.tvLabelCalLeft).text = getString(R.string.calt_text_kcal_left)
        MainScope().launch {
            var calinfo: DayCalorieInfo? = null
            withContext(Dispatchers.IO) {
                val dao = appDb.dayCalorieInfoDao()
                try {
                    val data: ArrayList<DayCalorieInfo> = dao.getDayCalorieInfoByDate(currentDateTime) as ArrayList
                    if (data.size == 0) {
                        // With no stored row, a record keyed by the current timestamp is built
                        // from zeros and todayTotalCal. It is shown but not inserted here.
                        calinfo = DayCalorieInfo(currentDateTime.toLong(),0f, todayTotalCal.toFloat(),0f , todayTotalCal.toFloat(),0f, todayTotalCal.toFloat(),0f, todayTotalCal.toFloat())
                        Log.e("adjkhdksj","NO DATA -> "+gson.toJson(calinfo))
                    } else {
                        calinfo = data[0];
                        Log.e("adjkhdksj",gson.toJson(calinfo))
                    }
                    withContext(Dispatchers.Main){
                        updateTodayMealCalories(calinfo!!, view = binding.root )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Opens the picker on the day currently shown. Calendar.MONTH is zero-based, so the picked
     * month index is raised by one before checkDigit formats it, for example 2 becomes 3. No
     * dialog appears when context is null.
     */
    fun showDatePickerCalender(timeStamp:String) {
        var date = ""
        val shownDate = getDateFromTimeStamp(timeStamp.toLong())
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTime(shownDate)
        val calYear = calendar.get(Calendar.YEAR)
        val calMonth = calendar.get(Calendar.MONTH)
        val calDay = calendar.get(Calendar.DATE)
        // date picker dialog
        val calenderDialog = context?.let {
            DatePickerDialog(it, { _, year, monthOfYear, dayOfMonth ->
                val monthOfYear = monthOfYear + 1
                date =
                    "${year}-${checkDigit(monthOfYear)}-${checkDigit(dayOfMonth)}"

                // The string is parsed back to a Date and passed through removeTime, and that
                // result becomes the new currentDateTime before the label and list refresh.
                val pickedDate = dateStringToDate(date).removeTime()
                this.currentDateTime = pickedDate!!.time.toString()
                binding.tvDateText.text = getFormattedDateForDisplay(this.currentDateTime.toLong())
                showMealsCategory(getMealsCategory(), this.currentDateTime)

            }, calYear, calMonth, calDay)

        }
        calenderDialog?.show()
    }
}
