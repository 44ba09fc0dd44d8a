/*
 * Tracks an intermittent fast on one screen: it shows whether the user is eating or fasting, which
 * of six fasting stages has been reached, the start and end of the current window and a countdown,
 * and it lists stories loaded over HTTP. The text of tvButton acts as the state: the first tap
 * starts an eating window, the next asks to start a fast, the next asks to end it, and ending a
 * fast opens a new eating window. The four phase times, the picked days, the plan and the current
 * phase are written to the "prefs.xml" preferences as they change. onViewCreated reads them back
 * and calls restorePhase, so a running phase is shown again when the view is rebuilt. Bottom
 * sheets let the user correct those times, and reminders are periodic WorkManager jobs, each
 * guarded by a preference flag so it is enqueued at most once until its cancel method clears the
 * flag.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Constraints
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.kofigyan.stateprogressbar.StateProgressBar
import com.loopj.android.http.AsyncHttpResponseHandler
import com.zenrarel.fragments.DiaryFragment2
import cz.msebera.android.httpclient.Header
import java.io.File
import java.io.FileOutputStream
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.StringTokenizer
import java.util.concurrent.TimeUnit
import keto.weightloss.diet.plan.Data.BaseValues
import keto.weightloss.diet.plan.R
import keto.weightloss.diet.plan.walking_files.SecondActivity
import keto.weightloss.diet.plan.walking_files.newYouDiet.PraveenaStoriesData
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import org.json.JSONObject

/**
 * Fasting tracker screen.
 */
class FastingFragment : Fragment() {
    /**
     * Shared "HH:mm:ss" format. The start button formats the current time with it and passes it to
     * onTrackerButtonClick as both of that method's formats. showPickedFastEnd also writes
     * newFastEndTime with it, so all of those strings keep their seconds.
     */
    val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    private lateinit var tvGetReady: TextView
    private lateinit var tvButton: TextView
    /**
     * The one countdown the screen keeps a handle to. The tap handlers and sheet handlers cancel
     * it before they assign a new one, so two countdowns do not update the same views.
     */
    var timers: CountDownTimer? = null
    private lateinit var startButton: CardView
    private lateinit var stateProgressBar: StateProgressBar

    private lateinit var fastingPlan: TextView
    private lateinit var hr: TextView
    /**
     * Null until onViewCreated opens "prefs.xml". Code that runs before then skips its writes
     * through the ?. calls, while the !! uses throw.
     */
    var sharedPreferences: SharedPreferences? = null
    /**
     * Set in onCreateView, either taken from a hosting SecondActivity or built fresh. The stories
     * request uses it for its HTTP client and for the extra URL parameters.
     */
    var mBaseValues: BaseValues? = null
    lateinit var mainHandler: Handler
    private lateinit var phaseIcon: ImageView
    private var ivApp: ImageView? = null
    private lateinit var tvYourTracker : TextView
    private lateinit var intersect: ImageView
    private lateinit var linear2: LinearLayout
    private lateinit var tvEnd: TextView
    private lateinit var tvRatio: TextView
    private lateinit var tvMotivation : TextView
    private lateinit var infoStories: ImageView
    private lateinit var fastingLayout: ConstraintLayout
    private  lateinit var storyRecyclerView : RecyclerView
    private lateinit var fastingTrackerCard: CardView
    private lateinit var btnStart: LinearLayout
    private lateinit var btnEnd: LinearLayout
    private lateinit var textforshare: TextView
    private lateinit var tvEnd1: TextView
    private lateinit var tvPlanForshare : TextView
    private lateinit var share: ImageView


    lateinit var timer: TextView
    private lateinit var tvStart: TextView
    private lateinit var tvStart1: TextView

    lateinit var circularProgressBar: CircularSeekBar

    private var fastingArrayList = ArrayList<String>()
    /**
     * Set to the fast-end sheet's shown time in "HH:mm:ss" form when that sheet is confirmed.
     */
    private var fastStartTime :String? = null
    /**
     * The last time picked in the fast-end sheet. It is built from the zero-padded hour and minute
     * plus the unpadded seconds of the moment the picker opened, e.g. "09:05:7". It stays empty if
     * the user confirms without picking.
     */
    private var fastingTimes = ""

    // The four phase times ("HH:mm:ss"); the defaults are the 16:8 plan's, eating 12:00 to 20:00.
    var newFastStartTime: String = "20:00:00"
    /**
     * Nullable because onViewCreated copies it from preferences without !!. It normally holds
     * "HH:mm:ss", but after the fast-start sheet it holds a full "dd-MM-yyyy HH:mm:ss" string;
     * clockTime reads either shape.
     */
    var newFastEndTime: String? = "12:00:00"
    /**
     * After the fast-start sheet, newEatStartTime and newEatEndTime hold "HH:mm" without seconds,
     * and newEatEndTime does after the eating-end sheet as well. Parsers with an "HH:mm" pattern
     * accept both shapes, while those with "HH:mm:ss" need the seconds.
     */
    var newEatStartTime: String = "12:00:00"
    var newEatEndTime: String = "20:00:00"
    // Days ("dd-MM-yyyy") picked in the sheets.
    var fastStartDate: String? = null
    /**
     * Read and written through getFastEndDate and setFastEndDate. The fast-start sheet also sets
     * it to the day its computed end falls on.
     */
    private var fastEndDate: String? = null
    /**
     * Set by the eating-start sheet, first to today and then to each picked day.
     * onEatingStartConfirmed puts it in front of the picked time; a null value turns that string
     * into "null …", which does not parse.
     */
    var eatStartDate: String? = null
    var eatEndDate: String? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Only resolves mBaseValues and inflates the layout. Views are looked up and wired in
     * onViewCreated, which the framework calls after this method returns the view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        // Reuse the hosting SecondActivity's values when available, otherwise build new ones
        mBaseValues = try {
            if (activity is SecondActivity)
                (activity as SecondActivity).mBaseValues
            else
                BaseValues(activity as Context?, null)
        } catch (e: Exception) {
            BaseValues(activity as Context?, null)
        }

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_fasting, container, false)

    }

    // Cycles the fasting plan between 16:8, 12:12 and 14:10, recalculates the
    // fast end time and saves the chosen values to preferences.
    private fun onPlanClicked(it: View) {

        // Any exception ends the method silently here, for example a stored start time that does
        // not parse. The plan label may then already show the next plan while "plan" in
        // preferences still holds the old one.
        try {
            // The cycle runs 16:8 → 12:12 → 14:10 → 16:8. Each branch derives the fast end from
            // newFastStartTime plus the fasting hours of the plan it switches to.
            if (fastingPlan.text == "16:8"){
                fastingPlan.text = "12:12"
                tvRatio.text = "12:12"

                val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                val date = Calendar.getInstance().time
                val dateFormatDate = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                val dateFormatTime = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
                // Today's date is put in front so addHour can cross midnight, and only the clock
                // part of its result is kept. For example, a start of 20:00:00 plus 12 hours gives
                // 08:00:00.
                var currentTime = dateFormatDate.format(date) + " " + newFastStartTime
                // The result is dropped. The call only throws ParseException, which jumps to the
                // catch, when newFastStartTime is not in "HH:mm:ss" form.
                dateFormatTime.parse(currentTime)
                // addHour returns null on a bad string, and parse(null) then throws; the outer
                // catch swallows that.
                newFastEndTime = dateFormat.format(dateFormatTime.parse(addHour(currentTime,12)))

                val currentTime1 = SimpleDateFormat("HH:mm", Locale.getDefault())
                var str = currentTime1.format(currentTime1.parse(newFastEndTime))

                // Before the first tap the end label shows the fixed text "Today, 20:00". Once the
                // tracker runs, it shows the new end as tomorrow.
                if (tvButton.text == getString(R.string.start_tracker_fasting)) {
                    tvEnd.text = "Today, 20:00"
                } else {
                    tvEnd.text = "Tomorrow, $str"
                }
                // Only newFastEndTime is nullable, so the other three checks always pass. All four
                // times are stored so onViewCreated can restore them.
                if (newFastStartTime != null) sharedPreferences?.edit()?.putString("newFastStartTime", newFastStartTime)?.apply()
                if (newFastEndTime != null) sharedPreferences?.edit()?.putString("newFastEndTime", newFastEndTime)?.apply()
                if (newEatStartTime != null) sharedPreferences?.edit()?.putString("newEatStartTime", newEatStartTime)?.apply()
                if (newEatEndTime != null) sharedPreferences?.edit()?.putString("newEatEndTime", newEatEndTime)?.apply()
            }
            else if (fastingPlan.text == "12:12"){
                fastingPlan.text = "14:10"
                tvRatio.text = "14:10"
                val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                val date = Calendar.getInstance().time
                val dateFormatDate = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                val dateFormatTime = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
                var currentTime = dateFormatDate.format(date) + " " + newFastStartTime
                dateFormatTime.parse(currentTime)
                // Under 14:10 the fast lasts 14 hours, so a 20:00:00 start ends at 10:00:00.
                newFastEndTime = dateFormat.format(dateFormatTime.parse(addHour(currentTime,14)))

                val currentTime1 = SimpleDateFormat("HH:mm", Locale.getDefault())
                var str = currentTime1.format(currentTime1.parse(newFastEndTime))

                if (tvButton.text == getString(R.string.start_tracker_fasting)) {
                    tvEnd.text = "Today, 20:00"
                } else {
                    tvEnd.text = "Tomorrow, $str"
                }
                if (newFastStartTime != null) sharedPreferences?.edit()?.putString("newFastStartTime", newFastStartTime)?.apply()
                if (newFastEndTime != null) sharedPreferences?.edit()?.putString("newFastEndTime", newFastEndTime)?.apply()
                if (newEatStartTime != null) sharedPreferences?.edit()?.putString("newEatStartTime", newEatStartTime)?.apply()
                if (newEatEndTime != null) sharedPreferences?.edit()?.putString("newEatEndTime", newEatEndTime)?.apply()
            }
            else if (fastingPlan.text == "14:10"){
                fastingPlan.text = "16:8"
                tvRatio.text = "16:8"
                val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                val date = Calendar.getInstance().time
                val dateFormatDate = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                val dateFormatTime = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
                var currentTime = dateFormatDate.format(date) + " " + newFastStartTime
                dateFormatTime.parse(currentTime)
                // Under 16:8 the fast lasts 16 hours, so a 20:00:00 start ends at 12:00:00, the
                // same as the field's default.
                newFastEndTime = dateFormat.format(dateFormatTime.parse(addHour(currentTime,16)))

                val currentTime1 = SimpleDateFormat("HH:mm", Locale.getDefault())
                var str = currentTime1.format(currentTime1.parse(newFastEndTime))

                if (tvButton.text == getString(R.string.start_tracker_fasting)) {
                    tvEnd.text = "Today, 20:00"
                } else {
                    tvEnd.text = "Tomorrow, $str"
                }
                if (newFastStartTime != null) sharedPreferences?.edit()?.putString("newFastStartTime", newFastStartTime)?.apply()
                if (newFastEndTime != null) sharedPreferences?.edit()?.putString("newFastEndTime", newFastEndTime)?.apply()
                if (newEatStartTime != null) sharedPreferences?.edit()?.putString("newEatStartTime", newEatStartTime)?.apply()
                if (newEatEndTime != null) sharedPreferences?.edit()?.putString("newEatEndTime", newEatEndTime)?.apply()
            }
            // Stored for onViewCreated, which shows this plan again and falls back to 16:8 when
            // the key is missing.
            sharedPreferences?.edit()?.putString("plan", fastingPlan.text.toString())?.apply()
        }
        catch (e:Exception){

        }
    }

    // Handles a tap on the tracker button depending on the phase its label shows.
    @SuppressLint("SetTextI18n")
    private fun onTrackerButtonClick(
        fragment: FastingFragment,
        sdf: DateFormat,
        s: String,
        dateFormat: DateFormat,
        date: Date,
        date1: Date,
        view: View
    ) {
        // The only caller is the start button. It passes sdf as both formats, the current time as
        // "HH:mm:ss" in s, now in date, and now plus the plan's fasting hours in date1. A label
        // that matches none of the three strings does nothing, and any exception is dropped.
        try {
            when (fragment.tvButton.text) {
                // First tap. The eating window comes from the stored newEatStartTime and
                // newEatEndTime rather than the current time, and the label moves on to
                // start_fasting.
                fragment.getString(R.string.start_tracker_fasting) -> {
                    // With "updated" cleared, sendEatingNotification uses today's date instead of
                    // the stored fasting date.
                    fragment.sharedPreferences?.edit()?.putBoolean("updated", false)?.apply()
                    fragment.eatingPhase()
                    fragment.tvRatio.visibility = View.GONE
                    fragment.tvYourTracker.visibility = View.GONE
                    fragment.share.visibility = View.VISIBLE
                    fragment.textforshare.text =
                        fragment.getString(R.string.in_eating_period_fasting)
                    fragment.textforshare.visibility = View.GONE
                    val format = SimpleDateFormat("HH:mm", Locale.getDefault())
                    val current = format.format(format.parse(newEatStartTime))
                    fragment.tvStart.text = "Today, $current"
                    fragment.tvEnd.text = "Today, 20:00"
                    fragment.tvGetReady.text = fragment.getString(R.string.you_can_eat_fasting)
                    fragment.tvButton.text = fragment.getString(R.string.start_fasting)
                    fragment.tvStart1.text = fragment.getString(R.string.eating_start_fasting)
                    fragment.tvEnd1.text = fragment.getString(R.string.eating_end_fasting)
                    fragment.btnStart.visibility = View.VISIBLE
                    fragment.stateProgressBar.visibility = View.GONE
                    fragment.sharedPreferences?.edit()
                        ?.putString("currentPhase", "eating")
                        ?.apply()
                    fragment.sharedPreferences?.edit()
                        ?.putString("newEatStartTime", newEatStartTime)
                        ?.apply()
                    fragment.sharedPreferences?.edit()
                        ?.putString("newEatEndTime", newEatEndTime)
                        ?.apply()
                    // Both strings parse onto the same epoch day, so the difference is between
                    // clock times only, and abs drops its sign. Now 14:30:00 against an end of
                    // 20:00:00 gives 19800 seconds; now 21:00:00 gives 3600.
                    val currentTime = sdf.parse(s)
                    val endTime = sdf.parse(newEatEndTime)
                    val diff = currentTime.time - endTime.time
                    val diffHour = abs(diff / 1000)
                    try {
                        if (fragment.timers != null) {
                            fragment.timers!!.cancel()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // This value is in milliseconds: 19800 seconds become 19,800,000 ms for the
                    // timer's span, which ticks every 1000 ms.
                    val totalSeconds = diffHour * 1000
                    val countdown = 1000
                    fragment.timers = EatingTimer(
                        diffHour,
                        fragment,
                        totalSeconds,
                        countdown.toLong()
                    )
                    fragment.timers?.start()
                    fragment.btnEnd.visibility = View.VISIBLE

                    // The lambdas read newEatEndTime and newEatStartTime at tap time, so the
                    // sheets open with whatever those fields hold by then.
                    fragment.btnEnd.setOnClickListener {
                        fragment.bottomSheetEatingEnd(
                            newEatEndTime!!
                        )
                    }
                    fragment.btnStart.setOnClickListener {
                        fragment.bottomSheetEatingStart(
                            newEatStartTime!!
                        )
                    }
                }
                // Second tap. Nothing changes until the user answers the dialog.
                fragment.getString(R.string.start_fasting) -> {
                    val builder = AlertDialog.Builder(fragment.context)
                    builder.setTitle(fragment.getString(R.string.start_fasting))
                    builder.setMessage(fragment.getString(R.string.alert_eating_fasting))
                    builder.setPositiveButton(fragment.getString(R.string.yes_fasting)) { _, _ ->
                        fragment.sugarRisePhase()
                        fragment.sharedPreferences?.edit()?.putBoolean("updated", false)?.apply()
                        fragment.sharedPreferences?.edit()
                            ?.putString("currentPhase", "fasting")
                            ?.apply()
                        fragment.tvRatio.visibility = View.GONE
                        fragment.tvYourTracker.visibility = View.GONE
                        fragment.timer.visibility = View.VISIBLE
                        fragment.share.visibility = View.VISIBLE
                        fragment.textforshare.text =
                            fragment.getString(R.string.in_fasting_period)
                        fragment.textforshare.visibility = View.GONE
                        fragment.stateProgressBar.visibility = View.VISIBLE
                        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
                        val sdf1 = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                        val calendar = Calendar.getInstance()
                        val current = calendar.time
                        // The fast shown here always lasts 16 hours from now, whatever plan is
                        // chosen. For example, now 21:15:42 gives an end of 13:15 tomorrow.
                        calendar.add(Calendar.HOUR, 16)
                        val after = dateFormat.format(calendar.time)
                        // Going through "HH:mm" drops the seconds, so the stored times end in
                        // ":00": 21:15:42 becomes "21:15:00" and its end "13:15:00".
                        val currentTime = sdf.format(sdf.parse(dateFormat.format(current)))
                        val afterTime = sdf.format(sdf.parse(after))
                        val date2 = sdf.parse(currentTime)
                        val date3 = sdf.parse(afterTime)
                        val curr = sdf1.format(date2)
                        val endfast = sdf1.format(date3)
                        newFastStartTime = curr
                        newFastEndTime = endfast
                        fragment.tvStart.text = "Today, $currentTime"
                        fragment.tvEnd.text = "Tomorrow, $afterTime"
                        fragment.tvGetReady.text =
                            fragment.getString(R.string.sugar_rise_fasting)
                        fragment.tvButton.text = fragment.getString(R.string.end_fasting)
                        fragment.tvStart1.text = fragment.getString(R.string.fasting_start)
                        fragment.tvEnd1.text = fragment.getString(R.string.fasting_end)
                        fragment.btnEnd.visibility = View.VISIBLE
                        fragment.btnStart.visibility = View.VISIBLE
                        fragment.sharedPreferences?.edit()
                            ?.putString("newFastStartTime", newFastStartTime)
                            ?.apply()
                        fragment.sharedPreferences?.edit()
                            ?.putString("newFastEndTime", newFastEndTime)
                            ?.apply()
                        // Schedules the reminder for the end of this fast, unless one is already
                        // enqueued.
                        fragment.sendEatingNotification(newFastStartTime)
                        // date1 minus date is the plan's whole fast, e.g. 57600 seconds for 16:8,
                        // so the fasting timer counts over that span.
                        val currentTime1 = date.time - date1.time
                        val diffHour = abs(currentTime1 / 1000)
                        try {
                            if (fragment.timers != null) {
                                fragment.timers!!.cancel()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        val totalSeconds = diffHour * 1000
                        val countdown = 1000
                        fragment.timers = FastingTimer(
                            diffHour,
                            fragment,
                            totalSeconds,
                            countdown.toLong()
                        )
                        fragment.timers?.start()
                    }
                    // onStartNoClick puts the eating rows back, reversing the fasting binding made
                    // below.
                    builder.setNegativeButton("No", fragment::onStartNoClick)
                    val alertDialog = builder.create()
                    // Not cancelable, so the dialog closes only through Yes or No.
                    alertDialog.setCancelable(false)
                    alertDialog.show()
                    // These run as soon as the dialog is shown, before any answer. While the
                    // dialog is up, the rows already open the fasting sheets.
                    fragment.btnEnd.visibility = View.VISIBLE
                    fragment.btnEnd.setOnClickListener {
                        fragment.bottomSheetFastingEnd(newFastEndTime!!)
                    }
                    fragment.btnStart.setOnClickListener {
                        fragment.bottomSheetFastingStart(newFastStartTime!!)
                    }
                }
                // Third tap. Yes leads to onEndConfirm, which starts the next eating window; No
                // only closes the dialog, and the fast goes on.
                fragment.getString(R.string.end_fasting) -> {
                    val builder = AlertDialog.Builder(fragment.context)
                    builder.setTitle(fragment.getString(R.string.end_fasting))
                    builder.setMessage(fragment.getString(R.string.alert_fasting))
                    builder.setPositiveButton(fragment.getString(R.string.yes_fasting)) { di, i ->
                        fragment.onEndConfirm(fragment, dateFormat, sdf, s, di, i)
                    }
                    builder.setNegativeButton("No", fragment::onEndNoClick)
                    val alertDialog = builder.create()
                    alertDialog.setCancelable(false)
                    alertDialog.show()
                    // Bound when the dialog shows. After Yes, onEndConfirm rebinds both rows to
                    // the eating sheets; after No, these bindings stay.
                    fragment.btnStart.setOnClickListener { view ->
                        fragment.onEndPhaseStartClick(fragment, view)
                    }
                    fragment.btnEnd.setOnClickListener { view ->
                        fragment.onEndPhaseEndClick(fragment, view)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }



    /**
     * Starts an eating window at the current minute that lasts 8 hours, updates the labels and
     * stores the phase and times. onEndConfirm, its only caller, reads the times written here and
     * replaces the timer started here with its own.
     */
    private fun startEatingPhase(date: DateFormat, sdf: DateFormat, s: String?) {
        eatingPhase()
        sharedPreferences?.edit()?.putBoolean("updated",false)?.apply()

        tvRatio.visibility = View.GONE
        tvYourTracker.visibility = View.GONE
        share.visibility = View.VISIBLE
        textforshare.text = getString(R.string.in_eating_period_fasting)
        textforshare.visibility = View.GONE
        stateProgressBar.visibility = View.GONE


        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val timeFormatornew = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val timeFormatoday = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())


        val calendarStart = Calendar.getInstance()
        val currentTime = calendarStart.time

        timeFormatoday.format(currentTime)


        // The eating window lasts 8 hours from now
        calendarStart.add(Calendar.HOUR,8)
        val endTimes = calendarStart.time


        // date is "HH:mm:ss", and reparsing through "HH:mm" drops the seconds. So 13:47:20 gives a
        // window from "13:47:00" to "21:47:00".
        val startTime = timeFormat.format(timeFormat.parse(date.format(currentTime)))
        val endTime = timeFormat.format(timeFormat.parse(date.format(endTimes)))


        val startDate = timeFormat.parse(startTime)
        val endDate = timeFormat.parse(endTime)


        val startTimeor = timeFormatornew.format(startDate)
        val endTimeor = timeFormatornew.format(endDate)


        newEatStartTime = startTimeor
        newEatEndTime = endTimeor


        tvStart.text = "Today, $startTime"
        // Both labels say Today. An end past midnight, such as 02:00 after an 18:00 start, is not
        // marked as tomorrow here.
        tvEnd.text = "Today, $endTime"
        tvGetReady.text= getString(R.string.you_can_eat_fasting)
        tvButton.text= getString(R.string.start_fasting)
        tvStart1.text = getString(R.string.eating_start_fasting)
        tvEnd1.text = getString(R.string.eating_end_fasting)
        btnStart.visibility = View.VISIBLE
        btnEnd.visibility = View.VISIBLE

        sharedPreferences?.edit()?.putString("currentPhase", "eating")?.apply()

        sharedPreferences?.edit()?.putString("newEatStartTime", newEatStartTime)?.apply()
        sharedPreferences?.edit()?.putString("newEatEndTime", newEatEndTime)?.apply()


        val currentTimeorNew = Calendar.getInstance()
        val currentDate = Calendar.getInstance()

        val endTimeDate = sdf.parse(s)

        sdf.parse(newEatEndTime)


        val currentTimeDate = currentTimeorNew.time


        val millisDifference = endTimeDate.time - currentTimeDate.time

        val secondsRemaining = Math.abs(millisDifference / 1000)


        try {
            if (timers != null) {
                timers?.cancel()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // The callbacks are empty, so this timer only fills the timers slot until onEndConfirm
        // cancels it and starts FastEndEatingTimer.
        timers = object : CountDownTimer(secondsRemaining * 1000, 1 * 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
            }
        }
        timers?.start()

    }

    /**
     * Opens the eating-start sheet at the stored eating start. restorePhase and onStartNoClick
     * bind it to btnStart during an eating window.
     */
    private fun eatingStartTap(){
        val cTime = newEatStartTime!!
        bottomSheetEatingStart(cTime)
    }

    /**
     * Opens the eating-end sheet at the stored eating end. It is bound to btnEnd together with
     * eatingStartTap.
     */
    private fun eatingEndTap(){
        val cTime = newEatEndTime!!
        bottomSheetEatingEnd(cTime)
    }

    /**
     * Turns the tracker card into a share layout: a caption for the current state, the plan and a
     * motivation line, with the controls hidden. It then hands off to captureAndShare, which draws
     * the card and puts the controls back.
     */
    private fun shareTap(){

            try {

                val ftext = tvRatio.text.toString()
                // The button label tells the state: end_fasting shows while fasting and
                // start_fasting while eating. Before the first tap neither caption is set, and
                // only the plan appears.
                if(tvButton.text == getString(R.string.end_fasting)){
                    textforshare.text = getString(R.string.in_fasting_period)
                    textforshare.visibility = View.VISIBLE
                    tvMotivation.text = getString(R.string.fast_must_fasting)
                    tvMotivation.visibility = View.VISIBLE

                }
                else if(tvButton.text == getString(R.string.start_fasting)) {
                    textforshare.text = getString(R.string.in_eating_period_fasting)
                    textforshare.visibility = View.VISIBLE
                    tvMotivation.text = getString(R.string.foodo_clock_fasting)
                    tvMotivation.visibility = View.VISIBLE
                }
                hr.visibility = View.VISIBLE
                tvPlanForshare.text = ftext
                tvPlanForshare.visibility=View.VISIBLE
                tvGetReady.visibility = View.GONE
                share.visibility = View.GONE
                infoStories.visibility = View.GONE
                startButton.visibility = View.GONE
                linear2.visibility = View.GONE


                // Handler() binds to the calling thread's looper, which is the main one inside a
                // click listener. captureAndShare therefore runs on a later turn of the main loop,
                // not inside this click.
                val handler = Handler()

            // Delay execution of captureAndShare by 1 ms
            handler.postDelayed({
                captureAndShare()
            }, 1)
            }catch (e: Exception){e.printStackTrace()}


    }

    /**
     * Draws the card into a bitmap while it is in its share layout, then restores the normal
     * visibilities. It writes the image to the external cache and opens a share chooser with a
     * content URI for it.
     */
    private fun captureAndShare(){

        // Must come before the visibility changes below; otherwise the bitmap would show the
        // normal layout.
        val bitmap = getBitmapFromView(fastingTrackerCard)
        tvGetReady.visibility = View.VISIBLE
        textforshare.visibility = View.GONE
        share.visibility = View.VISIBLE
        infoStories.visibility = View.VISIBLE
        startButton.visibility = View.VISIBLE
        linear2.visibility = View.VISIBLE
        tvMotivation.visibility = View.GONE
        tvPlanForshare.visibility=View.GONE
        hr.visibility = View.GONE
        val imagePath = File(context?.externalCacheDir, "my_images/")
        imagePath.mkdirs()
        // A fixed name, so each share overwrites the previous image.
        val file = File(imagePath, "Image_123.png")
        val stream = FileOutputStream(file)
        try {
            // Compressed as JPEG at full quality.
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.flush()
            stream.close()
            file.setReadable(true, false)

            Log.d("shareimage", "bitmap set")
        } catch (e: Exception) {
            Log.d("shareimage", "bitmap error ${e.message}")
            e.printStackTrace()
        }

        try {

            val text = "${resources.getString(R.string.take_a_look_at)} ${resources.getString(R.string.app_name)}"

            // getUriForFile throws when no FileProvider is declared with this authority or when
            // its paths do not cover the file. The catch then skips sharing.
            val bmpUri = FileProvider.getUriForFile(
                requireContext(),
                "${context?.packageName}.my.package.name.provider",
                file
            )
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                text
            )
            text + context?.packageName
            shareIntent.type = "image/*"
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri)

            // The chooser lets the user pick the receiving app. The caption built above travels as
            // EXTRA_TEXT next to the image stream.
            startActivity(Intent.createChooser(shareIntent, "Share via"))
        } catch (e: Exception) {

            e.printStackTrace()
        }

    }

    /**
     * Opens the fast-end sheet for s; restorePhase binds it to btnEnd while fasting. A null s
     * throws at the !!.
     */
    private fun fastingEndTap(s: String?){
        val cTime = s!!
        bottomSheetFastingEnd(cTime)
    }

    /**
     * Opens the fast-start sheet for s. restorePhase and onEndPhaseStartClick use it.
     */
    private fun fastingStartTap(s: String?){
        val cTime = s!!
        bottomSheetFastingStart(cTime)
    }

    /**
     * Bound by onEndConfirm once a fast has ended. It opens the same sheet as eatingEndTap.
     */
    private fun eatingEndTapLater(){
        val cTime = newEatEndTime!!
        bottomSheetEatingEnd(cTime)
    }

    /**
     * Bound by onEndConfirm once a fast has ended. It opens the same sheet as eatingStartTap.
     */
    private fun eatingStartTapLater(){
        val cTime = newEatStartTime!!
        bottomSheetEatingStart(cTime)
    }

    /**
     * Opens StoryActivity with the current phase label as the "sharedPhase" extra.
     */
    private fun openStory(){
        val intent = Intent(context,StoryActivity::class.java)
        intent.putExtra("sharedPhase", tvGetReady.text.toString())
        startActivity(intent)
    }


    /**
     * Schedules a daily NotifyFatBurning job. Its first run is eatStartTime today plus the plan's
     * eating hours, the close of that eating window. It enqueues only while "notifyMornings" is
     * still true and then clears that flag, so later calls do nothing until
     * cancelNotificationSettle sets it again. Any exception drops the reminder silently.
     */
    private fun sendFastingNotification(eatStartTime: String) {
        try {
            Log.d("ooooohuuu", "yes")
            val date = Calendar.getInstance().time
            val dateFormat1 = "hh:mm"
            val df1 = SimpleDateFormat(dateFormat1, Locale.getDefault())
            val formattedDate1 = df1.format(date)
            val sampleDateTime = "2020-02-27 08:00:00"
            val st = StringTokenizer(sampleDateTime)
            val dd = st.nextToken()
            val dd2 = st.nextToken()
            val convertedDate = SimpleDateFormat("hh:mm:ss", Locale.getDefault())
            val sdf = SimpleDateFormat("hh:mm a", Locale.getDefault())
            convertedDate.parse(dd2)
            val str = sdf.format(date)
            val parseddate = SimpleDateFormat("hh:mm aa", Locale.getDefault()).parse(str)
            date.time = date.time + ((3 * 3600) * 1000).toLong()

            val dateby = Calendar.getInstance().time
            val c = Calendar.getInstance()
            c[Calendar.HOUR_OF_DAY] = 0
            c[Calendar.MINUTE] = 1
            c[Calendar.SECOND] = 0
            c.add(Calendar.DAY_OF_MONTH, 0)
            val sdf2 = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
            val dateFormat = "dd-MM-yyyy"
            var defDate1 = "" + SimpleDateFormat(dateFormat, Locale.getDefault()).format(dateby) + " " + eatStartTime
            var defDate = sdf2.format(convertedDate.parse(eatStartTime))
            var f: String? = null

            // The plan is written and read back at once. apply updates the in-memory preferences
            // before it returns, so the when below sees the current plan label.
            val plan = fastingPlan.text.toString()
            val editor: SharedPreferences.Editor? = this.sharedPreferences?.edit()
            editor?.putString("fastingPlans", plan)?.apply()
            // The eating window of the chosen plan decides when the fat burning reminder fires
            when (sharedPreferences?.getString("fastingPlans", "")) {
                "16:8" -> {
                    f = addHour(defDate1, 8)
                }
                "14:10" -> {
                    f = addHour(defDate1, 10)
                }
                "12:12" -> {
                    f = addHour(defDate1, 12)
                }
            }
            // defDate1 must read "dd-MM-yyyy HH:mm:ss", so eatStartTime has to be "HH:mm:ss"; any
            // other shape throws here and the catch below drops the reminder without a trace.
            val eatStart = sdf2.parse(defDate1)
            // For example, 13:47:00 under 16:8 gives 21:47:00 today. A plan label other than the
            // three leaves f null; parse then throws and no reminder is set.
            val reminderTime = sdf2.parse(f)
            val difference2 = (reminderTime.time - eatStart.time) / 1000
            val currentTime = Calendar.getInstance().time
            // Negative when that time has already passed today. For example, 22:00 now against a
            // 21:47 reminder gives -780,000 ms.
            val delayMillis = reminderTime.time - currentTime.time
            Log.d("ssssssssss", reminderTime.toString())
            Log.d("ssssssssss", currentTime.toString())
            Log.d("ssssssssss", delayMillis.toString())
            // The flag is what keeps duplicates out, because a plain enqueue adds a new request on
            // every call. Only the first call after a reset enqueues.
            if (sharedPreferences!!.getBoolean("notifyMornings", true)) {
                sharedPreferences!!.edit().putBoolean("notifyMornings", false).apply()
                val dailyWorkRequest = PeriodicWorkRequest.Builder(NotifyFatBurning::class.java, 24, TimeUnit.HOURS)
                    .setConstraints(Constraints.NONE)
                    .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
                    .addTag("notifyMornings")
                    .build()
                WorkManager.getInstance(requireContext()).enqueue(dailyWorkRequest)
            }
        }
        catch (e:Exception){ }
    }
    /**
     * Schedules a daily Notify job. Its first run is newFastTime plus the plan's fasting hours,
     * the end of that fast. Like sendFastingNotification, it enqueues only while its flag,
     * "notifyMorning", is true and then clears it. Any exception drops the reminder silently.
     */
    private fun sendEatingNotification(newFastTime: String) {
        Log.d("qqqqq","LL")
        try {
            val date = Calendar.getInstance().time
            val dateFormat1 = "hh:mm"
            val df1 = SimpleDateFormat(dateFormat1, Locale.getDefault())
            val formattedDate1 = df1.format(date)
            val sampleDateTime = "2020-02-27 08:00:00"
            val st = StringTokenizer(sampleDateTime)
            val dd = st.nextToken()
            val dd2 = st.nextToken()
            val convertedDate = SimpleDateFormat("hh:mm:ss", Locale.getDefault())
            val sdf = SimpleDateFormat("hh:mm a", Locale.getDefault())
            val ss = convertedDate.parse(dd2)
            val str = sdf.format(date)
            val parseddate = SimpleDateFormat("hh:mm aa", Locale.getDefault()).parse(str)
            date.time = date.time + ((3 * 3600) * 1000).toLong()

            val dateby = Calendar.getInstance().time
            val c = Calendar.getInstance()
            c[Calendar.HOUR_OF_DAY] = 0
            c[Calendar.MINUTE] = 1
            c[Calendar.SECOND] = 0
            c.add(Calendar.DAY_OF_MONTH, 0)
            val sdf2 = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
            val dateFormat = "dd-MM-yyyy"
            var defDate1 = ""
            val fastingDate = SimpleDateFormat(dateFormat, Locale.getDefault()).format(dateby)
            val pre = sharedPreferences?.getString("fastingDate",fastingDate)
            val next = sharedPreferences?.getBoolean("updated",false)
            Log.d("eeeeeeeP",pre.toString())
            // After a manual update the stored fasting date is used instead of today
            if(next == true) {
                // Both inner branches come to the same thing: the stored "fastingDate" when
                // present, else today. For example, a fast set to start yesterday at 21:00:00
                // under 16:8 gives a reminder today at 13:00:00.
                if(pre != null) {
                    if (pre == fastingDate){
                        Log.d("eeeeeeeb",newFastTime.toString())
                        defDate1= "" + fastingDate + " " + newFastTime
                    }
                    else {
                        Log.d("eeeeeeea",pre.toString())
                        Log.d("eeeeeeea",fastingDate.toString())
                        defDate1= "" + pre + " " + newFastTime
                    }
                }
                else {
                    Log.d("eeeeeeec",newFastTime.toString())
                    defDate1= "" + fastingDate + " " + newFastTime
                }
            }
            else {
                Log.d("eeeeeeed",newFastTime.toString())
                defDate1= "" + fastingDate + " " + newFastTime
            }

            Log.d("iiiiiiiiic",defDate1)
            var defDate = sdf2.format(convertedDate.parse(newFastTime))
            var f: String? = null
            // Written and read back as in sendFastingNotification; apply makes the value readable
            // at once.
            val plan = fastingPlan.text.toString()
            val editor: SharedPreferences.Editor? = this.sharedPreferences?.edit()
            editor?.putString("fastingPlans", plan)?.apply()
            // The fasting window of the chosen plan decides when the eating reminder fires
            when (sharedPreferences?.getString("fastingPlans", "16:8")) {
                "16:8" -> {
                    f = addHour(defDate1, 16)
                }
                "14:10" -> {
                    f = addHour(defDate1, 14)
                }
                "12:12" -> {
                    f = addHour(defDate1, 12)
                }
            }
            Log.d("iiiiiiiiiiii",f.toString())
            // f is null for a plan label other than the three, or when defDate1 does not parse,
            // for example when newFastTime is empty. parse then throws, and the catch skips the
            // reminder.
            val reminderTime = sdf2.parse(f)
            val currentTime = Calendar.getInstance().time
            val delayMillis = reminderTime.time - currentTime.time
            Log.d("iiiiiiiiiiii",defDate1.toString())
            Log.d("iiiiiiiiiiii",f.toString())
            // Cleared after enqueueing. cancelNotification sets it back so the next call can
            // enqueue again.
            if (sharedPreferences!!.getBoolean("notifyMorning", true)) {
                sharedPreferences!!.edit().putBoolean("notifyMorning", false).apply()
                val dailyWorkRequest = PeriodicWorkRequest.Builder(Notify::class.java, 24, TimeUnit.HOURS)
                    .setConstraints(Constraints.NONE)
                    .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
                    .addTag("notifyMorning")
                    .build()
                WorkManager.getInstance(requireContext()).enqueue(dailyWorkRequest)
            }
        }
        catch (e:Exception){
        }
    }
    /**
     * Cancels the eating reminder and re-arms its flag, but only when the flag shows one was
     * enqueued. With sharedPreferences null, the !! throws inside the try and nothing happens.
     */
    fun cancelNotification(){
        try {
            if (!sharedPreferences?.getBoolean("notifyMorning", true)!!){
                sharedPreferences!!.edit().putBoolean("notifyMorning", true).apply()
                WorkManager.getInstance(requireContext()).cancelAllWorkByTag("notifyMorning")

            }
        }
        catch (e:Exception){ }
    }
    /**
     * The same for the fat-burning reminder and its "notifyMornings" flag.
     */
    fun cancelNotificationSettle(){
        try {
            if (!sharedPreferences?.getBoolean("notifyMornings", true)!!){
                sharedPreferences!!.edit().putBoolean("notifyMornings", true).apply()
                WorkManager.getInstance(requireContext()).cancelAllWorkByTag("notifyMornings")

            }
        }
        catch (e:Exception){ }
    }

    /**
     * Renders view into a new ARGB_8888 bitmap of its current size: the background drawable first,
     * or white when there is none, then the view on top. createBitmap throws
     * IllegalArgumentException for a zero width or height, so the view must already be laid out.
     */
    private fun getBitmapFromView(view: View): Bitmap {
        val returnedBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        val bgDrawable = view.background

        if (bgDrawable != null) {
            bgDrawable.draw(canvas)
        } else {
            canvas.drawColor(Color.WHITE)
        }
        view.draw(canvas)
        return returnedBitmap

    }
    /**
     * Sheet for setting when the fast ends. It shows the day (today, or tomorrow through the
     * picker) and cTime as "HH:mm". On Update it stores the picked end and moves the eating
     * reminder to fastingTimes plus the plan's fasting hours. It then rebuilds the fasting display
     * so the timer counts toward the new end.
     */
    private fun bottomSheetFastingEnd(cTime :String) {
        try {
            val view = layoutInflater.inflate(R.layout.bottomsheet_dialog, null)
            val dialog = BottomSheetDialog(requireContext())
            dialog.setContentView(view)
            dialog.show()
            val textViewStart = this.view?.findViewById<TextView>(R.id.tvStart)
            val textViewEnd = this.view?.findViewById<TextView>(R.id.tvEnd)
            val time = view.findViewById<TextView>(R.id.timedata)
            val start_when = view.findViewById<TextView>(R.id.startWhen)
            val manually_set = view.findViewById<TextView>(R.id.manuallySet)
            val startDate = view.findViewById<TextView>(R.id.today)
            val dateFormat = "dd-MM-yyyy"
            val dateFormat1 = "dd MMM,yyyy"
            val cal = Calendar.getInstance()
            val date = Calendar.getInstance()

            val sdf = SimpleDateFormat(dateFormat1, Locale.getDefault())
            val datetest = cal.time
            val selectedStartDateS = sdf.format(datetest)
            var dateF = SimpleDateFormat(dateFormat, Locale.getDefault())
            var todayDate: String? = dateF.format(datetest)
            // The end day defaults to today and is stored at once, before the user changes
            // anything.
            setFastEndDate(todayDate.toString())
            val editor: SharedPreferences.Editor? = sharedPreferences?.edit()
            editor?.putString("fastEndDate", getFastEndDate())?.apply()
            // Converts the stored day from "dd-MM-yyyy" into the sheet's "dd MMM,yyyy" form.
            startDate.setText(sdf.format(dateF.parse(getFastEndDate())))
            val update = view.findViewById<Button>(R.id.update)
            start_when.text = getString(R.string.bottomsheet_fasting)
            manually_set.text = getString(R.string.bottomsheet_current_fasting)
            val format = SimpleDateFormat("HH:mm", Locale.getDefault())
            val date1 = format.parse(cTime)
            Log.d("marlowe", cTime)
            val formatdate = format.format(date1)
            time.text = formatdate
            Log.d("marlowe", formatdate)
            var dateF1 = SimpleDateFormat(dateFormat, Locale.getDefault())
            val startDateListener =
                DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                    cal.set(Calendar.YEAR, year)
                    cal.set(Calendar.MONTH, month)
                    cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    startDate.text = sdf.format(cal.time)
                    var pickedDate: String? = dateF1.format(cal.time).toString()
                    setFastEndDate(pickedDate!!)
                }
            startDate.setOnClickListener {
                val dialog = DatePickerDialog(
                    requireContext(), startDateListener, cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)
                )
                // Only today and tomorrow can be picked
                cal.add(Calendar.DATE, 0)
                // The bounds come from cal, which the listener moves to the picked day and which
                // ends each click where it began. So after picking tomorrow, reopening allows
                // tomorrow and the day after.
                dialog.datePicker.minDate = cal.getTimeInMillis()
                cal.add(Calendar.DATE, 1)
                dialog.datePicker.maxDate = cal.getTimeInMillis()
                cal.add(Calendar.DATE, -1)
                dialog.show()
            }
            time.setOnClickListener {
                val c = Calendar.getInstance()
                val mHour = c[Calendar.HOUR_OF_DAY]
                val mMinute = c[Calendar.MINUTE]
                val mSeconds = c[Calendar.SECOND]
                val cal = Calendar.getInstance()
                val mTimePicker: TimePickerDialog

                mTimePicker = TimePickerDialog(
                    context,
                    TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                        try {
                            cal[Calendar.HOUR_OF_DAY] = hourOfDay
                            cal[Calendar.MINUTE] = minute
                            val hours: NumberFormat = DecimalFormat("00")
                            val hours24 = hours.format(hourOfDay)
                            val minutes = hours.format(minute)
                            val datetime = Calendar.getInstance()
                            val c = Calendar.getInstance()
                            datetime[Calendar.HOUR_OF_DAY] = hourOfDay
                            datetime[Calendar.MINUTE] = minute
                            val d = Calendar.getInstance()
                            var date = d.time
                            // A time that has already passed today is rejected
                            if (startDate.text.toString().equals(sdf.format(date))){
                                if (datetime.timeInMillis < c.timeInMillis){
                                    // A rejected time restores the time the sheet opened with.
                                    time.text = formatdate

                                    Toast.makeText(
                                        context,
                                        "You can't select passed time",
                                        Toast.LENGTH_SHORT
                                    ).show()

                                }
                                else {
                                    // Kept in "HH:mm:s" form for the reminder, while the sheet
                                    // itself shows "HH:mm".
                                    fastingTimes = "$hours24:$minutes:$mSeconds"
                                    val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
                                    val formatdate = sdf.format(sdf.parse(fastingTimes))
                                    time.text = formatdate

                                }
                            } else {
                                fastingTimes = "$hours24:$minutes:$mSeconds"
                                val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
                                val formatdate = sdf.format(sdf.parse(fastingTimes))
                                time.text = formatdate

                            }
                        }catch (e:Exception){
                        }
                    },
                    mHour,
                    mMinute,
                    false
                )
                mTimePicker.setTitle("Select Time")
                mTimePicker.show()
            }
            // The edits are written before the calls below, because showPickedFastEnd reads
            // "fastEndTime" back and restorePhase uses the newFastEndTime it sets.
            update.setOnClickListener {
                // Shows the picked day's text briefly. showPickedFastEnd replaces it below with
                // Today or Tomorrow and the time.
                textViewEnd!!.text = startDate.text
                val editor: SharedPreferences.Editor? = sharedPreferences?.edit()
                editor?.putString("fastEndTime", time.text.toString())?.apply()
                editor?.putString("fastingEndTimes", "$fastingTimes")?.apply()
                // Holds formatdate, the end time the sheet opened with.
                editor?.putString("fastingStartTime", "$formatdate")?.apply()
                // getStartDate places newFastStartTime on the latest day it has already occurred,
                // so a 21:00 start read at 08:00 gives yesterday.
                editor?.putString("startStopDate", getStartDate())?.apply()
                editor?.putString("endStopDate", getEndDate())?.apply()
                editor?.putString("fastEndDate", "${getFastEndDate()}")?.apply()
                editor?.putBoolean("updated", true)?.apply()
                // The field fastingTimes holds the time last picked in the time picker.
                sendEatingNotification(fastingTimes)
                dialog.dismiss()
                showPickedFastEnd()
                // Cancels the running timer and rebuilds the fasting display, so the countdown,
                // stage and labels follow the new end.
                restartFastingTimer()
                try {
                    // The shown "HH:mm" is stored in fastStartTime with seconds, e.g. "06:30"
                    // becomes "06:30:00".
                    val tt = time.text.toString()
                    val dateFormat = "HH:mm"
                val date = SimpleDateFormat(dateFormat, Locale.getDefault()).parse(tt)
                    val c = Calendar.getInstance()
                    var sc = fastingTimes
                    val dateF = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                    val str1: String = dateF.format(date)
                    fastStartTime = str1

                    if (fastStartTime.equals("") && str1 == null) {
                        fastStartTime = sc
                    }
                } catch (e: java.lang.Exception) {

                }
            }
        }
        catch (e:Exception){
        }
    }


    /**
     * Adds number hours to a "dd-MM-yyyy HH:mm:ss" string through Calendar, so days, months and
     * years roll over, and returns the result in the same form. For example, "dd-MM-yyyy 20:00:00"
     * plus 16 gives 12:00:00 on the next day. An unparseable string gives null. A null myTime
     * makes parse throw NullPointerException, which this catch does not handle; the callers'
     * catches do.
     */
    fun addHour(myTime: String?, number: Int): String? {

        val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
        return try {

            val date = sdf.parse(myTime)
            val calendar = Calendar.getInstance()

            calendar.time = date
            calendar.add(Calendar.HOUR, number)

            sdf.format(calendar.time)

        } catch (e: ParseException) {
            null
        }

    }


    /**
     * Sheet opened from the end row while the fast goes on. It shows cTime (the stored fast end)
     * and today's date with fixed texts. On Update it makes cTime the fast end again, writes a
     * Today/Tomorrow line inside the sheet and stores the four times. It has no pickers, so the
     * shown time cannot change.
     */
    @SuppressLint("SetTextI18n")
    private fun bottomSheetEatingStartAtFastEnd(cTime: String) {
        val currentPhase = sharedPreferences?.getString("currentPhase", "").toString()
        Log.d("bbbbbbb","bottomSheetFastingEnd")

        Log.d("bbbbbbbp",currentPhase)

        val dialogView: View = layoutInflater.inflate(R.layout.bottomsheet_end_dialogs, null)
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(dialogView)

        val upta = dialog.findViewById<TextView>(R.id.upta)
        val type = dialog.findViewById<TextView>(R.id.type)
        val description = dialog.findViewById<TextView>(R.id.description)
        val timedata = dialogView.findViewById<TextView>(R.id.timedata)
        val startWhen = dialog.findViewById<TextView>(R.id.startWhen)
        val today = dialogView.findViewById<TextView>(R.id.today)
        val update = dialogView.findViewById<Button>(R.id.update)

        dialog.show()
        try {

            val c = Calendar.getInstance()

            //formatting id seperate by(,) using calendar to show date in textview
            val dateF = SimpleDateFormat("dd MMM,yyyy", Locale.getDefault())

            val sdffff = SimpleDateFormat("HH:mm", Locale.getDefault())

            val dateNoww  = sdffff.format(sdffff.parse(cTime))
            timedata.text = dateNoww

            val formattedDate = dateF.format(c.time)

            startWhen?.text = "Start Eating at"
            description?.text = "You'll be eating for 6 hours."
            type?.text = "16:8"

            today.text = formattedDate

            update.setOnClickListener {
                val sdfff = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                val now = Calendar.getInstance().time
                val endTime = timedata.text.toString()
                fastEndDate = sharedPreferences?.getString("fastEndDate","")
                val sdffff1 = SimpleDateFormat("HH:mm", Locale.getDefault())
                val endTimeWithSec = sdfff.format(sdffff1.parse(endTime))
                val todayDate = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(now)
                Log.d("devlogs",dateNoww)
                // cTime becomes the end rather than the shown text, but the two are the same
                // because nothing edits timedata here.
                newFastEndTime=cTime
                val todayText = today.text.toString()
                val fDate = dateF.format(now)
                val endTimeShort = sdffff1.format(sdffff1.parse(endTimeWithSec))

                // today.text is only ever set to the opening day, so this gives Today unless the
                // date changes while the sheet is open.
                if (todayText==fDate){
                    upta?.text = "Today, " + endTimeShort
                }else{
                    upta?.text = "Tomorrow, " + endTimeShort
                }

                sharedPreferences?.edit()
                    ?.putString("newFastStartTime", newFastStartTime)
                    ?.apply()
                sharedPreferences?.edit()
                    ?.putString("newFastEndTime", newFastEndTime)
                    ?.apply()
                sharedPreferences?.edit()
                    ?.putString("newEatStartTime", newEatStartTime)
                    ?.apply()
                sharedPreferences?.edit()
                    ?.putString("newEatEndTime", newEatEndTime)
                    ?.apply()
                dialog.dismiss()
            }


        } catch (e: Exception) {

        }



    }

    /**
     * Sheet for setting when the fast started, on today or yesterday. On Update it builds the
     * start from the picked day and time, derives the fast end as start plus 6 hours and the
     * eating window from that, updates the fragment's labels and stores the times. It does not
     * touch the timer or the stage shown.
     */
    private fun bottomSheetFastingStart(cTime: String) {
        try {
            val currentPhase = sharedPreferences?.getString("currentPhase", "")
            Log.d("bbbbbbb","bottomSheetFastingStart")

            // With no stored phase, the default "" passes the !!. It throws only when
            // sharedPreferences is null, and the catch then leaves no sheet shown.
            Log.d("bbbbbbbp",currentPhase!!)
            val tvStart = view?.findViewById<TextView>(R.id.tvStart)
            val tvEnd = view?.findViewById<TextView>(R.id.tvEnd)

            val dialogView: View = layoutInflater.inflate(R.layout.bottomsheet_dialog, null)
            val dialog = BottomSheetDialog(requireContext())
            dialog.setContentView(dialogView)

            val timedata = dialogView.findViewById<TextView>(R.id.timedata)
            val startWhen = dialogView.findViewById<TextView>(R.id.startWhen)
            val manuallySet = dialogView.findViewById<TextView>(R.id.manuallySet)
            val today = dialogView.findViewById<TextView>(R.id.today)
            val update = dialogView.findViewById<Button>(R.id.update)

            dialog.show()
            //this calendar is used for getting date from calendar

            val c = Calendar.getInstance()


            //formatting id seperated by(-).using calendar to get date of every month
            val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            //formatting id seperate by(,) using calendar to show date in textview
            val dateF = SimpleDateFormat("dd MMM,yyyy", Locale.getDefault())

            // The start day is reset to today each time the sheet opens, replacing any value
            // restored from preferences.
            fastStartDate = sdf.format(c.time).toString()

            val fDate = dateF.format(sdf.parse(fastStartDate))


            startWhen.text = getString(R.string.bottomsheet_start_fasting)
            manuallySet.text = getString(R.string.bottomsheet_start_current_fasting)

            val sdffff = SimpleDateFormat("HH:mm", Locale.getDefault())
            val dateNow  = sdffff.format(sdffff.parse(cTime))
            timedata.text = dateNow
            today.text = fDate


            val calendar = Calendar.getInstance()

            var dateFFnow: Date = c.time
            lateinit var hh: String



            //========Date picker==========
            val setListener =DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                c.set(Calendar.YEAR, year)
                c.set(Calendar.MONTH, monthOfYear)
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                fastStartDate  = sdf.format(c.time)
                today.text = dateF.format(sdf.parse(fastStartDate))
            }

            // c is also the listener's calendar. It steps back a day for the minimum and returns
            // for the maximum, so the range runs from the day before the last pick to the last
            // pick, which is today at first.
            today.setOnClickListener {
                 val pickerDatee = DatePickerDialog(
                     requireContext(), setListener, c.get(Calendar.YEAR),
                     c.get(Calendar.MONTH), c.get(Calendar.DATE)
                 )
                c.add(Calendar.DAY_OF_MONTH,-1)
                val selectedCalendar = c.timeInMillis
                pickerDatee.datePicker.minDate = selectedCalendar
                c.add(Calendar.DAY_OF_MONTH,+1)
                val selectedCalendarMax = c.timeInMillis
                pickerDatee.datePicker.maxDate = selectedCalendarMax
                pickerDatee.show()
            }

            timedata.setOnClickListener {


                // The picker opens at the clock time when the sheet was opened, held in calendar.
                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                val minutes = calendar.get(Calendar.MINUTE)
                val seconds = calendar.get(Calendar.SECOND)

                val sdfff: DateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())


                val timePickerDialog = TimePickerDialog(context, TimePickerDialog.OnTimeSetListener
                { _, hour, minute ->       //we have received the values for hour and min
                    val decimalFormat: NumberFormat = DecimalFormat("00")
                    val hour0 = decimalFormat.format(hour)
                    val min0 = decimalFormat.format(minute)


                    val selectedTime = Calendar.getInstance()
                    val currentTime = Calendar.getInstance()
                    selectedTime.set(Calendar.HOUR_OF_DAY, hour)
                    selectedTime.set(Calendar.MINUTE, minute)
                    dateFFnow = selectedTime.time

                    val c1 = Calendar.getInstance().time//gives the current time as a Date
                    val td1 = dateF.format(c1)

                    // On today, a time still ahead of now is refused and cTime is shown again. On
                    // yesterday, any time is accepted.
                    if (selectedTime.timeInMillis > currentTime.timeInMillis) {
                        if (today.text.toString() == td1){
                            val sdffff1 = SimpleDateFormat("HH:mm", Locale.getDefault())
                            val dateNoww  = sdffff1.format(sdffff1.parse(cTime))
                            timedata.text = dateNoww
                            Toast.makeText(context, "You can't select upcoming time", Toast.LENGTH_SHORT).show()
                        }else{
                            val date = "$hour0:$min0:$seconds"
                            val sdffff = SimpleDateFormat("HH:mm", Locale.getDefault())
                            val dateNow  = sdffff.format(sdffff.parse(date))

                            timedata.text = dateNow
                        }

                    } else {
                        val date = "$hour0:$min0:$seconds"
                        val sdffff = SimpleDateFormat("HH:mm", Locale.getDefault())
                        val dateNow  = sdffff.format(sdffff.parse(date))

                        timedata.text = dateNow
                    }

                    when (fastingPlan.text.toString()) {
                        "16:8" -> selectedTime.add(Calendar.HOUR,16)
                        "14:10" -> selectedTime.add(Calendar.HOUR,14)
                        "12:12" -> selectedTime.add(Calendar.HOUR,12)
                    }



                    val hhh1 = calendar.time

                    val sdfff1 = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

                    val fasttime = sdfff1.format(hhh1)

                    hh = sdfff.format(hhh1)



                }, hour, minutes, false)


                timePickerDialog.setTitle("Select Time")
                timePickerDialog.show()



            }

            val currentDate = Calendar.getInstance().time
            val sdf1: DateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            val currentTime = sdf1.format(currentDate).toString()

            update.setOnClickListener {

                // The sheet's "dd MMM,yyyy" text goes back to "dd-MM-yyyy", and the "HH:mm" time
                // gains seconds, e.g. "21:00" becomes "21:00:00".
                val dateF1 = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(dateF.parse(today.text.toString()))
                val result = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(SimpleDateFormat("HH:mm", Locale.getDefault()).parse(timedata.text.toString()))
                val dateFaToday = dateF1+" "+result
                val cal = Calendar.getInstance().time
                newFastStartTime = result

                // Uses the shown date when it is today. Otherwise it takes the date from
                // pickedDateOrYesterday(fastStartDate).
                if (today.text.toString() == dateF.format(cal)){
                     // Six hours whatever the plan, and newFastEndTime keeps the full "dd-MM-yyyy
                     // HH:mm:ss" string. For example, today 21:00:00 gives tomorrow 03:00:00, and
                     // fastEndDate takes its first ten characters, tomorrow's day.
                     newFastEndTime = addHour(dateFaToday,6)
                    val dateFormat: DateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
                    fastEndDate = dateFormat.format(dateFormat.parse(newFastEndTime!!)).substring(0, 10)
                }else{

                    // fastStartDate is set when the sheet opens and on every pick, so here it is
                    // the picked day.
                    val oneday = pickedDateOrYesterday(fastStartDate).toString()
                    val fDateFa = oneday+" "+result

                    newFastEndTime = addHour(fDateFa,6)
                    val dateFormat: DateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
                    fastEndDate = dateFormat.format(dateFormat.parse(newFastEndTime.toString())).substring(0, 10)
                }

                val fastStartDateTime = dateF1+" "+result

                // On today, eating starts 14 hours after the fast start, so 21:00 gives 11:00. On
                // another day it starts 32 hours after, so yesterday 21:00 gives 05:00. In both
                // cases the eating end is that clock time on fastStartDate plus 18 hours, e.g.
                // 11:00 gives 05:00.
                if (today.text.toString() == dateF.format(cal)){

                    val eatStartDateTime = addHour(fastStartDateTime,14)

                    val calList1 = Calendar.getInstance()
                    calList1.time = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).parse(eatStartDateTime)
                    val hour = calList1.get(Calendar.HOUR_OF_DAY)
                    val min = calList1.get(Calendar.MINUTE)
                    // Hour and minute come unpadded, e.g. "5:0:00". buildTimeString reads that,
                    // and the result is stored as "HH:mm", e.g. "05:00", without seconds.
                    val eatStartClock = "$hour:$min:00"
                    val eatStartHm = SimpleDateFormat("HH:mm", Locale.getDefault()).format(buildTimeString(eatStartClock))
                    newEatStartTime = eatStartHm
                    val eatStartOnFastDay = pickedDateOrYesterday(fastStartDate)+" "+eatStartHm+":00"

                    val eatEndDateTime = addHour(eatStartOnFastDay,18)

                    val calList2 = Calendar.getInstance()
                    calList2.time = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).parse(eatEndDateTime)
                    val hour2 = calList2.get(Calendar.HOUR_OF_DAY)
                    val min2 = calList2.get(Calendar.MINUTE)
                    val eatEndClock = "$hour2:$min2:00"
                    val eatEndHm = SimpleDateFormat("HH:mm", Locale.getDefault()).format(buildTimeString(eatEndClock))
                    newEatEndTime = eatEndHm

                }else{



                    val eatStartDateTime = addHour(fastStartDateTime,32)

                    val calList1 = Calendar.getInstance()
                    calList1.time = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).parse(eatStartDateTime)
                    val hour = calList1.get(Calendar.HOUR_OF_DAY)
                    val min = calList1.get(Calendar.MINUTE)
                    val eatStartClock = "$hour:$min:00"
                    val eatStartHm = SimpleDateFormat("HH:mm", Locale.getDefault()).format(buildTimeString(eatStartClock))
                    newEatStartTime = eatStartHm
                    val eatStartOnFastDay = pickedDateOrYesterday(fastStartDate)+" "+eatStartHm+":00"

                    val eatEndDateTime = addHour(eatStartOnFastDay,18)

                    val calList2 = Calendar.getInstance()
                    calList2.time = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).parse(eatEndDateTime)
                    val hour2 = calList2.get(Calendar.HOUR_OF_DAY)
                    val min2 = calList2.get(Calendar.MINUTE)
                    val eatEndClock = "$hour2:$min2:00"
                    val eatEndHm = SimpleDateFormat("HH:mm", Locale.getDefault()).format(buildTimeString(eatEndClock))
                    newEatEndTime = eatEndHm


                }


                sharedPreferences?.edit()
                    ?.putBoolean("newFasting", true)
                    ?.apply()


                // fastStartLabel says Today only when fastStartDate is today. getFormattedDates
                // reads the day out of the full end string.
                tvStart?.text = fastStartLabel(result)
                tvEnd?.text = getFormattedDates(newFastEndTime!!)


                sharedPreferences?.edit()
                    ?.putString("newFastStartTime", newFastStartTime)
                    ?.apply()
                sharedPreferences?.edit()
                    ?.putString("newFastEndTime", newFastEndTime)
                    ?.apply()
                // The eating start on the picked day: "dd-MM-yyyy" followed by the "HH:mm" derived
                // above.
                sharedPreferences?.edit()
                    ?.putString("eatstarttime", eatStartOnDay(c))
                    ?.apply()
                sharedPreferences?.edit()
                    ?.putString("newEatStartTime", newEatStartTime)
                    ?.apply()
                sharedPreferences?.edit()
                    ?.putString("newEatEndTime", newEatEndTime)
                    ?.apply()

                dialog.dismiss()
            }
        } catch (e: Exception) {
        }

    }





    /**
     * Sheet for setting when the eating window started, on today or yesterday. On today the time
     * may not be later than now. Update hands the result to onEatingStartConfirmed, which restarts
     * the eating timer.
     */
    private fun bottomSheetEatingStart(cTime: String) {
        try {
            val currentPhase = sharedPreferences?.getString("currentPhase","")
            Log.d("bbbbbbb", "bottomSheetEatingStart")
            Log.d("bbbbbbbp", currentPhase!!)

            val view = layoutInflater.inflate(R.layout.bottomsheet_dialog, null)
            val dialog = BottomSheetDialog(requireContext())
            dialog.setContentView(view)

            dialog.show()

            val tvStart = getView()?.findViewById<TextView>(R.id.tvStart)
            val tvEnd = getView()?.findViewById<TextView>(R.id.tvEnd)


            val updateTime = view.findViewById<TextView>(R.id.timedata)
            val tvStartTime = view.findViewById<TextView>(R.id.startWhen)
            val tvManuallySet = view.findViewById<TextView>(R.id.manuallySet)
            val today = view.findViewById<TextView>(R.id.today)
            val update = view.findViewById<Button>(R.id.update)
            val dateF = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            val calendar = Calendar.getInstance()

            // This sheet's day text uses "dd MMM, yyyy" with a space, and the comparisons below
            // use the same format.
            val simpleDateFormat = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())
            val currentDate = simpleDateFormat.format(calendar.time)
            eatStartDate = dateF.format(calendar.time).toString()
            today.text = currentDate

            tvStartTime.text = getString(R.string.bottomsheet_start_eating)
            tvManuallySet.text = getString(R.string.bottomsheet_start_current_eating)
            val newFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            val myDate = newFormat.parse(cTime)
            val finalDate = newFormat.format(myDate)
            updateTime.text = finalDate
            today.text = currentDate

            // A mutable box that the picker lambda writes and onEatingStartConfirmed reads. It
            // starts at the sheet's opening time.
            val timeWithSec = Ref.ObjectRef<Date>()
            timeWithSec.element = calendar.time

            val c: Calendar = Calendar.getInstance()
            updateTime.setOnClickListener {
                // c is moved 8 hours ahead further down, before any tap can happen, so the picker
                // opens at now plus 8 hours.
                val minute = c.get(Calendar.MINUTE)
                val hour = c.get(Calendar.HOUR_OF_DAY)
                val second = c.get(Calendar.SECOND)

                val timePickerDialog = TimePickerDialog(
                    context,
                    { view, hourOfDay, minute ->
                        val f: NumberFormat = DecimalFormat("00") //this will convert any number as 2 digit. '1' to '01', '12' to '12', '0' to '00'
                        val hour = f.format(hourOfDay)
                        val min = f.format(minute)
                        val calend = Calendar.getInstance()
                        val currentTime = Calendar.getInstance()
                        calend.set(Calendar.HOUR_OF_DAY, hourOfDay)
                        calend.set(Calendar.MINUTE, minute)
                        timeWithSec.element = calend.time
                        timeWithSec.element = calend.time

                        val currentTimes = Calendar.getInstance().time
                        val dates = simpleDateFormat.format(currentTimes)

                        val selectedTime = today.text.toString()

                        // Refused only when the day shown is today and the time is ahead of now;
                        // the opening time cTime then comes back.
                        if (calend.timeInMillis > currentTime.timeInMillis) {
                            if (selectedTime == dates) {
                                val newFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                                val myDate = newFormat.parse(cTime)
                                val finalDate = newFormat.format(myDate)
                                updateTime.text = finalDate
                                Toast.makeText(context, "You can't select upcoming time", Toast.LENGTH_SHORT).show()

                            } else {
                                // second holds the seconds of c; parsing through "HH:mm" drops it
                                // again.
                                val timerSec = "$hour:$min:$second"
                                val newFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                                val myDate = newFormat.parse(timerSec)
                                val finalDate = newFormat.format(myDate)
                                updateTime.text = finalDate
                            }
                        } else {
                            val timerSec = "$hour:$min:$second"
                            val newFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                            val myDate = newFormat.parse(timerSec)
                            val finalDate = newFormat.format(myDate)

                            updateTime.text = finalDate
                        }
                    }, hour, minute, false
                )
                timePickerDialog.setTitle("Select Time")
                timePickerDialog.show()

            }

            c.add(Calendar.HOUR, 8)

            val dateSetListener =
                DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                    calendar.set(Calendar.YEAR, year)
                    calendar.set(Calendar.MONTH, month)
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    val dff = simpleDateFormat.format(calendar.time)
                    today.text = dff
                    eatStartDate = dateF.format(calendar.time).toString()
                }

            today.setOnClickListener {
                val datePickerDialog = DatePickerDialog(
                    requireContext(),
                    dateSetListener, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
                // Only yesterday and today can be picked
                calendar.add(Calendar.DATE, -1)
                datePickerDialog.datePicker.minDate = calendar.timeInMillis
                calendar.add(Calendar.DATE, 1)
                datePickerDialog.datePicker.maxDate = calendar.timeInMillis

                datePickerDialog.show()
            }
            val textss = Calendar.getInstance().time
            val dateFormat: DateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            // The clock time when the sheet opened, passed on as startTimee.
            val letsEat = dateFormat.format(textss).toString()

            dateFormat.parse(letsEat)

            update.setOnClickListener {
                onEatingStartConfirmed(updateTime,letsEat,today,simpleDateFormat,timeWithSec,  tvStart,tvEnd, dialog,it)

            }
        } catch (e:Exception){

        }
    }

    /**
     * Confirms a fast start picked in a sheet: the start is updateStartTime's time on
     * fastStartDate, and the end is that time on today's date plus the plan's fasting hours. It
     * shows the stage reached by the elapsed time. It sets the Today/Tomorrow or Yesterday/Today
     * labels from the day text in updateTime. It then replaces the timer with a
     * BottomSheetFastingStartTimer and stores the times and days.
     */
    private fun confirmFastingStart(
        fragment: FastingFragment,
        updateStartTime: TextView,
        eatTime: String,
        now: String,
        updateTime: TextView,
        simpleDateFormat: SimpleDateFormat,
        timeWithSec: Ref.ObjectRef<Date>,
        dateSdf: DateFormat,
        cal: Calendar,
        tvStart: TextView?,
        tvEnd: TextView?,
        dialog: BottomSheetDialog,
        it: View,
    ) {

        // With this set, sendEatingNotification below builds the reminder on the stored
        // "fastingDate" when one exists.
        fragment.sharedPreferences?.edit()?.putBoolean("updated",true)?.apply()

        val selectedTime = updateStartTime.text.toString()

        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        val sdfss = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val date = sdf.parse(selectedTime)
        val s = sdfss.format(date)
        newFastStartTime = s
        Log.d("eeeee", date.toString())
        sendEatingNotification(newFastStartTime)
        val model = Calendar.getInstance()
        val c = model.time
        val sdfs = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        val currentDate = sdfs.format(c)
        val format2 = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
        // The start on today's date. endTime below adds the plan's hours to it, e.g. 21:00:00
        // under 16:8 gives 13:00:00 tomorrow.
        val currentDateTime = "$currentDate $s"
        val currentDateTimeInMills = format2.parse(currentDateTime)
        val selectedDateTime = format2.parse("$currentDate $now")

        var endTime: String? = null
        when (fastingPlan.text.toString()) {
            "16:8" -> {
                endTime = fragment.addHour(currentDateTime, 16)
            }
            "12:12" -> {
                endTime = fragment.addHour(currentDateTime, 12)
            }
            "14:10" -> {
                endTime = fragment.addHour(currentDateTime, 14)
            }
        }
        val dateTime16 = format2.parse(endTime)
        newFastEndTime = sdfss.format(dateTime16)

        val phase = updateTime.text.toString()
        val today = simpleDateFormat.format(c)

        // A null fastStartDate turns this into "null …", and the parse below throws.
        val letsEat = "$fastStartDate $s"
        sharedPreferences?.edit()?.putString("fastingDate",fastStartDate)?.apply()

        val fastStart = format2.parse(letsEat)
        val tt = sdf.format(sdf.parse(newFastStartTime))
        // dateSdf has to produce "HH:mm:ss" for the thresholds below to parse.
        val selectedDateFormat = dateSdf.format(fastStart)

        val currentTime = Calendar.getInstance().time
        val currentTimes = format2.format(currentTime)
        val fastStartDateTime = "$fastStartDate $selectedDateFormat"

        // Stage thresholds after the start: 3, 9, 12, 14, 18 and 24 hours.
        val threeHour  = fragment.addHour(fastStartDateTime.toString(),3)
        val nineHour  = fragment.addHour(fastStartDateTime.toString(),9)
        val twelveHour  = fragment.addHour(fastStartDateTime.toString(),12)
        val fourteenHour  = fragment.addHour(fastStartDateTime.toString(),14)
        val eighteenHour  = fragment.addHour(fastStartDateTime.toString(),18)
        val twentyHour  = fragment.addHour(fastStartDateTime.toString(),24)

        val getCurrentTimes = format2.parse(currentTimes)
        val threeh = format2.parse(threeHour)
        val ninehh = format2.parse(nineHour)
        val twe = format2.parse(twelveHour)
        val fou = format2.parse(fourteenHour)
        val eigh = format2.parse(eighteenHour)
        val twen = format2.parse(twentyHour)

        // The comparisons are strict. At exactly 3, 12, 14, 18 or 24 hours, or past 24, no branch
        // matches and the stage shown stays as it was. Exactly 9 hours counts as the rising stage.
        if (getCurrentTimes.before(threeh) || getCurrentTimes == ninehh){
            tvGetReady.text = "Blood sugar level rises"
            fragment.sugarRisePhase()
            // Posts bloodRise, which repeats the same display changes on a later turn of the
            // handler's loop.
            fragment.updateSugarRises()
        }
        if (getCurrentTimes.before(ninehh) && getCurrentTimes.after(threeh) ){
            fragment.sugarDropPhase()
            tvGetReady.text = "Blood sugar level drops"

        }
        if (getCurrentTimes.before(twe) && getCurrentTimes.after(ninehh) ){
            tvGetReady.text = "Blood sugar level settles down"

            fragment.sugarSettlesPhase()
        }
        if (getCurrentTimes.after(twe) && getCurrentTimes.before(fou) ){
            tvGetReady.text = "Fat burning"

            fragment.fatBurningPhase()
        }
        if (getCurrentTimes.after(fou) && getCurrentTimes.before(eigh) ){
            fragment.tvGetReady.text = "Ketosis"

            fragment.ketosisPhase()
        }
        if (getCurrentTimes.after(eigh) && getCurrentTimes.before(twen) ){
            tvGetReady.text = "Autophagy"

            fragment.autophagyPhase()
        }
        val j = sdf.format(dateTime16)

        // updateTime shows the picked day. When it is today the fast ends tomorrow; otherwise it
        // began yesterday and ends today.
        if (phase == today){
            tvStart?.text = "Today, $tt"
            tvEnd?.text = "Tomorrow, $j"
        } else {
            tvStart?.text = "Yesterday, $tt"
            tvEnd?.text = "Today, $j"
        }

        // Plan length in seconds, e.g. 57600 for 16:8.
        val hours = currentDateTimeInMills.time - dateTime16.time
        val diffSeconds: Long = Math.abs(hours / 1000)

        // Seconds from now, placed on today, to the end. For example, 22:30 against an end of
        // 13:00 tomorrow gives 52200.
        val times = selectedDateTime.time - dateTime16.time
        val diffMinutes = times / 1000
        // Span from the start on fastStartDate to the end, used as the timer's length. With both
        // on today it equals the plan length.
        val millis = fastStart.time - dateTime16.time

        val updateTimerSec = millis / 1000
        val updateDiffSeconds = Math.abs(updateTimerSec)
        val counterVariable = Math.abs(diffMinutes)

        try {
            timers?.cancel()
        } catch (e: Exception) {}
        val count = 1

        val inte = (count*1000).toLong()
        timers = BottomSheetFastingStartTimer(
            secondsFromCurrent = counterVariable,
            fragment = fragment,
            maxValue = diffSeconds,
            difference = counterVariable,
            millisInFuture = updateDiffSeconds * 1000,
            intervalSeconds = inte)
        timers?.start()

        fragment.sharedPreferences?.edit()?.putString("newFastStartTime", newFastStartTime)?.apply()
        fragment.sharedPreferences?.edit()?.putString("newFastEndTime", newFastEndTime)?.apply()
        fragment.sharedPreferences?.edit()?.putString("newEatStartTime", newEatStartTime)?.apply()
        fragment.sharedPreferences?.edit()?.putString("newEatEndTime", newEatEndTime)?.apply()
        fragment.sharedPreferences?.edit()?.putString("newFastStartDate", fastStartDate)?.apply()
        fragment.sharedPreferences?.edit()?.putString("newFastEndDate", fastEndDate)?.apply()

        dialog.dismiss()
    }

    /**
     * Created with the fragment on the thread that constructs it; updateSugarRises posts through
     * it.
     */
    private var handler_interact = Handler()

    /**
     * Same display changes as sugarRisePhase. The catch covers a detached fragment, where
     * getString throws, and views that are not yet bound.
     */
    private val bloodRise: Runnable = Runnable {
        try {
                tvGetReady.text = getString(R.string.sugar_rise_fasting)
                phaseIcon.setImageDrawable(context?.getDrawable(R.drawable.sugar_rise_icon))
                intersect.setImageDrawable(context?.getDrawable(R.drawable.sugar_intersect))
                startButton.setBackgroundResource(R.drawable.sugar_round)
                fastingLayout.setBackgroundResource(R.drawable.rectangle_blood)
        } catch (e : Exception){}
    }

    private fun updateSugarRises() {
        handler_interact.post(bloodRise)
    }

    /**
     * The eating look: the label, icon, overlay, button background and screen background, the same
     * five things each stage method sets. Failures are ignored.
     */
    private fun eatingPhase() {
        try {
                tvGetReady.text = getString(R.string.you_can_eat_fasting)
                phaseIcon.setImageDrawable(context?.getDrawable(R.drawable.eat_icon))
                intersect.setImageDrawable(context?.getDrawable(R.drawable.eating_intersect))
                startButton.setBackgroundResource(R.drawable.eating_round)
                fastingLayout.setBackgroundResource(R.drawable.rectangle_eating)
        } catch (e : Exception){}
    }
    /**
     * Sheet for setting when the eating window ends, on today or tomorrow. On today the time may
     * not be earlier than now. Update makes the shown "HH:mm" the new eating end, updates the end
     * label and stores the four times, leaving the timer as it is.
     */
    private fun bottomSheetEatingEnd(cTime:String) {
        try {
            val view: View = layoutInflater.inflate(R.layout.bottomsheet_dialog, null)

            val dialog = BottomSheetDialog(requireContext())
            dialog.setContentView(view)
            dialog.show()
            val tvStart = this.view?.findViewById<TextView>(R.id.tvStart)
            val tvEnd = this.view?.findViewById<TextView>(R.id.tvEnd)

            val timedata = view.findViewById<TextView>(R.id.timedata)
            val startWhen = view.findViewById<TextView>(R.id.startWhen)
            val manuallySet = view.findViewById<TextView>(R.id.manuallySet)
            val today = view.findViewById<TextView>(R.id.today)
            val update = view.findViewById<Button>(R.id.update)


            val simpleFormatter = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            val cal = Calendar.getInstance()

            val dateFormat = SimpleDateFormat("dd MMM,yyyy", Locale.getDefault())
            val dateTime: Date = cal.time
            val dateCheck:String = dateFormat.format(dateTime).toString()
            eatEndDate = simpleFormatter.format(dateTime).toString()
            today.text = dateCheck

            // These parse before any listener is set. An unparseable stored time ends the method
            // in the catch, with the sheet already shown but its controls inert.
            val startTimee:String = newEatStartTime
            val endTime:String = newEatEndTime
            val df: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            val startE: Date = df.parse(startTimee)
            val endE: Date = df.parse(endTime)
            val diff: Long = (endE.time - startE.time) / 1000
            startWhen.text = getString(R.string.bottomsheet_eating)
            manuallySet.text =getString(R.string.bottomsheet_current_eating)

            val date = SimpleDateFormat("HH:mm", Locale.getDefault())
            val currentTime = date.format(date.parse(cTime)).toString()
            timedata.text=currentTime

            val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, monthOfYear)
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                today.text = dateFormat.format(cal.time)
                eatEndDate = simpleFormatter.format(cal.time).toString()
            }

            today.setOnClickListener {
                val dpd = DatePickerDialog(
                    requireContext(), dateSetListener,
                    // point the DatePickerDialog at the calendar's current date when it loads up
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH)
                )
                // Same bounds as the fast-end sheet: from the day cal holds (today at first) to
                // the next day. cal ends each click where it began.
                cal.add(Calendar.DATE, 0)
                dpd.getDatePicker().setMinDate(cal.getTimeInMillis())
                cal.add(Calendar.DATE, 1)
                dpd.getDatePicker().setMaxDate(cal.getTimeInMillis())
                cal.add(Calendar.DATE, -1)
                dpd.show()
            }
            timedata.setOnClickListener {
                val cal = Calendar.getInstance()
                val hour = cal[Calendar.HOUR_OF_DAY]
                val minute = cal[Calendar.MINUTE]
                val second = cal[Calendar.SECOND]

                val timePicker = TimePickerDialog(context, { view, a, b ->

                    val numberFormat: NumberFormat = DecimalFormat("00")

                    val hours = numberFormat.format(a)
                    val minutes = numberFormat.format(b)

                    val c = Calendar.getInstance()
                    val calenderLast = Calendar.getInstance()
                    c[Calendar.HOUR_OF_DAY] = a
                    c[Calendar.MINUTE] = b

                    val c1 = Calendar.getInstance()
                    val currentCal  = c1.time
                    val checkDate = today.text.toString()
                    val currentdate = dateFormat.format(currentCal)
                    // On today, a time before now is refused and the opening time comes back. On
                    // tomorrow, any time is accepted.
                    if(checkDate==currentdate){
                        if (c.timeInMillis < calenderLast.timeInMillis) {
                            timedata.text=currentTime
                            Toast.makeText(context, "You can't select passed time", Toast.LENGTH_SHORT).show()
                        }else {
                            val time = "$hours:$minutes:$second"
                            val fmt = SimpleDateFormat("HH:mm", Locale.getDefault())
                            timedata.text = fmt.format(fmt.parse(time))
                        }
                    }
                    else {
                        val time = "$hours:$minutes:$second"
                        val fmt = SimpleDateFormat("HH:mm", Locale.getDefault())
                        timedata.text = fmt.format(fmt.parse(time))
                    }

                }, hour, minute, false)
                timePicker.setTitle("Select Time")
                timePicker.show()
            }
            val currentDate = Calendar.getInstance().time
            val dateFormat2: DateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            val current_time = dateFormat2.format(currentDate).toString()

            dateFormat2.parse(current_time)
            update.setOnClickListener(View.OnClickListener {
                val timeEdited:String = timedata.text.toString()

                val currentTime = Calendar.getInstance().time
                // Stored as "HH:mm" without seconds.
                newEatEndTime=timeEdited
                if (today.text.toString() == dateFormat.format(currentTime.time)) {
                    tvEnd?.text = "Today, $newEatEndTime"
                } else {
                    tvEnd?.text = "Tomorrow, $newEatEndTime"
                }
                sharedPreferences?.edit()?.putString("newFastStartTime", newFastStartTime)?.apply()
                sharedPreferences?.edit()?.putString("newFastEndTime", newFastEndTime)?.apply()
                sharedPreferences?.edit()?.putString("newEatStartTime", newEatStartTime)?.apply()
                sharedPreferences?.edit()?.putString("newEatEndTime", newEatEndTime)?.apply()

                dialog.dismiss()

            })
            }
        catch (e:Exception){}
    }

    /**
     * Confirms the eating-start sheet: the start is the picked time on eatStartDate, and the end
     * is that start plus the plan's eating hours, e.g. 12:30:00 under 16:8 gives 20:30:00. It
     * schedules the fat-burning reminder, sets the labels and replaces the timer with a
     * BottomSheetEatingStartTimer.
     */
    private fun onEatingStartConfirmed(
        timeData : TextView,
        startTimee: String,
        today : TextView,
        dateF: SimpleDateFormat,
        tempTime : Ref.ObjectRef<Date>,
        tvStart : TextView?,
        tvEnd : TextView?,
        dialog: BottomSheetDialog,
        click:View){
        eatingPhase()
        val time = timeData.text.toString()
        val tempFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

        val tempFormat2 = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val outputText = tempFormat2.format(tempFormat.parse(time))
        newEatStartTime=outputText
        sharedPreferences?.edit()?.putString("newEatStartTime", outputText)?.apply()
        // The fat-burning reminder goes at this start plus the plan's eating hours, placed on
        // today's date.
        sendFastingNotification(outputText)
        val currentDate = Calendar.getInstance().time
        val dateFormateChange = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        val current_date = dateFormateChange.format(currentDate)
        val dateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())


        val tempStartTime = "${eatStartDate} $outputText"
        val start = dateFormat.parse(tempStartTime)
        // startTimee is the clock time when the sheet opened, placed on today.
        val end = dateFormat.parse("${current_date} $startTimee")


        val dateToAdd3: String? = when (fastingPlan.text.toString()) { //Eating
            "12:12" -> {
                addHour(tempStartTime, 12)
            }
            "16:8" -> {
                addHour(tempStartTime, 8)
            }
            "14:10" -> {
                addHour(tempStartTime, 10)
            }
            else -> {
                null
            }
        }
        // A plan label other than the three gives null, and parse then throws.
        val dateToAddEating = dateFormat.parse(dateToAdd3)

        val etEndHr = tempFormat.format(dateToAddEating).toString()
        newEatEndTime = tempFormat2.format(dateToAddEating).toString()
        val todayDate = today.text.toString()
        val currentDateText = dateF.format(currentDate)
        val bar = view?.findViewById<CircularSeekBar>(R.id.progress_circular)
        val timerView = view?.findViewById<TextView>(R.id.timer)
        val fastingStart = dateFormat.parse(dateFormat.format(tempTime.element))
        val eatEnd = tempFormat2.parse(tempFormat2.format(dateToAddEating))

        // Yesterday is used whenever the sheet's day is not today; the end is always shown as
        // today.
        if (todayDate == currentDateText) {
            tvStart?.text = "Today, $time"
            tvEnd?.text = "Today, $etEndHr"
        } else {
            tvStart?.text = "Yesterday, $time"
            tvEnd?.text = "Today, $etEndHr"
        }
        // time spans in seconds handed to the eating countdown
        val end_date = end.time
        val startDate = start.time
        val eatEndTime = eatEnd.time
        val fastingStartTime = fastingStart.time
        val eatingEndTime = dateToAddEating.time
        val diff = (fastingStartTime - eatEndTime) / 1000
        val eatDiff = (eatEndTime - end_date) / 1000
        // Window length in seconds, e.g. 28800 for 16:8.
        val mSecondsEating = kotlin.math.abs((startDate - eatingEndTime) / 1000)
        // Seconds from the sheet's opening time today to the end. For example, opened at 14:00
        // with an end of 20:30 gives 23400.
        val mTotal = kotlin.math.abs((eatingEndTime - end_date) / 1000)
        val mTotalEating = kotlin.math.abs(eatDiff)
        val mSeconds = kotlin.math.abs(diff)
       try { if(timers!=null) {
            if (timers !=null) {
                timers?.cancel()
            }
        }} catch (e:Exception){
            e.printStackTrace()
        }
        timers = BottomSheetEatingStartTimer(
            mSeconds, mTotalEating,
            this, timerView, bar,
            mSecondsEating, mTotal,
            1L, mSeconds * 1000
        )
        timers?.start()
       sharedPreferences?.edit()?.putString("newFastStartTime", newFastStartTime)?.apply()
        sharedPreferences?.edit()?.putString("newFastEndTime", newFastEndTime)?.apply()
        sharedPreferences?.edit()?.putString("newEatStartTime", newEatStartTime)?.apply()
        sharedPreferences?.edit()?.putString("newEatEndTime", newEatEndTime)?.apply()
        dialog.dismiss()
    }

    /**
     * The rising stage: the same views and resources as bloodRise, set directly instead of through
     * the handler.
     */
    private fun sugarRisePhase() {
        try {
            tvGetReady.text = getString(R.string.sugar_rise_fasting)
            phaseIcon.setImageDrawable(context?.getDrawable(R.drawable.sugar_rise_icon))
            intersect.setImageDrawable(context?.getDrawable(R.drawable.sugar_intersect))
            startButton.setBackgroundResource(R.drawable.sugar_round)
            fastingLayout.setBackgroundResource(R.drawable.rectangle_blood)
        } catch (e: Exception) {

        }
    }

    /**
     * The dropping stage shares the sugar overlay and backgrounds with the rising stage; only the
     * icon differs.
     */
    fun sugarDropPhase() {
        try {
            tvGetReady.text = getString(R.string.sugar_drop_fasting)
            phaseIcon.setImageDrawable(context?.getDrawable(R.drawable.sugar_drops_icon))
            intersect.setImageDrawable(context?.getDrawable(R.drawable.sugar_intersect))
            startButton.setBackgroundResource(R.drawable.sugar_round)
            fastingLayout.setBackgroundResource(R.drawable.rectangle_blood)
        } catch (e: Exception) {

        }
    }

    /**
     * The settling stage again differs from the rising stage only in its icon.
     */
    fun sugarSettlesPhase() {
        try {
            tvGetReady.text = getString(R.string.sugar_settle_fasting)
            phaseIcon.setImageDrawable(context?.getDrawable(R.drawable.sugar_settles_icon))
            startButton.setBackgroundResource(R.drawable.sugar_round)
            intersect.setImageDrawable(context?.getDrawable(R.drawable.sugar_intersect))
            fastingLayout.setBackgroundResource(R.drawable.rectangle_blood)
        } catch (e: Exception) {

        }
    }

    /**
     * The fat-burning stage has its own icon, overlay, button background and screen background.
     */
    fun fatBurningPhase() {
        try {
            tvGetReady.text = getString(R.string.fat_burning_fasting)
            phaseIcon.setImageDrawable(context?.getDrawable(R.drawable.fat_icon))
            intersect.setImageDrawable(context?.getDrawable(R.drawable.fat_intersect))
            startButton.setBackgroundResource(R.drawable.fat_round)
            fastingLayout.setBackgroundResource(R.drawable.rectangle_fatburning)
        } catch (e: Exception) {

        }

    }

    /**
     * The ketosis stage has its own icon, overlay, button background and screen background.
     */
    fun ketosisPhase() {
        try {
            tvGetReady.text = getString(R.string.ketosis_fasting)
            phaseIcon.setImageDrawable(context?.getDrawable(R.drawable.ketosis_icon))
            intersect.setImageDrawable(context?.getDrawable(R.drawable.ketosis_intersect))
            startButton.setBackgroundResource(R.drawable.ketosis_round)
            fastingLayout.setBackgroundResource(R.drawable.rectangle_ketosis)
        } catch (e: Exception) {

        }

    }

    /**
     * The drawables here go through !!, so a missing one throws into the catch and skips the
     * remaining changes.
     */
    fun autophagyPhase() {
        try {
            tvGetReady.text = getString(R.string.autophagy_fasting)
            phaseIcon.setImageDrawable(context?.getDrawable(R.drawable.autophagy_icon)!!)
            intersect.setImageDrawable(context?.getDrawable(R.drawable.autophagy_intersect)!!)
            startButton.setBackgroundResource(R.drawable.round_card)
            fastingLayout.setBackgroundResource(R.drawable.rectangle_autophagy)
        } catch (e: Exception) {

        }

    }

    /**
     * Requests the stories JSON with mBaseValues' HTTP client. On success the body is cached in
     * preferences. It is shown at once only when the cache was empty; otherwise the new copy waits
     * until the next onViewCreated shows the cache. Failures are only logged.
     */
    private fun getPraveenaStoriesData(idUrl:String) {
        try{
            // If mBaseValues is null this throws before any request is sent, and the outer catch
            // swallows it.
            mBaseValues!!.get_asyncObj().get(idUrl, object: AsyncHttpResponseHandler(){
                override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseBody: ByteArray?) {
                    try {
                        // Decoded as UTF-8, which Kotlin's String(ByteArray) uses.
                        val response = String(responseBody!!)
                        if (sharedPreferences != null) {
                            // Show the stories right away only when nothing was cached yet
                            if (sharedPreferences!!.getString("fastingPraveenaStories", "") == "") {
                                sharedPreferences!!.edit().putString("fastingPraveenaStories", response).apply()
                                parsePaveenaStories(response)
                            }
                            sharedPreferences!!.edit().putString("fastingPraveenaStories", response).apply()
                        } else {
                            Log.e("ffffffffff1", "CAME HERE ELSE")
                        }
                    } catch (e:Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBody: ByteArray?, error: Throwable?) {
                    try {
                        Log.e("fffffffff", statusCode.toString())
                        Log.e("fffffffff", error.toString())
                    } catch (exception:java.lang.Exception)  {
                        Log.e("fffffffff", "exception")
                    }
                }
            })
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Expects an object whose "home" holds a "stories" array. Each entry's id, name, iconUrl,
     * cornerImageUrl and borderColor default to "" when missing. An empty string or missing keys
     * show nothing, and an empty array hides the header. If the view is gone when a response
     * arrives, view!! throws into the catch.
     */
    private fun parsePaveenaStories(storiesData: String) {
        try {
            if(storiesData != "") {
                val objParser = JSONObject(storiesData)
                val className = "home"
                if(objParser.has(className)) {
                    val rootChildObject = objParser.getJSONObject(className)
                    val childArrayName = "stories"
                    if(rootChildObject.has(childArrayName)) {
                        val subChild = rootChildObject.getJSONArray(childArrayName)
                        val storyCount = subChild.length()
                        if (storyCount > 0) {
                            view!!.findViewById<TextView>(R.id.stories_head_text).visibility = View.VISIBLE
                            val praveenaStoriesArray = ArrayList<PraveenaStoriesData>()
                            for (h in 0 until subChild.length()) {
                                val id = if (subChild.getJSONObject(h).has("id")) subChild.getJSONObject(h).getString("id") else ""
                                val name = if (subChild.getJSONObject(h).has("name")) subChild.getJSONObject(h).getString("name") else ""
                                val iconUrl = if (subChild.getJSONObject(h).has("iconUrl")) subChild.getJSONObject(h).getString("iconUrl") else ""
                                val cornerImageUrl = if (subChild.getJSONObject(h).has("cornerImageUrl")) subChild.getJSONObject(h).getString("cornerImageUrl") else ""
                                val borderColor = if (subChild.getJSONObject(h).has("borderColor")) subChild.getJSONObject(h).getString("borderColor") else ""
                                praveenaStoriesArray.add(h, PraveenaStoriesData(id, name, iconUrl, cornerImageUrl, borderColor))
                            }
                            setStoriesRecycleView(praveenaStoriesArray)
                        } else {
                            view!!.findViewById<TextView>(R.id.stories_head_text).visibility = View.GONE
                        }
                    }
                }
            }
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    private fun setStoriesRecycleView(mSearchData: ArrayList<PraveenaStoriesData>) {
        try {
            view!!.findViewById<TextView>(R.id.stories_head_text).visibility = View.VISIBLE
            Log.d("adffaea", mSearchData.toString())
            // Seeded with the day of the month, so the order stays the same for the whole day
            Collections.shuffle(mSearchData, Random(Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toLong()))
            storyRecyclerView.setHasFixedSize(true)
            storyRecyclerView.setItemViewCacheSize(20)
            storyRecyclerView.isDrawingCacheEnabled = true
            storyRecyclerView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
            // A horizontal, non-reversed row.
            val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            storyRecyclerView.layoutManager = layoutManager
            // The adapter receives the list already shuffled in place. For example, the 5th of any
            // month gives the same order for the same list.
            val adapter = PraveenaFastingStoriesAdapter(activity, mSearchData)
            storyRecyclerView.adapter = adapter
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Puts DiaryFragment2 into calorieTrackLayout through the child manager, so it lives and ends
     * with this fragment. replace drops any earlier copy, and commit is carried out
     * asynchronously.
     */
    fun initializeMealTracker() {
        val fTransaction = childFragmentManager.beginTransaction()
        val newfDiary = DiaryFragment2()
        fTransaction.replace(R.id.calorieTrackLayout, newfDiary)
        fTransaction.commit()
    }


    /**
     * Binds the views, reads the saved times and plan, restores a running phase and wires the
     * buttons, then shows cached stories and fetches new ones. Preferences and views must be set
     * before restorePhase, which reads both.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sharedPreferences = requireContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
        mainHandler = Handler(Looper.getMainLooper())
        tvGetReady = view.findViewById(R.id.tvGetReady)
        tvButton = view.findViewById(R.id.tvButton)
        startButton = view.findViewById(R.id.startButton)
        stateProgressBar = view.findViewById(R.id.stateProgressBar)
        fastingPlan = view.findViewById(R.id.fastingPlan)
        hr = view.findViewById(R.id.hr)
        phaseIcon = view.findViewById(R.id.phaseIcon)
        ivApp = view.findViewById(R.id.ivApp)
        tvYourTracker = view.findViewById(R.id.tvYourTracker)
        intersect = view.findViewById(R.id.intersect)
        linear2 = view.findViewById(R.id.linear2)
        tvEnd = view.findViewById(R.id.tvEnd)
        tvRatio = view.findViewById(R.id.tvRatio)
        tvMotivation = view.findViewById(R.id.tvMotivation)
        infoStories = view.findViewById(R.id.infoStories)
        fastingLayout = view.findViewById(R.id.fastingLayout)
        storyRecyclerView = view.findViewById(R.id.storyRecyclerView)
        fastingTrackerCard = view.findViewById(R.id.fastingTrackerCard)
        btnStart = view.findViewById(R.id.btnStart)
        btnEnd = view.findViewById(R.id.btnEnd)
        textforshare = view.findViewById(R.id.textforshare)
        tvEnd1 = view.findViewById(R.id.tvEnd1)
        tvPlanForshare = view.findViewById(R.id.tvPlanForshare)
        share = view.findViewById(R.id.share)
        timer = view.findViewById(R.id.timer)
        tvStart = view.findViewById(R.id.tvStart)
        tvStart1 = view.findViewById(R.id.tvStart1)
        circularProgressBar = view.findViewById(R.id.progress_circular)

        // Each field's current value is the default, so a first run keeps the 16:8 times.
        val prefs = sharedPreferences!!
        newFastStartTime = prefs.getString("newFastStartTime", newFastStartTime)!!
        newFastEndTime = prefs.getString("newFastEndTime", newFastEndTime)
        newEatStartTime = prefs.getString("newEatStartTime", newEatStartTime)!!
        newEatEndTime = prefs.getString("newEatEndTime", newEatEndTime)!!
        fastStartDate = prefs.getString("newFastStartDate", null)
        fastingPlan.text = prefs.getString("plan", "16:8")
        tvRatio.text = fastingPlan.text
        // Reset before restoring, so with no stored phase the first tap takes the first branch of
        // onTrackerButtonClick.
        tvButton.text = getString(R.string.start_tracker_fasting)
        // An empty or unknown phase leaves the idle screen.
        when (prefs.getString("currentPhase", "")) {
            "fasting" -> restorePhase(true)
            "eating" -> restorePhase(false)
        }

        fastingPlan.setOnClickListener { onPlanClicked(it) }
        startButton.setOnClickListener {
            // A fast started now runs for the plan's fasting hours.
            val now = Date()
            // For example, 14:10 puts date1 50,400,000 ms after now; any other label counts as 16
            // hours.
            val hours = when (fastingPlan.text.toString()) { "12:12" -> 12; "14:10" -> 14; else -> 16 }
            onTrackerButtonClick(this, sdf, sdf.format(now), sdf, now, Date(now.time + hours * 3600000L), it)
        }
        share.setOnClickListener { shareTap() }
        infoStories.setOnClickListener { openStory() }
        // Cached stories appear before the request below returns.
        parsePaveenaStories(prefs.getString("fastingPraveenaStories", "")!!)
        // The base URL parameters are appended when mBaseValues exists.
        getPraveenaStoriesData("https://api.dietapp.example/story-console/get-stories-api.php?page=fasting&type=fasting" + (mBaseValues?.append_UrlParameters() ?: ""))
        initializeMealTracker()
    }

    /**
     * The day of a stored time ("HH:mm", "HH:mm:ss" or "dd-MM-yyyy HH:mm:ss"): the last one at or
     * before from, or with after set the first one after it.
     */
    private fun clockTime(time: String?, from: Calendar, after: Boolean): Calendar {
        // Only the last space-separated part is parsed, through "HH:mm", so seconds are dropped;
        // time!! throws for null. From today 10:00 with "21:00:00" and after false, the result is
        // yesterday 21:00. From yesterday 21:00 with "13:00:00" and after true, it is today 13:00.
        // With after set, a time equal to from moves a whole day ahead.
        val t = Calendar.getInstance()
        t.time = SimpleDateFormat("HH:mm", Locale.getDefault()).parse(time!!.substringAfterLast(' '))!!
        val c = from.clone() as Calendar
        c.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY))
        c.set(Calendar.MINUTE, t.get(Calendar.MINUTE))
        c.set(Calendar.SECOND, 0)
        c.set(Calendar.MILLISECOND, 0)
        if (after && !c.after(from)) c.add(Calendar.DATE, 1)
        if (!after && c.after(from)) c.add(Calendar.DATE, -1)
        return c
    }

    /**
     * Shows the running fast (or eating window) again from its stored times: the phase reached,
     * the labels, the rows' sheets, and the timer counting from the phase's start.
     */
    private fun restorePhase(fasting: Boolean) {
        // For example, fasting from "21:00:00" to "13:00:00" at 08:00 gives a start yesterday at
        // 21:00 and an end today at 13:00. That is elapsed 39600 s (the settling stage), total
        // 57600 and left 18000, shown as "Yesterday, 21:00" and "Today, 13:00".
        val now = Calendar.getInstance()
        val start = clockTime(if (fasting) newFastStartTime else newEatStartTime, now, false)
        val end = clockTime(if (fasting) newFastEndTime else newEatEndTime, start, true)
        val elapsed = (now.timeInMillis - start.timeInMillis) / 1000
        val total = (end.timeInMillis - start.timeInMillis) / 1000
        // past the end the timer goes on counting for another day
        val left = if (end.after(now)) (end.timeInMillis - now.timeInMillis) / 1000 else 86400L
        val hm = SimpleDateFormat("HH:mm", Locale.getDefault())
        // Comparing day of year is enough here, since start and end both lie within a day of now.
        val sameDay = { c: Calendar -> c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) }
        tvStart.text = (if (sameDay(start)) "Today, " else "Yesterday, ") + hm.format(start.time)
        tvEnd.text = (if (sameDay(end)) "Today, " else "Tomorrow, ") + hm.format(end.time)
        tvRatio.visibility = View.GONE
        tvYourTracker.visibility = View.GONE
        share.visibility = View.VISIBLE
        btnStart.visibility = View.VISIBLE
        btnEnd.visibility = View.VISIBLE
        if (fasting) {
            when {
                // The stage bounds are the hours confirmFastingStart uses: 3, 9, 12, 14 and 18.
                elapsed < 3 * 3600 -> sugarRisePhase()
                elapsed < 9 * 3600 -> sugarDropPhase()
                elapsed < 12 * 3600 -> sugarSettlesPhase()
                elapsed < 14 * 3600 -> fatBurningPhase()
                elapsed < 18 * 3600 -> ketosisPhase()
                else -> autophagyPhase()
            }
            tvButton.text = getString(R.string.end_fasting)
            tvStart1.text = getString(R.string.fasting_start)
            tvEnd1.text = getString(R.string.fasting_end)
            stateProgressBar.visibility = View.VISIBLE
            btnStart.setOnClickListener { fastingStartTap(newFastStartTime) }
            btnEnd.setOnClickListener { fastingEndTap(newFastEndTime) }
            // Arguments: seconds from the start to the timer's end, this fragment, the window
            // length, the seconds left in the window (0 once it has passed), the timer span in ms,
            // and a 1000 ms tick.
            timers = RestoredFastingTimer(elapsed + left, this, total, maxOf(total - elapsed, 0L), left * 1000, 1000)
        } else {
            eatingPhase()
            tvButton.text = getString(R.string.start_fasting)
            tvStart1.text = getString(R.string.eating_start_fasting)
            tvEnd1.text = getString(R.string.eating_end_fasting)
            stateProgressBar.visibility = View.GONE
            btnStart.setOnClickListener { eatingStartTap() }
            btnEnd.setOnClickListener { eatingEndTap() }
            timers = RestoredEatingTimer(elapsed + left, this, total, maxOf(total - elapsed, 0L), left * 1000, 1000)
        }
        timers?.start()
    }

    /** "No" to starting the fast: the eating window goes on, and its rows open its sheets again. */
    fun onStartNoClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        btnStart.setOnClickListener { eatingStartTap() }
        btnEnd.setOnClickListener { eatingEndTap() }
    }

    /** "No" to ending the fast: the fast goes on. */
    fun onEndNoClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * "Yes" to ending the fast: the eating window starts now, its timer counts up to its end, the
     * fat-burning reminder is set for when it closes, and the rows open the eating sheets.
     */
    fun onEndConfirm(fragment: FastingFragment, dateFormat: DateFormat, sdf: DateFormat, s: String, dialog: DialogInterface, which: Int) {
        // startEatingPhase sets newEatStartTime and newEatEndTime 8 hours apart, so total is 28800
        // s. An 18:00 start ending at 02:00 still gives 28800, because clockTime moves the end to
        // the next day.
        fragment.startEatingPhase(dateFormat, sdf, s)
        val start = clockTime(newEatStartTime, Calendar.getInstance(), false)
        val total = (clockTime(newEatEndTime, start, true).timeInMillis - start.timeInMillis) / 1000
        // Replaces the empty timer that startEatingPhase started.
        fragment.timers?.cancel()
        fragment.timers = FastEndEatingTimer(total, fragment, total * 1000, 1000)
        fragment.timers?.start()
        // The fat-burning reminder goes at the start plus the plan's eating hours, if its flag
        // allows.
        fragment.sendFastingNotification(newEatStartTime)
        fragment.btnStart.setOnClickListener { fragment.eatingStartTapLater() }
        fragment.btnEnd.setOnClickListener { fragment.eatingEndTapLater() }
        dialog.dismiss()
    }

    /** The start row while the fast goes on after "No" to ending it. */
    fun onEndPhaseStartClick(fragment: FastingFragment, view: View) {
        fragment.fastingStartTap(newFastStartTime)
    }

    /** The end row then: when to stop fasting and start eating. */
    fun onEndPhaseEndClick(fragment: FastingFragment, view: View) {
        fragment.bottomSheetEatingStartAtFastEnd(newFastEndTime!!)
    }

    /**
     * Null until a fast-end sheet opens or the fast-start sheet is confirmed.
     */
    fun getFastEndDate(): String? = fastEndDate

    fun setFastEndDate(date: String) {
        fastEndDate = date
    }

    /** The day ("dd-MM-yyyy") the running fast started. */
    fun getStartDate(): String? =
        SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(clockTime(newFastStartTime, Calendar.getInstance(), false).time)

    /**
     * The same day as getFastEndDate; the fast-end sheet stores it as "endStopDate".
     */
    fun getEndDate(): String? = getFastEndDate()

    /** After the fast-end sheet: the picked end time becomes the fast's end, on its label too. */
    private fun showPickedFastEnd() {
        // Returns early when no end was ever saved. "fastEndTime" holds "HH:mm", so "06:30"
        // becomes "06:30:00".
        val picked = sharedPreferences?.getString("fastEndTime", null) ?: return
        newFastEndTime = sdf.format(SimpleDateFormat("HH:mm", Locale.getDefault()).parse(picked)!!)
        sharedPreferences?.edit()?.putString("newFastEndTime", newFastEndTime)?.apply()
        val today = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Date())
        // Today only when the saved end day is today; any other day shows as tomorrow.
        tvEnd.text = (if (getFastEndDate() == today) "Today, " else "Tomorrow, ") + picked
    }

    /** ...and the running timer counts towards it. */
    private fun restartFastingTimer() {
        timers?.cancel()
        // restorePhase recomputes from newFastStartTime and the new end, and also resets the stage
        // display and row bindings.
        restorePhase(true)
    }

    /** The picked day ("dd-MM-yyyy"), or yesterday when none was picked. */
    fun pickedDateOrYesterday(date: String?): String {
        val yesterday = Calendar.getInstance()
        yesterday.add(Calendar.DATE, -1)
        // A non-null date is returned unchanged, without checking that it is a valid day.
        return date ?: SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(yesterday.time)
    }

    /** "Today, HH:mm" or "Tomorrow, HH:mm" for a "dd-MM-yyyy HH:mm:ss" time. */
    fun getFormattedDates(dateTime: String): CharSequence {
        val today = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Date())
        // Characters 11 to 16 are the "HH:mm" of the time, and a shorter string throws
        // StringIndexOutOfBoundsException. Any day other than today shows as tomorrow.
        return (if (dateTime.startsWith(today)) "Today, " else "Tomorrow, ") + dateTime.substring(11, 16)
    }

    /** "Today, HH:mm" or "Yesterday, HH:mm" for an "HH:mm:ss" start on fastStartDate. */
    fun fastStartLabel(time: String): CharSequence {
        val today = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Date())
        // Any other fastStartDate, null included, shows as yesterday. The time needs at least five
        // characters.
        return (if (fastStartDate == today) "Today, " else "Yesterday, ") + time.substring(0, 5)
    }

    /** The eating start on the day of c ("dd-MM-yyyy HH:mm"). */
    fun eatStartOnDay(c: Calendar): String? =
        SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(c.time) + " " + newEatStartTime

    /** A time written as "H:m:ss", e.g. "7:5:00". */
    fun buildTimeString(time: String): Date = SimpleDateFormat("H:m:ss", Locale.getDefault()).parse(time)!!
}
