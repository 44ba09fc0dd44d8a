/*
 * Turns the story response into per-page lists held on StoryActivity, then renders one page chosen
 * by the fasting phase. onResponse walks every page of every story. For each page it appends image
 * URLs, texts and bold flags to the activity's lists, and writes colours, page count and image
 * lists into the given SharedPreferences. After parsing it hides the progress bar, loads images
 * with Glide and sets the background from the stored colour. It then picks a page index from
 * sharedPhase to fill the three text views, starts a one-segment progress view and styles the
 * texts by lang. The activity's onPrev and onNext later read the same lists through its counter,
 * so list order is page order.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import android.content.SharedPreferences
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import keto.weightloss.diet.plan.R
import keto.weightloss.diet.plan.walking_files.newYouDiet.GlideSingleton
import keto.weightloss.diet.plan.walking_files.newYouDiet.model.Base

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles one Retrofit call for stories: the activity passed in receives all parsed data and UI
 * updates, and parent, when not null, receives the background colour.
 */
class StoriesCallback(private val sharedPreferences: SharedPreferences
                      , private val activity: StoryActivity
                      , private val parent: ConstraintLayout?, private val sharedPhase: String, private val lang: String) : Callback<Base> {
    /**
     * Logged; the progress bar is hidden and the user is told, and the lists stay empty.
     */
    override fun onFailure(call: Call<Base>, t: Throwable) {
        // A missing message is logged as "null" because toString is called on the nullable value.
        Log.d("TAG", t.message.toString())
        activity.progressbar?.visibility = View.GONE
        Toast.makeText(activity, R.string.no_internet, Toast.LENGTH_SHORT).show()
    }

    override fun onResponse(call: Call<Base>, response: Response<Base>) {
        // An unsuccessful response skips parsing but still reaches the try block below. There the
        // progress bar is hidden first, and the empty lists then make get(stories_count) throw,
        // which the catch absorbs.
        if (response.isSuccessful) {
            /*In the success response, you just need to call the body() of the response*/
            val base = response.body()
            /*Retrieving all the ArrayList data from the response and storing it into the
            activity's lists.*/
            for (i in 0 until base?.home!!.stories!!.size) {
                // Each !! in these chains throws if that level of the response is null.
                for (j in 0 until base.home!!.stories!![i]?.pages!!.size) {
                    // A fresh editor is taken per page and each put is applied at once, so later
                    // pages overwrite earlier values under the same keys.
                    val editor = sharedPreferences.edit()
                    val topImageUrl = base.home!!.stories!!.get(i)!!.pages!!.get(j)!!.topImageUrl
                    // Null URLs are skipped, so the image lists only hold pages that had a URL.
                    if (topImageUrl != null) {
                        activity.topImages.add(topImageUrl)
                    }
                    val bottomImageUrl = base.home!!.stories!!.get(i)!!.pages!!.get(j)!!.bottomImageUrl
                    if (bottomImageUrl != null) {
                        activity.bottomImages.add(bottomImageUrl)
                    }
                    val backgroundColor = base.home!!.stories!!.get(i)!!.pages!!.get(j)!!.backgroundColor
                    val textColor = base.home!!.stories!!.get(i)!!.pages!!.get(j)!!.textColor
                    // textColor ends up holding the last page's value; the text views below are
                    // coloured with a fixed colour instead.
                    activity.textColor = textColor
                    Log.d("textColor1", activity.textColor.toString())
                    editor.putString("backgroundColor", backgroundColor).apply()
                    editor.putString("textColor", activity.textColor).apply()
                    // count is the page count of the current story, so after the loops it holds
                    // the size of the last story's pages; with stories of 4 and 6 pages it ends at
                    // 6.
                    activity.count = base.home!!.stories!!.get(i)!!.pages!!.size
                    editor.putInt("count", activity.count!!).apply()

                    /*Getting the ArrayList of type texts from the API*/
                    val arrayList = base.home!!.stories!!.get(i)!!.pages!!.get(j)!!.texts!!
                    // Pages with one to three texts add to the three text lists and the three bold
                    // lists, with " " filling the slots the page lacks. A page with zero or more
                    // than three texts adds nothing here, although its images were already added
                    // above.
                    when (arrayList.size) {
                        1 -> {
                            val text = base.home!!.stories!!.get(i)!!.pages!!.get(j)!!.texts!!.get(0)!!.text
                            // bold is turned into a string so rendering can compare it with
                            // "true"; any other value, including "null", selects the medium font.
                            val bold = base.home!!.stories!!.get(i)!!.pages!!.get(j)!!.texts!!.get(0)!!.bold.toString()
                            activity.startTextArrayList.add(text)
                            activity.secondTextArrayList.add(" ")
                            activity.thirdTextArrayList.add(" ")
                            activity.bold1.add(bold)
                            activity.bold2.add(" ")
                            activity.bold3.add(" ")
                        }

                        2 -> {
                            val text1 = base.home!!.stories!!.get(i)!!.pages!!.get(j)!!.texts!!.get(0)!!.text
                            val text2 = base.home!!.stories!!.get(i)!!.pages!!.get(j)!!.texts!!.get(1)!!.text
                            val bold1 = base.home!!.stories!!.get(i)!!.pages!!.get(j)!!.texts!!.get(0)!!.bold.toString()
                            val bold2 = base.home!!.stories!!.get(i)!!.pages!!.get(j)!!.texts!!.get(1)!!.bold.toString()
                            // A null text is not added, while the bold entry for the same slot
                            // still is.
                            if (text1 != null) {
                                activity.startTextArrayList.add(text1)
                            }
                            if (text2 != null) {
                                activity.secondTextArrayList.add(text2)
                            }
                            activity.thirdTextArrayList.add(" ")
                            activity.bold1.add(bold1)
                            activity.bold2.add(bold2)
                            activity.bold3.add(" ")
                        }

                        3 -> {
                            val text1 = base.home!!.stories!!.get(i)!!.pages!!.get(j)!!.texts!!.get(0)!!.text
                            val text2 = base.home!!.stories!!.get(i)!!.pages!!.get(j)!!.texts!!.get(1)!!.text
                            val text3 = base.home!!.stories!!.get(i)!!.pages!!.get(j)!!.texts!!.get(2)!!.text
                            val bold1 = base.home!!.stories!!.get(i)!!.pages!!.get(j)!!.texts!!.get(0)!!.bold.toString()
                            val bold2 = base.home!!.stories!!.get(i)!!.pages!!.get(j)!!.texts!!.get(1)!!.bold.toString()
                            val bold3 = base.home!!.stories!!.get(i)!!.pages!!.get(j)!!.texts!!.get(2)!!.bold.toString()
                            if (text1 != null) {
                                activity.startTextArrayList.add(text1)
                            }
                            if (text2 != null) {
                                activity.secondTextArrayList.add(text2)
                            }
                            if (text3 != null) {
                                activity.thirdTextArrayList.add(text3)
                            }
                            activity.bold1.add(bold1)
                            activity.bold2.add(bold2)
                            activity.bold3.add(bold3)
                            // Only three-text pages save the image lists gathered so far as JSON
                            // and read them straight back. apply updates the in-memory preferences
                            // at once, so the reads see the JSON just written, and topList1 and
                            // bottomList1 reflect the lists after the last such page.
                            val gson = Gson()
                            val json = gson.toJson(activity.bottomImages)
                            editor.putString("bottomImages", json).apply()
                            val json1 = gson.toJson(activity.topImages)
                            editor.putString("topImages", json1).apply()
                            /*Reading both image lists back*/
                            val topImage = sharedPreferences.getString("topImages", "")
                            val bottomImage = sharedPreferences.getString("bottomImages", "")
                            // The TypeToken gives Gson the generic ArrayList<String> type it needs
                            // to rebuild the lists.
                            val type1 = object : TypeToken<ArrayList<String>>() {}
                                    .type
                            activity.topList1 = gson.fromJson<ArrayList<String?>>(topImage, type1)
                            activity.bottomList1 = gson.fromJson<ArrayList<String?>>(bottomImage, type1)
                        }
                    }
                }
            }
        }
        // All rendering sits in one try, so any exception, such as an index past a list's end,
        // silently stops the remaining steps.
        try {
            activity.progressbar?.visibility = View.GONE
            Log.d("textColor1", activity.textColor.toString())
            // A fixed text colour is used; the stored textColor is not applied here.
            activity.tvStories?.setTextColor(Color.parseColor("#364e5f"))
            activity.tvStories3?.setTextColor(Color.parseColor("#364e5f"))
            activity.tvStories2?.setTextColor(Color.parseColor("#364e5f"))
            /*Loading the images with Glide*/
            for (i in activity.bottomImages.indices) {
                activity.ivStories
                        ?.let {
                            Glide.with(activity.applicationContext)
                                    .load(activity.bottomImages.get(i))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .apply(GlideSingleton.getInstance().options)
                                    .centerCrop()
                                    .into(it)
                        }
            }
            for (i in activity.topImages.indices) {
                activity.ivStoriesTop
                        ?.let {
                            Glide.with(activity.applicationContext)
                                    .load(activity.topImages.get(i))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .apply(GlideSingleton.getInstance().options)
                                    .centerCrop()
                                    .into(it)
                        }
            }
            // This is the last parsed page's background colour. An empty or invalid value makes
            // parseColor throw, and the layout's background stays.
            val backgroundColor = sharedPreferences.getString("backgroundColor", "")
            try { parent?.setBackgroundColor(Color.parseColor(backgroundColor)) } catch (e: Exception) {}

            // Maps the phase text to a page index by comparing it with localized resource strings.
            // For example, a sharedPhase equal to the ketosis_fasting string gives 6, the seventh
            // page parsed; an unmatched phase falls back to 0.
            var stories_count: Int
            if (sharedPhase.equals(activity.getString(R.string.get_ready_fasting))) {
                stories_count = 0
            }
            else if (sharedPhase.equals(activity.getString(R.string.you_can_eat_fasting))) {
                stories_count = 1
            }
            else if (sharedPhase.equals(activity.getString(R.string.sugar_rise_fasting))) {
                stories_count = 2
            }
            else if (sharedPhase.equals(activity.getString(R.string.sugar_drop_fasting))) {
                stories_count = 3
            }
            else if (sharedPhase.equals(activity.getString(R.string.sugar_settle_fasting))) {
                stories_count = 4
            }
            else if (sharedPhase.equals(activity.getString(R.string.fat_burning_fasting))) {
                stories_count = 5
            }
            else if (sharedPhase.equals(activity.getString(R.string.ketosis_fasting))) {
                stories_count = 6
            }
            else if (sharedPhase.equals(activity.getString(R.string.autophagy_fasting))) {
                stories_count = 7
            }
            else {
                stories_count = 0
            }

            // These get calls throw if a list holds fewer than stories_count + 1 entries, and the
            // outer catch then skips everything after.
            activity.tvStories?.text = activity.startTextArrayList.get(stories_count)
            activity.tvStories2?.text = activity.secondTextArrayList.get(stories_count)
            activity.tvStories3?.text = activity.thirdTextArrayList.get(stories_count)
            // The progress view shows a single segment of 7000 ms, starting at segment 0, for the
            // page chosen above.
            activity.storiesProgressView?.setStoriesCount(1)
            activity.storiesProgressView?.setStoryDuration(7000L)
            activity.storiesProgressView?.startStories(0)
            // bottomImages and topImages are indexed by the same stories_count as the texts.
            activity.ivStories
                    ?.let {
                        Glide.with(activity.applicationContext)
                                .load(activity.bottomImages.get(stories_count))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .apply(GlideSingleton.getInstance().options)
                                .centerCrop()
                                .into(it)
                    }
            activity.ivStoriesTop
                    ?.let {
                        Glide.with(activity.applicationContext)
                                .load(activity.topImages.get(stories_count))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .apply(GlideSingleton.getInstance().options)
                                .centerCrop()
                                .into(it)
                    }
            // Both branches style the texts of the page shown, stories_count.
            if (lang == "en") {
                // A flag of "true" selects googlesans, anything else googlesans_medium; English
                // uses 30f or 23f. The inner catch keeps a missing bold entry from skipping the
                // styling of the other branch's callers.
                try {
                    if (activity.bold1.get(stories_count) == "true") {
                        activity.tvStories?.typeface = ResourcesCompat.getFont(activity.applicationContext,
                                R.font.googlesans)
                        activity.tvStories?.textSize = 30f
                    } else {
                        activity.tvStories?.typeface = ResourcesCompat.getFont(activity.applicationContext,
                                R.font.googlesans_medium)
                        activity.tvStories?.textSize = 23f
                    }
                    if (activity.bold2.get(stories_count) == "true") {
                        activity.tvStories2?.typeface = ResourcesCompat.getFont(activity.applicationContext,
                                R.font.googlesans)
                        activity.tvStories2?.textSize = 30f
                    } else {
                        activity.tvStories2?.typeface = ResourcesCompat.getFont(activity.applicationContext,
                                R.font.googlesans_medium)
                        activity.tvStories2?.textSize = 23f
                    }
                    if (activity.bold3.get(stories_count) == "true") {
                        activity.tvStories3?.typeface = ResourcesCompat.getFont(activity.applicationContext,
                                R.font.googlesans)
                        activity.tvStories3?.textSize = 30f
                    } else {
                        activity.tvStories3?.typeface = ResourcesCompat.getFont(activity.applicationContext,
                                R.font.googlesans_medium)
                        activity.tvStories3?.textSize = 23f
                    }
                } catch (e: Exception) {
                }
            } else {
                // Same rule as the English branch, with smaller sizes of 28f and 20f.
                try {
                    if (activity.bold1.get(stories_count) == "true") {
                        activity.tvStories?.typeface = ResourcesCompat.getFont(activity.applicationContext,
                                R.font.googlesans)
                        activity.tvStories?.textSize = 28f
                    } else {
                        activity.tvStories?.typeface = ResourcesCompat.getFont(activity.applicationContext,
                                R.font.googlesans_medium)
                        activity.tvStories?.textSize = 20f
                    }
                    if (activity.bold2.get(stories_count) == "true") {
                        activity.tvStories2?.typeface = ResourcesCompat.getFont(activity.applicationContext,
                                R.font.googlesans)
                        activity.tvStories2?.textSize = 28f
                    } else {
                        activity.tvStories2?.typeface = ResourcesCompat.getFont(activity.applicationContext,
                                R.font.googlesans_medium)
                        activity.tvStories2?.textSize = 20f
                    }
                    if (activity.bold3.get(stories_count) == "true") {
                        activity.tvStories3?.typeface = ResourcesCompat.getFont(activity.applicationContext,
                                R.font.googlesans)
                        activity.tvStories3?.textSize = 28f
                    } else {
                        activity.tvStories3?.typeface = ResourcesCompat.getFont(activity.applicationContext,
                                R.font.googlesans_medium)
                        activity.tvStories3?.textSize = 20f
                    }
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
        }
    }
}
