/*
 * Shows a fasting story screen whose content arrives from a network request and is written back
 * into this activity's public lists and views. onCreate binds the views, then either starts the
 * request through storiesFromAPI or shows a dialog whose retry button starts it. StoriesCallback
 * fills the lists and renders the page chosen by the phase. onNext and onPrev then move counter
 * over those lists and repeat the same text, image and font styling. Touches pause the progress
 * view while held, and completion of the progress view closes the screen.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import jp.shts.android.storiesprogressview.StoriesProgressView

import keto.weightloss.diet.plan.R
import keto.weightloss.diet.plan.walking_files.newYouDiet.APIInterface
import keto.weightloss.diet.plan.walking_files.newYouDiet.APIs
import keto.weightloss.diet.plan.walking_files.newYouDiet.GlideSingleton

/**
 * The activity registers itself with its StoriesProgressView and receives onNext, onPrev and
 * onComplete from it.
 */
class StoryActivity : AppCompatActivity(), StoriesProgressView.StoriesListener {
    /**
     * These views are public so StoriesCallback can fill and style them.
     */
    var ivStoriesTop: ImageView? = null
    var ivStories: ImageView? = null
    var tvStories: TextView? = null
    var tvStories2: TextView? = null
    var tvStories3: TextView? = null
    private var tvStories1: TextView? = null

    private var ivClose: ImageView? = null
    var storiesProgressView: StoriesProgressView? = null
    var progressbar: ProgressBar? = null
    /**
     * Index into the page lists used by onNext and onPrev; it starts at 0.
     */
    var counter = 0
    /**
     * The text lists and bold lists are filled together by StoriesCallback and read at the same
     * index; bold entries are strings compared with "true".
     */
    val startTextArrayList = ArrayList<String?>()
    val bold1 = ArrayList<String?>()
    val secondTextArrayList = ArrayList<String?>()
    val bold2 = ArrayList<String?>()
    val thirdTextArrayList = ArrayList<String?>()
    val bold3 = ArrayList<String?>()
    /**
     * Image URLs in page order, skipping pages without one.
     */
    val topImages = ArrayList<String?>()
    val bottomImages = ArrayList<String?>()
    /**
     * Set by StoriesCallback from JSON that it writes and reads back.
     */
    var topList1 = ArrayList<String?>()
    var bottomList1 = ArrayList<String?>()
    /**
     * Set by StoriesCallback: textColor is the last page's value, and count is the page count of
     * the last story.
     */
    var textColor: String? = null
    var count: Int? = null
    /**
     * pressTime is when the last touch went down; limit is the hold length in ms beyond which a
     * release counts as a long press.
     */
    var pressTime = 0L
    var limit = 500L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stories)
        val parent = findViewById<ConstraintLayout>(R.id.parent)
        tvStories = findViewById(R.id.tvStories)
        tvStories2 = findViewById(R.id.tvStories2)
        tvStories3 = findViewById(R.id.tvStories3)
        ivStories = findViewById(R.id.ivStories)
        progressbar = findViewById(R.id.progressbar)
        ivStoriesTop = findViewById(R.id.ivStoriesTop)
        // Bolds tvStories at first; the callback later replaces its typeface when styling the
        // shown page.
        val typeFace = tvStories?.typeface
        tvStories?.setTypeface(typeFace, Typeface.BOLD)
        val shared = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
        storiesProgressView = findViewById(R.id.stories)
        // The !! below throws if the starting intent lacks this extra.
        val sharedPhase = intent.getStringExtra("sharedPhase")
        val noConnection = getString(R.string.no_connection)
        val noInternet = getString(R.string.no_internet)
        // Without a network, the request waits for the dialog's retry button, which calls
        // storiesFromAPI without checking connectivity again.
        if (isNetworkConnected()) {
            storiesFromAPI(sharedPhase!!)
        } else {
            try {
                val dialog = AlertDialog.Builder(this).create()
                dialog.setTitle(noConnection)
                dialog.setMessage(noInternet)
                dialog.setButton(getString(R.string.retry)) { _, _ -> storiesFromAPI(sharedPhase!!) }
                dialog.show()
            } catch (e: Exception) {
                Log.d("Constants.TAG", "Show Dialog: " + e.message)
            }
        }
        shared.getString("textColor", "")
        storiesProgressView?.setStoriesListener(this)
        // reverse and skip share onTouchListener, so a long hold on either one pauses the stories
        // without stepping.
        try {
            // bind reverse view
            val reverse = findViewById<View>(R.id.reverse)
            reverse.setOnClickListener { storiesProgressView?.reverse() }
            reverse.setOnTouchListener(onTouchListener)

            // bind skip view
            val skip = findViewById<View>(R.id.skip)
            skip.setOnClickListener { storiesProgressView?.skip() }
            skip.setOnTouchListener(onTouchListener)
        } catch (e: Exception) {
        }
    }

    /*When you press here, it will pause display of the images*/
    private val onTouchListener = View.OnTouchListener { v, event ->
        when (event.action) {
            // Pauses on touch down and returns false, so a click can still follow.
            MotionEvent.ACTION_DOWN -> {
                pressTime = System.currentTimeMillis()
                storiesProgressView!!.pause()
                return@OnTouchListener false
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val now = System.currentTimeMillis()
                storiesProgressView!!.resume()
                // Returns true when the press lasted longer than limit, which consumes the release
                // so the click listener, and with it skip or reverse, does not run. For a press of
                // 800 ms, 500 < 800 holds and nothing steps; a 200 ms tap returns false and the
                // click proceeds.
                return@OnTouchListener limit < now - pressTime
            }
        }
        false
    }

    /**
     * Leaves the screen when the progress view finishes.
     */
    override fun onComplete() {
        onBackPressed()
    }

    /**
     * Steps counter back one page and redraws the texts, images and fonts from the same lists. At
     * counter 0 it returns unchanged. Any exception, such as a missing index, leaves the views as
     * they were.
     */
    override fun onPrev() {
        try {
            /*Nothing to go back to on the first page.*/
            if (counter - 1 < 0) return
            val shared = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)

            /*Otherwise step back one page.*/
            tvStories?.text = startTextArrayList[--counter]
            tvStories2?.text = secondTextArrayList[counter]
            tvStories3?.text = thirdTextArrayList[counter]
            shared.getString("topImages", "")
            shared.getString("bottomImages", "")
            ivStories
                    ?.let {
                        Glide.with(this)
                                .load(bottomImages[counter])
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .apply(GlideSingleton.getInstance().options)
                                .centerCrop().into(it)
                    }
            ivStoriesTop
                    ?.let {
                        Glide.with(this)
                                .load(topImages[counter])
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .apply(GlideSingleton.getInstance().options)
                                .centerCrop().into(it)
                    }
            // Reads the language from the preferences named by the package, defaulting to "en"; it
            // chooses 30f/23f or 28f/20f sizes, as StoriesCallback does.
            val sp = getSharedPreferences(this.packageName, Context.MODE_PRIVATE)
            val lang = sp.getString("lang", "en")
            if (lang == "en") {
                if (bold1[counter] == "true") {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories?.textSize = 30f
                } else {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories?.textSize = 23f
                }
                if (bold2[counter] == "true") {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories2?.textSize = 30f
                } else {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories2?.textSize = 23f
                }
                if (bold3[counter] == "true") {
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories3?.textSize = 30f
                } else {
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories3?.textSize = 23f
                }
            } else {
                if (bold1[counter] == "true") {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories?.textSize = 28f
                } else {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories?.textSize = 20f
                }
                if (bold2[counter] == "true") {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories2?.textSize = 28f
                } else {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories2?.textSize = 20f
                }
                if (bold3[counter] == "true") {
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories3?.textSize = 28f
                } else {
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories3?.textSize = 20f
                }
            }
            // A fixed colour is applied after styling, whatever textColor holds.
            tvStories?.setTextColor(Color.parseColor("#364e5f"))
            tvStories3?.setTextColor(Color.parseColor("#364e5f"))
            tvStories2?.setTextColor(Color.parseColor("#364e5f"))
        } catch (e: Exception) {
        }
    }

    /**
     * ++counter advances before indexing, so from 0 this shows the page at index 1. Past the end
     * of a list the index throws and the catch swallows it, but counter has still been
     * incremented.
     */
    override fun onNext() {
        try {
            val shared = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
            /*Move the counter to the next page and show its sentences on the textviews.*/
            tvStories?.text = startTextArrayList[++counter]
            tvStories2?.text = secondTextArrayList[counter]
            tvStories3?.text = thirdTextArrayList[counter]
            ivStories
                    ?.let {
                        Glide.with(this)
                                .load(bottomImages[counter])
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .apply(GlideSingleton.getInstance().options)
                                .centerCrop().into(it)
                    }
            ivStoriesTop
                    ?.let {
                        Glide.with(this)
                                .load(topImages[counter])
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .apply(GlideSingleton.getInstance().options)
                                .centerCrop().into(it)
                    }
            val sp = getSharedPreferences(this.packageName, Context.MODE_PRIVATE)
            val lang = sp.getString("lang", "en")
            if (lang == "en") {
                if (bold1[counter] == "true") {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories?.textSize = 30f
                } else {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories?.textSize = 23f
                }
                if (bold2[counter] == "true") {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories2?.textSize = 30f
                } else {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories2?.textSize = 23f
                }
                if (bold3[counter] == "true") {
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories3?.textSize = 30f
                } else {
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories3?.textSize = 23f
                }
            } else {
                if (bold1[counter] == "true") {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories?.textSize = 28f
                } else {
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories?.textSize = 20f
                }
                if (bold2[counter] == "true") {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories2?.textSize = 28f
                } else {
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories2?.textSize = 20f
                }
                if (bold3[counter] == "true") {
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories3?.textSize = 28f
                } else {
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories3?.textSize = 20f
                }
            }
            tvStories?.setTextColor(Color.parseColor("#364e5f"))
            tvStories3?.setTextColor(Color.parseColor("#364e5f"))
            tvStories2?.setTextColor(Color.parseColor("#364e5f"))
        } catch (e: Exception) {
        }
    }

    /**
     * Destroys the progress view before the activity's own teardown; the !! throws if the view was
     * never bound.
     */
    override fun onDestroy() {
        storiesProgressView!!.destroy()
        super.onDestroy()
    }

    /**
     * Shows the progress bar, builds the request with fixed query values and enqueues it. Retrofit
     * on Android delivers the callback on the main thread, so StoriesCallback can update views
     * directly. The callback is always given "en", so it uses the English sizes whatever language
     * is stored. If APIInterface.retrofit is null, the ?. chain sends nothing and the progress bar
     * stays visible.
     */
    private fun storiesFromAPI(sharedPhase: String) {
        val parent = findViewById<ConstraintLayout>(R.id.parent)
        progressbar?.visibility = View.VISIBLE
        val shared = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
        val request = APIInterface.retrofit
                ?.create(APIs.Story::class.java)
                ?.getStories("How does intermittent fasting works?"
                        , "story"
                        , "fasting.diet.weightloss"
                        , "en")
        /*The response is handled by StoriesCallback*/
        request?.enqueue(StoriesCallback(shared, this, parent, sharedPhase, "en"))
    }

    /**
     * Returns true as soon as Wi-Fi, then mobile, then the active network reports connected; it
     * returns false only if none does.
     */
    private fun isNetworkConnected(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (netInfo != null && netInfo.isConnected) return true
        netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        if (netInfo != null && netInfo.isConnected) return true
        netInfo = cm.getActiveNetworkInfo()
        return netInfo != null && netInfo.isConnected
    }

}
