/*
 * Shows a run of story pages fetched for the category passed in the launching intent under
 * "dietData", each page having up to three lines of text and a top and a bottom image. onCreate
 * checks the network and then either requests the stories or shows a dialog whose button retries.
 * The Retrofit callback flattens every story's pages into parallel lists indexed by page position,
 * draws page 0 and starts the progress view with one segment per page. From then on the progress
 * view drives navigation: its onNext and onPrev callbacks move the shared counter by one and
 * redraw text, images and fonts from those lists, and onComplete leaves the screen. Pressing the
 * reverse or skip areas pauses the timer until release, and a long hold does not count as a tap.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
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

import java.lang.reflect.Type

import jp.shts.android.storiesprogressview.StoriesProgressView

import keto.weightloss.diet.plan.R
import keto.weightloss.diet.plan.walking_files.newYouDiet.APIInterface
import keto.weightloss.diet.plan.walking_files.newYouDiet.APIs
import keto.weightloss.diet.plan.walking_files.newYouDiet.GlideSingleton
import keto.weightloss.diet.plan.walking_files.newYouDiet.model.Base

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Registering as StoriesListener lets the progress view call onNext, onPrev and onComplete as
 * segments finish or are tapped through. Those callbacks are the only places where the shown page
 * changes after the first one is drawn.
 */
class StoriesFastingActivity : AppCompatActivity(),StoriesProgressView.StoriesListener {
    var storiesProgressView:StoriesProgressView ?= null
    /**
     * Index of the page on screen, used for every per-page list below. It starts at 0 for the
     * first page and only onNext and onPrev change it, by exactly one step each call.
     */
    var counter: Int = 0
    var tvStories : TextView ?= null
    var tvStories2 : TextView ?= null
    var tvStories3 : TextView ?= null
    var progressbar: ProgressBar?=null
    /**
     * Holds the text color of the last page parsed, which is logged and written to preferences.
     * The text views themselves are always given the fixed color set in onNext, onPrev and the
     * response callback.
     */
    var textColor: String?=null

    /**
     * The three text lists hold the first, second and third line of each page in page order. A
     * page with fewer than three texts gets a single space in each unused slot, so its position
     * still lines up with counter.
     */
    var startTextArrayList: ArrayList<String> = ArrayList()
    /**
     * Each entry is the string form of a page's bold flag for that line. Only the exact string
     * "true" selects the googlesans font at the larger size. Anything else, including the " "
     * filler, selects googlesans_medium at the smaller size.
     */
    var bold1: ArrayList<String> = ArrayList()

    var secondTextArrayList: ArrayList<String> = ArrayList()
    var bold2: ArrayList<String> = ArrayList()

    var thirdTextArrayList: ArrayList<String> = ArrayList()
    var bold3: ArrayList<String> = ArrayList()

    /**
     * Top and bottom image URLs in page order, loaded by index in onNext and onPrev. A page whose
     * URL is null adds no entry to that list.
     */
    var topImages : ArrayList<String> = ArrayList()
    var bottomImages : ArrayList<String> = ArrayList()

    var topList1: ArrayList<String> = ArrayList()
    var bottomList1: ArrayList<String> = ArrayList()

    var ivStories:ImageView ?=null
    var ivStoriesTop:ImageView ?=null
    /**
     * Number of segments handed to the progress view: one for every page parsed, of all stories in
     * the response.
     */
    var count: Int?=null

    /**
     * Holds the time of the last ACTION_DOWN on the reverse or skip area, in milliseconds since
     * the epoch. The touch listener compares it with limit when the finger is released.
     */
    var pressTime = 0L
    /**
     * Press length in milliseconds beyond which a release is treated as a hold rather than a tap.
     * For example, down at 1000 and up at 1600 gives 600 > 500, so the release is consumed and no
     * click moves the page.
     */
    var limit: Long = 500
    private var ivClose: ImageView?=null
    /**
     * The pending stories request, kept so onDestroy can cancel it. It stays null if no category
     * was ever passed, and then neither enqueue nor cancel does anything.
     */
    private var call: Call<Base>? = null

    /**
     * Binds the views, then loads stories at once when a network is found. Otherwise it shows a
     * dialog whose retry button calls storiesFromAPI again without checking the network a second
     * time.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stories)
        val parent = this.findViewById<ConstraintLayout>(R.id.parent)
        tvStories=findViewById(R.id.tvStories)
         tvStories2 =findViewById<TextView>(R.id.tvStories2)
        tvStories3 =findViewById<TextView>(R.id.tvStories3)
        ivStories =findViewById<ImageView>(R.id.ivStories)
        progressbar =findViewById<ProgressBar>(R.id.progressbar)
        ivStoriesTop =findViewById<ImageView>(R.id.ivStoriesTop)

        storiesProgressView=findViewById<StoriesProgressView>(R.id.stories)

        // Makes the first line bold until a page is drawn. After that, the per-page font choice in
        // the response callback and in onNext and onPrev replaces this typeface.
        tvStories?.setTypeface(tvStories?.getTypeface(), Typeface.BOLD)
        val sharedPref: SharedPreferences = getSharedPreferences(
            "prefs.xml",
            Context.MODE_PRIVATE
        )
        // Category key sent to the API. If the extra is missing, storiesFromAPI sends no request
        // and the progress bar stays visible.
        val sharedCategory = intent.getStringExtra("dietData")

        val title = this.getString(R.string.no_connection)
        val message: String =
            this.getString(R.string.no_internet)
        if (isNetworkConnected()) {
            storiesFromAPI(sharedCategory)
        } else {
            // Any exception while building or showing the dialog is only logged, and the screen
            // then stays without stories.
            try {
                val alertDialog: AlertDialog =
                    AlertDialog.Builder(this).create()
                alertDialog.setTitle(title)
                alertDialog.setMessage(message)
                alertDialog.setButton(
                    this.getString(R.string.retry)
                ) { dialog, which -> storiesFromAPI(sharedCategory) }
                alertDialog.show()
            } catch (e: Exception) {
                Log.d("Constants.TAG", "Show Dialog: " + e.message)
            }
        }

        sharedPref.getString("textColor", "")

        // Registered here in onCreate, before any page can move, because startStories is only
        // called from the response callback.
        storiesProgressView?.setStoriesListener(this) // <- set listener

        // reverse and skip are tap areas over the story. A click steps the progress view back or
        // forward, which in turn calls onPrev or onNext. Both areas share the touch listener that
        // pauses playback while pressed. Any exception from binding them is swallowed, leaving the
        // stories without tap navigation.
        try {
            val reverse = findViewById<View>(R.id.reverse)
            reverse.setOnClickListener { storiesProgressView?.reverse() }
            reverse.setOnTouchListener(onTouchListener)

            val skip = findViewById<View>(R.id.skip)
            skip.setOnClickListener { storiesProgressView?.skip() }
            skip.setOnTouchListener(onTouchListener)
        }catch (e :Exception){

        }

    }

    /**
     * Called by the progress view when its last segment ends, and it closes the screen the way the
     * back key does.
     */
    override fun onComplete() {
        onBackPressed()
    }

    /**
     * Steps back one page. It decrements counter, then redraws the three texts, both images, the
     * fonts and the text color for that index from the lists that storiesFromAPI filled.
     */
    override fun onPrev() {
        try {
            // On the first page there is nothing earlier to show, so the views stay as they are.
            // For example, counter 0 gives -1 < 0 and the method returns.
            if (counter - 1 < 0) return
            val sharedPref: SharedPreferences = getSharedPreferences(
                "prefs.xml",
                Context.MODE_PRIVATE
            )

            // counter only moves when tvStories is bound, and it moves before any list is read, so
            // every lookup below uses the new index.
            tvStories?.let { counter -= 1
                it.setText(startTextArrayList[counter])}
            tvStories2?.setText(secondTextArrayList[counter] )
            tvStories3?.setText(thirdTextArrayList[counter] )
            val topArray = sharedPref.getString("topImages", "")
            val bottomArray = sharedPref.getString("bottomImages", "")
            ivStories?.let {
                // Glide.with(this) ties the load to this activity's lifecycle.
                // DiskCacheStrategy.ALL caches both the downloaded source and the cropped result,
                // so pages visited again load from disk.
                Glide.with(this).load(bottomImages.get(counter))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(GlideSingleton.getInstance().options)
                    .centerCrop().into(it)
            }

            ivStoriesTop?.let {
                Glide.with(this).load(topImages.get(counter))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(GlideSingleton.getInstance().options)
                    .centerCrop().into(it)
            }

            // Reads the language from the preferences file named after the package, with "en" as
            // the default. English gets 30 for bold-flagged lines and 23 otherwise, and other
            // languages get 28 and 20, all in setTextSize's default sp unit.
            val lang = getSharedPreferences(packageName, MODE_PRIVATE).getString("lang", "en")
            if (lang == "en") {
                // Each of the three lines is styled on its own from its flag at the current index,
                // so one page can mix large and medium lines.
                if (bold1.get(counter) == "true") {
                    tvStories?.setTypeface(ResourcesCompat.getFont(this, R.font.googlesans))
                    tvStories?.setTextSize(30.0f)
                } else {
                    tvStories?.setTypeface(
                        ResourcesCompat.getFont(
                            this,
                            R.font.googlesans_medium
                        )
                    )
                    tvStories?.setTextSize(23.0f)
                }
                if (bold2.get(counter) == "true") {
                    tvStories2?.setTypeface(ResourcesCompat.getFont(this, R.font.googlesans))
                    tvStories2?.setTextSize(30.0f)
                } else {
                    tvStories2?.setTypeface(
                        ResourcesCompat.getFont(
                            this,
                            R.font.googlesans_medium
                        )
                    )
                    tvStories2?.setTextSize(23.0f)
                }
                if (bold3.get(counter) == "true") {
                    tvStories3?.setTypeface(ResourcesCompat.getFont(this, R.font.googlesans))
                    tvStories3?.setTextSize(30.0f)
                } else {
                    tvStories3?.setTypeface(
                        ResourcesCompat.getFont(
                            this,
                            R.font.googlesans_medium
                        )
                    )
                    tvStories3?.setTextSize(23.0f)
                }
            }
            else{
                // This is the same per-line choice as the English branch, only with smaller sizes
                // so that longer translated text fits.
                if (bold1.get(counter) == "true") {
                    tvStories?.setTypeface(ResourcesCompat.getFont(this, R.font.googlesans))
                    tvStories?.setTextSize(28.0f)
                } else {
                    tvStories?.setTypeface(
                        ResourcesCompat.getFont(
                            this,
                            R.font.googlesans_medium
                        )
                    )
                    tvStories?.setTextSize(20.0f)
                }
                if (bold2.get(counter) == "true") {
                    tvStories2?.setTypeface(ResourcesCompat.getFont(this, R.font.googlesans))
                    tvStories2?.setTextSize(28.0f)
                } else {
                    tvStories2?.setTypeface(
                        ResourcesCompat.getFont(
                            this,
                            R.font.googlesans_medium
                        )
                    )
                    tvStories2?.setTextSize(20.0f)
                }
                if (bold3.get(counter) == "true") {
                    tvStories3?.setTypeface(ResourcesCompat.getFont(this, R.font.googlesans))
                    tvStories3?.setTextSize(28.0f)
                } else {
                    tvStories3?.setTypeface(
                        ResourcesCompat.getFont(
                            this,
                            R.font.googlesans_medium
                        )
                    )
                    tvStories3?.setTextSize(20.0f)
                }
            }
            // The color is reset on every page to the same fixed value used when the first page is
            // drawn.
            tvStories?.setTextColor(Color.parseColor("#364e5f"));
            tvStories3?.setTextColor(Color.parseColor("#364e5f"));
            tvStories2?.setTextColor(Color.parseColor("#364e5f"));
        }catch (e:Exception){

        }

    }

    /**
     * Mirrors onPrev but moves forward. counter goes up by one first, then every list is read at
     * the new index. No upper bound is checked here. The method relies on the progress view, whose
     * segment count equals the number of pages parsed. Any exception, such as an index past the
     * end of a shorter list, stops the redraw inside the catch and leaves the page partly updated.
     */
    override fun onNext() {
        try {
            val sharedPref: SharedPreferences = getSharedPreferences(
                "prefs.xml",
                Context.MODE_PRIVATE
            )

            // As in onPrev, the increment sits inside let, so it is skipped when tvStories is
            // unbound.
            tvStories?.let {
                counter += 1
                it.setText(startTextArrayList[counter])}
            tvStories2?.setText(secondTextArrayList[counter] )
            tvStories3?.setText(thirdTextArrayList[counter] )
            // Uses the same Glide setup as onPrev, with the bottom URL going to ivStories and the
            // top URL to ivStoriesTop.
            ivStories?.let {
                Glide.with(this).load(bottomImages.get(counter))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(GlideSingleton.getInstance().options)
                .centerCrop().into(it)
            }

            ivStoriesTop?.let {
                Glide.with(this).load(topImages.get(counter))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(GlideSingleton.getInstance().options)
                .centerCrop().into(it)
            }

            // The font and size rules match onPrev exactly. Keep both copies in step when you
            // change sizes or fonts.
            val lang = getSharedPreferences(packageName, MODE_PRIVATE).getString("lang", "en")
            if (lang == "en") {
                if (bold1.get(counter) == "true") {
                    tvStories?.setTypeface(ResourcesCompat.getFont(this, R.font.googlesans))
                    tvStories?.setTextSize(30.0f)
                } else {
                    tvStories?.setTypeface(
                        ResourcesCompat.getFont(
                            this,
                            R.font.googlesans_medium
                        )
                    )
                    tvStories?.setTextSize(23.0f)
                }
                if (bold2.get(counter) == "true") {
                    tvStories2?.setTypeface(ResourcesCompat.getFont(this, R.font.googlesans))
                    tvStories2?.setTextSize(30.0f)
                } else {
                    tvStories2?.setTypeface(
                        ResourcesCompat.getFont(
                            this,
                            R.font.googlesans_medium
                        )
                    )
                    tvStories2?.setTextSize(23.0f)
                }
                if (bold3.get(counter) == "true") {
                    tvStories3?.setTypeface(ResourcesCompat.getFont(this, R.font.googlesans))
                    tvStories3?.setTextSize(30.0f)
                } else {
                    tvStories3?.setTypeface(
                        ResourcesCompat.getFont(
                            this,
                            R.font.googlesans_medium
                        )
                    )
                    tvStories3?.setTextSize(23.0f)
                }
            }
            else{
                if (bold1.get(counter) == "true") {
                    tvStories?.setTypeface(ResourcesCompat.getFont(this, R.font.googlesans))
                    tvStories?.setTextSize(28.0f)
                } else {
                    tvStories?.setTypeface(
                        ResourcesCompat.getFont(
                            this,
                            R.font.googlesans_medium
                        )
                    )
                    tvStories?.setTextSize(20.0f)
                }
                if (bold2.get(counter) == "true") {
                    tvStories2?.setTypeface(ResourcesCompat.getFont(this, R.font.googlesans))
                    tvStories2?.setTextSize(28.0f)
                } else {
                    tvStories2?.setTypeface(
                        ResourcesCompat.getFont(
                            this,
                            R.font.googlesans_medium
                        )
                    )
                    tvStories2?.setTextSize(20.0f)
                }
                if (bold3.get(counter) == "true") {
                    tvStories3?.setTypeface(ResourcesCompat.getFont(this, R.font.googlesans))
                    tvStories3?.setTextSize(28.0f)
                } else {
                    tvStories3?.setTypeface(
                        ResourcesCompat.getFont(
                            this,
                            R.font.googlesans_medium
                        )
                    )
                    tvStories3?.setTextSize(20.0f)
                }
            }
            // Uses the same fixed text color as onPrev and the first page.
            tvStories?.setTextColor(Color.parseColor("#364e5f"));
            tvStories3?.setTextColor(Color.parseColor("#364e5f"));
            tvStories2?.setTextColor(Color.parseColor("#364e5f"));
        }catch (e: Exception) {

        }
    }

    override fun onDestroy() {
        // Releases the progress view's running animation and drops a request still on its way
        // before the activity is torn down.
        storiesProgressView!!.destroy()
        call?.cancel()
        super.onDestroy()
    }

    /**
     * Requests stories for the category and language. In the callback it fills every per-page
     * list, draws page 0 and starts the progress view. The retry button can run it again. Each
     * successful response then appends to the same lists and adds to count, and nothing here
     * clears them.
     */
    private fun storiesFromAPI(sharedCategory: String?) {
        try {
            val sharedPref: SharedPreferences = getSharedPreferences(
                "prefs.xml",
                Context.MODE_PRIVATE
            )
            // The language, "en" by default, is both a query argument and the switch between the
            // two font-size sets once the response arrives.
            val lang = getSharedPreferences(packageName, MODE_PRIVATE).getString("lang", "en")
            val parent = this.findViewById<ConstraintLayout>(R.id.parent)
            // The bar stays up until a response arrives or a failure that was not caused by
            // cancelling.
            progressbar?.visibility = View.VISIBLE

            if (sharedCategory != null) {
                // Sends the category, the fixed type "story", a fixed identifier string and the
                // language. When the category is null, call keeps whatever value it already had.
                call = APIInterface.retrofit?.create(APIs.Story::class.java)?.getStories(sharedCategory, "story", "fasting.diet.weightloss",lang!!)
            }

            // On Android, Retrofit runs the request off the main thread and delivers both
            // callbacks on the main thread. That is why the views are changed directly inside
            // them.
            call?.enqueue(object : Callback<Base> {
                // A failure is logged, hides the progress bar and says so; a request cancelled
                // by onDestroy is only logged.
                override fun onFailure(call: Call<Base>, t: Throwable) {
                    try {
                        Log.d("TAG",t.message.toString())
                    } catch (e: Exception) {

                    }
                    if (call.isCanceled) return
                    progressbar?.visibility = View.GONE
                    Toast.makeText(this@StoriesFastingActivity, R.string.no_internet, Toast.LENGTH_SHORT).show()
                }

                override fun onResponse(
                    call: Call<Base>,
                    response: Response<Base>
                ) {
                    // body() is null for a non-success status. In that case the parsing block is
                    // skipped, the progress bar is hidden, and the first get(0) on the empty lists
                    // throws into the empty catch, leaving a blank screen.
                    val base: Base? = response.body()
                    try {
                        if (response.isSuccessful()) {
                            // A null anywhere along home, stories or pages throws before any view
                            // is touched. The progress bar then stays visible.
                            val intSize: Int = base!!.home!!.stories!!.size
                            if ((intSize > 0)) {
                                // Pages of all stories are flattened into one sequence, in story
                                // order and then page order. For example, stories with 2 and 3
                                // pages give indices 0 to 4 and count 5.
                                for (i in 0 until base.home!!.stories!!.size) {
                             val intPages= base.home!!.stories!!.get(i).pages!!.size
                                    if((intPages >0)){
                                        for (j in 0 until base.home!!.stories!!.get(i).pages!!.size) {
                                            val sharedPref: SharedPreferences = getSharedPreferences(
                                                "prefs.xml",
                                                Context.MODE_PRIVATE
                                            );
                                            val editor:SharedPreferences.Editor = sharedPref.edit();
                                    var top= base.home!!.stories!!.get(i).pages!!.get(j).topImageUrl
                                        if (top != null) {
                                            topImages.add(top);
                                        }
                                    var bottom=    base.home!!.stories!!.get(i).pages!!.get(j).bottomImageUrl
                                        if (bottom != null) {
                                            bottomImages.add(bottom)
                                        }
                               //bg color
                               var bgColor= base.home!!.stories!!.get(i).pages!!.get(j).backgroundColor

                               textColor = base.home!!.stories!!.get(i).pages!!.get(j).textColor
                     Log.d("textColor1",textColor.toString())
                               // Both colors are overwritten for every page, so after the loop the
                               // preferences hold the last page's values. The background set later
                               // is that single color for every page.
                               editor.putString("backgroundColor",bgColor).apply()
                               editor.putString("textColor",textColor).apply()

                               //count
                               count = (count ?: 0) + 1
                               // count is never reset here, so after a retry it keeps growing from
                               // its earlier total.
                               editor.putInt("count", count!!).apply()

                               //text
                               val intText = base!!.home!!.stories!!.get(i).pages!!.get(j).texts!!.size

                               // Texts are mapped by how many a page has. One, two or three lines
                               // fill the matching slots and pad the rest with " ". Any other
                               // count adds no text or flag for that page.
                               if (intText == 1) {
                                   val text1 = base.home!!.stories!!.get(i).pages!!.get(j).texts!!.get(0).text
                                   // The flag is turned into a string, so it only matches "true"
                                   // if the parsed value prints exactly that way. This local name
                                   // hides the field, which is why the adds below name the field
                                   // through this@StoriesFastingActivity.
                                   val bold1 = base.home!!.stories!!.get(i).pages!!.get(j).texts!!.get(0).bold.toString()

                                   // A null first text throws here and stops parsing the rest of
                                   // the response.
                                   startTextArrayList.add(text1!!)
                                   secondTextArrayList.add(" ")
                                   thirdTextArrayList.add(" ")

                                   this@StoriesFastingActivity.bold1.add(bold1)
                                   bold2.add(" ")
                                   bold3.add(" ")
                               }
                               if (intText == 2) {
                                   val text1 = base.home!!.stories!!.get(i).pages!!.get(j).texts!!.get(0).text
                                   val text2 = base.home!!.stories!!.get(i).pages!!.get(j).texts!!.get(1).text
                                   val bold1 = base.home!!.stories!!.get(i).pages!!.get(j).texts!!.get(0).bold.toString()
                                   val bold2 = base.home!!.stories!!.get(i).pages!!.get(j).texts!!.get(1).bold.toString()

                                   if (text1 != null) {
                                       startTextArrayList.add(text1)
                                   }
                                   if (text2 != null) {
                                       secondTextArrayList.add(text2)
                                   }
                                   thirdTextArrayList.add(" ")

                                   this@StoriesFastingActivity.bold1.add(bold1)
                                   this@StoriesFastingActivity.bold2.add(bold2)
                                   bold3.add(" ")
                               }
                               if (intText == 3) {
                                   val text1 = base.home!!.stories!!.get(i).pages!!.get(j).texts!!.get(0).text
                                   val text2 = base.home!!.stories!!.get(i).pages!!.get(j).texts!!.get(1).text
                                   val text3 = base.home!!.stories!!.get(i).pages!!.get(j).texts!!.get(2).text

                                   val bold1 = base.home!!.stories!!.get(i).pages!!.get(j).texts!!.get(0).bold.toString()
                                   val bold2 = base.home!!.stories!!.get(i).pages!!.get(j).texts!!.get(1).bold.toString()
                                   val bold3 = base.home!!.stories!!.get(i).pages!!.get(j).texts!!.get(2).bold.toString()

                                   if (text1 != null) {
                                       startTextArrayList.add(text1)
                                   }
                                   if (text2 != null) {
                                       secondTextArrayList.add(text2)
                                   }
                                   if (text3 != null) {
                                       thirdTextArrayList.add(text3)
                                   }

                                   this@StoriesFastingActivity.bold1.add(bold1)
                                   this@StoriesFastingActivity.bold2.add(bold2)
                                   this@StoriesFastingActivity.bold3.add(bold3)

                                   // After each three-line page, both image lists parsed so far
                                   // are saved to preferences as JSON and then read straight back.
                                   // Pages with one or two lines skip this step.
                                   val gson1 = Gson()
                                   val bottomImagesJson = gson1.toJson(bottomImages)
                                   editor.putString("bottomImages",bottomImagesJson).apply()

                                   val topImagesJson = gson1.toJson(topImages)
                                   editor.putString("topImages",topImagesJson).apply()

                                   val topArray = sharedPref.getString("topImages", "")

                                   val bottomArray = sharedPref.getString("bottomImages", "")

                                   // The TypeToken keeps the generic ArrayList<String> type, so
                                   // Gson rebuilds a list of strings rather than a raw list.
                                   val type1: Type = object : TypeToken<ArrayList<String>>() {}.type
                                   topList1 = gson1.fromJson(topArray, type1)
                                   bottomList1 = gson1.fromJson(bottomArray, type1)
                               }
                                        }
                                    }
                                    }

                            }
                        }
                    // Runs after parsing, or at once after a non-success status. The progress bar
                    // is hidden before the first page is drawn.
                    progressbar?.visibility = View.GONE
                        Log.d("textColor1",textColor.toString())

                        // The same fixed text color is used later in onNext and onPrev.
                        tvStories?.setTextColor(Color.parseColor("#364e5f"));
                        tvStories3?.setTextColor(Color.parseColor("#364e5f"));
                        tvStories2?.setTextColor(Color.parseColor("#364e5f"));

                        //First time when open activity
                        tvStories?.setText(startTextArrayList.get(0))
                        // With the line above, this draws page 0's three texts. If no page was
                        // parsed, get(0) throws and the rest of the setup is skipped.
                        tvStories2?.setText(secondTextArrayList.get(0))
                        tvStories3?.setText(thirdTextArrayList.get(0))

                        for (i in bottomImages.indices) {
                            // Loads every bottom URL into the same view in turn. Each new Glide
                            // request into a view replaces the one before it, so the explicit
                            // index-0 load below is the image that stays on screen.
                            if( ivStories != null){ Glide.with(applicationContext).load(bottomImages[i])
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .apply(GlideSingleton.getInstance().options)
                            .centerCrop().into(ivStories!!)}
                        }
                        for (i in topImages.indices) {
                            if( ivStoriesTop != null){ Glide.with(applicationContext).load(topImages[i])
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .apply(GlideSingleton.getInstance().options)
                            .centerCrop().into(ivStoriesTop!!)}
                        }

                        //Set Images
                        if(ivStories != null){
                            // bottomImages[0] throws if no page had a bottom URL. That skips the
                            // background, the progress start and the fonts that follow.
                            Glide.with(applicationContext).load(bottomImages[0])
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .apply(GlideSingleton.getInstance().options)
                                .centerCrop().into(ivStories!!)
                        }
                    if(ivStoriesTop != null){Glide.with(applicationContext).load(topImages[0])
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(GlideSingleton.getInstance().options)
                        .centerCrop().into(ivStoriesTop!!)}

                        //Bg color
                        val bgColor: String? = sharedPref.getString("backgroundColor", "")

                        // parseColor throws for an empty or malformed string; the layout's
                        // background then stays and the stories still start.
                        try { parent?.setBackgroundColor(Color.parseColor(bgColor)) } catch (e: Exception) {}

                        // Gives the progress view one segment per parsed page, each lasting 7000
                        // ms. If count is still null, no count is set before the stories start.
                        count?.let {
                            storiesProgressView?.setStoriesCount(it) // <- set stories
                        }
                        storiesProgressView?.setStoryDuration(7000L) // <- set a story duration
                        // Starting at segment 0 matches counter 0. From here the progress view's
                        // onNext and onPrev calls keep counter in step with the segment shown.
                        storiesProgressView?.startStories(0) // <- start progress

                        // Font style of text for english and non english
                        if (lang == "en"){
                            // The English branch reads index 0 and the other branch reads counter.
                            // On the first load both are 0, because the progress view has only
                            // just started.
                            if (bold1!!.get(0) == "true") {
                                tvStories?.setTypeface(ResourcesCompat.getFont(applicationContext, R.font.googlesans))
                                tvStories?.setTextSize(30.0f)
                            } else {
                                tvStories?.setTypeface(ResourcesCompat.getFont(applicationContext, R.font.googlesans_medium))
                                tvStories?.setTextSize(23.0f)
                            }
                            if (bold2!!.get(0) == "true") {
                                tvStories2?.setTypeface(ResourcesCompat.getFont(applicationContext, R.font.googlesans))
                                tvStories2?.setTextSize(30.0f)
                            } else {
                                tvStories2?.setTypeface(ResourcesCompat.getFont(applicationContext, R.font.googlesans_medium))
                                tvStories2?.setTextSize(23.0f)
                            }
                            if (bold3!!.get(0) == "true") {
                                tvStories3?.setTypeface(ResourcesCompat.getFont(applicationContext, R.font.googlesans))
                                tvStories3?.setTextSize(30.0f)
                            } else {
                                tvStories3?.setTypeface(ResourcesCompat.getFont(applicationContext,R.font.googlesans_medium))
                                tvStories3?.setTextSize(23.0f)
                            }
                        }else {
                            if (bold1!!.get(counter) == "true") {
                                tvStories?.setTypeface(ResourcesCompat.getFont(applicationContext, R.font.googlesans))
                                tvStories?.setTextSize(28.0f)
                            } else {
                                tvStories?.setTypeface(ResourcesCompat.getFont(applicationContext, R.font.googlesans_medium))
                                tvStories?.setTextSize(20.0f)
                            }
                            if (bold2!!.get(counter) == "true") {
                                tvStories2?.setTypeface(ResourcesCompat.getFont(applicationContext, R.font.googlesans))
                                tvStories2?.setTextSize(28.0f)
                            } else {
                                tvStories2?.setTypeface(ResourcesCompat.getFont(applicationContext, R.font.googlesans_medium))
                                tvStories2?.setTextSize(20.0f)
                            }
                            if (bold3!!.get(counter) == "true") {
                                tvStories3?.setTypeface(ResourcesCompat.getFont(applicationContext, R.font.googlesans))
                                tvStories3?.setTextSize(28.0f)
                            } else {
                                tvStories3?.setTypeface(ResourcesCompat.getFont(applicationContext, R.font.googlesans_medium))
                                tvStories3?.setTextSize(20.0f)
                            }}

                    } catch (e: Exception) {

                    }
                }
            })
        }catch ( e: Exception) {
        }    }

    // Pauses the stories while pressed; a long press does not count as a click
    private val onTouchListener = View.OnTouchListener { v, event ->
        when (event.action) {
            // Records when the press began and freezes the current segment. Returning false lets
            // the view keep handling the gesture, so a short press can still become a click.
            MotionEvent.ACTION_DOWN -> {
                pressTime = System.currentTimeMillis()
                storiesProgressView!!.pause()
                return@OnTouchListener false
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val now = System.currentTimeMillis()
                storiesProgressView!!.resume()
                // Playback resumes on release or cancel either way. The method returns true only
                // for presses longer than limit, which consumes the release so no click fires. For
                // example, a 300 ms tap gives false, and reverse or skip then moves the page.
                return@OnTouchListener limit < now - pressTime
            }
        }
        // Other actions, such as ACTION_MOVE, are passed on unconsumed.
        false
    }

    /**
     * Checks Wi-Fi first, then mobile, then whichever network is active, using getNetworkInfo and
     * activeNetworkInfo, which are deprecated on newer Android. Any exception, such as a
     * SecurityException without network-state permission, counts as offline.
     */
    private fun isNetworkConnected(): Boolean {
        try {
            val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

            val ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)

            if (ni != null && ni.isConnected()) {
                return true
            }

            val ni2 = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)

            if (ni2 != null && ni2.isConnected()) {
                return true
            }

            // Covers active networks of other types, such as Ethernet, that the two checks by type
            // above do not see.
            val ni3 = cm.activeNetworkInfo
            return ni3 != null && ni3.isConnected
        } catch (e: Exception) {
            return false
        }
    }
}
