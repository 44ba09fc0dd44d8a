/*
 * Robolectric tests of the Room DAOs and of the portion and plan helpers. Each test opens the app
 * database, and afterwards closes and destroys it so rows never carry over. food() builds rows
 * with fixed macros, the category "vegetables" and one Serving(50, "piece"). The tests check LIKE
 * and full-text search, replacement by id, and tracked-meal joins per day and meal type. They also
 * check merging of same-day entries, summing of day calories, gram-based math under a
 * comma-decimal locale, and the split of a plan into meals.
 */
package com.zenrarel.dbroom

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.zenrarel.models.DayCalorieInfo
import com.zenrarel.models.FoodItem
import com.zenrarel.models.Serving
import com.zenrarel.models.TrackMeal
import com.zenrarel.utils.AppPref
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CalorieDataTest {
    private lateinit var db: AppDatabase

    @Before
    fun open() {
        db = AppDatabase.getAppDataBase(ApplicationProvider.getApplicationContext())!!
    }

    @After
    fun close() {
        db.close()
        AppDatabase.destroyDataBase()
    }

    private fun food(id: String, name: String, kcal: String = "100 kcal") =
        FoodItem(id, name, kcal, "10 G", "5 G", "2 G", "vegetables", arrayListOf(Serving(50, "piece")))

    @Test
    fun foodsAreFoundByNameWithLikeAndFullText() {
        val dao = db.foodDao()
        dao.insertFoodItem(food("1", "Boiled egg"))
        dao.insertFoodItem(food("2", "Egg salad"))
        dao.insertFoodItem(food("3", "Spinach"))
        dao.insertFoodItem(food("3", "Baby spinach")) // same id: replaced, not doubled

        // LIKE "%egg%" matches both "Boiled egg" and "Egg salad", since SQLite's LIKE ignores
        // ASCII case.
        assertEquals(listOf("1", "2"), dao.getFoodItemByName("%egg%").map { it.fcdId }.sorted())
        assertEquals(arrayListOf(Serving(50, "piece")), dao.getFoodsById("1")!!.servings)
        // The full-text table finds the same two ids as the LIKE query.
        assertEquals(listOf("1", "2"), db.foodFtsDao().searchFoodWithText("*egg*").map { it.fcdId }.sorted())
        // Only the replacing name is found, so the full-text index follows the replaced row.
        assertEquals(listOf("Baby spinach"), db.foodFtsDao().searchFoodWithText("*spin*").map { it.foodName })
        assertTrue(db.foodFtsDao().searchFoodWithText("*rice*").isEmpty())
        // Three distinct ids remain after the replacement, so the first-10 query returns 3.
        assertEquals(3, dao.getFoodItemFirst10().size)
        // The filter makes the check independent of the random order and of which other rows come
        // back.
        assertEquals(listOf("3"), dao.getRandomFoods10("0").filter { it.fcdId == "3" }.map { it.fcdId })
    }

    @Test
    fun trackedPortionsAreReadBackPerMealAndDay() {
        db.foodDao().insertFoodItem(food("1", "Boiled egg"))
        db.foodDao().insertFoodItem(food("2", "Avocado"))
        val day = 1_700_000_000_000L
        val meals = db.trackMealDao()
        meals.insertTrackMeal(TrackMeal(materialId = null, fcdId = "1", date = day, mealType = 1, portionGram = 120f,
            calorie = 120f, carbs = 12f, protein = 6f, fat = 2.4f))
        meals.insertTrackMeal(TrackMeal(null, "2", day, 1, 50f, 80f, 4f, 1f, 7f))
        meals.insertTrackMeal(TrackMeal(null, "2", day, 3, 100f, 160f, 8f, 2f, 14f))
        // This row is dated 86,400,000 ms (one day) later, so the per-day queries below must leave
        // it out.
        meals.insertTrackMeal(TrackMeal(null, "1", day + 86_400_000L, 1, 100f, 100f, 10f, 5f, 2f))

        // The date is passed as the millisecond value in text. Meal type 1 on this day holds the
        // egg at 120 kcal and the avocado at 80 kcal, which gives 200.
        val breakfast = db.trackMealFullDao().getJoinedMealDataByDate(day.toString(), 1)
        assertEquals(listOf("Avocado", "Boiled egg"), breakfast.map { it.foodItem.foodName }.sorted())
        assertEquals(200f, breakfast.sumOf { it.trackMeal.calories.toDouble() }.toFloat())
        // All three rows on this day are counted, whatever their meal type.
        assertEquals(3, db.trackMealFullDao().getJoinedMealDataByDateOnly(day.toString()).size)

        val egg = meals.getTrackMeal("1", day.toString())
        // portionGram is written here and read back through gram after the update.
        egg.portionGram = 150
        meals.update(egg)
        assertEquals(150f, meals.getTrackMeal("1", day.toString()).gram)
    }

    @Test
    fun loggingAFoodAgainOnTheSameDayAddsToItsRow() {
        val meals = db.trackMealDao()
        meals.insertUniqueTrackmeal(TrackMeal(null, "1", 1_700_000_000_000L, 1, 100f, 155f, 1f, 13f, 11f))
        // The same food, day and meal merges into the first row: 100 + 50 = 150 g and 155 + 78 =
        // 233 kcal, with one row left.
        meals.insertUniqueTrackmeal(TrackMeal(null, "1", 1_700_000_000_000L, 1, 50f, 78f, 1f, 6f, 5f))
        val egg = meals.getAllTrackMealData().single()
        assertEquals(150f, egg.gram)
        assertEquals(233f, egg.calories)
    }

    @Test
    fun dayCalorieRecordAddsUpEatenCalories() {
        val dao = db.dayCalorieInfoDao()
        val day = 1_700_000_000_000L
        dao.updateTodayCalorieEaten(DayCalorieInfo(day, 500f, 2000f))
        // Idling the main looper lets the first update finish before the second reads the row, so
        // 500 + 300 gives 800.
        shadowOf(Looper.getMainLooper()).idle()
        dao.updateTodayCalorieEaten(DayCalorieInfo(day, 300f, 2000f))
        shadowOf(Looper.getMainLooper()).idle()
        // A different day makes a second record, so the table holds 2.
        dao.insertDayCalorieInfo(DayCalorieInfo(day + 86_400_000L, 100f, 2000f))

        assertEquals(800f, dao.getDayCalorieInfoByDate(day.toString()).single().totalCaloriesEaten)
        assertEquals(2, dao.getDayCalorieInfoAll().size)
    }

    @Test
    fun portionMathDoesNotDependOnTheLocale() {
        val default = Locale.getDefault()
        // The German locale writes decimals with a comma, which the gram helpers must not depend
        // on. At 150 g, 160 kcal gives 240, 8.5 G of carbs gives 12.75 and 14.7 G of fat gives
        // 22.05, which is 1.5 times each value.
        Locale.setDefault(Locale.GERMANY)
        try {
            val food = food("1", "Avocado", "160 kcal").copy(carbs = "8.5 G", fat = "14.7 G")
            assertEquals(240f, getCalorieFromGram(food, 150f), 0.01f)
            assertEquals(12.75f, getCarbsFromGram(food, 150f), 0.01f)
            assertEquals(22.05f, getFatFromGram(food, 150f), 0.01f)
        } finally {
            // The default locale is restored so that later tests run with the locale they started
            // with.
            Locale.setDefault(default)
        }
    }

    @Test
    fun decimalCaloriesKeepTheirPoint() {
        // "160.0 kcal" is read as 160, so 150 g still gives 240.
        assertEquals(240f, getCalorieFromGram(food("1", "Avocado", "160.0 kcal"), 150f), 0.01f)
    }

    @Test
    fun planChecksWorkBeforeAnyPlanIsStored() {
        val pref = AppPref(ApplicationProvider.getApplicationContext())
        // With no plan stored, the plan calorie reads as 0 and the preference counts as unchanged.
        assertEquals(0L, pref.getPrefPlan().planCalorie)
        assertFalse(pref.isUserPreferenceChanged())
    }

    @Test
    fun mealRecommendationsSplitThePlanInStepsOfFifty() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The plan JSON is written straight into the "prefsPlan" key of "prefs.xml", then
        // categories 1 to 4 are read as multiples of 50.
        context.getSharedPreferences("prefs.xml", android.content.Context.MODE_PRIVATE).edit().putString("prefsPlan", """{"planCalorie":2000,"weight":"70 kg"}""").commit()
        assertEquals(listOf(550, 700, 700, 150), (1..4).map { getDailyRecommendedCaloriesByCategory(context, it) })
    }
}
