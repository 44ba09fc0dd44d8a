/*
 * Robolectric tests that start the app from its splash screen and check the food download service.
 * The first test launches SplashScreen through AppHost, which settles the app and follows each
 * activity it starts. It then reads the Room food table and the diary fragment of the HomeActivity
 * it reaches. The second test drives CalorieTrackerService directly with lists of categories and
 * checks that it stops itself, both with the content server running and with it stopped. After
 * each test the database is closed and destroyed, so the next test starts with no rows.
 */
package com.zenrarel

import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.zenrarel.activities.HomeActivity
import com.zenrarel.activities.SplashScreen
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.fragments.DiaryFragment2
import com.zenrarel.models.CategoryPriority
import com.zenrarel.service.CalorieTrackerService
import keto.weightloss.diet.plan.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ContentServer

@RunWith(RobolectricTestRunner::class)
class ModuleStartTest {
    @After
    fun close() {
        AppDatabase.getAppDataBase(ApplicationProvider.getApplicationContext())!!.close()
        AppDatabase.destroyDataBase()
    }

    @Test
    fun splashDownloadsTheFoodDatabaseAndOpensTodaysDiary() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val home = AppHost.launch(Intent(context, SplashScreen::class.java))
        assertTrue(home is HomeActivity)
        val foods = AppDatabase.getAppDataBase(context)!!.foodDao()
        // The filter ignores any other downloaded name that contains an "o", so only these two
        // names decide the result.
        assertEquals(listOf("Avocado", "Egg, boiled"), foods.getFoodItemByName("%o%").map { it.foodName }.filter { it == "Avocado" || it == "Egg, boiled" }.sorted())
        // The pattern "%%" matches every name, so 7 is the whole count of downloaded foods.
        assertEquals(7, foods.getFoodItemByName("%%").size)
        val diary = (home as HomeActivity).supportFragmentManager.findFragmentById(R.id.mainLayout) as DiaryFragment2
        assertTrue(diary.isResumed)
    }

    @Test
    fun downloadEndsWhenACategoryHasNoFoodsOrItsRequestFails() {
        fun ended(vararg names: String): Boolean {
            val service = Robolectric.buildService(CalorieTrackerService::class.java).create().get()
            service.getFoodByCategory(ArrayList(names.map { CategoryPriority(it, 1) }))
            // Runs up to six settle rounds and skips the rest once the service has stopped itself.
            repeat(6) { if (!shadowOf(service).isStoppedBySelf) AppHost.settle() } // a first request can take seconds
            return shadowOf(service).isStoppedBySelf
        }
        ContentServer.start()
        // An unknown category next to a real one must still let the service finish.
        assertTrue(ended("vegetables", "no such category"))
        assertTrue(ended())
        ContentServer.stop()
        try {
            // With the server stopped the request fails, and the service must still stop itself;
            // the finally block restarts the server so that later tests can reach it.
            assertTrue(ended("dairy and eggs"))
        } finally {
            ContentServer.start()
        }
    }
}
