package keto.weightloss.diet.plan.walking_files.fasting

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.SharedPreferences
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.kofigyan.stateprogressbar.StateProgressBar
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import keto.weightloss.diet.plan.R
import kotlin.math.abs

class FastingFragment : Fragment() {
    var timers: CountDownTimer? = null
    private lateinit var stateProgressBar: StateProgressBar
    private lateinit var tvEnd: TextView
    private lateinit var tvStart: TextView
    private lateinit var tvGetReady: TextView
    private lateinit var tvEnd1: TextView
    private lateinit var tvButton: TextView
    private lateinit var tvYourTracker: TextView
    private lateinit var tvRatio: TextView
    private lateinit var btnStart: LinearLayout
    private lateinit var btnEnd: LinearLayout
    private lateinit var tvStart1: TextView
    var sharedPreferences: SharedPreferences? = null
    private lateinit var textforshare: TextView
    private lateinit var share: ImageView
    lateinit var timer: TextView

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
        try {
            // The button label doubles as the phase state: each branch matches one label and sets
            // the label for the next step, so a tap advances the start-tracker, start-fasting and
            // end-fasting sequence.
            when (fragment.tvButton.text) {
                fragment.getString(R.string.start_tracker_fasting) -> {
                    fragment.sharedPreferences?.edit()?.putBoolean("updated", false)?.apply()
                    fragment.eatingPhase()
                    fragment.tvRatio.visibility = View.GONE
                    fragment.tvYourTracker.visibility = View.GONE
                    fragment.share.visibility = View.VISIBLE
                    fragment.textforshare.text =
                        fragment.getString(R.string.in_eating_period_fasting)
                    fragment.textforshare.visibility = View.GONE
                    val format = SimpleDateFormat("HH:mm", Locale.getDefault())
                    // Parsing with HH:mm reads only the leading hours and minutes, so a stored
                    // time that also carries seconds is shown as plain HH:mm.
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
                    // Both s and newEatEndTime must match the sdf pattern, or parse throws and the
                    // rest of this branch is skipped.
                    val currentTime = sdf.parse(s)
                    val endTime = sdf.parse(newEatEndTime)
                    val diff = currentTime.time - endTime.time
                    // This value is in seconds, and abs keeps it non-negative whichever of the two
                    // times is later. For example, 12:00 now and 20:00 end gives -28,800,000 ms,
                    // which becomes 28800.
                    val diffHour = abs(diff / 1000)
                    // Cancel any running timer before replacing it, so that two timers never tick
                    // at once.
                    try {
                        if (fragment.timers != null) {
                            fragment.timers!!.cancel()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Seconds times 1000 gives the countdown length in milliseconds. For example,
                    // 28800 becomes 28,800,000 ms, or 8 hours.
                    val totalSeconds = diffHour * 1000
                    // The timer ticks once per second.
                    val countdown = 1000
                    fragment.timers = EatingCountdownTimer(
                        diffHour,
                        fragment,
                        totalSeconds,
                        countdown.toLong()
                    )
                    fragment.timers?.start()
                    fragment.btnEnd.visibility = View.VISIBLE

                    // These listeners read the stored times only when tapped, and !! throws at
                    // that point if the value is still null.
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
                fragment.getString(R.string.start_fasting) -> {
                    val builder = AlertDialog.Builder(fragment.context)
                    builder.setTitle(fragment.getString(R.string.start_fasting))
                    builder.setMessage(fragment.getString(R.string.alert_eating_fasting))
                    // This block runs later, when Yes is tapped, so it is outside the surrounding
                    // try.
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
                        // The fast lasts 16 hours, so a start at 09:30 gives an end of 01:30.
                        calendar.add(Calendar.HOUR, 16)
                        val after = dateFormat.format(calendar.time)
                        // Formatting and then re-parsing as HH:mm drops the seconds. dateFormat's
                        // output must begin with text that HH:mm can parse.
                        val currentTime = sdf.format(sdf.parse(dateFormat.format(current)))
                        val afterTime = sdf.format(sdf.parse(after))
                        val date2 = sdf.parse(currentTime)
                        val date3 = sdf.parse(afterTime)
                        // Because date2 and date3 were parsed from HH:mm, these strings always end
                        // in ":00". For example, 09:30 is stored as "09:30:00".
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
                        // The countdown length comes from the date and date1 arguments, not from
                        // the 16-hour end computed above.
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
                        fragment.timers = FastingCountdownTimer(
                            diffHour,
                            fragment,
                            totalSeconds,
                            countdown.toLong()
                        )
                        fragment.timers?.start()
                    }
                    builder.setNegativeButton("No", fragment::onStartNoClick)
                    val alertDialog = builder.create()
                    // The user must answer Yes or No, because the dialog cannot be dismissed any
                    // other way.
                    alertDialog.setCancelable(false)
                    alertDialog.show()
                    // These listeners are attached as soon as the dialog shows, before any answer.
                    // They read newFastStartTime and newFastEndTime when tapped, so they see the
                    // values stored by Yes.
                    fragment.btnEnd.visibility = View.VISIBLE
                    fragment.btnEnd.setOnClickListener {
                        fragment.bottomSheetFastingEnd(newFastEndTime!!)
                    }
                    fragment.btnStart.setOnClickListener {
                        fragment.bottomSheetFastingStart(newFastStartTime!!)
                    }
                }
                fragment.getString(R.string.end_fasting) -> {
                    val builder = AlertDialog.Builder(fragment.context)
                    builder.setTitle(fragment.getString(R.string.end_fasting))
                    builder.setMessage(fragment.getString(R.string.alert_fasting))
                    // The confirm handler receives the same formats and the s value as this call,
                    // so the end time is computed from the tap that opened the dialog.
                    builder.setPositiveButton(fragment.getString(R.string.yes_fasting)) { di, i ->
                        fragment.onEndConfirm(fragment, dateFormat, sdf, s, di, i)
                    }
                    builder.setNegativeButton("No", fragment::onEndNoClick)
                    val alertDialog = builder.create()
                    alertDialog.setCancelable(false)
                    alertDialog.show()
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

}
