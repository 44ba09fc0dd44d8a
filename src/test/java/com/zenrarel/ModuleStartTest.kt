package com.zenrarel

import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.zenrarel.activities.HomeActivity
import com.zenrarel.activities.SplashScreen
import com.zenrarel.dbroom.AppDatabase
import com.zenrarel.fragments.DiaryFragment2
import keto.weightloss.diet.plan.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
        assertEquals(listOf("Avocado", "Egg, boiled"), foods.getFoodItemByName("%o%").map { it.foodName }.filter { it == "Avocado" || it == "Egg, boiled" }.sorted())
        assertEquals(7, foods.getFoodItemByName("%%").size)
        val diary = (home as HomeActivity).supportFragmentManager.findFragmentById(R.id.mainLayout) as DiaryFragment2
        assertTrue(diary.isResumed)
    }
}
