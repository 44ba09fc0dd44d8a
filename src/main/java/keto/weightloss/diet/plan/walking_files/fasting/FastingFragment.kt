package keto.weightloss.diet.plan.walking_files.fasting

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.kofigyan.stateprogressbar.StateProgressBar
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import keto.weightloss.diet.plan.Data.BaseValues
import keto.weightloss.diet.plan.R
import keto.weightloss.diet.plan.walking_files.SecondActivity

/**
 * Fasting tracker screen.
 */
class FastingFragment : Fragment() {
    /**
     * 24-hour clock, so 2:05:09 PM formats as "14:05:09".
     */
    val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    private var tvGetReady: TextView? = null
    private var tvButton: TextView? = null
    var timers: CountDownTimer? = null
    private var startButton: CardView? = null
    private var stateProgressBar: StateProgressBar? = null

    private var fastingPlan: TextView? = null
    private var hr: TextView? = null
    var sharedPreferences: SharedPreferences? = null
    var mBaseValues: BaseValues? = null
    /**
     * Reading this before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var mainHandler: Handler
    private var phaseIcon: ImageView? = null
    private var ivApp: ImageView? = null
    private var tvYourTracker: TextView? = null
    private var intersect: ImageView? = null
    private var linear2: LinearLayout? = null
    private var tvEnd: TextView? = null
    private var tvRatio: TextView? = null
    private var tvMotivation: TextView? = null
    private var infoStories: ImageView? = null
    private var fastingLayout: ConstraintLayout? = null
    private var storyRecyclerView: RecyclerView? = null
    private var fastingTrackerCard: CardView? = null
    private var btnStart: LinearLayout? = null
    private var btnEnd: LinearLayout? = null
    private var textforshare: TextView? = null
    private var tvEnd1: TextView? = null
    private var tvPlanForshare: TextView? = null
    private var share: ImageView? = null


    var timer: TextView? = null
    private var tvStart: TextView? = null
    private var tvStart1: TextView? = null

    var circularProgressBar: CircularSeekBar? = null
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     */
    private var handler_interact = Handler()

    private var fastingArrayList = ArrayList<String>()

    private val bloodRise = Runnable {
        bloodRise_lambda_42(this)
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        // Reuse the hosting SecondActivity's values when available, otherwise build new ones
        mBaseValues = try {
            // When the host is not a SecondActivity, a fresh BaseValues is built from the
            // activity. Before attachment the activity is null, so that null Context is what gets
            // passed. Any exception while reading the host's values also falls back to a fresh
            // instance.
            if (activity is SecondActivity)
                (activity as SecondActivity).mBaseValues
            else
                BaseValues(activity as Context?, null)
        } catch (e: Exception) {
            BaseValues(activity as Context?, null)
        }

        // attachToRoot stays false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_fasting, container, false)

    }

}
