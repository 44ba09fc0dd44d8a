/*
 * Resumes an eating count-up from a restored offset. Elapsed seconds are measured against
 * secondsFromCurrent rather than the timer's own length. They are stored under "numberEating",
 * displayed as hh : mm : ss, and drawn against maxValue.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.os.CountDownTimer
import android.util.Log
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

class RestoredEatingTimer(private val secondsFromCurrent : Long, private val fragment : FastingFragment, private val maxValue : Long, private val difference : Long, millisInFuture : Long, interval : Long) : CountDownTimer(millisInFuture,interval) {
    override fun onTick(millisUntilFinished : Long) {
        // elapsed seconds, converted from milliseconds
        val secondsElapsed = Math.abs(secondsFromCurrent * 1000 - millisUntilFinished) / 1000
        // Overwrites the same key EatingTimer and BottomSheetEatingStartTimer write.
        fragment.sharedPreferences?.edit()?.putLong("numberEating", secondsElapsed)?.apply()
        val f = DecimalFormat("00")
        val hr = (secondsElapsed / 3600)
        val min = (secondsElapsed / 60) % 60
        // Both moduli are by 60, so sec stays within 0..59. Example: 43265 s gives 12 h, 1 min, 5
        // s.
        val sec = secondsElapsed % 60 % TimeUnit.MINUTES.toSeconds(1)
        fragment.timer.setText("" + f.format(hr) + " : " + f.format(min) + " : " + f.format(sec))
        fragment.circularProgressBar.setMax(maxValue.toInt())
        // Progress is the elapsed time shown, e.g. 43200 of a maxValue of 57600.
        fragment.circularProgressBar.setProgress(secondsElapsed)
            }

    override fun onFinish() {
        Log.d("seconds done!", "Time's up!");
    }

}
