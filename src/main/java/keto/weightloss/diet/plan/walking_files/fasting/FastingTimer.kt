/*
 * Counts up a fasting period of totalSeconds, mirroring each tick's elapsed seconds into
 * preferences, the fragment's timer text and its circular progress bar. Unlike the bottom-sheet
 * and restored fasting timers, it calls no phase methods.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.os.CountDownTimer
import android.util.Log
import java.text.DecimalFormat

/**
 * Works like EatingTimer, but the elapsed value goes to "number", the key the fasting
 * timers write.
 */
class FastingTimer(private val totalSeconds : Long, private val fragment : FastingFragment, millisInFuture : Long, interval : Long) : CountDownTimer(millisInFuture,interval) {
    override fun onTick(millisUntilFinished : Long) {
        // elapsed seconds, converted from milliseconds
        val secondsElapsed = Math.abs(totalSeconds * 1000 - millisUntilFinished) / 1000
        // Skipped when the fragment has no preferences; the display below still updates.
        fragment.sharedPreferences?.edit()?.putLong("number", secondsElapsed)?.apply()
        val f = DecimalFormat("00")
        val hr = (secondsElapsed / 3600)
        val min = (secondsElapsed / 60) % 60
        val sec = secondsElapsed % 60
        fragment.timer.setText("" + f.format(hr) + " : " + f.format(min) + " : " + f.format(sec))
        // Reset on every tick; a 16-hour fast gives a maximum of 57600.
        fragment.circularProgressBar.setMax(totalSeconds.toInt())
        fragment.circularProgressBar.setProgress((totalSeconds * 1000 - millisUntilFinished) / 1000)
    }

    override fun onFinish() {
        Log.d("seconds done!", "Time's up!");
    }


}
