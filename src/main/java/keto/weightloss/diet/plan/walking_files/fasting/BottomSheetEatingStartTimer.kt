/*
 * Counts up elapsed eating time from an offset. Each tick stores the elapsed seconds under
 * "numberEating" and shows them as hh : mm : ss with circular progress. The text view and progress
 * bar are passed in and may be null, in which case only the stored value changes.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.os.CountDownTimer
import android.util.Log
import android.widget.TextView
import java.text.DecimalFormat

class BottomSheetEatingStartTimer(private val totalSeconds : Long, private val secondsFromCurrent : Long, private val fragment : FastingFragment, private val timer : TextView?, private val circularProgressBar : CircularSeekBar?, private val maxValue : Long, private val difference : Long, private val intervalSeconds : Long, millisInFuture : Long) : CountDownTimer(millisInFuture,intervalSeconds) {

    override fun onTick(millisUntilFinished : Long) {
        val secondsLeft = Math.abs(totalSeconds * 1000)
        var secondsStarted = Math.abs(millisUntilFinished)
        // elapsed seconds, converted from milliseconds
        val originalTime = Math.abs(secondsFromCurrent * 1000 - millisUntilFinished) / 1000
        fragment.sharedPreferences?.edit()?.putLong("numberEating", originalTime)?.apply()
        val f = DecimalFormat("00")
        val hr = (originalTime / 3600)
        val min = (originalTime / 60) % 60
        val sec = originalTime % 60
        // Hours are not wrapped at 24 and DecimalFormat("00") only pads, so 3725 s shows as "01 :
        // 02 : 05".
        timer?.setText("" + f.format(hr) + " : " + f.format(min) + " : " + f.format(sec))
        circularProgressBar?.setMax(maxValue.toInt())
        // Progress is the elapsed time shown, e.g. 3000 of a maxValue of 3600.
        circularProgressBar?.setProgress(originalTime)
    }

    override fun onFinish() {
        // Only logs; the stored value and display keep what the last tick wrote.
        Log.d("seconds done!", "Time's up!");
    }
}
