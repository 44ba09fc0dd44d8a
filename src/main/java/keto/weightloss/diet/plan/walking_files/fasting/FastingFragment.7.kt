package keto.weightloss.diet.plan.walking_files.fasting

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.SharedPreferences
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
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

    private lateinit var fastingPlan: TextView
    private lateinit var tvGetReady: TextView
    var sharedPreferences: SharedPreferences? = null
    var timers: CountDownTimer? = null

    private fun bottomSheetEatingStart(cTime: String) {
        try {
            val currentPhase = sharedPreferences?.getString("currentPhase","")
            Log.d("bbbbbbb", "bottomSheetEatingStart")
            // With sharedPreferences null this throws, and the empty catch ends the method with
            // nothing set up.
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

            // Mutable holder so the picker lambda can replace the chosen time after the sheet is
            // built.
            val timeWithSec = Ref.ObjectRef<Date>()
            timeWithSec.element = calendar.time

            val c: Calendar = Calendar.getInstance()
            updateTime.setOnClickListener {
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

                        // calend keeps today's date, so a later time of day only counts as
                        // upcoming when today is shown. Then cTime is restored; for yesterday any
                        // time is kept.
                        if (calend.timeInMillis > currentTime.timeInMillis) {
                            if (selectedTime == dates) {
                                val newFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                                val myDate = newFormat.parse(cTime)
                                val finalDate = newFormat.format(myDate)
                                updateTime.text = finalDate
                                Toast.makeText(context, "You can't select upcoming time", Toast.LENGTH_SHORT).show()

                            } else {
                                // "HH:mm" parse reads only the leading hours and minutes, so the
                                // seconds are dropped: "09:05:42" shows as 09:05.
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

            // This runs after the listener is registered but before any click, so the time picker
            // always opens 8 hours ahead of when the sheet was shown.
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
            // Fixed when the sheet opens, not when update is pressed.
            val letsEat = dateFormat.format(textss).toString()

            dateFormat.parse(letsEat)

            update.setOnClickListener {
                confirmEatingStart(this,updateTime,letsEat,today,simpleDateFormat,timeWithSec,  tvStart,tvEnd, dialog,it)

            }
        } catch (e:Exception){

        }
    }

    /**
     * Restarts the fast from the "HH:mm" text in updateStartTime on fastStartDate: sets the phase
     * label, the start and end labels, the countdown and the stored times. now must be "HH:mm:ss"
     * and fastStartDate "dd-MM-yyyy", or the parses below fail.
     */
    private fun confirmFastingStart(
        ww: FastingFragment,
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

        ww.sharedPreferences?.edit()?.putBoolean("updated",true)?.apply()

        val selectedTime = updateStartTime.text.toString()

        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        val sdfss = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val date = sdf.parse(selectedTime)
        // Adds zero seconds: "21:30" becomes "21:30:00".
        val s = sdfss.format(date)
        newFastStartTime = s
        Log.d("eeeee", date.toString())
        sendEatingNotification(newFastStartTime)
        val model = Calendar.getInstance()
        val c = model.time
        val sdfs = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        val currentDate = sdfs.format(c)
        val format2 = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
        // Always today's date, whichever day was picked.
        val currentDateTime = "$currentDate $s"
        val currentDateTimeInMills = format2.parse(currentDateTime)
        val selectedDateTime = format2.parse("$currentDate $now")

        var endTime: String? = null
        // Only these three plan labels set endTime.
        when (fastingPlan.text.toString()) {
            "16:8" -> {
                endTime = ww.addHour(currentDateTime, 16)
            }
            "12:12" -> {
                endTime = ww.addHour(currentDateTime, 12)
            }
            "14:10" -> {
                endTime = ww.addHour(currentDateTime, 14)
            }
        }
        // Fast end time: 20:00:00 on the 16:8 plan gives 12:00:00 the next day.
        val dateTime16 = format2.parse(endTime)
        newFastEndTime = sdfss.format(dateTime16)

        val phase = updateTime.text.toString()
        val today = simpleDateFormat.format(c)

        val letsEat = "$fastStartDate $s"
        sharedPreferences?.edit()?.putString("fastingDate",fastStartDate)?.apply()

        val fastStart = format2.parse(letsEat)
        val tt = sdf.format(sdf.parse(newFastStartTime))
        val selectedDateFormat = dateSdf.format(fastStart)

        val currentTime = Calendar.getInstance().time
        val currentTimes = format2.format(currentTime)
        val ddddd = "$fastStartDate $selectedDateFormat"

        // Phase boundaries are 3, 9, 12, 14, 18 and 24 hours after the fast start. With
        // before/after being strict, exactly 9 hours matches the first branch, any other exact
        // boundary matches none, and past 24 hours no phase is set.
        val threeHour  = ww.addHour(ddddd.toString(),3)
        val nineHour  = ww.addHour(ddddd.toString(),9)
        val twelveHour  = ww.addHour(ddddd.toString(),12)
        val fourteenHour  = ww.addHour(ddddd.toString(),14)
        val eighteenHour  = ww.addHour(ddddd.toString(),18)
        val twentyHour  = ww.addHour(ddddd.toString(),24)

        val getCurrentTimes = format2.parse(currentTimes)
        val threeh = format2.parse(threeHour)
        val ninehh = format2.parse(nineHour)
        val twe = format2.parse(twelveHour)
        val fou = format2.parse(fourteenHour)
        val eigh = format2.parse(eighteenHour)
        val twen = format2.parse(twentyHour)

        if (getCurrentTimes.before(threeh) || getCurrentTimes == ninehh){
            tvGetReady.text = "Blood sugar level rises"
            ww.sugarRisePhase()
            ww.updateSugarRises()
        }
        if (getCurrentTimes.before(ninehh) && getCurrentTimes.after(threeh) ){
            ww.sugarDropPhase()
            tvGetReady.text = "Blood sugar level drops"

        }
        if (getCurrentTimes.before(twe) && getCurrentTimes.after(ninehh) ){
            tvGetReady.text = "Blood sugar level settles down"

            ww.sugarSettlesPhase()
        }
        if (getCurrentTimes.after(twe) && getCurrentTimes.before(fou) ){
            tvGetReady.text = "Fat burning"

            ww.fatBurningPhase()
        }
        if (getCurrentTimes.after(fou) && getCurrentTimes.before(eigh) ){
            ww.tvGetReady.text = "Ketosis"

            ww.ketosisPhase()
        }
        if (getCurrentTimes.after(eigh) && getCurrentTimes.before(twen) ){
            tvGetReady.text = "Autophagy"

            ww.autophagyPhase()
        }
        val j = sdf.format(dateTime16)

        // Both sides are in "dd MMM, yyyy", so a match means the fast began today and ends
        // tomorrow; otherwise it began yesterday.
        if (phase == today){
            tvStart?.text = "Today, $tt"
            tvEnd?.text = "Tomorrow, $j"
        } else {
            tvStart?.text = "Yesterday, $tt"
            tvEnd?.text = "Today, $j"
        }

        val hours = currentDateTimeInMills.time - dateTime16.time
        // These differences are in seconds despite the names.
        val diffSeconds: Long = Math.abs(hours / 1000)

        val times = selectedDateTime.time - dateTime16.time
        val diffMinutes = times / 1000
        // Fast start to fast end: 20:00 on 16:8 gives 57600 seconds, so the timer runs 57,600,000
        // ms.
        val millis = fastStart.time - dateTime16.time

        val updateTimerSec = millis / 1000
        val updateDiffSeconds = Math.abs(updateTimerSec)
        val counterVariable = Math.abs(diffMinutes)

        try {
            // Stops any earlier countdown so two timers never update the same views.
            timers?.cancel()
        } catch (e: Exception) {}
        val count = 1

        // One tick per second.
        val inte = (count*1000).toLong()
        timers = FastingCountDownTimer(
            millis = counterVariable,
            fragment = ww,
            table = diffSeconds,
            min = counterVariable,
            milliInFuture = updateDiffSeconds * 1000,
            interval = inte)
        timers?.start()

        // Each key is applied in its own edit, so a reader may briefly see some keys updated and
        // others not.
        ww.sharedPreferences?.edit()?.putString("newFastStartTime", newFastStartTime)?.apply()
        ww.sharedPreferences?.edit()?.putString("newFastEndTime", newFastEndTime)?.apply()
        ww.sharedPreferences?.edit()?.putString("newEatStartTime", newEatStartTime)?.apply()
        ww.sharedPreferences?.edit()?.putString("newEatEndTime", newEatEndTime)?.apply()
        ww.sharedPreferences?.edit()?.putString("newFastStartDate", fastStartDate)?.apply()
        ww.sharedPreferences?.edit()?.putString("newFastEndDate", fastEndDate)?.apply()

        dialog.dismiss()
    }

}
