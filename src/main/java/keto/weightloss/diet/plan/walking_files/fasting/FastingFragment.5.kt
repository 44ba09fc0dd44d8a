package keto.weightloss.diet.plan.walking_files.fasting

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.work.Constraints
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.StringTokenizer
import java.util.concurrent.TimeUnit
import keto.weightloss.diet.plan.R

/**
 * Schedules the daily fat burning and eating reminders through WorkManager and offers a bottom
 * sheet for setting when the current fast ends.
 */
class FastingFragment : Fragment() {
    private var fastStartTime :String? = null
    /**
     * Reading this before it is set throws, which the reminder methods swallow in their catch.
     */
    private lateinit var fastingPlan: TextView
    private var fastingTimes = ""
    /**
     * While this is null, ?. reads give null and writes are skipped, and the !! uses throw into
     * the nearest catch.
     */
    private var sharedPreferences: SharedPreferences? = null

    private fun sendFastingNotification(fastStartTime: String) {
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
            // Three hours in milliseconds: 3 * 3600 * 1000 = 10,800,000.
            date.time = date.time + ((3 * 3600) * 1000).toLong()

            val dateby = Calendar.getInstance().time
            val c = Calendar.getInstance()
            c[Calendar.HOUR_OF_DAY] = 0
            c[Calendar.MINUTE] = 1
            c[Calendar.SECOND] = 0
            c.add(Calendar.DAY_OF_MONTH, 0)
            val sdf2 = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
            val dateFormat = "dd-MM-yyyy"
            var defDate1 = "" + SimpleDateFormat(dateFormat, Locale.getDefault()).format(dateby) + " " + fastStartTime
            var defDate = sdf2.format(convertedDate.parse(fastStartTime))
            var f: String? = null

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
            // defDate1 must read "dd-MM-yyyy HH:mm:ss", so fastStartTime has to be "HH:mm:ss"; any
            // other shape throws here and the catch below drops the reminder without a trace.
            val years = sdf2.parse(defDate1)
            // When the stored plan is none of the three listed, f stays null, this parse throws
            // and no work is enqueued.
            val endYears = sdf2.parse(f)
            val difference2 = (endYears.time - years.time) / 1000
            val currentTime = Calendar.getInstance().time
            // The first run is delayed until the computed end time; the request then repeats every
            // 24 hours.
            val millisToSubtract = endYears.time - currentTime.time
            Log.d("ssssssssss", endYears.toString())
            Log.d("ssssssssss", currentTime.toString())
            Log.d("ssssssssss", millisToSubtract.toString())
            // The flag defaults to true and is cleared before enqueueing, so at most one
            // "notifyMornings" request is scheduled until cancelNotificationSettle sets it back
            // and cancels that tag.
            if (sharedPreferences!!.getBoolean("notifyMornings", true)) {
                sharedPreferences!!.edit().putBoolean("notifyMornings", false).apply()
                val dailyWorkRequest = PeriodicWorkRequest.Builder(NotifyFatBurning::class.java, 24, TimeUnit.HOURS)
                    .setConstraints(Constraints.NONE)
                    .setInitialDelay(millisToSubtract, TimeUnit.MILLISECONDS)
                    .addTag("notifyMornings")
                    .build()
                WorkManager.getInstance(requireContext()).enqueue(dailyWorkRequest)
            }
        }
        catch (e:Exception){ }
    }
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
            // The stored date is read with today as the fallback, so pre is null only when
            // sharedPreferences itself is null.
            val pre = sharedPreferences?.getString("fastingDate",fastingDate)
            val next = sharedPreferences?.getBoolean("updated",false)
            Log.d("eeeeeeeP",pre.toString())
            // After a manual update the stored fasting date is used instead of today
            if(next == true) {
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
            val endYears = sdf2.parse(f)
            val currentTime = Calendar.getInstance().time
            val millisToSubtract = endYears.time - currentTime.time
            Log.d("iiiiiiiiiiii",defDate1.toString())
            Log.d("iiiiiiiiiiii",f.toString())
            // Same one-shot guard as the fat burning reminder, keyed by "notifyMorning" and undone
            // by cancelNotification.
            if (sharedPreferences!!.getBoolean("notifyMorning", true)) {
                sharedPreferences!!.edit().putBoolean("notifyMorning", false).apply()
                val dailyWorkRequest = PeriodicWorkRequest.Builder(Notify::class.java, 24, TimeUnit.HOURS)
                    .setConstraints(Constraints.NONE)
                    .setInitialDelay(millisToSubtract, TimeUnit.MILLISECONDS)
                    .addTag("notifyMorning")
                    .build()
                WorkManager.getInstance(requireContext()).enqueue(dailyWorkRequest)
            }
        }
        catch (e:Exception){
        }
    }
    fun cancelNotification(){
        try {
            // Work is cancelled only while the flag is false, that is after sendEatingNotification
            // has enqueued; a null sharedPreferences throws at the !! into the catch.
            if (!sharedPreferences?.getBoolean("notifyMorning", true)!!){
                sharedPreferences!!.edit().putBoolean("notifyMorning", true).apply()
                WorkManager.getInstance(requireContext()).cancelAllWorkByTag("notifyMorning")

            }
        }
        catch (e:Exception){ }
    }
    fun cancelNotificationSettle(){
        try {
            // Counterpart of cancelNotification for the "notifyMornings" flag and tag.
            if (!sharedPreferences?.getBoolean("notifyMornings", true)!!){
                sharedPreferences!!.edit().putBoolean("notifyMornings", true).apply()
                WorkManager.getInstance(requireContext()).cancelAllWorkByTag("notifyMornings")

            }
        }
        catch (e:Exception){ }
    }

    private fun getBitmapFromView(view: View): Bitmap {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        val returnedBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        val bgDrawable = view.background

        if (bgDrawable != null) {
            bgDrawable.draw(canvas)
        } else {
            // A fresh ARGB_8888 bitmap is transparent, so views without a background get white
            // behind them.
            canvas.drawColor(Color.WHITE)
        }
        view.draw(canvas)
        return returnedBitmap

    }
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
            var h4: String? = dateF.format(datetest)
            // The fast end date is reset to today and saved each time the sheet opens, before
            // update is pressed.
            setFastEndDate(h4.toString())
            val editor: SharedPreferences.Editor? = sharedPreferences?.edit()
            editor?.putString("fastEndDate", getFastEndDate())?.apply()
            startDate.setText(sdf.format(dateF.parse(getFastEndDate())))
            val update = view.findViewById<Button>(R.id.update)
            start_when.text = getString(R.string.bottomsheet_fasting)
            manually_set.text = getString(R.string.bottomsheet_current_fasting)
            val format = SimpleDateFormat("HH:mm", Locale.getDefault())
            // cTime must start with "HH:mm"; parse ignores trailing text such as seconds, and a
            // failure ends the whole sheet setup in the outer catch.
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
                    var h: String? = dateF1.format(datetest).toString()
                    setFastEndDate(h!!)
                }
            startDate.setOnClickListener {
                val dialog = DatePickerDialog(
                    requireContext(), startDateListener, cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)
                )
                // Only today and tomorrow can be picked
                cal.add(Calendar.DATE, 0)
                // The allowed range runs from the current value of cal to one day after it.
                dialog.datePicker.minDate = cal.getTimeInMillis()
                cal.add(Calendar.DATE, 1)
                dialog.datePicker.maxDate = cal.getTimeInMillis()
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
                                    // A rejected pick restores the time the sheet opened with.
                                    time.text = formatdate

                                    Toast.makeText(
                                        context,
                                        "You can't select passed time",
                                        Toast.LENGTH_SHORT
                                    ).show()

                                }
                                else {
                                    // Hours and minutes are padded by DecimalFormat("00") but the
                                    // seconds are not, e.g. 20, 5 and 7 give "20:05:7"; the
                                    // "HH:mm" parse reads only the leading hours and minutes, so
                                    // the text becomes "20:05".
                                    val fastingTimes = "$hours24:$minutes:$mSeconds"
                                    val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
                                    val formatdate = sdf.format(sdf.parse(fastingTimes))
                                    time.text = formatdate

                                }
                            } else {
                                val fastingTimes = "$hours24:$minutes:$mSeconds"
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
            update.setOnClickListener {
                textViewEnd!!.text = startDate.text
                val editor: SharedPreferences.Editor? = sharedPreferences?.edit()
                editor?.putString("fastEndTime", time.text.toString())?.apply()
                editor?.putString("fastingEndTimes", "$fastingTimes")?.apply()
                editor?.putString("fastingStartTime", "$formatdate")?.apply()
                editor?.putString("startStopDate", getStartDate())?.apply()
                editor?.putString("endStopDate", getEndDate())?.apply()
                editor?.putString("fastEndDate", "${getFastEndDate()}")?.apply()
                // "updated" is written before sendEatingNotification runs, so that call already
                // takes the stored fasting date branch; apply() updates the in-memory values at
                // once.
                editor?.putBoolean("updated", true)?.apply()
                // The field fastingTimes is passed here; the values chosen in the time picker
                // reach only time.text.
                sendEatingNotification(fastingTimes)
                dialog.dismiss()
                time2()
                time3()
                try {
                    val tt = time.text.toString()
                    val dateFormat = "HH:mm"
                val date = SimpleDateFormat(dateFormat, Locale.getDefault()).parse(tt)
                    val c = Calendar.getInstance()
                    var sc = fastingTimes
                    val dateF = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                    val str1: String = dateF.format(date)
                    // The "HH:mm" text is written back as "HH:mm:ss", e.g. "20:05" becomes
                    // "20:05:00", the shape defDate1 needs for the "dd-MM-yyyy HH:mm:ss" parse in
                    // sendFastingNotification.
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
}
