package keto.weightloss.diet.plan.walking_files.fasting

import android.content.SharedPreferences
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.loopj.android.http.AsyncHttpResponseHandler
import com.zenrarel.fragments.DiaryFragment2
import cz.msebera.android.httpclient.Header
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Random
import keto.weightloss.diet.plan.Data.BaseValues
import keto.weightloss.diet.plan.R
import keto.weightloss.diet.plan.walking_files.newYouDiet.PraveenaStoriesData
import org.json.JSONObject

class FastingFragment : Fragment() {
    private lateinit var fastingLayout: ConstraintLayout
    private lateinit var startButton: CardView
    private lateinit var tvGetReady: TextView
    private lateinit var phaseIcon: ImageView
    private lateinit var intersect: ImageView
    private var baseValues: BaseValues? = null
    var sharedPreferences:SharedPreferences? = null
    private  lateinit var storyRecyclerView : RecyclerView

    /**
     * Each phase sets the same five views from its own resources. Any failure, such as views not
     * yet bound, is swallowed and can leave the views half updated.
     */
    private fun sugarRisePhase() {
        try {
            tvGetReady.text = getString(R.string.sugar_rise_fasting)
            // With no attached context this passes null and clears the icon instead of failing.
            phaseIcon.setImageDrawable(context?.getDrawable(R.drawable.sugar_rise_icon))
            intersect.setImageDrawable(context?.getDrawable(R.drawable.sugar_intersect))
            startButton.setBackgroundResource(R.drawable.sugar_round)
            fastingLayout.setBackgroundResource(R.drawable.rectangle_blood)
        } catch (e: Exception) {

        }
    }

    fun sugarDropPhase() {
        try {
            tvGetReady.text = getString(R.string.sugar_drop_fasting)
            phaseIcon.setImageDrawable(context?.getDrawable(R.drawable.sugar_drops_icon))
            intersect.setImageDrawable(context?.getDrawable(R.drawable.sugar_intersect))
            startButton.setBackgroundResource(R.drawable.sugar_round)
            fastingLayout.setBackgroundResource(R.drawable.rectangle_blood)
        } catch (e: Exception) {

        }
    }

    fun sugarSettlesPhase() {
        try {
            tvGetReady.text = getString(R.string.sugar_settle_fasting)
            phaseIcon.setImageDrawable(context?.getDrawable(R.drawable.sugar_settles_icon))
            startButton.setBackgroundResource(R.drawable.sugar_round)
            intersect.setImageDrawable(context?.getDrawable(R.drawable.sugar_intersect))
            fastingLayout.setBackgroundResource(R.drawable.rectangle_blood)
        } catch (e: Exception) {

        }
    }

    fun fatBurningPhase() {
        try {
            tvGetReady.text = getString(R.string.fat_burning_fasting)
            phaseIcon.setImageDrawable(context?.getDrawable(R.drawable.fat_icon))
            intersect.setImageDrawable(context?.getDrawable(R.drawable.fat_intersect))
            startButton.setBackgroundResource(R.drawable.fat_round)
            fastingLayout.setBackgroundResource(R.drawable.rectangle_fatburning)
        } catch (e: Exception) {

        }

    }

    fun ketosisPhase() {
        try {
            tvGetReady.text = getString(R.string.ketosis_fasting)
            phaseIcon.setImageDrawable(context?.getDrawable(R.drawable.ketosis_icon))
            intersect.setImageDrawable(context?.getDrawable(R.drawable.ketosis_intersect))
            startButton.setBackgroundResource(R.drawable.ketosis_round)
            fastingLayout.setBackgroundResource(R.drawable.rectangle_ketosis)
        } catch (e: Exception) {

        }

    }

    /**
     * Unlike the other phases, a missing context throws at the !! after the text has changed, so
     * the icons keep the previous phase.
     */
    fun autophagyPhase() {
        try {
            tvGetReady.text = getString(R.string.autophagy_fasting)
            phaseIcon.setImageDrawable(context?.getDrawable(R.drawable.autophagy_icon)!!)
            intersect.setImageDrawable(context?.getDrawable(R.drawable.autophagy_intersect)!!)
            startButton.setBackgroundResource(R.drawable.round_card)
            fastingLayout.setBackgroundResource(R.drawable.rectangle_autophagy)
        } catch (e: Exception) {

        }

    }

    private fun getPraveenaStoriesData(idUrl:String) {
        try{
            // If baseValues is null this throws before any request is sent, and the outer catch
            // swallows it.
            baseValues!!.get_asyncObj().get(idUrl, object: AsyncHttpResponseHandler(){
                override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseBody: ByteArray?) {
                    try {
                        // A null body throws here. The catch below swallows it and the cache is
                        // left untouched.
                        val response = String(responseBody!!)
                        if (sharedPreferences != null) {
                            // Show the stories right away only when nothing was cached yet
                            if (sharedPreferences!!.getString("fastingPraveenaStories", "") == "") {
                                sharedPreferences!!.edit().putString("fastingPraveenaStories", response).apply()
                                parsePaveenaStories(response)
                            }
                            // Runs on every success, so a fresh response always replaces the
                            // cache. When something was already cached, the new stories are only
                            // stored here and the list on screen is left as it was.
                            sharedPreferences!!.edit().putString("fastingPraveenaStories", response).apply()
                        } else {
                            Log.e("ffffffffff1", "CAME HERE ELSE")
                        }
                    } catch (e:Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBody: ByteArray?, error: Throwable?) {
                    try {
                        Log.e("fffffffff", statusCode.toString())
                        Log.e("fffffffff", error.toString())
                    } catch (exception:java.lang.Exception)  {
                        Log.e("fffffffff", "exception")
                    }
                }
            })
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    private fun parsePaveenaStories(storiesData: String) {
        try {
            // Empty input, or JSON without "home" or "home.stories", returns without touching the
            // heading or the list.
            if(storiesData != "") {
                val objParser = JSONObject(storiesData)
                val className = "home"
                if(objParser.has(className)) {
                    val rootChildObject = objParser.getJSONObject(className)
                    val childArrayName = "stories"
                    if(rootChildObject.has(childArrayName)) {
                        val subChild = rootChildObject.getJSONArray(childArrayName)
                        val storyCount = subChild.length()
                        if (storyCount > 0) {
                            // The response can arrive after the fragment's view is gone. view!!
                            // then throws and the catch below ends parsing with nothing shown.
                            view!!.findViewById<TextView>(R.id.stories_head_text).visibility = View.VISIBLE
                            val praveenaStoriesArray = ArrayList<PraveenaStoriesData>()
                            for (h in 0 until subChild.length()) {
                                // A missing key becomes an empty string rather than an error. A
                                // non-object array element throws and aborts the whole list.
                                val id = if (subChild.getJSONObject(h).has("id")) subChild.getJSONObject(h).getString("id") else ""
                                val name = if (subChild.getJSONObject(h).has("name")) subChild.getJSONObject(h).getString("name") else ""
                                val iconUrl = if (subChild.getJSONObject(h).has("iconUrl")) subChild.getJSONObject(h).getString("iconUrl") else ""
                                val cornerImageUrl = if (subChild.getJSONObject(h).has("cornerImageUrl")) subChild.getJSONObject(h).getString("cornerImageUrl") else ""
                                val borderColor = if (subChild.getJSONObject(h).has("borderColor")) subChild.getJSONObject(h).getString("borderColor") else ""
                                // Inserting at index h keeps JSON order until the list is
                                // shuffled.
                                praveenaStoriesArray.add(h, PraveenaStoriesData(id, name, iconUrl, cornerImageUrl, borderColor))
                            }
                            setStoriesRecycleView(praveenaStoriesArray)
                        } else {
                            // An empty "stories" array hides the heading and leaves any earlier
                            // list in place.
                            view!!.findViewById<TextView>(R.id.stories_head_text).visibility = View.GONE
                        }
                    }
                }
            }
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    private fun setStoriesRecycleView(mSearchData: ArrayList<PraveenaStoriesData>) {
        try {
            view!!.findViewById<TextView>(R.id.stories_head_text).visibility = View.VISIBLE
            Log.d("adffaea", mSearchData.toString())
            // Seeded with the day of the month, so the order stays the same for the whole day
            Collections.shuffle(mSearchData, Random(Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toLong()))
            // Item size changes do not resize the list, so it does not re-measure itself for each
            // update.
            storyRecyclerView.setHasFixedSize(true)
            storyRecyclerView.setItemViewCacheSize(20)
            storyRecyclerView.isDrawingCacheEnabled = true
            storyRecyclerView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
            val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            storyRecyclerView.layoutManager = layoutManager
            val adapter = PraveenaFastingStoriesAdapter(activity, mSearchData)
            storyRecyclerView.adapter = adapter
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    /**
     * replace removes whatever child sits in calorieTrackLayout, so repeated calls leave a single
     * DiaryFragment2. commit() applies it asynchronously.
     */
    fun initializeMealTracker() {
        val fTransaction = childFragmentManager.beginTransaction()
        val newfDiary = DiaryFragment2()
        fTransaction.replace(R.id.calorieTrackLayout, newfDiary)
        fTransaction.commit()
    }

}
