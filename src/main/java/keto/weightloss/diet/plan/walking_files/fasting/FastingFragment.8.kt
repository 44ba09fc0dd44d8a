package keto.weightloss.diet.plan.walking_files.fasting

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.SharedPreferences
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import keto.weightloss.diet.plan.R
import kotlin.jvm.internal.Ref

class FastingFragment : Fragment() {
    var sharedPreferences: SharedPreferences? = null
    private lateinit var tvGetReady: TextView
    private lateinit var fastingPlan: TextView
    private lateinit var fastingLayout: ConstraintLayout
    private lateinit var phaseIcon: ImageView
    private lateinit var startButton: CardView
    private lateinit var intersect: ImageView
    var timers: CountDownTimer? = null
    var timer: TextView? = null
    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * fragment, and posted runnables run there.
     */
    private var handler_interact = Handler()

    /**
     * Switches the screen to the sugar-rise look. Exceptions are swallowed, so a run after the
     * views are gone or before they are set does nothing.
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
     * Switches the screen to the eating look. Failures are swallowed as in bloodRise.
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
     * Bottom sheet for changing the eating end time. Any exception in building it, such as an
     * unparsable stored time, silently leaves no sheet.
     */
    private fun bottomSheetEatingEnd(cTime:String) {
        try {
            val view: View = layoutInflater.inflate(R.layout.bottomsheet_dialog, null)

            val dialog = BottomSheetDialog(requireContext())
            dialog.setContentView(view)
            dialog.show()
            // These are looked up in the fragment's own view, because the local view here is the
            // sheet.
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

            val startTimee:String = newEatStartTime
            val endTime:String = newEatEndTime
            val df: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            val startE: Date = df.parse(startTimee)
            val endE: Date = df.parse(endTime)
            val diff: Long = (endE.time - startE.time) / 1000
            startWhen.text = getString(R.string.bottomsheet_eating)
            manuallySet.text =getString(R.string.bottomsheet_current_eating)

            val date = SimpleDateFormat("HH:mm", Locale.getDefault())
            // DateFormat.parse(String) ignores trailing text, so a cTime of "09:30:15" is read as
            // 09:30 and shown as "09:30".
            val currentTime = date.format(date.parse(cTime)).toString()
            timedata.text=currentTime

            val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, monthOfYear)
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                today.text = dateFormat.format(cal.time)
                eatEndDate = simpleFormatter.format(dateTime).toString()
            }

            today.setOnClickListener {
                val dpd = DatePickerDialog(
                    requireContext(), dateSetListener,
                    // point the DatePickerDialog at the calendar's current date when it loads up
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH)
                )
                // Limits the picker to cal's current date and the next day, for example 5 to 6.
                cal.add(Calendar.DATE, 0)
                dpd.getDatePicker().setMinDate(cal.getTimeInMillis())
                cal.add(Calendar.DATE, 1)
                dpd.getDatePicker().setMaxDate(cal.getTimeInMillis())
                dpd.show()
            }
            timedata.setOnClickListener {
                val cal = Calendar.getInstance()
                val hour = cal[Calendar.HOUR_OF_DAY]
                val minute = cal[Calendar.MINUTE]
                val second = cal[Calendar.SECOND]

                // The picker shows a 12-hour clock, but the callback still receives the hour as 0
                // to 23.
                val timePicker = TimePickerDialog(context, { view, a, b ->

                    val numberFormat: NumberFormat = DecimalFormat("00")

                    // Pads to two digits, so 7 becomes "07".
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
                    // A time earlier than now is rejected only when the chosen date label is
                    // today. A later date accepts any time.
                    if(checkDate==currentdate){
                        if (c.timeInMillis < calenderLast.timeInMillis) {
                            timedata.text=currentTime
                            Toast.makeText(context, "You can't select passed time", Toast.LENGTH_SHORT).show()
                        }else {
                            // The seconds are added only to be dropped by the HH:mm format, so
                            // "07:05:42" shows as "07:05".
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
                newEatEndTime=timeEdited
                // The label reads "Today" only when the selected date matches today's formatted
                // date. Otherwise it reads "Tomorrow".
                if (today.text.toString() == dateFormat.format(currentTime.time)) {
                    tvEnd?.text = "Today, $newEatEndTime"
                } else {
                    tvEnd?.text = "Tomorrow, $newEatEndTime"
                }
                // All four times are written together, so the stored set always matches the fields
                // in memory.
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
     * Records the confirmed eating start, derives the eating end from the plan, relabels start and
     * end, and restarts the countdown.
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
        // Widens the picked "HH:mm" to "HH:mm:ss", so "08:30" becomes "08:30:00".
        val outputText = tempFormat2.format(tempFormat.parse(time))
        newEatStartTime=outputText
        sharedPreferences?.edit()?.putString("newEatStartTime", outputText)?.apply()
        sendFastingNotification(outputText)
        val currentDate = Calendar.getInstance().time
        val dateFormateChange = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        val current_date = dateFormateChange.format(currentDate)
        val dateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())


        val tempStartTime = "${eatStartDate} $outputText"
        val start = dateFormat.parse(tempStartTime)
        val end = dateFormat.parse("${current_date} $startTimee")


        // The plan label chooses the hour count passed to addHour: 12 for "12:12", 8 for "16:8"
        // and 10 for "14:10". Any other label gives null, and parsing that null throws.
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
        val dateToAddEating = dateFormat.parse(dateToAdd3)

        val etEndHr = tempFormat.format(dateToAddEating).toString()
        newEatEndTime = tempFormat2.format(dateToAddEating).toString()
        val todayDate = today.text.toString()
        val currentDateText = dateF.format(currentDate)
        val bar = view?.findViewById<CircularSeekBar>(R.id.progress_circular)
        val timerView = view?.findViewById<TextView>(R.id.timer)
        val fastingStart = dateFormat.parse(dateFormat.format(tempTime.element))
        // eatEnd keeps only the clock time, so its date part falls back to the SimpleDateFormat
        // default of 1 January 1970, while fastingStart keeps its full date.
        val eatEnd = tempFormat2.parse(tempFormat2.format(dateToAddEating))

        // The start is labelled "Today" when the selected date is today and "Yesterday" otherwise.
        // The end is always labelled "Today".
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
        // abs keeps every span non-negative whichever endpoint is later. For example, 08:00 to
        // 16:00 gives 28800 seconds.
        val mSecondsEating = kotlin.math.abs((startDate - eatingEndTime) / 1000)
        val mTotal = kotlin.math.abs((eatingEndTime - end_date) / 1000)
        val mTotalEating = kotlin.math.abs(eatDiff)
        val mSeconds = kotlin.math.abs(diff)
       // The old countdown is cancelled before it is replaced, so two timers never tick into the
       // same views.
       try { if(timers!=null) {
            if (timers !=null) {
                timers?.cancel()
            }
        }} catch (e:Exception){
            e.printStackTrace()
        }
        timers = EatingCountDownTimer(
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
}
