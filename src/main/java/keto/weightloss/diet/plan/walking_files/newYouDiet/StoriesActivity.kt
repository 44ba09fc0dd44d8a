/*
 * Shows a paged story screen for the value passed in the "dietData" extra, with each page offering
 * up to three text lines, a top image and a bottom image. storiesFromAPI fetches the stories and
 * flattens every page of every story into parallel lists of texts, bold flags and image URLs. It
 * then draws page 0 and starts a StoriesProgressView with one segment per page. The view's
 * callbacks onNext and onPrev move the shared counter and redraw the texts, images and fonts for
 * that index, so the lists must be filled before the view starts. Tapping the reverse or skip
 * areas steps back or forward, holding them pauses, and finishing the last segment closes the
 * screen.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet

import android.app.AlertDialog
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
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import jp.shts.android.storiesprogressview.StoriesProgressView

import keto.weightloss.diet.plan.R
import keto.weightloss.diet.plan.walking_files.newYouDiet.model.Base

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements StoriesListener, so once onCreate calls setStoriesListener(this) the progress view
 * reports segment changes through onNext, onPrev and onComplete on this activity.
 */
class StoriesActivity : AppCompatActivity(), StoriesProgressView.StoriesListener {
    /**
     * View references stay null until onCreate binds them; the methods below reach them through ?.
     * or explicit null checks.
     */
    var ivStories: ImageView? = null
    var tvStories: TextView? = null
    var tvStories2: TextView? = null
    var tvStories3: TextView? = null
    var ivStoriesTop: ImageView? = null
    private val ivClose: ImageView? = null
    private val tvStories1: TextView? = null
    /**
     * storiesFromAPI appends to the three text lists and three bold lists page by page, and
     * onNext, onPrev and the first draw read all six at the same index, counter.
     */
    var startTextArrayList = ArrayList<String?>()
    /**
     * Bold flags are kept as strings. Only "true" selects googlesans at the larger size; "false",
     * "null" or the " " filler for an absent line selects googlesans_medium at the smaller size.
     */
    var bold1 = ArrayList<String?>()
    var secondTextArrayList = ArrayList<String?>()
    var bold2 = ArrayList<String?>()
    var thirdTextArrayList = ArrayList<String?>()
    var bold3 = ArrayList<String?>()
    /**
     * Image URLs are kept in page order, and a page without a URL adds nothing, so these lists can
     * be shorter than the text lists.
     */
    var bottomImages = ArrayList<String?>()
    var topImages = ArrayList<String?>()
    /**
     * These are lists decoded back from the JSON stored in prefs.xml, and they are replaced only
     * when a page has exactly three texts.
     */
    var bottomList1 = ArrayList<String?>()
    var topList1 = ArrayList<String?>()
    var storiesProgressView: StoriesProgressView? = null
    /**
     * Index of the page on screen, starting at 0. onNext raises it before reading the lists, and
     * onPrev lowers it but never below 0.
     */
    var counter = 0
    var progressbar: ProgressBar? = null
    /**
     * Holds the textColor of the most recent page parsed; it is also stored under "textColor" and
     * logged after parsing.
     */
    var textColor:String? = null
    /**
     * count holds the page count of the last story parsed.
     */
    var count : Int? = null

    /**
     * Binds the views, starts the fetch or offers a retry dialog when offline, then registers this
     * activity as the progress view's listener and wires the tap areas. The fetch is asynchronous,
     * so the listener and touch handlers are in place before any response can fill the lists and
     * start the stories.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(keto.weightloss.diet.plan.R.layout.activity_stories)
        val parent = findViewById<ConstraintLayout>(R.id.parent)


        // bind the individual elements to their corresponding view objects
        tvStories = findViewById(R.id.tvStories)
        tvStories2 = findViewById(R.id.tvStories2)
        tvStories3 = findViewById(R.id.tvStories3)
        ivStories = findViewById(R.id.ivStories)
        progressbar = findViewById(R.id.progressbar)
        ivStoriesTop = findViewById(R.id.ivStoriesTop)
        storiesProgressView = findViewById<View>(R.id.stories) as StoriesProgressView?
        if (tvStories != null) {
            // Only a starting style for the first line; the first draw, onNext and onPrev later
            // replace its typeface according to bold1.
            tvStories!!.setTypeface(tvStories!!.typeface, Typeface.BOLD)
        }
        val sharedPreferences =
            getSharedPreferences("prefs.xml", MODE_PRIVATE)

        // get the dietData passed from the previous screen
        val sharedCategory = intent.getStringExtra("dietData")
        val no_connection = getString(R.string.no_connection)
        val no_internet = getString(R.string.no_internet)
        // When neither Wi-Fi, mobile nor the active network reports connected, no request is made
        // yet and the dialog is shown instead.
        if (isNetworkConnected()) {
            storiesFromAPI(sharedCategory)
        } else {
            try {
                val alertDialog: AlertDialog = AlertDialog.Builder(this).create()
                alertDialog.setTitle(no_connection)
                alertDialog.setMessage(no_internet)

                // Pressing Retry closes the dialog and calls storiesFromAPI without checking the
                // network again; if the request then fails, onFailure shows a toast.
                alertDialog.setButton(
                    AlertDialog.BUTTON_POSITIVE, getString(R.string.retry)
                ) { dialog, which ->
                    storiesFromAPI(sharedCategory)
                }
                alertDialog.show()
            } catch (e: Exception) {
                Log.d("Constants.TAG", "Show Dialog: " + e.message)
            }
        }

        val textCol = sharedPreferences.getString("textColor","")

        // Registering after the fetch starts is enough, because the progress view only starts
        // inside the response handler.
        storiesProgressView?.setStoriesListener(this);

        // If either tap area is missing from the layout, findViewById returns null and the call on
        // it throws. The empty catch then leaves that area, and any after it, without listeners.
        try {
            // bind reverse view
            val reverse = findViewById<View>(R.id.reverse)
            reverse.setOnClickListener(View.OnClickListener {
                storiesProgressView?.reverse()
            })
            // Both tap areas share onTouchListener. It pauses on press, and after a long hold it
            // consumes the release so the click listener does not step.
            reverse.setOnTouchListener(onTouchListener)

            // bind skip view
            val skip = findViewById<View>(R.id.skip)
            skip.setOnClickListener(View.OnClickListener { storiesProgressView?.skip() })
            skip.setOnTouchListener(onTouchListener)
        } catch (e: Exception) {
        }
        
    }




    /**
     * Called by the progress view when the last segment ends, and going back closes this screen.
     */
    override fun onComplete() {
        onBackPressed()

    }

    /**
     * Shows the page before counter with the same text, image and font rules as onNext. At counter
     * 0 it returns without changing anything, and any exception while drawing is swallowed by the
     * surrounding catch.
     */
    override fun onPrev() {

        try{
        if (counter - 1 < 0) return
        val sharedPreferences = getSharedPreferences("prefs.xml", MODE_PRIVATE)
        // The pre-decrement moves counter before the first list is read, so every read below uses
        // the new index; for example, counter 3 draws page 2.
        tvStories?.text =
            startTextArrayList[--counter]
        tvStories2?.text = secondTextArrayList[counter]
        tvStories3?.text = thirdTextArrayList[counter]
        val topList = sharedPreferences.getString("topImages", "")
        val bottomList = sharedPreferences.getString("bottomImages", "")

        // Both images are loaded at the same index as the texts. DiskCacheStrategy.ALL keeps both
        // the fetched data and the transformed result on disk, and the shared GlideSingleton
        // options are applied before centerCrop.
        if(ivStories!=null) Glide.with(this@StoriesActivity)
            .load(bottomImages[counter])
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(
                GlideSingleton.getInstance().options
            )
            .centerCrop()
            .into(
                ivStories!!
            )
        if(ivStoriesTop!= null) Glide.with(this@StoriesActivity)
            .load(topImages[counter])
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(
                GlideSingleton.getInstance().options
            )
            .centerCrop()
            .into(
                ivStoriesTop!!
            )
        //localization
        if (getSharedPreferences(packageName, MODE_PRIVATE).getString("lang", "en") == "en") {

            // English uses 30 sp for a bold line and 23 sp otherwise, while other languages use 28
            // and 20. For example, bold1 "true" with lang "en" gives googlesans at 30 sp, and " "
            // gives googlesans_medium at 23 sp.
            if(bold1[counter] == "true"){
                tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                tvStories?.textSize = 30f
            }else{
                tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)

                tvStories?.textSize = 23f
            }
            if(bold2[counter] == "true"){
                tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                tvStories2?.textSize = 30f
            }else{
                tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                tvStories2?.textSize = 23f
            }
            if(bold3[counter] == "true"){
                tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                tvStories3?.textSize = 30f
            }else{
                tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                tvStories3?.textSize = 23f
            }



        } else {
            if(bold1[counter] == "true"){
                tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                tvStories?.textSize = 28f
            }else{
                tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)

                tvStories?.textSize = 20f
            }
            if(bold2[counter] == "true"){
                tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                tvStories2?.textSize = 28f
            }else{
                tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                tvStories2?.textSize = 20f
            }
            if(bold3[counter] == "true"){
                tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                tvStories3?.textSize = 28f
            }else{
                tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                tvStories3?.textSize = 20f
            }
        }
        // The same fixed color is set on every page change and after the first load, so all three
        // lines always match.
        tvStories?.setTextColor(Color.parseColor("#364e5f"));
        tvStories3?.setTextColor(Color.parseColor("#364e5f"));
        tvStories2?.setTextColor(Color.parseColor("#364e5f"));

        }   catch (e : java.lang.Exception)
        {

        }

    }

    /**
     * Advances to the next page; the progress view calls this when a segment ends and when skip is
     * tapped. counter is raised before the lists are read, and any exception while drawing is
     * swallowed.
     */
    override fun onNext() {

        try {
            val sharedPreferences = getSharedPreferences("prefs.xml", MODE_PRIVATE)
            tvStories?.text = startTextArrayList[++counter]

            tvStories2?.text = secondTextArrayList[counter]
            tvStories3?.text = thirdTextArrayList[counter]

            if(ivStories!=null) Glide.with(this@StoriesActivity)
                .load(bottomImages[counter])
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(
                    GlideSingleton.getInstance().options
                )
                .centerCrop()
                .into(
                    ivStories!!
                )
            if(ivStoriesTop!= null) Glide.with(this@StoriesActivity)
                .load(topImages[counter])
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(
                    GlideSingleton.getInstance().options
                )
                .centerCrop()
                .into(
                    ivStoriesTop!!
                )
            //localization
            if (getSharedPreferences(packageName, MODE_PRIVATE).getString("lang", "en") == "en") {

                // These are the same font rules as onPrev. A " " filler for a missing second or
                // third line is never "true", so those lines always get the medium face.
                if(bold1[counter] == "true"){
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories?.textSize = 30f
                }else{
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)

                    tvStories?.textSize = 23f
                }
                if(bold2[counter] == "true"){
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories2?.textSize = 30f
                }else{
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories2?.textSize = 23f
                }
                if(bold3[counter] == "true"){
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories3?.textSize = 30f
                }else{
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories3?.textSize = 23f
                }



            } else {
                if(bold1[counter] == "true"){
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories?.textSize = 28f
                }else{
                    tvStories?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)

                    tvStories?.textSize = 20f
                }
                if(bold2[counter] == "true"){
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories2?.textSize = 28f
                }else{
                    tvStories2?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories2?.textSize = 20f
                }
                if(bold3[counter] == "true"){
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans)
                    tvStories3?.textSize = 28f
                }else{
                    tvStories3?.typeface = ResourcesCompat.getFont(this, R.font.googlesans_medium)
                    tvStories3?.textSize = 20f
                }
            }

            tvStories?.setTextColor(Color.parseColor("#364e5f"));
            tvStories3?.setTextColor(Color.parseColor("#364e5f"));
            tvStories2?.setTextColor(Color.parseColor("#364e5f"));

        }catch (e : java.lang.Exception)
        {

        }

    }


    /**
     * Time of the latest ACTION_DOWN in milliseconds, compared with the time of the matching
     * release.
     */
    var pressTime = 0L
    var limit = 500L

    /**
     * Releases the progress view before the superclass teardown; the !! assumes onCreate found the
     * stories view.
     */
    override fun onDestroy() { // destroy the stories
        storiesProgressView!!.destroy()
        super.onDestroy()
    }

    /**
     * A press pauses the running segment and the release resumes it. A release later than limit
     * after the press returns true, which consumes the event so the view's click listener never
     * fires. Example: down at 1000 ms and up at 1700 ms gives 700 > 500, so the hold only pauses;
     * up at 1300 ms gives 300, so the release returns false and the tap runs skip or reverse. A
     * cancelled gesture resumes too.
     */
    private val onTouchListener = View.OnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                pressTime = System.currentTimeMillis()
                storiesProgressView!!.pause()
                // Returning false leaves the gesture to the view itself, so the click listener can
                // still fire on release.
                return@OnTouchListener false
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val now = System.currentTimeMillis()
                storiesProgressView!!.resume()
                return@OnTouchListener limit < now - pressTime
            }
        }
        // Other actions, such as ACTION_MOVE, fall through here and are not consumed.
        false
    }






    /**
     * Requests the stories for sharedCategory and, in the callback, flattens them into the page
     * lists, draws page 0 and starts the progress view. When sharedCategory is null, no service or
     * call is created, so nothing is requested and the progress bar set visible below stays shown.
     * Each call appends to the lists without clearing them.
     */
    private fun storiesFromAPI(sharedCategory: String?) {
        val parent = findViewById<ConstraintLayout>(R.id.parent)
        if (progressbar != null) progressbar!!.visibility = View.VISIBLE
        val sharedPreferences = getSharedPreferences("prefs.xml", MODE_PRIVATE)
        // The data plan defaults to the package name and is replaced by "currentDataPlan" from
        // prefs.xml when that value is non-empty. lang is read from a separate preferences file
        // named after the package, with "en" as the default.
        var dataPlan = getPackageName()
        if (sharedPreferences.getString("currentDataPlan", "") != "") dataPlan = sharedPreferences.getString("currentDataPlan", "")
        val lang = getSharedPreferences(packageName, MODE_PRIVATE).getString("lang", "en")
        val apiService: APIs.Story? =
            sharedCategory?.let { APIInterface.retrofit?.create(APIs.Story::class.java) }
        val call: Call<Base>? = sharedCategory?.let {
            // Arguments in order are the extra's value, the fixed type "story", the data plan and
            // the language.
            apiService?.getStories(
                it,
                "story", dataPlan, lang!!
            )
        }
        if (call != null) {
            // enqueue runs the request off the main thread, and Retrofit on Android delivers
            // onResponse and onFailure on the main thread, so both callbacks can touch views
            // directly.
            call.enqueue(object : Callback<Base> {

                override fun onResponse(call: Call<Base>, response: Response<Base>) {

                    try {
                        if (response.isSuccessful) {

                            val base = response.body() //Getting the response body all other required stuff
                            // Walks every page of every story in response order. A null body, home
                            // or stories list throws at the !!, the outer catch swallows it, and
                            // nothing is shown.
                            for (i in 0 until base?.home?.stories!!.size) {
                                var j = 0
                                while (j < base?.home?.stories?.get(i)?.pages!!.size) {
                                    // A new editor is used per page, and the background color,
                                    // text color and count are overwritten each time. After the
                                    // loop, prefs.xml therefore holds the values from the final
                                    // page parsed.
                                    val editor = sharedPreferences.edit()
                                    base?.home?.stories?.get(i)?.pages?.get(j)?.topImageUrl?.let { topImages!!.add(it) }
                                    base?.home?.stories?.get(i)?.pages?.get(j)?.bottomImageUrl?.let { bottomImages!!.add(it) }
                                    val bgColor = base?.home?.stories?.get(i)?.pages?.get(j)?.backgroundColor
                                    textColor = base?.home?.stories?.get(i)?.pages?.get(j)?.textColor
                                    Log.d("textColor1", textColor.toString())
                                    editor.putString("backgroundColor",bgColor).apply()
                                    editor.putString("textColor",textColor).apply()
                                    count = base?.home?.stories?.get(i)?.pages?.size
                                    editor.putInt("count",count!!).apply()

                                    // Branches on how many text lines the page has. One, two or
                                    // three texts fill the first lines and pad the rest with " ";
                                    // for example, two texts add text1 and text2 with their bolds,
                                    // then " " to the third text and bold lists. Any other count
                                    // adds nothing to the text or bold lists, although the page's
                                    // images were already added above.
                                    when(base!!.home!!.stories!![i]!!.pages!![j]!!.texts!!.size){
                                        1 ->{

                                            val text1 = base.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(0)?.text
                                            // A missing bold flag reads as "null", the regular
                                            // style.
                                            val b1 = base.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(0)?.bold
                                            val bld1 = b1.toString()
                                            startTextArrayList.add(text1)
                                            // A single space keeps the unused lines visually empty
                                            // while still adding one entry to each list for this
                                            // page.
                                            secondTextArrayList.add(" ");
                                            thirdTextArrayList.add(" ")
                                            bold1.add(bld1)
                                            bold2.add(" ")
                                            bold3.add(" ")

                                        }
                                        2 ->{
                                            val text1 = base.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(0)?.text
                                            val text2 = base.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(1)?.text
                                            val b1 = base.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(0)?.bold
                                            val bld1 = b1.toString()
                                            val b2 = base.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(1)?.bold
                                            val bld2 = b2.toString()
                                            // Here a null text is skipped rather than added,
                                            // unlike the one-line branch, which adds text1 as it
                                            // is.
                                            text1?.let { startTextArrayList.add(it) }
                                            text2?.let { secondTextArrayList.add(it) }
                                            thirdTextArrayList.add(" ")
                                            bold1.add(bld1)
                                            bold2.add(bld2)
                                            bold3.add(" ")
                                        }
                                        3 ->{
                                            val text1 = base.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(0)?.text
                                            val text2 = base.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(1)?.text
                                            val text3 = base.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(2)?.text
                                            val b1 = base.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(0)?.bold
                                            val bld1 = b1.toString()
                                            val b2 = base.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(1)?.bold
                                            val bld2 = b2.toString()
                                            val b3 = base.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(2)?.bold
                                            val bld3 = b3.toString()
                                            text1?.let { startTextArrayList.add(it) }
                                            text2?.let { secondTextArrayList.add(it) }
                                            text3?.let { thirdTextArrayList.add(it) }
                                            bold1.add(bld1)
                                            bold2.add(bld2)
                                            bold3.add(bld3)

                                            //Converting the images array list to string to save to SharedPreferences
                                            val gson = Gson()
                                            editor.putString("bottomImages", gson.toJson(bottomImages))
                                                .apply()
                                            editor.putString("topImages", gson.toJson(topImages)).apply()

                                            // apply() updates the in-memory preferences at once,
                                            // so these reads return the JSON just written even
                                            // though the disk write is asynchronous.
                                            val topList = sharedPreferences.getString("topImages", "")
                                            val bottomList = sharedPreferences.getString("bottomImages", "")
                                            // TypeToken keeps the ArrayList<String> element type
                                            // that erasure would drop, so Gson builds a list of
                                            // strings.
                                            val type = object : TypeToken<ArrayList<String>>() {}.type

                                            //Storing the top images and bottom images
                                            topList1 = gson.fromJson(topList, type)
                                            bottomList1 =
                                                gson.fromJson(bottomList, type)
                                        }
                                    }

                                    // j advances after the when, so every page is visited once
                                    // whatever its text count.
                                    j++
                                }
                            }
                        }
                            // From here on the code runs whether or not the response succeeded.
                            // When no pages were parsed, the reads of index 0 below throw, the
                            // outer catch ends the handler, and the progress view never starts.
                            if (progressbar != null) progressbar!!.visibility = View.GONE

                            Log.d("textColor1", textColor.toString())

                                // The text color is fixed here and in onNext and onPrev; the
                                // per-page textColor from the response is only logged and stored.
                                tvStories?.setTextColor(Color.parseColor("#364e5f"));
                                tvStories3?.setTextColor(Color.parseColor("#364e5f"));
                                tvStories2?.setTextColor(Color.parseColor("#364e5f"));

                            // counter is still 0 here, so page 0 is drawn directly before the
                            // progress view starts.
                            tvStories?.text =
                                startTextArrayList[0]
                            tvStories2?.text = secondTextArrayList[0]
                            tvStories3?.text = thirdTextArrayList[0]
                            var i = 0
                            // Every load in these loops targets the same view. Glide clears an
                            // earlier request on a view when a new one is set into it, so the
                            // index 0 loads that follow are the ones left on screen.
                            while (i < bottomImages.size) {
                                if (ivStories != null) Glide.with(applicationContext).load(
                                    bottomImages[i]
                                )
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).apply(
                                        GlideSingleton.getInstance().options
                                    ).centerCrop().into(
                                        ivStories!!
                                    )
                                ++i
                            }
                            i = 0
                            while (i < topImages.size) {
                                if (ivStoriesTop != null) Glide.with(applicationContext)
                                    .load(topImages[i])
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).apply(
                                        GlideSingleton.getInstance().options
                                    ).centerCrop().into(
                                        ivStoriesTop!!
                                    )
                                ++i
                            }
                            if (ivStories != null) Glide.with(applicationContext)
                                .load(bottomImages[0]).diskCacheStrategy(
                                    DiskCacheStrategy.ALL
                                ).apply(GlideSingleton.getInstance().options).centerCrop().into(
                                    ivStories!!
                                )
                            if (ivStoriesTop != null) Glide.with(applicationContext)
                                .load(topImages[0]).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .apply(GlideSingleton.getInstance().options).centerCrop().into(
                                    ivStoriesTop!!
                                )
                            // backgroundColor was last written for the final page parsed, so that
                            // single color is applied to the whole screen.
                            val bgCol = sharedPreferences.getString("backgroundColor", "")
                            // parseColor throws on an empty or malformed value; the layout's
                            // background then stays and the stories still start.
                            try { parent?.setBackgroundColor(Color.parseColor(bgCol)) } catch (e: Exception) {}

                            // One segment per page of all stories, as in the text lists.
                            storiesProgressView?.setStoriesCount(startTextArrayList.size)
                            // Each segment lasts 7000 ms. startStories(0) runs the first segment,
                            // and the view reports later steps through onNext, onPrev and
                            // onComplete.
                            storiesProgressView?.setStoryDuration(7000)
                            storiesProgressView?.startStories(0)
                            // Fonts for page 0 follow the same rules as onNext. The English branch
                            // indexes 0 and the other branch indexes counter, which is still 0 at
                            // this point.
                            try {
                                //localization
                                if (lang == "en") {

                                    if (bold1[0] == "true") {
                                        tvStories?.typeface =
                                            ResourcesCompat.getFont(applicationContext, R.font.googlesans)
                                        tvStories?.textSize = 30f
                                    } else {
                                        tvStories?.typeface =
                                            ResourcesCompat.getFont(applicationContext, R.font.googlesans_medium)

                                        tvStories?.textSize = 23f
                                    }
                                    if (bold2[0] == "true") {
                                        tvStories2?.typeface =
                                            ResourcesCompat.getFont(applicationContext, R.font.googlesans)
                                        tvStories2?.textSize = 30f
                                    } else {
                                        tvStories2?.typeface =
                                            ResourcesCompat.getFont(
                                                applicationContext,
                                                R.font.googlesans_medium
                                            )
                                        tvStories2?.textSize = 23f
                                    }
                                    if (bold3[0] == "true") {
                                        tvStories3?.typeface =
                                            ResourcesCompat.getFont(applicationContext, R.font.googlesans)
                                        tvStories3?.textSize = 30f
                                    } else {
                                        tvStories3?.typeface =
                                            ResourcesCompat.getFont(
                                                applicationContext,
                                                R.font.googlesans_medium
                                            )
                                        tvStories3?.textSize = 23f
                                    }


                                } else {
                                    if (bold1[counter] == "true") {
                                        tvStories?.typeface =
                                            ResourcesCompat.getFont(applicationContext, R.font.googlesans)
                                        tvStories?.textSize = 28f
                                    } else {
                                        tvStories?.typeface =
                                            ResourcesCompat.getFont(applicationContext, R.font.googlesans_medium)

                                        tvStories?.textSize = 20f
                                    }
                                    if (bold2[counter] == "true") {
                                        tvStories2?.typeface =
                                            ResourcesCompat.getFont(applicationContext, R.font.googlesans)
                                        tvStories2?.textSize = 28f
                                    } else {
                                        tvStories2?.typeface =
                                            ResourcesCompat.getFont(
                                                applicationContext,
                                                R.font.googlesans_medium
                                            )
                                        tvStories2?.textSize = 20f
                                    }
                                    if (bold3[counter] == "true") {
                                        tvStories3?.typeface =
                                            ResourcesCompat.getFont(applicationContext, R.font.googlesans)
                                        tvStories3?.textSize = 28f
                                    } else {
                                        tvStories3?.typeface =
                                            ResourcesCompat.getFont(
                                                applicationContext,
                                                R.font.googlesans_medium
                                            )
                                        tvStories3?.textSize = 20f
                                    }
                                }




                            }catch (e : Exception){





                        }
                    }catch (e : Exception)
                    {

                    }

                }

                // Logs, hides the progress bar and tells the user; nothing is retried.
                override fun onFailure(call: Call<Base>, t: Throwable) {
                    Log.d("TAG", t.message.toString())
                    if (progressbar != null) progressbar!!.visibility = View.GONE
                    Toast.makeText(this@StoriesActivity, R.string.no_internet, Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    /**
     * legacy approach for getting the network connected state
     *
     * @return network connected
     */
    private fun isNetworkConnected(): Boolean {
        // Checks Wi-Fi, then mobile, then the active network, and returns true as soon as one
        // reports connected. For example, Wi-Fi present but disconnected, no mobile network and an
        // active connected network of another type gives true; if all three are null, the result
        // is false.
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (ni != null) {
            if (ni.isConnected) {
                return true
            }
        }
        val ni2 = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        if (ni2 != null) {
            if (ni2.isConnected) {
                return true
            }
        }
        // The active network covers types other than the two checked above, and its state decides
        // the result when neither of those returned true.
        val ni3 = cm.activeNetworkInfo
        if (ni3 != null) {
            return ni3.isConnected
        }
        return false
    }
}
