/*
 * Shows a food diary for one day at a time: it derives daily calorie and macro goals from the
 * saved plan, lists meal categories for the selected date, and fills the kcal-left summary from
 * the Room day-calorie table or, when that date has no row, from those goals. The selected day
 * lives in currentDateTime as a millisecond string. The next, previous and date-picker actions
 * rewrite it and call showMealsCategory, which rebuilds the meal list and then runs
 * updateToDayCal. A 60-page ViewPager of per-date fragments is built around today, apart from that
 * list. Food-update broadcasts and onResume trigger refreshes or syncs, and the sign-in and
 * backup-popup paths turn on backup and start MealSyncService.
 */
package com.zenrarel.fragments

import android.app.Activity
import android.app.DatePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenrarel.R
import com.zenrarel.activities.SearchActivity
import com.zenrarel.activities.SyncLoginActivity
import com.zenrarel.activities.TrackedFoodDetails
import com.zenrarel.adapters.MealCategoryAdapter
import com.zenrarel.databinding.FragmentDiaryBinding
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.dbroom.updateTodayMealCalories
import com.zenrarel.models.DayCalorieInfo
import com.zenrarel.models.FoodItem
import com.zenrarel.models.MealCategory
import com.zenrarel.models.PrefPlan
import com.zenrarel.repo.getMealsCategory
import com.zenrarel.service.CalorieTrackerService
import com.zenrarel.service.DbOperation
import com.zenrarel.service.MealSyncService
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.AppUtils
import com.zenrarel.utils.addOneDayDate
import com.zenrarel.utils.checkDigit
import com.zenrarel.utils.dateStringToDate
import com.zenrarel.utils.getDateFromTimeStamp
import com.zenrarel.utils.getFormattedDateForDisplay
import com.zenrarel.utils.getTodayTimeStamp
import com.zenrarel.utils.isMyServiceRunning
import com.zenrarel.utils.removeOneDayDate
import com.zenrarel.utils.removeTime
import com.zenrarel.utils.updateDateAddSub

import java.util.Calendar

import kotlin.math.roundToLong

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fragment that inflates fragment_diary and binds it in onViewCreated. Every member that touches
 * binding, appPref or appDb depends on onViewCreated having run first, because those are lateinit
 * fields set there and in init.
 */
class DiaryFragment2 : Fragment(R.layout.fragment_diary) {


    lateinit var appPref: AppPref
    lateinit var appUtils: AppUtils
    lateinit var appDb: AppDatabase
    lateinit var pagerAdapter: PagerAdapter
    lateinit var binding: FragmentDiaryBinding
    lateinit var fragmentList: ArrayList<Fragment>
    /**
     * Holds the coroutine that loads the current day's totals. updateToDayCal cancels it before
     * launching a new one, so a slow earlier load for another date cannot overwrite a newer one.
     */
    lateinit var todayCalJob: Job
    var gson: Gson = Gson()

    /**
     * Request code passed with the Google sign-in intent in signIn.
     */
    var RC_SIGN_IN: Int = 102
    lateinit var googleSignInClient: GoogleSignInClient
    private lateinit var auth: FirebaseAuth
    var TAG: String = "DiaryFragment2"
    var listOfTracked: ArrayList<FoodItem> = ArrayList()
    /**
     * Selected diary day as epoch milliseconds in string form. An empty string means not yet
     * chosen: init fills it with today, and the receiver skips refreshing while it is empty.
     */
    var currentDateTime: String = ""

    /**
     * Compared against the running app's package name in onViewCreated to choose the low-carb
     * macro split over the default one.
     */
    val PACKAGE_KETO_DIET_PLAN = "keto.weightloss.diet.plan"

    /**
     * These values sit in the companion, so they are shared by every instance of this fragment.
     * updateToDayCal reads them when a date has no stored row.
     */
    companion object {

        const val MEAL_TYPE_BREAKFAST = 1
        const val MEAL_TYPE_LUNCH = 2
        const val MEAL_TYPE_DINNER = 3
        const val MEAL_TYPE_SNACK = 4

        /**
         * Fallback daily calorie goal. It stays in effect when the saved plan cannot be read, or
         * when the plan gives 0.
         */
        var todayTotalCal: Long = 1600

        /**
         * Default macro goals in grams, kept when onViewCreated's plan parsing throws before it
         * reassigns them.
         */
        var todayGoalCarbs: Long = 300L
        var todayGoalProtein: Long = 56L
        var todayGoalFat: Long = 70L

    }

    /**
     * Refreshes the summary whenever CalorieTrackerService reports updated foods. It is registered
     * only through registerReceiver(true), which checkAndGo calls.
     */
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {

            // Other actions are ignored. The empty-date check avoids calling toLong on "" inside
            // updateToDayCal.
            if (intent != null && intent.action == CalorieTrackerService.ACTION_FOODS_UPDATED) {
                if (currentDateTime.isNotEmpty()) {
                    Log.e("broadcastcheckt", "updating today calorie")
                    updateToDayCal(currentDateTime)
                }
            }

        }
    }


    /**
     * Computes goals first, then runs init and builds the pager. The try block has no effect on
     * the rest of setup, because any parse failure leaves the companion defaults in place and
     * setup continues.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentDiaryBinding.bind(view)
        binding.nestedScrollView.isNestedScrollingEnabled = false

        try {

                // The cast throws if the stored prefsPlan string is not a JSON object. The catch
                // below then skips all goal calculation.
                val prefsPlanJSON = JsonParser.parseString(
                    AppPref(requireContext()).getData("prefsPlan")
                ) as JsonObject
                val prefPlan: PrefPlan = Gson().fromJson(
                    prefsPlanJSON,
                    PrefPlan::class.java
                )

            Log.e("alkjalkd4", prefPlan.toString())

            appPref = AppPref(requireContext())
            appPref.setPrefPlan(prefPlan)

            // A plan calorie of 0 is treated as unset and replaced by 1600, so the fat formula
            // below never starts from zero calories.
            todayTotalCal = prefPlan.planCalorie
            if(todayTotalCal==0L){
                todayTotalCal=1600;
            }

            binding.tvCalPlanned.setText(todayTotalCal.toString())

            // weight in lbs (weightLbs) and in kg (weightKg)
            var weightLbs = prefPlan.weight.toString().split(" ")[0].toDouble()
            // The weight text is expected as "<number> <unit>". Without a space, index [1] throws
            // and the catch keeps the default goals.
            var weightKg = prefPlan.weight.toString().split(" ")[0].toDouble()
            val unit = prefPlan.weight.toString().split(" ")[1]

            // After this step weightLbs holds pounds and weightKg holds kilograms: "70 kg" gives
            // 154.35 and 70, while "154 lb" gives 154 and about 69.84.
            if (unit == "kg") {
                weightLbs *= 2.205
            } else {
                weightKg = weightLbs / 2.205
            }

            Log.e("alkjalkdsas", "weight-> " + weightLbs)

            // Derive the daily macro goals from the calorie target and body weight
            var proteinNeeded = 0.8 * weightLbs
            val caloriesConsumedFromProtein = proteinNeeded * 4
            var carbsNeeded = 50L
            val fatNeeded: Long

            // Low-carb branch: 50 g carbs, and fat fills the remaining calories at 9 kcal per
            // gram. For 1600 kcal and 154.35 lb, protein is 123.48 g (493.92 kcal), carbs are 200
            // kcal, and fat is (1600 - 493.92 - 200) / 9 = 100.67, truncated to 100 g.
            if (requireContext().packageName == PACKAGE_KETO_DIET_PLAN) {
                val caloriesConsumedFromCarbs = 4L * 50L
                fatNeeded =
                    ((todayTotalCal - caloriesConsumedFromProtein - caloriesConsumedFromCarbs) / 9.0).toLong()
            } else {
                // Default branch: 150 g carbs and protein of 2.2 g per kg. For 70 kg and 1600
                // kcal, protein is 154 g (616 kcal) and fat is (1600 - 616 - 600) / 9 = 42.67,
                // truncated to 42 g. A low calorie goal can make this negative.
                carbsNeeded = 150L
                proteinNeeded = weightKg * 2.2
                val caloriesConsumedFromCarbs = 4L * 150L
                fatNeeded = ((todayTotalCal - 4 * proteinNeeded - caloriesConsumedFromCarbs) / 9.0).toLong()
            }

            // Protein is rounded to the nearest gram, while fat was already truncated by toLong.
            todayGoalCarbs = carbsNeeded
            todayGoalProtein = proteinNeeded.roundToLong()
            todayGoalFat = fatNeeded

            Log.e("alkjalkd", todayTotalCal.toString())
            Log.e("alkjalkd", "weight->" + weightLbs)
            Log.e("alkjalkd", "carbsNeeded = $carbsNeeded")
            Log.e("alkjalkd", "proteinNeeded = $proteinNeeded")
            Log.e("alkjalkd", "fatNeeded = $fatNeeded")


        } catch (e: Exception) {

            e.printStackTrace()
            Log.e("alkjalkd", "exception " + e.message)
        }

        // init must run before generateSlidesFwdBwd and before any click can call updateToDayCal,
        // because it assigns appPref, appDb and currentDateTime.
        init()
        // The pager is always centred on today, whatever date currentDateTime held before.
        generateSlidesFwdBwd(getTodayTimeStamp())

        auth = Firebase.auth
        if (FirebaseAuth.getInstance().currentUser == null) {


            try {

                val isscrolltofasting =
                    requireContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
                        .getBoolean("scrollToFasting", false)

                if (!isscrolltofasting) {

                    val appPref = AppPref(requireContext())

                    if (!appPref.isBackupPopupShowed() && !appPref.isBackupEnabled()) {
                    }
                }
            } catch (e: Exception) {
            }
        }


    }


    override fun onStart() {
        super.onStart()

    }

    /**
     * onResume runs after onViewCreated, so appPref is already set when it is read below. Each
     * failure in the first block is swallowed.
     */
    override fun onResume() {
        Log.e("adkhlsakd", "onResume")
        super.onResume()

        try {

            // Recalculates the recommended calories stored in the database before the sync
            // decision below.
            DbOperation().updateDailyRecommendedCalories(requireContext())

            val prefUseChanged = AppPref(requireContext()).isUserPreferenceChanged()
            if (prefUseChanged) {

                Log.e("alskdaskld", "user changed settings")
            }

        } catch (e: Exception) {
        }

        // Pending local edits take priority: Room data is pushed to Firebase and the summary is
        // reloaded. The sync service is started only when nothing changed locally and a user is
        // signed in.
        if (appPref.isLocalDataChangedStatus()) {
            Log.e("adkhlsakd", "localdata changed status")
            DbOperation().updateFirebaseFromRoomAndSync(requireContext())
            updateToDayCal(currentDateTime)
        } else if (FirebaseAuth.getInstance().currentUser != null) {
            Log.e("adkhlsakd", "here getinsta")
            requireContext().startService(Intent(requireContext(), MealSyncService::class.java))
        }



    }

    /**
     * Creates the shared helpers, may start the tracker service, sets the plan label, and wires
     * the date and add-meal controls.
     */
    fun init() {
        appPref = AppPref(requireContext())
        appUtils = AppUtils(requireContext())
        // The non-null assertion throws if the database factory returns null, so the fragment
        // fails here instead of later in a query.
        appDb = AppDatabase.getAppDataBase(requireContext())!!


        // Runs before currentDateTime is set, but it only touches the food table and the service,
        // not the date.
        checkAndGo()
        try {

            // The label prefers currentDataPlanName and falls back to appNameVal. If both are
            // empty, the layout's own text stays.
            val currentPlanName = appPref.getData("currentDataPlanName")
            val appNameVal = appPref.getData("appNameVal")

            if (currentPlanName.isNotEmpty()) {
                binding.tvPlanName.text = currentPlanName
            } else if (appNameVal.isNotEmpty()) {
                binding.tvPlanName.text = appNameVal
            }
        } catch (e: Exception) {

        }


        // Only filled when empty, so a date already chosen on this fragment instance survives a
        // view rebuild.
        if (currentDateTime == "") {
            currentDateTime = getTodayTimeStamp()
        }

        // Each control works on currentDateTime, which is read when clicked, not when the listener
        // is set.
        binding.fabAddMeal.setOnClickListener {
            showMealsCategory(getMealsCategory(), currentDateTime)
        }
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
     * Advances the selected day and reloads the meal list and totals. The pager is not moved.
     */
    fun moveToNextDay() {
        val oldDate = getDateFromTimeStamp(currentDateTime.toLong())
        val cal = Calendar.getInstance()
        cal.time = oldDate
        // Calendar.add rolls over month and year boundaries, so the last day of a month becomes
        // the first of the next.
        cal.add(Calendar.DATE, 1)
        val newDate = cal.time
        // Stored back as milliseconds in string form, the format every other method parses with
        // toLong.
        currentDateTime = newDate.time.toString() + ""
        binding.tvDateText.setText(getFormattedDateForDisplay(currentDateTime.toLong()))

        showMealsCategory(
            getMealsCategory(),
            currentDateTime
        )
    }

    /**
     * Mirror of moveToNextDay, going one calendar day back.
     */
    fun moveToPrevDay() {
        val oldDate = getDateFromTimeStamp(currentDateTime.toLong())
        val cal = Calendar.getInstance()
        cal.time = oldDate
        cal.add(Calendar.DATE, -1)
        val newDate = cal.time
        currentDateTime = newDate.time.toString() + ""
        binding.tvDateText.setText(getFormattedDateForDisplay(currentDateTime.toLong()))

        showMealsCategory(
            getMealsCategory(),
            currentDateTime
        )
    }

    /**
     * Rebuilds the meal list for timeStamp, then reloads the totals. A failure in either step is
     * caught on its own, so a broken adapter still lets the totals refresh.
     */
    private fun showMealsCategory(mealcatlist: ArrayList<MealCategory>, timeStamp: String) {
        Log.e("ajdhasd", gson.toJson(mealcatlist).toString())

        try {

            binding.rcViewMealCategory.layoutManager = LinearLayoutManager(context)
            binding.rcViewMealCategory.isNestedScrollingEnabled = false


            // The adapter's callback gives a category and an action index. Index 0 opens the
            // tracked-food details and 1 opens food search; other values do nothing. Both send the
            // item as JSON and currentDateTime as the date.
            binding.rcViewMealCategory.adapter =
                MealCategoryAdapter(mealcatlist, timeStamp, requireContext()) { item, i ->
                    when (i) {
                        0 -> {
                            val intent = Intent(context, TrackedFoodDetails::class.java)
                            intent.putExtra("data", gson.toJson(item))
                            intent.putExtra("date", currentDateTime)
                            startActivity(intent)
                        }
                        1 -> {
                            val intent = Intent(context, SearchActivity::class.java)
                            intent.putExtra("data", gson.toJson(item))
                            intent.putExtra("date", currentDateTime)
                            startActivity(intent)
                        }
                    }
                }
        } catch (e: Exception) {
            Log.e("ajdhasd", "exception111")
            e.printStackTrace()
        }
        // Runs after the adapter is set, so the list and the summary show the same date.
        try {
            updateToDayCal(timeStamp)
        } catch (e: Exception) {
        }
    }

    /**
     * Loads the day-calorie row for the given date on the IO dispatcher, then pushes it to the
     * views on the main dispatcher. The parameter shadows the field of the same name.
     */
    fun updateToDayCal(currentDateTime: String) {
        Log.e("dlashdlksad", appPref.getData("prefsPlan").toString())

        // On the first call todayCalJob is still unassigned, and reading a lateinit field then
        // throws. The catch lets that first call continue.
        try {

            todayCalJob.cancel()
        } catch (e: Exception) {
        }

        Log.e("broadcastcheck", "updateToDayCal")

        // getString throws when the fragment is not attached, so a fixed English label is used
        // instead.
        try {
            binding.tvLabelCalLeft.setText(getString(R.string.calt_text_kcal_left))
        } catch (e: Exception) {

            binding.tvLabelCalLeft.text = "Kcal Left"

        }

        var calinfo: DayCalorieInfo? = null

        // MainScope is not tied to this fragment's lifecycle. The only cancellation is the
        // explicit one at the start of the next call.
        todayCalJob = MainScope().launch {

            withContext(Dispatchers.IO) {

                try {

                    // Only the first returned row is used when several match the date.
                    val todayCalInfoList =
                        appDb.dayCalorieInfoDao().getDayCalorieInfoByDate(currentDateTime) as ArrayList<DayCalorieInfo>
                    // With no row, consumed values start at zero. The goals, in pairs of 0 then
                    // goal, come from the companion values for calories, carbs, protein and fat,
                    // in that order.
                    if (todayCalInfoList.size != 0) {

                        calinfo = todayCalInfoList[0];
                        Log.e("adjkhdksj", gson.toJson(calinfo).toString())

                    } else {

                        // no entry for this date: build one from the user's goals
                        calinfo = DayCalorieInfo(
                            currentDateTime.toLong(),
                            0.0F,
                            todayTotalCal.toFloat(),
                            0.0F,
                            todayGoalCarbs.toFloat(),
                            0.0F,
                            todayGoalProtein.toFloat(),
                            0.0F,
                            todayGoalFat.toFloat()
                        )

                        Log.e("adjkhdksj", "todayGoalCarbs.toFloat() -> " + todayGoalCarbs.toFloat())
                        Log.e("adjkhdksj", "NO DATA -> " + gson.toJson(calinfo))
                    }


                    // View updates must run on the main thread, so the result is handed back from
                    // IO here.
                    withContext(Dispatchers.Main) {

                        updateTodayMealCalories(calinfo!!, binding.root)

                    }

                } catch (e: Exception) {
                    Log.e("adjkhdksj", "EXCEPTION HERE45")
                    e.printStackTrace()

                }

            }
        }


    }

    /**
     * Opens a date picker set to the given day. Picking a date makes it the selected day and
     * reloads the list and totals.
     */
    fun showDatePickerCalender(timeStamp: String) {
        Log.e("ailjdlaisdj", "old claender sleected")
        val givenDate = getDateFromTimeStamp(timeStamp.toLong())

        val year: Int
        val month: Int
        val day: Int
        val cal = Calendar.getInstance()
        cal.time = givenDate
        // Calendar months are zero-based, and DatePickerDialog expects the same zero-based month.
        year = cal[Calendar.YEAR]
        month = cal[Calendar.MONTH]
        day = cal[Calendar.DAY_OF_MONTH]
        var displayDate = ""
        val datePickerDialog = context?.let {
            DatePickerDialog(
                it,
                { datePicker, yearval, monthOfYear, dayOfMonth ->
                    displayDate = yearval.toString() + "-" + checkDigit(
                        monthOfYear + 1
                    ) + "-" + checkDigit(dayOfMonth)
                    // The parsed date's millisecond value becomes the new currentDateTime,
                    // matching the format used by the next and previous buttons.
                    val pickedDate = dateStringToDate(displayDate).removeTime()
                    currentDateTime = pickedDate.time.toString() + ""
                    binding.tvDateText.setText(
                        getFormattedDateForDisplay(currentDateTime.toLong())
                    )
                    showMealsCategory(
                        getMealsCategory(),
                        currentDateTime
                    )
                }, year, month, day
            )
        }
        datePickerDialog?.show()
    }


    /**
     * Each pager page is a separate FragmentMealCategory that receives its day under the "date"
     * argument key.
     */
    fun createFragment(timeStamp: String): Fragment {
        val mealcatfragment = FragmentMealCategory()
        val bundle = Bundle()
        bundle.putString("date", timeStamp)
        mealcatfragment.arguments = bundle
        return mealcatfragment
    }

    /**
     * Builds a three-page list of the previous day, the given day and the next day, then attaches
     * it through initSlides.
     */
    fun createSlide(date: String) {
        val nextDate = addOneDayDate(date)

        val prevDayFragment = createFragment(removeOneDayDate(date))

        val dayFragment = createFragment(date)

        val nextDayFragment = createFragment(nextDate)

        fragmentList = ArrayList()

        fragmentList.add(prevDayFragment)
        fragmentList.add(dayFragment)
        fragmentList.add(nextDayFragment)
        initSlides()
    }

    /**
     * Builds 60 pages: 30 past days, the given day, and 29 future days. Index 0 is 30 days back,
     * index 29 is the day before, index 30 is the given day, and index 59 is 29 days ahead.
     */
    fun generateSlidesFwdBwd(date: String) {
        Log.e("jshadkjahsfgfd", "this is a tst " + getFormattedDateForDisplay(date.toLong()))

        fragmentList = ArrayList()

        val nextDate = addOneDayDate(date)

        val prevDate = removeOneDayDate(date)

        // Counting down from 30 keeps the past pages in date order, oldest first.
        for (i in 30 downTo 1) {

            val daysBack = i * -1
            val strDate = updateDateAddSub(date, daysBack)

            val pageDate = getDateFromTimeStamp(strDate.toLong())
            Log.e("jshadkjahsd", pageDate.toString())
            val pastDayFragment = createFragment(strDate)
            fragmentList.add(pastDayFragment)

            // The given day and the future days are added only after the last past day, so the
            // list stays in date order.
            if (i == 1) {

                //add cur.date

                val dayFragment = createFragment(date)

                fragmentList.add(dayFragment)
                Log.e("jshadkjahsd", getDateFromTimeStamp(date.toLong()).toString())

                //plus sided

                for (j in 1..29) {

                    val strDate2 = updateDateAddSub(date, j)

                    val nextPageDate = getDateFromTimeStamp(strDate2.toLong())
                    Log.e("jshadkjahsd", nextPageDate.toString())
                    val nextDayFragment = createFragment(strDate2)

                    fragmentList.add(nextDayFragment)

                    Log.e("slkadjlkasd", j.toString())

                    // initSlides runs once, after all 60 pages exist, because getCount reads
                    // fragmentList's size.
                    if (j == 29) {
                        Log.e("slkadjlkasd", "hereererqer")
                        initSlides()

                    }
                }
            }
        }
    }

    /**
     * Each call creates a new adapter on the child fragment manager and adds another page-change
     * listener to the same pager.
     */
    private fun initSlides() {
        pagerAdapter = ScreenSlidePagerAdapter(childFragmentManager)
        binding.pagermain.adapter = pagerAdapter
        // Index 30 is the given day in the list from generateSlidesFwdBwd. ViewPager limits the
        // index to the pages that exist.
        binding.pagermain.currentItem = 30
        binding.pagermain.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

                if (position == fragmentList.size - 1) {
                    isLastItem = true
                }
            }

            // Records the selected page and asks the adapter to refresh its pages.
            override fun onPageSelected(position: Int) {

                CURRENT_FRAGMENT_ID = position
                pagerAdapter.notifyDataSetChanged()
                Log.e("testfljgdwkslf", "CURRENT_FRAGMENT_ID-> $CURRENT_FRAGMENT_ID")
            }

            override fun onPageScrollStateChanged(state: Int) {
                Log.e("slkdjlkasd", "state : $state")
            }
        })
    }

    /**
     * Page-tracking state. CURRENT_FRAGMENT_ID is written by onPageSelected, getItem, gotoNext and
     * gotoPrev.
     */
    var isLastItem = false
    var CURRENT_FRAGMENT_ID = 0

    /**
     * Serves the prebuilt fragments from fragmentList instead of creating new ones. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
     */
    inner class ScreenSlidePagerAdapter(fm: FragmentManager?) :
        FragmentStatePagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {


        /**
         * Any exception while restoring saved page state is swallowed, so the pager starts without
         * that state.
         */
        override fun restoreState(p0: Parcelable?, p1: ClassLoader?) {
            try {
                super.restoreState(p0, p1)
            } catch (e: Exception) {
            }
        }

        /**
         * The adapter also calls this for neighbouring pages it preloads, so CURRENT_FRAGMENT_ID
         * ends up as whichever page was built last.
         */
        override fun getItem(position: Int): Fragment {
            CURRENT_FRAGMENT_ID = position
            return fragmentList[position]
        }

        override fun getCount(): Int = fragmentList.size

    }


    /**
     * Moves the pager one page forward. At the last page ViewPager keeps the index in range, while
     * the counter still goes up.
     */
    fun gotoNext() {

        try {
            Log.e("askjdhksad", "CURRENT $CURRENT_FRAGMENT_ID")

            CURRENT_FRAGMENT_ID += 1
            binding.pagermain.setCurrentItem(binding.pagermain.currentItem + 1)
            Log.e("askjdhksad", "CURRENT $CURRENT_FRAGMENT_ID")
            Log.e("ajdkjashd", getFormattedDateForDisplay(currentDateTime.toLong()).toString())

        } catch (e: Exception) {
        }

    }

    /**
     * Moves the pager one page back, with the counter lowered before the move.
     */
    fun gotoPrev() {

        try {
            CURRENT_FRAGMENT_ID = CURRENT_FRAGMENT_ID - 1

            binding.pagermain.setCurrentItem(binding.pagermain.currentItem - 1)
        } catch (e: Exception) {
        }
    }


    /**
     * Starts CalorieTrackerService and listens for its updates only when the food table appears
     * empty and the service is not already running.
     */
    private fun checkAndGo() {

        try {

            MainScope().launch {

                withContext(Dispatchers.IO) {
                    // Only up to ten rows are fetched, which is enough to tell whether the table
                    // is empty.
                    val foodItemslist = appDb.foodDao().getFoodItemFirst10() as ArrayList<*>

                    if (foodItemslist.size <= 0) {
                        try {

                            // The service check prevents a second start. The receiver is
                            // registered only together with that start.
                            if (!requireContext().isMyServiceRunning(CalorieTrackerService::class.java)) {

                                val intent = Intent(requireContext(), CalorieTrackerService::class.java)
                                ContextCompat.startForegroundService(
                                    requireContext(),
                                    intent
                                )
                                registerReceiver(true)
                            }
                        } catch (e: Exception) {
                        }
                    }
                }

            }
        } catch (e: Exception) {
        }


    }

    /**
     * Tracks whether mReceiver is registered. onDestroy relies on it, because unregistering a
     * receiver that is not registered throws.
     */
    private var receiverRegistered = false

    /**
     * Unregisters before the base call, while the context that registered the receiver is still
     * reachable.
     */
    override fun onDestroy() {
        if (receiverRegistered) registerReceiver(false)
        super.onDestroy()
    }

    /**
     * true registers mReceiver for ACTION_FOODS_UPDATED and false unregisters it. The flag is
     * updated first in both cases.
     */
    private fun registerReceiver(status: Boolean) {
        receiverRegistered = status
        if (status) {
            if (mReceiver.isOrderedBroadcast) {
                requireContext().unregisterReceiver(mReceiver)
            }
            val filter = IntentFilter(CalorieTrackerService.ACTION_FOODS_UPDATED)
            // From API 33 the receiver is registered as not exported, so only broadcasts from
            // inside this app reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireContext().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                requireContext().registerReceiver(mReceiver, filter)
            }
        } else {
            requireContext().unregisterReceiver(mReceiver)
        }
    }


    /**
     * Full-screen popup offering backup. Tapping outside the card closes it, and the button
     * enables backup directly or starts the login flow.
     */
    private fun showBackupSyncPopup() {


        try {


            // initialize a pop up window type
            val inflater = requireContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater
            val customView: View = inflater.inflate(R.layout.layout_popup_login, null)


            // Both dimensions use MATCH_PARENT, so rootLayout covers the screen and acts as the
            // tap-to-dismiss area.
            val backupPopupWindow: PopupWindow = PopupWindow(
                customView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            backupPopupWindow.setFocusable(true)
            backupPopupWindow.setOutsideTouchable(true)
            val buttonShowMe: Button = customView.findViewById(R.id.buttonShowMe)

            val rootLayout: RelativeLayout = customView.findViewById(R.id.roorLayout)
            val clickItemCardOffer: CardView = customView.findViewById(R.id.clickItemCardOffer)


            val imgPremPopup: ImageView = customView.findViewById(R.id.imgPremPop)

            clickItemCardOffer.setOnClickListener {

            }

            rootLayout.setOnClickListener {
                backupPopupWindow.dismiss()
            }

            // A signed-in user gets backup turned on at once. Otherwise the flag is set so that
            // onActivityResult finishes the setup after SyncLoginActivity returns.
            buttonShowMe.setOnClickListener {
                backupPopupWindow.dismiss()

                if (FirebaseAuth.getInstance().currentUser != null) {

                    appPref.setBackupEnabled(true)
                    appUtils.showToasty(getString(R.string.backup_enabled))

                } else {

                    // onActivityResult reads this flag, not request 111 or the result code, to
                    // decide whether to enable backup.
                    isAutoLoginAndBackupRequested = true;
                    var intent = Intent(getContext(), SyncLoginActivity::class.java);
                    intent.putExtra("data", "login");
                    startActivityForResult(intent, 111);
                }

            }


            backupPopupWindow.setOnDismissListener {


            }
            // Recorded before showing, so the popup counts as shown even if showAsDropDown fails
            // and the catch swallows the error.
            appPref.setIsBackupPopupShowed(true);

            backupPopupWindow.showAsDropDown(binding.root)

        } catch (e: Exception) {
        }
    }


    /**
     * true only between starting the login from the popup and the next onActivityResult, which
     * clears it.
     */
    var isAutoLoginAndBackupRequested=false;


    /**
     * Builds Google sign-in options that request an ID token and the email, then launches the
     * sign-in screen at once.
     */
    fun initializeGoogleSignIn(){



        // Configure Google Sign In
        val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build()


        // googleSignInClient must be assigned here before signIn reads it.
        googleSignInClient = GoogleSignIn.getClient(requireContext(), gso)

        signIn()


    }


    private fun signIn() {


        try {

            val signInIntent: Intent = googleSignInClient.signInIntent
            startActivityForResult(signInIntent, RC_SIGN_IN)


        } catch (e: Exception) {

        }


    }

    /**
     * Exchanges a Google ID token for a Firebase credential. On success it shows a toast and
     * starts MealSyncService if a user is now signed in. Failures are only logged.
     */
    private fun firebaseAuthWithGoogle(idToken: String) {
        try {

            Log.e(TAG, "firebaseAuthWithGoogle")
        } catch (e: Exception) {
        }
        try {
            // The null second argument means no access token is passed along with the ID token.
            val credential = GoogleAuthProvider.getCredential(idToken, null)
            auth?.signInWithCredential(credential)
                ?.addOnCompleteListener() {
                    // requireContext inside this listener throws if the fragment has detached
                    // before sign-in completes. No catch surrounds the listener body.
                    if (it.isSuccessful) {


                        Log.d(TAG, "signInWithCredential:success")
                        val user = auth?.currentUser


                        appUtils = AppUtils(requireContext())
                        appUtils.showToasty("Backup Sync Enabled")

                        if (FirebaseAuth.getInstance().currentUser != null) {

                            requireContext().startService(
                                Intent(
                                    requireContext(),
                                    MealSyncService::class.java
                                )
                            );
                        } else {
                            Log.e("broadcastcheck", "updating today calorie")
                        }
                    } else {
                        Log.w(TAG, "signInWithCredential:failure", it.exception)
                    }
                }?.addOnFailureListener {


                    Log.w(TAG, it.message.toString())
                }
        } catch (e: Exception) {

            e.printStackTrace()
        }
    }


    /**
     * Logs the result codes, then completes the popup's login-and-backup request if one is
     * pending.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {


            Log.d(TAG, "onActivityResult came here")
            Log.d(TAG, "requestCode->" + requestCode)
            Log.d(TAG, "resultCode->" + resultCode)
            Log.d(TAG, "RESULT_OK->" + Activity.RESULT_OK)

        } catch (e: Exception) {
        }

        try {
            // Turns on backup, starts the sync service and shows a toast, then clears the flag so
            // a later result does not repeat this.
            if (isAutoLoginAndBackupRequested) {

                AppPref(requireContext()).setBackupEnabled(true)
                requireContext().startService(
                    Intent(
                        context,
                        MealSyncService::class.java
                    )
                );
                AppUtils(requireContext()).showToasty(getString(R.string.backup_enabled))

                isAutoLoginAndBackupRequested=false;

            }
        } catch (e: Exception) {
        }

    }


}
