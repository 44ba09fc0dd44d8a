/*
 * Robolectric check that the step screen, launched with no seeded state, shows the day's step
 * total in the form "N steps today", here 0 because nothing has been recorded.
 */
package keto.weightloss.diet.plan.walking_files.step_tracking

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import keto.weightloss.diet.plan.AppHost
import keto.weightloss.diet.plan.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StepCalculatorTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun showsGoogleFitsDailyTotal() {
        val steps = AppHost.launch(Intent(context, StepCalculator::class.java))
        // the Google Fit stand-in has recorded nothing
        assertEquals("0 steps today", steps.findViewById<TextView>(R.id.stepCountText).text.toString())
    }
}
