/*
 * Tests the fasting tracker: plan cycling, the eating and fasting phases with timer, ring and
 * phase text, time corrections, reminders, sharing, stories and the embedded diary. State lives in
 * prefs.xml as currentPhase plus start and end times per phase as HH:mm:ss strings, seeded before
 * open() or read after taps. Time moves only through idleFor on the main looper, and the @Before
 * hook shifts the default zone so local time is near midday. tap, answerYes and pick click and
 * then settle, so the screen has updated before the asserts.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.app.AlertDialog
import android.app.Application
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zenrarel.fragments.DiaryFragment2
import keto.weightloss.diet.plan.AppHost
import keto.weightloss.diet.plan.WorkerParams
import keto.weightloss.diet.plan.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class FastingTrackerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = context.getSharedPreferences("prefs.xml", 0)
    private val zone = TimeZone.getDefault()

    /** Puts the local clock at midday, so that "an hour ago" and "in an hour" stay on today. */
    @Before
    fun midday() {
        // The offset is 12 minus the UTC hour, so the local hour becomes 12: at 15 UTC the zone is
        // "GMT-03:00", at 3 UTC "GMT+09"; %+03d always gives a sign and two digits, and the range
        // runs from GMT+12 to GMT-11.
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%+03d:00", 12 - utcHour)))
    }

    @After
    fun zoneBack() = TimeZone.setDefault(zone)

    private fun open() = AppHost.launch(Intent(context, FastingActivity::class.java)) as FastingActivity
    private fun text(a: FastingActivity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun tap(a: FastingActivity, id: Int) {
        a.findViewById<View>(id).performClick()
        AppHost.settle()
    }
    private fun answerYes() {
        // Confirms the latest alert dialog, which the start button shows before a phase change.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHost.settle()
    }
    /** Corrects a time in the sheet that the row opens, as the user picks it. */
    private fun pick(a: FastingActivity, row: Int, hour: Int, minute: Int) {
        tap(a, row)
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        // Tapping the time text opens a TimePickerDialog; its OK writes HH:mm back into the sheet,
        // checked before update saves it.
        sheet.findViewById<View>(R.id.timedata)!!.performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(hour, minute) }
            .getButton(TimePickerDialog.BUTTON_POSITIVE).performClick()
        assertEquals(String.format("%02d:%02d", hour, minute), sheet.findViewById<TextView>(R.id.timedata)!!.text.toString())
        sheet.findViewById<View>(R.id.update)!!.performClick()
        AppHost.settle()
    }
    /**
     * Local wall-clock time minutesFromNow away, negative for the past: at 12:40, hhmm(-60) is
     * "11:40".
     */
    private fun hhmm(minutesFromNow: Int): String {
        val c = Calendar.getInstance()
        c.add(Calendar.MINUTE, minutesFromNow)
        return SimpleDateFormat("HH:mm", Locale.getDefault()).format(c.time)
    }

    @Test
    fun planLabelCyclesThePlansAndMovesTheFastEnd() {
        val a = open()
        tap(a, R.id.fastingPlan)
        assertEquals("12:12", text(a, R.id.fastingPlan))
        assertEquals("12:12", prefs.getString("plan", null))
        assertEquals("08:00:00", prefs.getString("newFastEndTime", null)) // 20:00 + 12 h
        // The next tap shows 14:10 in the ratio view, the third shows 16:8, and the fast end moves
        // to 20:00 + 16 h = 12:00:00.
        tap(a, R.id.fastingPlan)
        assertEquals("14:10", text(a, R.id.tvRatio))
        tap(a, R.id.fastingPlan)
        assertEquals("16:8", text(a, R.id.fastingPlan))
        assertEquals("12:00:00", prefs.getString("newFastEndTime", null))
    }

    @Test
    fun trackerRunsEatingThenFastingThenEatingWithTimerRingAndPhase() {
        val a = open()
        // On a fresh tracker the first tap only enters eating; the second tap, once confirmed,
        // starts the fast.
        tap(a, R.id.startButton)
        assertEquals(a.getString(R.string.start_fasting), text(a, R.id.tvButton))
        assertEquals(a.getString(R.string.you_can_eat_fasting), text(a, R.id.tvGetReady))
        assertEquals("eating", prefs.getString("currentPhase", null))

        val started = hhmm(0)
        tap(a, R.id.startButton)
        answerYes()
        assertEquals(a.getString(R.string.end_fasting), text(a, R.id.tvButton))
        assertEquals(a.getString(R.string.sugar_rise_fasting), text(a, R.id.tvGetReady))
        assertEquals("fasting", prefs.getString("currentPhase", null))
        assertTrue(text(a, R.id.tvStart), text(a, R.id.tvStart) in setOf("Today, $started", "Today, " + hhmm(0))) // the minute may turn
        // 90 s of clock give a timer of 1 min 3x s, and the ring counts seconds against 16 × 3600
        // = 57600 for the 16:8 fast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90))
        assertTrue(text(a, R.id.timer), text(a, R.id.timer).startsWith("00 : 01 : 3"))
        val ring = a.findViewById<CircularSeekBar>(R.id.progress_circular)
        assertEquals(16 * 3600, ring.getMax())
        assertTrue(ring.getProgress() in 90L..99L) // as the text shows

        tap(a, R.id.startButton)
        answerYes()
        assertEquals(a.getString(R.string.start_fasting), text(a, R.id.tvButton))
        assertEquals(a.getString(R.string.you_can_eat_fasting), text(a, R.id.tvGetReady))
        assertEquals("eating", prefs.getString("currentPhase", null))
        // After the fast ends, the eating timer restarts from zero and its ring maximum is the 8 h
        // eating window, 28800 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(text(a, R.id.timer), text(a, R.id.timer).startsWith("00 : 01 : 0"))
        assertEquals(8 * 3600, ring.getMax())
    }

    @Test
    fun reopenedTrackerShowsTheRunningFastAndItsPhaseMovesOn() {
        // started 8 h 58 min ago to the minute: under 9 h when it opens, whatever the second
        prefs.edit().putString("currentPhase", "fasting").putString("newFastStartTime", hhmm(-(9 * 60 - 2)) + ":00")
            .putString("newFastEndTime", hhmm(7 * 60 + 2) + ":00").commit()
        // The fast started 8 h 58 min plus up to 59 s ago, so the timer reads "08 : 5x"; 125 s
        // later at least 9 h 0 min 5 s have passed, enough to change the phase text. Start and end
        // lie 16 h apart.
        val a = open()
        assertEquals(a.getString(R.string.end_fasting), text(a, R.id.tvButton))
        assertEquals(a.getString(R.string.sugar_drop_fasting), text(a, R.id.tvGetReady))
        assertTrue(text(a, R.id.timer), text(a, R.id.timer).startsWith("08 : 5"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125))
        assertEquals(a.getString(R.string.sugar_settle_fasting), text(a, R.id.tvGetReady)) // 9 h reached
    }

    @Test
    fun endAndStartTimesAreCorrectedInTheirSheets() {
        val a = open()
        tap(a, R.id.startButton)
        tap(a, R.id.startButton)
        answerYes()
        // The local hour is 12, so 23:15 stays later today and 10:30 earlier today, and both show
        // as "Today"; the prefs get ":00" seconds appended.
        pick(a, R.id.btnEnd, 23, 15)
        assertEquals("Today, 23:15", text(a, R.id.tvEnd))
        assertEquals("23:15:00", prefs.getString("newFastEndTime", null))
        pick(a, R.id.btnStart, 10, 30)
        assertEquals("Today, 10:30", text(a, R.id.tvStart))
        assertEquals("10:30:00", prefs.getString("newFastStartTime", null))
    }

    @Test
    fun ringFollowsTheTimeShownWhenThePhaseIsReopenedOrItsStartCorrected() {
        // Turns "HH : MM : SS" into seconds: "00 : 01 : 35" gives (0 × 60 + 1) × 60 + 35 = 95.
        fun shown(a: FastingActivity) = text(a, R.id.timer).split(" : ").fold(0L) { s, part -> s * 60 + part.toLong() }
        fun ring(a: FastingActivity) = a.findViewById<CircularSeekBar>(R.id.progress_circular).getProgress()
        // Each phase is seeded with start an hour ago and end in an hour; moving the start to 30
        // min ago must move both the timer and the ring, which stay equal.
        for (key in listOf("Fast", "Eat")) {
            prefs.edit().putString("currentPhase", if (key == "Fast") "fasting" else "eating")
                .putString("new${key}StartTime", hhmm(-60) + ":00").putString("new${key}EndTime", hhmm(60) + ":00").commit()
            val a = open()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            assertEquals(shown(a), ring(a))
            val start = hhmm(-30).split(":")
            pick(a, R.id.btnStart, start[0].toInt(), start[1].toInt())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            assertTrue(shown(a) >= 30 * 60)
            assertEquals(shown(a), ring(a))
        }
    }

    @Test
    fun remindersAreScheduledAndEachWorkerPostsItsNotification() {
        val work = WorkManager.getInstance(context) // one instance for the whole run: count what is added
        fun scheduled(tag: String) = work.getWorkInfosByTag(tag).get().size
        // Starting the fast adds one notifyMorning job and ending it one notifyMornings job.
        val eating = scheduled("notifyMorning")
        val fatBurning = scheduled("notifyMornings")
        val a = open()
        tap(a, R.id.startButton)
        tap(a, R.id.startButton)
        answerYes()
        assertEquals(eating + 1, scheduled("notifyMorning"))
        tap(a, R.id.startButton)
        answerYes()
        assertEquals(fatBurning + 1, scheduled("notifyMornings"))

        // Running both workers directly posts two notifications, expected in that order with their
        // title strings.
        Notify(context, WorkerParams.create()).doWork()
        NotifyFatBurning(context, WorkerParams.create()).doWork()
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
            .map { shadowOf(it).contentTitle.toString() }
        assertEquals(listOf(a.getString(R.string.notify_eating_title), a.getString(R.string.notify_fat_burning_title)), posted)
    }

    @Test
    fun cardIsSharedAsAnImage() {
        val a = open()
        tap(a, R.id.startButton)
        // Sharing writes the card as my_images/Image_123.png in the external cache, non-empty, and
        // sends its content URI of the given authority through a chooser.
        tap(a, R.id.share)
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val image = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("keto.weightloss.diet.plan.my.package.name.provider", image.authority)
        assertTrue(File(context.externalCacheDir, "my_images/Image_123.png").length() > 0)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.startButton).visibility) // the card is whole again
    }

    @Test
    fun infoOpensTheStoryOfTheCurrentPhase() {
        val a = open()
        // On a fresh tracker the current phase is get_ready_fasting, passed to StoryActivity as
        // sharedPhase.
        tap(a, R.id.infoStories)
        val story = shadowOf(a).nextStartedActivity
        assertEquals(StoryActivity::class.java.name, story.component!!.className)
        assertEquals(a.getString(R.string.get_ready_fasting), story.getStringExtra("sharedPhase"))
    }

    @Test
    fun theStoryViewersFindTheirStoryByNameAndThePhaseStoryShowsThePhasesPage() {
        // StoryActivity picks its page by the phase text, while StoriesFastingActivity finds its
        // story by name in dietData.
        val phase = AppHost.launch(Intent(context, StoryActivity::class.java).putExtra("sharedPhase", context.getString(R.string.sugar_drop_fasting)))
        assertEquals("Insulin brings your blood sugar down.", phase.findViewById<TextView>(R.id.tvStories2).text.toString())
        val named = AppHost.launch(Intent(context, StoriesFastingActivity::class.java).putExtra("dietData", "Water, tea and coffee while fasting"))
        assertEquals("Drinks", named.findViewById<TextView>(R.id.tvStories).text.toString())
    }

    @Test
    fun storyOfSeveralPartsPlaysThePagesOfEveryPart() {
        val a = AppHost.launch(Intent(context, StoriesFastingActivity::class.java).putExtra("dietData", "Keto basics"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40)) // 2 + 3 pages of 7 s, played to the last
        assertEquals("Sleep well", a.findViewById<TextView>(R.id.tvStories).text.toString())
    }

    @Test
    fun storiesRowLoadsFromTheServerAndOpensAStory() {
        val a = open()
        val row = a.findViewById<RecyclerView>(R.id.storyRecyclerView)
        // The row holds the three stories from the server, and tapping the first passes the name
        // shown on it as dietData, the key the story viewer looks up.
        assertEquals(3, row.adapter!!.itemCount)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.stories_head_text).visibility)
        val first = row.findViewHolderForAdapterPosition(0)!!.itemView
        val name = first.findViewById<TextView>(R.id.storyName).text.toString()
        first.performClick()
        val opened = shadowOf(a).nextStartedActivity
        assertEquals(StoriesFastingActivity::class.java.name, opened.component!!.className)
        assertEquals(name, opened.getStringExtra("dietData"))
    }

    @Test
    fun embeddedDiaryShowsToday() {
        val a = open()
        // The diary sits two fragment managers deep, fg1 then calorieTrackLayout; among its child
        // pages, the resumed one that has a date view is the one checked for "Today".
        val fragment = a.supportFragmentManager.findFragmentById(R.id.fg1)!!
        val diary = fragment.childFragmentManager.findFragmentById(R.id.calorieTrackLayout) as DiaryFragment2
        assertTrue(diary.isResumed)
        val page = diary.childFragmentManager.fragments.first { it.isResumed && it.view?.findViewById<View>(R.id.tvDateText) != null }
        assertEquals("Today", page.requireView().findViewById<TextView>(R.id.tvDateText).text.toString())
    }
}
