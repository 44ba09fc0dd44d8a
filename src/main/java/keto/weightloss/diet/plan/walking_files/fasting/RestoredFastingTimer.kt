/*
 * Resumes a fasting count-up from a restored offset. Each tick takes the elapsed seconds from
 * secondsFromCurrent, saves them under "number" and shows them on the fragment's timer. It then
 * fires the phase change whose milestone text matches and sets the progress bar against maxValue.
 * Only milestones the restored timer ticks through are fired, so a restore starting past 09 : 00 :
 * 00 never calls sugarSettlesPhase from here.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.os.CountDownTimer
import android.util.Log
import java.text.DecimalFormat

/**
 * Fasting counterpart of RestoredEatingTimer: it writes "number" and calls the phase methods at 3,
 * 9, 12, 14 and 18 hours.
 */
class RestoredFastingTimer(private val secondsFromCurrent : Long, private val fragment : FastingFragment, private val maxValue : Long, private val difference : Long, millisInFuture : Long, interval : Long) : CountDownTimer(millisInFuture,interval) {

    override fun onTick(millisUntilFinished : Long) {

        // Example: secondsFromCurrent 64800 with 32,400,000 ms left gives 32400 s, displayed as
        // "09 : 00 : 00", which calls sugarSettlesPhase.
        var secondsStarted = Math.abs(secondsFromCurrent * 1000 - millisUntilFinished) / 1000
        fragment.sharedPreferences?.edit()?.putLong("number", secondsStarted)?.apply()
        val f = DecimalFormat("00")
        val hr = (secondsStarted / 3600)
        val min = (secondsStarted / 60) % 60
        val sec = secondsStarted % 60
        // The milestone checks read this text back, so they depend on this exact spacing and
        // two-digit padding.
        fragment.timer.setText("" + f.format(hr) + " : " + f.format(min) + " : " + f.format(sec))
        // switch to the fasting phase reached at each milestone
        if (fragment.timer.text == "03 : 00 : 00") {
            fragment.sugarDropPhase()
        }
        if (fragment.timer.text == "09 : 00 : 00") {
            fragment.sugarSettlesPhase()
        }
        if (fragment.timer.text == "12 : 00 : 00") {
            fragment.fatBurningPhase()
        }
        if (fragment.timer.text == "14 : 00 : 00") {
            fragment.ketosisPhase()
        }
        if (fragment.timer.text == "18 : 00 : 00") {
            fragment.autophagyPhase()
        }
        if(maxValue > difference){
            val seconds = ((maxValue * 1000 - difference * 1000) / 1000)
        }
        fragment.circularProgressBar.setMax(maxValue.toInt())
        // Progress is the elapsed time shown, e.g. 43200 of a maxValue of 57600.
        fragment.circularProgressBar.setProgress(secondsStarted)
    }

    /**
     * Only logs; no phase change or stored value is written when the countdown ends.
     */
    override fun onFinish() {
        Log.d("seconds done!", "Time's up!");
    }
}
