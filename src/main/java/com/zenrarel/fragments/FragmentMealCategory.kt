/*
 * Shows the meal categories for one day, given as a millisecond timestamp string in the "date"
 * argument, and lets the user move to another day. The timestamp lives in currentDateTime: the
 * header text, the meal list and the launched activities all read it, and the date picker
 * overwrites it. Arrow clicks go through the parent DiaryFragment2, while a picked date updates
 * this fragment directly and also tells the parent. Each list rebuild first calls the parent's
 * updateToDayCal with the same timestamp.
 */
package com.zenrarel.fragments

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.zenrarel.R
import com.zenrarel.activities.SearchActivity
import com.zenrarel.activities.TrackedFoodDetails
import com.zenrarel.adapters.MealCategoryAdapter
import com.zenrarel.databinding.FragmentMealCategoryBinding
import com.zenrarel.models.MealCategory
import com.zenrarel.repo.getMealsCategory
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.checkDigit
import com.zenrarel.utils.dateStringToDate
import com.zenrarel.utils.getDateFromTimeStamp
import com.zenrarel.utils.getFormattedDateForDisplay
import com.zenrarel.utils.removeTime
import java.util.Calendar

class FragmentMealCategory : Fragment(R.layout.fragment_meal_category){
    private lateinit var binding: FragmentMealCategoryBinding
    lateinit var currentDateTime : String
    var gson = Gson()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentMealCategoryBinding.bind(view)
        // The "date" argument must hold a numeric timestamp, since the header below parses
        // currentDateTime with toLong.
        currentDateTime = arguments?.getString("date").toString()
        try {
            // Any failure while saving the selected date is ignored, so the view setup continues.
            AppPref(requireContext()).setCurrentSelectedDate(currentDateTime)
        }catch (e:Exception){}
        if ((parentFragment == null)){
            Log.e("safkjdlsdf","niullll" )
        }
        binding.tvDateText.text = getFormattedDateForDisplay(currentDateTime.toLong())
        showMealsCategory(getMealsCategory(), currentDateTime)
        binding.imgNextDay.setOnClickListener {
            moveToNextDay()
        }
        binding.imgPrevDay.setOnClickListener {
            moveToPrevDay()
        }
        binding.openCalender.setOnClickListener {
            showDatePickerCalender(currentDateTime)
        }
    }


    /**
     * The arrows don't change currentDateTime here; they need this fragment to sit inside a
     * DiaryFragment2 and pass the move to it.
     */
    fun moveToNextDay(){
        Log.e("cuhaskjlhdf","current date-> "+getFormattedDateForDisplay(currentDateTime.toLong()) )
        (parentFragment as DiaryFragment2).gotoNext()
    }
    fun moveToPrevDay(){
        (parentFragment as DiaryFragment2).gotoPrev()
    }


    fun showDatePickerCalender(timeStamp: String){
        Log.e("sldjhsald","hisds")
        // The dialog opens on the day of the stored timestamp, split into year, zero-based month
        // and day of month.
        val currentDate = getDateFromTimeStamp(timeStamp.toLong())
        var dateString = ""
        val calendar = Calendar.getInstance()
        calendar.time = currentDate

        val calYear = calendar.get(Calendar.YEAR)
        val calMonth = calendar.get(Calendar.MONTH)
        val calDay = calendar.get(Calendar.DAY_OF_MONTH)

        val dialog = context?.let {
            DatePickerDialog(
                it,
                { view, year, month, dayOfMonth ->
                    dateString = year.toString() + "-" + checkDigit(month + 1) + "-" + checkDigit(dayOfMonth)
                    var date = dateStringToDate(dateString).removeTime()
                    var dateFromTs = date.time.toString()
                    // currentDateTime is replaced before the parent, the list and the header are
                    // updated, because all three read the new value.
                    currentDateTime = dateFromTs
                    Log.e("lkhdafldk", getFormattedDateForDisplay(currentDateTime.toLong()).toString())
                    (parentFragment as DiaryFragment2).generateSlidesFwdBwd(currentDateTime)
                    showMealsCategory(getMealsCategory(), currentDateTime)
                    binding.tvDateText.text =
                        getFormattedDateForDisplay(currentDateTime.toLong())
                },
                calYear,
                calMonth,
                calDay
            )
        }

        dialog?.show()

    }


    /**
     * Asks the parent to update the day's calories, then installs a new layout manager and
     * adapter; the two steps are guarded separately, so a failure in the first still lets the list
     * build.
     */
    private fun showMealsCategory(mealcatlist:ArrayList<MealCategory>,timeStamp: String){
        Log.e("ajdhasd", gson.toJson(mealcatlist))
        try {
            (parentFragment as DiaryFragment2).updateToDayCal(timeStamp)
        }catch (e:Exception){
            e.printStackTrace()
        }
        try {
            binding.rcViewMealCategory.layoutManager = LinearLayoutManager(context)
            binding.rcViewMealCategory.isNestedScrollingEnabled = false
            val adapter = MealCategoryAdapter(
                mealcatlist,
                timeStamp,
                requireContext()
            ){mealCategory, i ->
                when(i){
                    0->{//Open Food Details
                        val intent = Intent(context,TrackedFoodDetails::class.java)
                        intent.putExtra("data",gson.toJson(mealCategory))
                        intent.putExtra("date",currentDateTime)
                        startActivity(intent)
                    }
                    1 -> {//Open Search Activity
                        val intent = Intent(context,SearchActivity::class.java)
                        intent.putExtra("data",gson.toJson(mealCategory))
                        intent.putExtra("date",currentDateTime)
                        startActivity(intent)
                    }
                }
            }
            binding.rcViewMealCategory.adapter = adapter
        }catch (e:Exception){
            Log.e("ajdhasd", "exception111")
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume rebuilds the list from a fresh getMealsCategory result for the stored
        // timestamp.
        showMealsCategory(getMealsCategory(), currentDateTime)
        (parentFragment as DiaryFragment2).updateToDayCal(currentDateTime)
    }
}
