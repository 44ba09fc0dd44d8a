/*
 * Robolectric tests of the calorie diary. Each test starts from a database seeded with a boiled
 * egg and an egg-muffin recipe, plus a 2000 kcal plan in prefs. It then drives the home diary,
 * food search, food details and tracked-meal screens through AppHost and checks what they show and
 * what lands in the database. Tracked meals are written directly through track, and the database
 * is closed and destroyed after each test.
 */
package com.zenrarel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.zenrarel.activities.HomeActivity
import com.zenrarel.activities.SearchActivity
import com.zenrarel.activities.SingleFoodDetails
import com.zenrarel.activities.TrackedFoodDetails
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.fragments.DiaryFragment2
import com.zenrarel.fragments.FragmentMealCategory
import com.zenrarel.models.FoodItem
import com.zenrarel.models.MealCategory
import com.zenrarel.models.Serving
import com.zenrarel.models.TrackMeal
import com.zenrarel.service.CalorieTrackerService
import com.zenrarel.utils.getFormattedDateForDisplay
import com.zenrarel.utils.getTodayTimeStamp
import keto.weightloss.diet.plan.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CalorieDiaryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var db: AppDatabase
    /**
     * One timestamp for the whole test serves as both the tracked meals' date and the date extra,
     * so every screen looks at the same day.
     */
    private val today = getTodayTimeStamp()

    @Before
    fun seed() {
        // The double bang fails the test at once if no database comes back.
        db = AppDatabase.getAppDataBase(context)!!
        // commit, not apply, writes the plan synchronously so it is in place before any screen
        // reads it; its 2000 kcal is what the diary subtracts from.
        context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit()
            .putString("prefsPlan", """{"planCalorie":2000,"weight":"70 kg"}""").commit()
        // Both names contain egg, so an egg search returns two rows; the two items spell units
        // differently, 155 kcal against 210kcal.
        db.foodDao().insertFoodItem(FoodItem("2001", "Egg, boiled", "155 kcal", "1.1 G", "12.6 G", "10.6 G", "dairy and eggs",
            arrayListOf(Serving(50, "large egg"))))
        db.foodDao().insertFoodItem(FoodItem("3001", "Keto egg muffins", "210kcal", "3g", "14g", "16g", "recipes",
            arrayListOf(Serving(1, "muffin"))))
    }

    @After
    fun close() {
        db.close()
        AppDatabase.destroyDataBase()
    }

    /**
     * Opens a meal screen for one meal type on today's date, passing the meal category as Gson
     * JSON under data.
     */
    private fun mealIntent(cls: Class<out Activity>, mealType: Int) = Intent(context, cls)
        .putExtra("data", Gson().toJson(MealCategory(mealType))).putExtra("date", today)

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Types a search key, then waits past the search delay and calls settle, so callers read
     * finished results.
     */
    private fun typeSearch(activity: SearchActivity, key: String) {
        activity.binding.etSearchKey.setText(key)
        Thread.sleep(1300) // the search runs one second after typing stops
        AppHost.settle()
    }

    /**
     * Writes one tracked meal for today directly into the database, bypassing the screens; gram
     * and kcal are the portion and its calories.
     */
    private fun track(fcdId: String, mealType: Int, gram: Float, kcal: Float) =
        db.trackMealDao().insertTrackMeal(TrackMeal(null, fcdId, today.toLong(), mealType, gram, kcal, 1f, 12f, 10f))

    @Test
    fun diaryShowsTheDayAgainstThePlanAndMovesBetweenDays() {
        // A 155 kcal egg logged today, so against the 2000 kcal plan the total reads 2000 - 155 =
        // 1845.
        track("2001", 1, 100f, 155f)
        val home = AppHost.launch(Intent(context, HomeActivity::class.java))
        val diary = (home as HomeActivity).supportFragmentManager.findFragmentById(R.id.mainLayout) as DiaryFragment2
        val root = diary.requireView()
        assertEquals("1845", text(root, R.id.tvTotalCal))
        assertEquals("155", text(root, R.id.tvEatenCal))
        assertEquals("Kcal Left", text(root, R.id.tvLabelCalLeft))

        // The current day page is whichever meal-category child fragment is resumed, so the lookup
        // is repeated after each day change.
        fun page() = diary.childFragmentManager.fragments.filterIsInstance<FragmentMealCategory>()
            .first { it.isResumed }.requireView()
        assertEquals("Today", text(page(), R.id.tvDateText))
        page().findViewById<View>(R.id.imgNextDay).performClick()
        AppHost.settle()
        // One day in milliseconds; nothing is logged for tomorrow, so the diary shows the full
        // 2000 kcal.
        val tomorrow = today.toLong() + 86_400_000L
        assertEquals(getFormattedDateForDisplay(tomorrow), text(page(), R.id.tvDateText))
        assertEquals("2000", text(root, R.id.tvTotalCal))
        page().findViewById<View>(R.id.imgPrevDay).performClick()
        AppHost.settle()
        assertEquals("Today", text(page(), R.id.tvDateText))
    }

    @Test
    fun searchAddsGramsAndRecipeServingsToTheMeal() {
        val search = AppHost.launch(mealIntent(SearchActivity::class.java, 2)) as SearchActivity
        typeSearch(search, "egg")
        val results = search.binding.rcViewFoods
        assertEquals(2, results.adapter!!.itemCount)

        // grams: the boiled egg's add button, 150 g
        results.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.addFood).performClick()
        // The add button opens a popup, which Robolectric exposes as the application's latest
        // popup window.
        var popup = shadowOf(context as Application).latestPopupWindow.contentView
        popup.findViewById<Spinner>(R.id.spinnerPortion).setSelection(1) // GRAM, after the food's own serving
        AppHost.settle()
        popup.findViewById<EditText>(R.id.etPortion).setText("150")
        popup.findViewById<View>(R.id.buttonAddFood).performClick()
        AppHost.settle()
        // servings: two egg muffins
        typeSearch(search, "muffin")
        results.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.addFood).performClick()
        popup = shadowOf(context as Application).latestPopupWindow.contentView
        // One press of plus takes the portion to two muffin servings, hence 2 × 210 = 420 kcal
        // below.
        popup.findViewById<View>(R.id.plusClick).performClick()
        popup.findViewById<View>(R.id.buttonAddFood).performClick()
        AppHost.settle()

        // Keyed by food id so each item's row is checked whatever its order.
        val lunch = db.trackMealFullDao().getJoinedMealDataByDate(today, 2).associateBy { it.foodItem.fcdId }
        assertEquals(150f, lunch["2001"]!!.trackMeal.gram)
        // 150 g of the 155 kcal egg gives 155 × 1.5 = 232.5, stored as 233.
        assertEquals(233f, lunch["2001"]!!.trackMeal.calories)
        assertEquals(420f, lunch["3001"]!!.trackMeal.calories)
        assertEquals(2, search.binding.rcViewTrackedFoods.adapter!!.itemCount)
        // Adding food also marks local data as changed in prefs.
        assertTrue(context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("localDataChanged", false))
    }

    @Test
    fun foodDetailsShowItsNutrientsFromTheServer() {
        // Loaded back from the seeded table so the details screen gets the stored item.
        val egg = db.foodDao().getFoodsById("2001")!!
        val details = AppHost.launch(Intent(context, SingleFoodDetails::class.java).putExtra("data", Gson().toJson(egg)))
        val nutrients = details.findViewById<RecyclerView>(R.id.rcViewNutrients)
        assertEquals(2, nutrients.adapter!!.itemCount) // Cholesterol and Vitamin D; zero amounts are dropped
        // The title ends with the food's own serving name, large egg.
        assertTrue(text(details.window.decorView, R.id.tvNutritionTitle).endsWith("(large egg)"))
    }

    @Test
    fun foodDetailsCopeWithAMissingMacroAndAFoodTheServerLacks() {
        // The same egg with a null in place of one macro; details must still build and list the
        // same two nutrients.
        val noProtein = FoodItem("2001", "Egg, boiled", "155 kcal", "1.1 G", null, "10.6 G", "dairy and eggs",
            arrayListOf(Serving(50, "large egg")))
        val details = AppHost.launch(Intent(context, SingleFoodDetails::class.java).putExtra("data", Gson().toJson(noProtein)))
        assertEquals(2, details.findViewById<RecyclerView>(R.id.rcViewNutrients).adapter!!.itemCount)
        details.findViewById<View>(R.id.clickBack).performClick()
        assertTrue(details.isFinishing)

        // Id 9999 is not in the seeded table; whatever the lookup returns, the loading layout must
        // end hidden.
        val lost = FoodItem("9999", "Lost food", "10 kcal", "1 G", "1 G", "1 G", "other")
        val empty = AppHost.launch(Intent(context, SingleFoodDetails::class.java).putExtra("data", Gson().toJson(lost)))
        assertEquals(View.GONE, empty.findViewById<View>(R.id.loadingLayout).visibility)
    }

    @Test
    fun aResultWithoutCaloriesShowsNoneOfThePreviousRow() {
        // Tofu has null calories. Searching egg first fills the row, so the tofu search checks
        // that a reused row blanks its calories and hides its serving.
        db.foodDao().insertFoodItem(FoodItem("4001", "Tofu", null, "1.9 G", "8 G", "4.8 G", "legumes"))
        val search = AppHost.launch(mealIntent(SearchActivity::class.java, 1)) as SearchActivity
        typeSearch(search, "egg")
        typeSearch(search, "tofu")
        val row = search.binding.rcViewFoods.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Tofu", text(row, R.id.tvFoodName))
        assertEquals("", text(row, R.id.tvCalories))
        assertEquals(View.GONE, row.findViewById<View>(R.id.tvServing).visibility)
    }

    @Test
    fun diaryOnAnEmptyFoodTableLetsGoOfItsReceiverWhenClosed() {
        // Empties every table, so the diary starts with no foods at all.
        db.clearAllTables()
        // Counts registered receivers listening for the foods-updated broadcast.
        fun listening() = shadowOf(context as Application).registeredReceivers
            .count { it.intentFilter.hasAction(CalorieTrackerService.ACTION_FOODS_UPDATED) }
        // Built directly with Robolectric so the test can step it through pause, stop and destroy.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        AppHost.settle()
        assertEquals(1, listening())
        // After destroy, no receiver for that action may remain.
        home.pause().stop().destroy()
        assertEquals(0, listening())
    }

    @Test
    fun trackedMealIsShownEditedDeletedAndAddedTo() {
        track("2001", 1, 100f, 155f)
        track("3001", 1, 1f, 210f)
        val meal = AppHost.launch(mealIntent(TrackedFoodDetails::class.java, 1)) as TrackedFoodDetails
        val list = meal.binding.rcViewFoodList
        assertEquals(2, list.adapter!!.itemCount)
        // The two logged items sum to 155 + 210 = 365 kcal; 365 / 550 is 66.4 percent, which the
        // bar shows as 66.
        assertEquals("365 kcal", meal.binding.tvTotalCal.text.toString())
        assertEquals(66, meal.binding.progressMeal.progress) // 365 of the 550 kcal recommended for breakfast

        // a row opens the edit screen for that day; a new portion is stored
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val edit = AppHost.follow(meal) as SingleFoodDetails
        edit.binding.imgEdit.performClick()
        AppHost.settle()
        assertEquals("100", edit.findViewById<EditText>(R.id.etPortion2).text.toString()) // the logged portion
        edit.findViewById<EditText>(R.id.etPortion2).setText("200")
        edit.binding.buttonUpdateF.performClick()
        AppHost.settle()
        assertEquals(200f, db.trackMealDao().getTrackMeal("2001", today).gram)

        // the remove button deletes the other item
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.addFood).performClick()
        AppHost.settle()
        // Only the egg remains in this meal once the muffin row is removed.
        assertEquals(listOf("2001"), db.trackMealFullDao().getJoinedMealDataByDate(today, 1).map { it.foodItem.fcdId })

        meal.binding.buttonAddMoreFood.performClick()
        val next = shadowOf(meal).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("isFinishAfterAdd", false))
    }

    @Test
    fun emptySearchAndZeroPortionAreRefused() {
        val search = AppHost.launch(mealIntent(SearchActivity::class.java, 1)) as SearchActivity
        typeSearch(search, "egg")
        // A key of only spaces counts as empty and must clear the earlier egg results.
        typeSearch(search, "   ")
        assertEquals(0, search.binding.rcViewFoods.adapter!!.itemCount)

        typeSearch(search, "egg")
        search.binding.rcViewFoods.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.addFood).performClick()
        val popup = shadowOf(context as Application).latestPopupWindow.contentView
        // A zero portion must be refused, leaving no tracked meal at all.
        popup.findViewById<EditText>(R.id.etPortion).setText("0")
        popup.findViewById<View>(R.id.buttonAddFood).performClick()
        AppHost.settle()
        assertTrue(db.trackMealDao().getAllTrackMealData().isEmpty())
    }
}
