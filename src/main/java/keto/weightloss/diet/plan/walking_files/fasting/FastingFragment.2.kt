package keto.weightloss.diet.plan.walking_files.fasting

import android.content.SharedPreferences
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import keto.weightloss.diet.plan.R

class FastingFragment : Fragment() {

    private lateinit var fastingPlan: TextView
    /**
     * While null, the safe calls skip every preference write.
     */
    var sharedPreferences: SharedPreferences? = null
    private lateinit var tvButton: TextView
    private lateinit var tvEnd: TextView
    private lateinit var tvRatio: TextView

    // Cycles the fasting plan between 16:8, 12:12 and 14:10, recalculates the
    // fast end time and saves the chosen values to preferences.
    private fun onPlanClicked(it: View) {

        // Any exception, such as a start time that does not parse, ends the method silently.
        // Labels already switched stay switched, and the plan key at the end is not written.
        try {
            if (fastingPlan.text == "16:8"){
                fastingPlan.text = "12:12"
                tvRatio.text = "12:12"

                val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                val date = Calendar.getInstance().time
                val dateFormatDate = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                val dateFormatTime = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
                // If newFastStartTime is null, this string ends in "null" and the parse below
                // throws.
                var currentTime = dateFormatDate.format(date) + " " + newFastStartTime
                dateFormatTime.parse(currentTime)
                // The string from addHour is parsed with the full date-time pattern. Only the time
                // of day is kept, so the end time carries no date.
                newFastEndTime = dateFormat.format(dateFormatTime.parse(addHour(currentTime,12)))

                val currentTime1 = SimpleDateFormat("HH:mm", Locale.getDefault())
                // The "HH:mm" parse reads only the leading hours and minutes, so "08:00:00"
                // becomes "08:00" for display.
                var str = currentTime1.format(currentTime1.parse(newFastEndTime))

                // While the button still shows the start label, the end shown is fixed at 20:00
                // for every plan. Only a running fast shows the computed end.
                if (tvButton.text == getString(R.string.start_tracker_fasting)) {
                    tvEnd.text = "Today, 20:00"
                } else {
                    tvEnd.text = "Tommorrow, $str"
                }
                // Each key is written only when its value is non-null, so a null keeps the
                // previously stored value.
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
                newFastEndTime = dateFormat.format(dateFormatTime.parse(addHour(currentTime,14)))

                val currentTime1 = SimpleDateFormat("HH:mm", Locale.getDefault())
                var str = currentTime1.format(currentTime1.parse(newFastEndTime))

                if (tvButton.text == getString(R.string.start_tracker_fasting)) {
                    tvEnd.text = "Today, 20:00"
                } else {
                    tvEnd.text = "Tommorrow, $str"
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
                newFastEndTime = dateFormat.format(dateFormatTime.parse(addHour(currentTime,16)))

                val currentTime1 = SimpleDateFormat("HH:mm", Locale.getDefault())
                var str = currentTime1.format(currentTime1.parse(newFastEndTime))

                if (tvButton.text == getString(R.string.start_tracker_fasting)) {
                    tvEnd.text = "Today, 20:00"
                } else {
                    tvEnd.text = "Tommorrow, $str"
                }
                if (newFastStartTime != null) sharedPreferences?.edit()?.putString("newFastStartTime", newFastStartTime)?.apply()
                if (newFastEndTime != null) sharedPreferences?.edit()?.putString("newFastEndTime", newFastEndTime)?.apply()
                if (newEatStartTime != null) sharedPreferences?.edit()?.putString("newEatStartTime", newEatStartTime)?.apply()
                if (newEatEndTime != null) sharedPreferences?.edit()?.putString("newEatEndTime", newEatEndTime)?.apply()
            }
            // Stores the plan after the branches. If the label matched none of the three plans, it
            // is stored unchanged.
            sharedPreferences?.edit()?.putString("plan", fastingPlan.text.toString())?.apply()
        }
        catch (e:Exception){

        }
    }
}
