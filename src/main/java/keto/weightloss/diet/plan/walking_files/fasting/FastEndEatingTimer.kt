/*
 * The display counts up while the timer counts down: elapsed seconds are totalSeconds minus the
 * remaining time. On each tick those seconds are saved, formatted for the fragment's timer text
 * and set as the ring's progress.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.os.CountDownTimer
import android.util.Log
import java.text.DecimalFormat

/**
 * Same behaviour as EatingTimer, writing elapsed seconds to "numberEating" on every tick.
 */
class FastEndEatingTimer(private val totalSeconds : Long, private val fragment : FastingFragment, millisInFuture : Long, interval : Long) : CountDownTimer(millisInFuture,interval) {
    override fun onTick(millisUntilFinished : Long) {
        // elapsed seconds, converted from milliseconds
        val secondsElapsed = Math.abs(totalSeconds * 1000 - millisUntilFinished) / 1000
       // The ?. chain skips the save while the fragment has no preferences. apply() writes
       // asynchronously, so saving on every tick does not block.
       fragment.sharedPreferences?.edit()?.putLong("numberEating", secondsElapsed)?.apply()
        val f = DecimalFormat("00")
        val hr = (secondsElapsed / 3600)
        val min = (secondsElapsed / 60) % 60
        // 45296 elapsed seconds render as 12 : 34 : 56.
        val sec = secondsElapsed % 60
        // Example: totalSeconds 28800 with 27000000 ms left gives 1800 seconds, shown as 00 : 30 :
        // 00.
        fragment.timer.setText("" + f.format(hr) + " : " + f.format(min) + " : " + f.format(sec))
        // Max is reset to the same value on every tick; toInt() changes the value only beyond the
        // Int range.
        fragment.circularProgressBar.setMax(totalSeconds.toInt())
        // Progress uses the signed difference, while the saved and shown value uses its absolute
        // value. The two agree as long as millisInFuture does not exceed totalSeconds * 1000.
        fragment.circularProgressBar.setProgress((totalSeconds * 1000 - millisUntilFinished) / 1000)

    }

    override fun onFinish() {
        Log.d("seconds done!", "Time's up!");
    }

}
