/*
 * Counts up fasting time from an offset. Each tick saves the elapsed seconds under "number" and
 * shows them in the fragment's timer as hh : mm : ss. When the shown text hits a milestone hour,
 * it moves the fragment to a new phase, then updates the progress bar. The views and preferences
 * all come from FastingFragment, so its timer and circular progress bar must be set up before the
 * first tick.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.os.CountDownTimer
import android.util.Log
import java.text.DecimalFormat

class BottomSheetFastingStartTimer(private val secondsFromCurrent : Long, private val fragment : FastingFragment, private val maxValue : Long, private val difference : Long, millisInFuture : Long, intervalSeconds : Long) : CountDownTimer(millisInFuture,intervalSeconds) {
    override fun onTick(millisUntilFinished : Long) {
        // Example: secondsFromCurrent 57600 with 46,800,000 ms left gives |57,600,000 −
        // 46,800,000| / 1000 = 10800 s, shown as "03 : 00 : 00", which calls sugarDropPhase.
        var secondsStarted = Math.abs(secondsFromCurrent * 1000 - millisUntilFinished) / 1000
        fragment.sharedPreferences?.edit()?.putLong("number", secondsStarted)?.apply()
        val f = DecimalFormat("00")
        val hr = (secondsStarted / 3600)
        val min = (secondsStarted / 60) % 60
        val sec = secondsStarted % 60
        // The milestone checks below compare against this exact text. A phase method runs only on
        // a tick that formats to that very second, so ticks at 02 : 59 : 59 or 03 : 00 : 01 do
        // nothing.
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
        fragment.circularProgressBar.setMax(maxValue.toInt())
        // Progress is the elapsed time shown, e.g. 7200 of a maxValue of 57600.
        fragment.circularProgressBar.setProgress(secondsStarted)
            }

    override fun onFinish() {
        Log.d("seconds done!", "Time's up!");
    }
}
