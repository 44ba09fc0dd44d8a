package keto.weightloss.diet.plan.walking_files.fasting

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.kofigyan.stateprogressbar.StateProgressBar
import java.io.File
import java.io.FileOutputStream
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import keto.weightloss.diet.plan.R

class FastingFragment : Fragment() {

    var sharedPreferences: SharedPreferences? = null

    var timers: CountDownTimer? = null



    private lateinit var tvButton: TextView
    private lateinit var tvRatio: TextView
    private lateinit var stateProgressBar: StateProgressBar
    private lateinit var tvStart: TextView
    private lateinit var tvEnd: TextView
    private lateinit var tvStart1: TextView
    private lateinit var tvEnd1: TextView
    private lateinit var btnStart: LinearLayout
    private lateinit var btnEnd: LinearLayout
    private lateinit var share: ImageView
    private lateinit var textforshare: TextView
    private lateinit var tvYourTracker : TextView
    private lateinit var tvPlanForshare : TextView
    private lateinit var tvGetReady: TextView
    private lateinit var tvMotivation : TextView
    private lateinit var infoStories: ImageView
    private lateinit var startButton: CardView
    private lateinit var linear2: LinearLayout
    private lateinit var hr: TextView
    private lateinit var fastingTrackerCard: CardView


    private fun startEatingPhase(date: DateFormat, sdf: DateFormat, s: String?) {
        eatingPhase()
        sharedPreferences?.edit()?.putBoolean("updated",false)?.apply()

        tvRatio.visibility = View.GONE
        tvYourTracker.visibility = View.GONE
        share.visibility = View.VISIBLE
        textforshare.text = getString(R.string.in_eating_period_fasting)
        textforshare.visibility = View.GONE
        stateProgressBar.visibility = View.GONE


        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val timeFormatornew = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val timeFormatoday = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())


        val calendarStart = Calendar.getInstance()
        val currentTime = calendarStart.time

        timeFormatoday.format(currentTime)


        // The eating window lasts 8 hours from now
        calendarStart.add(Calendar.HOUR,8)
        val endTimes = calendarStart.time


        // Formatting with date and reparsing with HH:mm keeps only the leading hour and minute, so
        // date's output must begin with HH:mm. From 20:15 this gives start "20:15" and end
        // "04:15", with the calendar day dropped.
        val startTime = timeFormat.format(timeFormat.parse(date.format(currentTime)))
        val endTime = timeFormat.format(timeFormat.parse(date.format(endTimes)))


        val startDate = timeFormat.parse(startTime)
        val endDate = timeFormat.parse(endTime)


        // A time parsed from "HH:mm" carries no seconds, so "20:15" is stored as "20:15:00".
        val startTimeor = timeFormatornew.format(startDate)
        val endTimeor = timeFormatornew.format(endDate)


        newEatStartTime = startTimeor
        newEatEndTime = endTimeor


        tvStart.text = "Today, $startTime"
        tvEnd.text = "Today, $endTime"
        tvGetReady.text= getString(R.string.you_can_eat_fasting)
        tvButton.text= getString(R.string.start_fasting)
        tvStart1.text = getString(R.string.eating_start_fasting)
        tvEnd1.text = getString(R.string.eating_end_fasting)
        btnStart.visibility = View.VISIBLE
        btnEnd.visibility = View.VISIBLE

        // The phase and both eating times are saved so the eating window can be read back later.
        sharedPreferences?.edit()?.putString("currentPhase", "eating")?.apply()

        sharedPreferences?.edit()?.putString("newEatStartTime", newEatStartTime)?.apply()
        sharedPreferences?.edit()?.putString("newEatEndTime", newEatEndTime)?.apply()


        val currentTimeorNew = Calendar.getInstance()
        val currentDate = Calendar.getInstance()

        // The countdown runs to s, not to newEatEndTime. If s cannot be parsed, this throws before
        // any old timer is cancelled.
        val endTimeDate = sdf.parse(s)

        sdf.parse(newEatEndTime)


        val currentTimeDate = currentTimeorNew.time


        val millisDifference = endTimeDate.time - currentTimeDate.time

        // Taking abs means an end time already passed still counts down. An end 10 s ago gives a
        // 10 s timer.
        val secondsRemaining = Math.abs(millisDifference / 1000)


        // Cancelling the previous timer keeps only one countdown running at a time.
        try {
            if (timers != null) {
                timers?.cancel()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // The timer ticks once per second.
        timers = object : CountDownTimer(secondsRemaining * 1000, 1 * 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
            }
        }
        timers?.start()

    }

    private fun eatingStartTap(){
        // This throws NullPointerException while newEatStartTime is still null, such as before
        // startEatingPhase has run.
        val cTime = newEatStartTime!!
        bottomSheetEatingStart(cTime)
    }

    private fun eatingEndTap(){
        val cTime = newEatEndTime!!
        bottomSheetEatingEnd(cTime)
    }

    private fun shareTap(){

            try {

                val ftext = tvRatio.text.toString()
                // The phase is read from the button label. If the label matches neither string,
                // the share caption and motivation text stay as they were.
                if(tvButton.text == getString(R.string.end_fasting)){
                    textforshare.text = getString(R.string.in_fasting_period)
                    textforshare.visibility = View.VISIBLE
                    tvMotivation.text = getString(R.string.fast_must_fasting)
                    tvMotivation.visibility = View.VISIBLE

                }
                else if(tvButton.text == getString(R.string.start_fasting)) {
                    textforshare.text = getString(R.string.in_eating_period_fasting)
                    textforshare.visibility = View.VISIBLE
                    tvMotivation.text = getString(R.string.foodo_clock_fasting)
                    tvMotivation.visibility = View.VISIBLE
                }
                // These controls are hidden so that the captured card shows only the plan and the
                // phase text.
                hr.visibility = View.VISIBLE
                tvPlanForshare.text = ftext
                tvPlanForshare.visibility=View.VISIBLE
                tvGetReady.visibility = View.GONE
                share.visibility = View.GONE
                infoStories.visibility = View.GONE
                startButton.visibility = View.GONE
                linear2.visibility = View.GONE


                // The no-argument Handler is bound to the calling thread's looper, so this must
                // run on the main thread.
                val handler = Handler()

            // Delay execution of captureAndShare by 1 ms
            handler.postDelayed({
                captureAndShare()
            }, 1)
            }catch (e: Exception){e.printStackTrace()}


    }

    private fun captureAndShare(){

        // The bitmap is taken before the visibility changes from shareTap are undone below.
        val bitmap = getBitmapFromView(fastingTrackerCard)
        tvGetReady.visibility = View.VISIBLE
        textforshare.visibility = View.GONE
        share.visibility = View.VISIBLE
        infoStories.visibility = View.VISIBLE
        startButton.visibility = View.VISIBLE
        linear2.visibility = View.VISIBLE
        tvMotivation.visibility = View.GONE
        tvPlanForshare.visibility=View.GONE
        hr.visibility = View.GONE
        val imagePath = File(context?.externalCacheDir, "my_images/")
        imagePath.mkdirs()
        // A fixed file name means each share overwrites the previous image.
        val file = File(imagePath, "Image_123.png")
        val stream = FileOutputStream(file)
        try {
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.flush()
            stream.close()
            // This makes the file readable by every app, not just the owner.
            file.setReadable(true, false)

            Log.d("shareimage", "bitmap set")
        } catch (e: Exception) {
            Log.d("shareimage", "bitmap error ${e.message}")
            e.printStackTrace()
        }

        try {

            val text = "${resources.getString(R.string.take_a_look_at)} ${resources.getString(R.string.app_name)}"

            // The authority must match a FileProvider declared for this package. Otherwise this
            // throws, the catch below handles it, and no chooser opens.
            val bmpUri = FileProvider.getUriForFile(
                requireContext(),
                "${context?.packageName}.my.package.name.provider",
                file
            )
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                text
            )
            text + context?.packageName
            shareIntent.type = "image/*"
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri)

            startActivity(Intent.createChooser(shareIntent, "Share via"))
        } catch (e: Exception) {

            e.printStackTrace()
        }

    }

    private fun fastingEndTap(s: String?){
        val cTime = s!!
        bottomSheetFastingEnd(cTime)
    }

    private fun fastingStartTap(s: String?){
        val cTime = s!!
        bottomSheetFastingStart(cTime)
    }

    private fun eatingEndTapLater(){
        val cTime = newEatEndTime!!
        bottomSheetEatingEnd(cTime)
    }

    private fun eatingStartTapLater(){
        val cTime = newEatStartTime!!
        bottomSheetEatingStart(cTime)
    }

    private fun openStory(){
        val intent = Intent(context,StoryActivity::class.java)
        // The story screen receives the current phase message as its "sharedPhase" extra.
        intent.putExtra("sharedPhase", tvGetReady.text.toString())
        startActivity(intent)
    }

}
