/*
 * Robolectric tests of the water log and its reminder job. The water screen keeps the day's total
 * and date in preferences and schedules job 109, which JobSchedulerService runs. The tests call
 * the service's onStartJob directly, then check the notification it posts and that it schedules
 * job 109 again. atHour sets the local hour by changing the JVM's default time zone. restoreZone
 * puts the captured zone back after each test, because that default outlives the test.
 */
package keto.weightloss.diet.plan.walking_files.water_tracking

import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import keto.weightloss.diet.plan.AppHost
import keto.weightloss.diet.plan.R
import keto.weightloss.diet.plan.walking_files.JobSchedulerService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class WaterReminderTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = context.getSharedPreferences("prefs.xml", 0)
    private val scheduler = context.getSystemService(JobScheduler::class.java)
    private val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
    private val zone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    private fun today() = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date())

    /** Puts the local clock at the given hour by choosing the time zone. */
    private fun atHour(hour: Int) {
        val utcHour = (System.currentTimeMillis() / 3_600_000 % 24).toInt()
        // The offset stays in -12..11 hours. For hour 12 at UTC hour 20: (12 - 20) % 24 is -8,
        // plus 36 is 28, mod 24 is 4, minus 12 is -8, so GMT-08:00 shows 12. Adding 36 keeps the
        // sum positive, since Kotlin's % keeps the sign. Minutes are left as they are.
        val offset = ((hour - utcHour) % 24 + 36) % 24 - 12
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)))
    }

    @Test
    fun waterLogStoresTheDaysTotalAndStartsTheReminder() {
        val water = AppHost.launch(Intent(context, WaterTracking::class.java))
        water.findViewById<TextView>(R.id.addWaterButton).performClick()
        water.findViewById<TextView>(R.id.addWaterButton).performClick()
        // Two clicks give 500, so each click adds 250 ml.
        assertEquals(500, prefs.getInt("todaysTotal", 0))
        assertEquals(today(), prefs.getString("fCurrentDate", ""))
        assertEquals("500 ml of water today", water.findViewById<TextView>(R.id.waterLevelText).text.toString())
        val job = scheduler.getPendingJob(109)!!
        assertEquals(JobSchedulerService::class.java.name, job.service.className)
    }

    @Test
    fun aNewDayStartsFromZero() {
        // A large total stored under an old date. Opening the screen must reset it to 0 before the
        // next click counts.
        prefs.edit().putInt("todaysTotal", 1750).putString("fCurrentDate", "01/01/2020").commit()
        val water = AppHost.launch(Intent(context, WaterTracking::class.java))
        assertEquals(0, prefs.getInt("todaysTotal", -1))
        water.findViewById<TextView>(R.id.addWaterButton).performClick()
        assertEquals(250, prefs.getInt("todaysTotal", 0))
        assertEquals(today(), prefs.getString("fCurrentDate", ""))
    }

    @Test
    fun reminderPostsInTheDayAndReschedulesItself() {
        atHour(12)
        Robolectric.buildService(JobSchedulerService::class.java).create().get().onStartJob(null)
        // single throws unless exactly one notification was posted.
        val posted = notifications.allNotifications.single()
        assertEquals(WaterTracking::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
        // The screen was never opened in this test, so the pending job can only come from the
        // service rescheduling itself.
        assertNotNull(scheduler.getPendingJob(109))
    }

    @Test
    fun reminderIsQuietAtNightAndWhenTurnedOff() {
        atHour(21)
        Robolectric.buildService(JobSchedulerService::class.java).create().get().onStartJob(null)
        assertNotNull(scheduler.getPendingJob(109)) // the chain goes on through the night
        atHour(7)
        prefs.edit().putBoolean("WaterNotification", false).commit()
        Robolectric.buildService(JobSchedulerService::class.java).create().get().onStartJob(null)
        // Notifications were still on at 21:00, yet the count is 0 across both runs. So neither
        // the night run nor the switched-off morning run posted anything.
        assertEquals(0, notifications.allNotifications.size)
    }

    @Test
    fun reminderNeedsNoNetworkAndTheSilentOneMakesNoSound() {
        AppHost.launch(Intent(context, WaterTracking::class.java))
        assertNull(scheduler.getPendingJob(109)!!.requiredNetwork)
        atHour(12)
        prefs.edit().putBoolean("WaterNotificationSilent", true).commit()
        Robolectric.buildService(JobSchedulerService::class.java).create().get().onStartJob(null)
        assertNull(scheduler.getPendingJob(109)!!.requiredNetwork) // the one the reminder scheduled
        val channel = notifications.allNotifications.single().channelId
        assertNull(context.getSystemService(NotificationManager::class.java).getNotificationChannel(channel).sound)
    }
}
