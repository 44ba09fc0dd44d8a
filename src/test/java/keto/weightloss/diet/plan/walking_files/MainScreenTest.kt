/*
 * Robolectric tests that drive SecondActivity, the activity the launch intent ends on, through its
 * bottom tabs, options menu, cards, back handling, server splash, reminders and upsell. The helper
 * start launches and casts to SecondActivity. tab selects a bottom navigation item and returns
 * whatever fragment then sits in fragment_container. started and opens tap a view and report the
 * next activity the shadow recorded. AppHost.settle follows each action so that posted work and
 * fragment transactions finish before the assertions. The tests seed and read the prefs.xml
 * SharedPreferences, which the app fills with its JSON caches and counters.
 */
package keto.weightloss.diet.plan.walking_files

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import com.zenrarel.fragments.DiaryFragment2
import keto.weightloss.diet.plan.AppHost
import keto.weightloss.diet.plan.R
import keto.weightloss.diet.plan.WorkerParams
import keto.weightloss.diet.plan.walking_files.articles.ArticleFragment
import keto.weightloss.diet.plan.walking_files.articles.ArticleRead
import keto.weightloss.diet.plan.walking_files.fasting.FastingActivity
import keto.weightloss.diet.plan.walking_files.newAllDiet.NewAllFragment
import keto.weightloss.diet.plan.walking_files.newYouDiet.NewYouFragment
import keto.weightloss.diet.plan.walking_files.video_page.VideoListFragment
import keto.weightloss.diet.plan.exercise_list.ExerciseListActivity
import keto.weightloss.diet.plan.walking_files.carnival.CarnivalActivity
import keto.weightloss.diet.plan.walking_files.newYouDiet.OtherPlans.PlanListActivity
import keto.weightloss.diet.plan.walking_files.newYouDiet.StoriesActivity
import keto.weightloss.diet.plan.walking_files.pack_list.PackListActivity
import keto.weightloss.diet.plan.walking_files.stories.KetoBlogActivity
import keto.weightloss.diet.plan.walking_files.video_home.VideoHomeActivity
import keto.weightloss.diet.plan.walking_files.water_tracking.WaterTracking
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertSame
import org.robolectric.shadows.ShadowDialog
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import keto.weightloss.diet.plan.walking_files.work_manager.WmMealNotify
import keto.weightloss.diet.plan.walking_files.work_manager.WmWorkoutNotify
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import androidx.lifecycle.Lifecycle
import com.google.android.gms.auth.api.signin.SignInActivity
import org.robolectric.Robolectric

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * "prefs.xml" is the preferences name as given; mode 0 is MODE_PRIVATE.
     */
    private val prefs = context.getSharedPreferences("prefs.xml", 0)

    /**
     * The !! fails the test if the package has no launcher entry. The cast throws if the launch
     * ends anywhere but SecondActivity, which is why the upsell test calls AppHost.launch
     * directly.
     */
    private fun start(intent: Intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!) =
        AppHost.launch(intent) as SecondActivity

    /**
     * Setting selectedItemId runs the navigation listener as a tap would. settle lets the
     * resulting transaction commit before the lookup, which returns null if the container is
     * empty.
     */
    private fun tab(main: SecondActivity, id: Int): Any? {
        main.navView.selectedItemId = id
        AppHost.settle()
        return main.supportFragmentManager.findFragmentById(R.id.fragment_container)
    }

    @Test
    fun appStartsOnTheYouTabWithTodaysPlanAndEachTabShowsItsScreen() {
        val main = start()
        assertEquals(R.id.youItem, main.navView.selectedItemId)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment_container) is NewYouFragment)
        // The You tab's first load leaves its plan JSON cached under "jsonval" with a "you" key.
        assertTrue(prefs.getString("jsonval", "")!!.contains("\"you\""))
        assertTrue(tab(main, R.id.allItem) is NewAllFragment)
        assertTrue(tab(main, R.id.diaryItem) is VideoListFragment)
        assertTrue(tab(main, R.id.articleItem) is ArticleFragment)
        assertTrue(tab(main, R.id.trackItem) is DiaryFragment2)
    }

    /** Taps the first view under [view] that listens for clicks, and names the screen that it started. */
    private fun started(main: SecondActivity, view: View): Intent? {
        // Depth-first search; `any` short-circuits, so only the first view that has click
        // listeners is tapped. The assert fails when no such view exists or its click reports no
        // listener ran.
        fun tap(v: View): Boolean = if (v.hasOnClickListeners()) v.performClick()
            else v is ViewGroup && (0 until v.childCount).any { tap(v.getChildAt(it)) }
        assertTrue(tap(view))
        AppHost.settle()
        // Reading nextStartedActivity consumes the recorded intent, so each call sees only what
        // this tap started; it is null when nothing started.
        return shadowOf(main).nextStartedActivity
    }

    /**
     * Returns null when the tap started nothing, which the todaysMeal check relies on.
     */
    private fun opens(main: SecondActivity, view: View) = started(main, view)?.component?.className

    /**
     * Returns the first child currently attached to the list, which is position 0 only while the
     * list is unscrolled.
     */
    private fun firstItem(main: SecondActivity, list: Int) = main.findViewById<RecyclerView>(list).getChildAt(0)

    @Test
    fun theAllTabsRowsAndTheYouTabsCardsOpenWhatTheyName() {
        val main = start()
        tab(main, R.id.allItem)
        val rows = main.findViewById<RecyclerView>(R.id.new_all_recycler_view)
        // Each row is scrolled to so that its holder gets bound. Only rows that contain an inner
        // rowRecycler yield a link: the first child is tapped and its deeplinkURL is read, and
        // other rows map to null and are dropped. The !! fails if a tapped item starts nothing.
        val links = (0 until rows.adapter!!.itemCount).mapNotNull { row -> // a group's category, a plan day's recipe
            rows.scrollToPosition(row)
            AppHost.settle()
            rows.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<RecyclerView>(R.id.rowRecycler)
                ?.let { started(main, it.getChildAt(0))!!.getStringExtra("deeplinkURL") }
        }
        // Both kinds of link must appear, and the prefix tells them apart: a category link for a
        // group row and a recipe link for a plan day row.
        assertTrue(links.any { it.startsWith("recipes.example/recipecategory/") })
        assertTrue(links.any { it.startsWith("meals.example/recipe/") })

        tab(main, R.id.youItem) // the explore row shows what the All tab stored
        assertEquals(PackListActivity::class.java.name, opens(main, main.findViewById(R.id.startWorkoutButton)))
        assertEquals(PackListActivity::class.java.name, opens(main, firstItem(main, R.id.you_recycler_view)))
        assertEquals(StoriesActivity::class.java.name, opens(main, firstItem(main, R.id.stories_recycler_view)))
        assertEquals(keto.weightloss.diet.plan.Activities.MainActivity::class.java.name, opens(main, firstItem(main, R.id.diet_explore_rv)))
        // The supplymentary list is only checked for having bound children; it is not tapped.
        assertTrue(main.findViewById<RecyclerView>(R.id.supplymentary_recycler_view).childCount > 0)
        assertEquals(ExerciseListActivity::class.java.name, opens(main, firstItem(main, R.id.workou_recycler_view)))
        assertEquals(PlanListActivity::class.java.name, opens(main, main.findViewById(R.id.otherPlanCardView)))
        assertEquals(VideoHomeActivity::class.java.name, opens(main, main.findViewById(R.id.freeVideoCard)))
        assertEquals(CarnivalActivity::class.java.name, opens(main, main.findViewById(R.id.carnivalCard)))
    }

    @Test
    fun theTrackingDashboardsCardsOpenTheirScreens() {
        val main = start()
        // The menu item is passed straight to onOptionsItemSelected as a RoboMenuItem, so no
        // inflated menu is needed.
        main.onOptionsItemSelected(RoboMenuItem(R.id.menuTracking))
        AppHost.settle()
        assertEquals(KetoBlogActivity::class.java.name, opens(main, main.findViewById(R.id.storiesCard)))
        assertEquals(WaterTracking::class.java.name, opens(main, main.findViewById(R.id.waterRemainderCard)))
        assertEquals(keto.weightloss.diet.plan.Activities.MainActivity::class.java.name, opens(main, main.findViewById(R.id.getAssistantCard)))
        // This MainActivity is the one in this package, unlike the Activities.MainActivity
        // expected from the assistant card.
        assertEquals(MainActivity::class.java.name, opens(main, main.findViewById(R.id.shoppingItmsCard)))
        // The meal card starts no activity; instead the container ends up holding YouFragment.
        assertNull(opens(main, main.findViewById(R.id.todaysMeal)))
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment_container) is YouFragment)
    }

    @Test
    fun theWaterCardShowsZeroOnANewDay() {
        // commit writes synchronously before launch. A total of 1750 stored for an old date must
        // read as 0 once the date is not today.
        prefs.edit().putInt("todaysTotal", 1750).putString("fCurrentDate", "01/01/2020").commit()
        val main = start()
        main.onOptionsItemSelected(RoboMenuItem(R.id.menuTracking))
        AppHost.settle()
        assertEquals("0 ml of water today", main.findViewById<TextView>(R.id.waterLevelText).text.toString())
    }

    @Test
    fun theStepCardGoesOnOnceFitAccessIsGranted() {
        val main = start()
        main.onOptionsItemSelected(RoboMenuItem(R.id.menuTracking))
        AppHost.settle()
        val tracking = main.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        main.findViewById<View>(R.id.stepTrackCardView).performClick()
        // The step card starts a sign-in activity for result; its request intent is captured here
        // to build that activity.
        val request = shadowOf(main).nextStartedActivityForResult
        main.supportFragmentManager.beginTransaction().setMaxLifecycle(tracking, Lifecycle.State.STARTED).commitNow() // covered
        val access = Robolectric.buildActivity(SignInActivity::class.java, request.intent).setup().get()
        // The result code and data that the built sign-in activity set are delivered back to the
        // main activity as its result.
        shadowOf(main).receiveResult(request.intent, shadowOf(access).resultCode, shadowOf(access).resultIntent)
        // Raising the cap back to RESUMED runs the fragment's resume path after the result has
        // arrived.
        main.supportFragmentManager.beginTransaction().setMaxLifecycle(tracking, Lifecycle.State.RESUMED).commitNow()
        AppHost.settle()
        // Fit has no steps here, so the tap's read ends in the Google Fit dialog
        assertEquals(context.getString(R.string.download_google_fit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun theTabsFollowTheStoredLanguage() {
        // The language is stored in the package-named file, not prefs.xml. With "fr", the article
        // and track items are removed from the bottom menu while the diary item stays.
        context.getSharedPreferences(context.packageName, 0).edit().putString("lang", "fr").commit()
        val menu = start().navView.menu
        assertNull(menu.findItem(R.id.articleItem))
        assertNull(menu.findItem(R.id.trackItem))
        assertTrue(menu.findItem(R.id.diaryItem) != null)
    }

    @Test
    fun backGoesToTheTrackTabThenAsksToExit() {
        val main = start()
        tab(main, R.id.allItem)
        // From the All tab, the first back switches to the track tab instead of leaving. The
        // second back, from the track tab, shows the exit confirmation.
        main.onBackPressed()
        AppHost.settle()
        assertEquals(R.id.trackItem, main.navView.selectedItemId)
        main.onBackPressed()
        AppHost.settle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(context.getString(R.string.sure_to_exit), shadowOf(dialog).message.toString())
    }

    @Test
    fun startUpFetchesTheCachesAndOpensAnArticleExtra() {
        start()
        // start alone fills three caches: articles (containing "keto week"), home workouts and
        // supplementary diet.
        assertTrue(prefs.getString("articlejsonval", "")!!.contains("keto week"))
        assertTrue(prefs.getString("homeWorkoutsjsonval", "")!!.isNotEmpty())
        assertTrue(prefs.getString("supplementaryDietjsonval", "")!!.isNotEmpty())
        // With readerfragment set, this launch lands on ArticleRead, and the article address extra
        // reaches it unchanged.
        val reader = AppHost.launch(Intent(context, SecondActivity::class.java).putExtra("readerfragment", true)
            .putExtra("articlereader", "https://recipes.example/RIA/play/readingRoom.html?id=101"))
        assertTrue(reader is ArticleRead)
        assertEquals("https://recipes.example/RIA/play/readingRoom.html?id=101", reader.intent.getStringExtra("articlereader"))
    }

    @Test
    fun theServerSplashShowsUntilItIsClicked() {
        // The flag is static, so it is set again before the second launch below.
        SecondActivity.showjsonsplah = true
        start()
        val splash = ShadowDialog.getLatestDialog()
        assertTrue(splash.isShowing)
        assertTrue(splash.findViewById<TextView>(R.id.textFlash).text.startsWith("Seven new keto breakfasts"))
        splash.findViewById<View>(R.id.flashButton).performClick()
        // Clicking the splash button dismisses the dialog.
        assertFalse(splash.isShowing)

        SecondActivity.showjsonsplah = true
        start()
        // The latest dialog is still the first one, so a message that was clicked once is not
        // shown again on the next launch.
        assertSame(splash, ShadowDialog.getLatestDialog())
    }

    @Test
    fun remindersAreScheduledOnceAndPostWhatTheyOpen() {
        val work = WorkManager.getInstance(context) // one instance for the whole run: count what this test adds
        // WorkManager keeps one instance for the run, so baselines are taken first. Two starts
        // must add exactly one job per tag, not two.
        val meals = work.getWorkInfosByTag("mealNotifyMorning").get().size
        val workouts = work.getWorkInfosByTag("workoutNotifyMorning").get().size
        start()
        start()
        assertEquals(meals + 1, work.getWorkInfosByTag("mealNotifyMorning").get().size)
        assertEquals(workouts + 1, work.getWorkInfosByTag("workoutNotifyMorning").get().size)

        // doWork runs the workers directly with WorkerParams, without waiting for their schedule.
        WmMealNotify(context, WorkerParams.create()).doWork()
        WmWorkoutNotify(context, WorkerParams.create()).doWork()
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        // Each notification's content intent is a PendingIntent; its shadow gives back the Intent
        // it wraps.
        val opened = posted.map { shadowOf(it.contentIntent).savedIntent }
        assertTrue(opened.any { it.getBooleanExtra("fromMealNotification", false) })
        // Every posted notification opens SecondActivity, and at least one is marked as coming
        // from the meal reminder.
        assertTrue(opened.all { it.component!!.className == SecondActivity::class.java.name })
    }

    @Test
    fun upsellOffersPremiumOnTheFirstUnpaidOpenTheOneTimeOfferOnTheSecondAndNothingToPaidUsers() {
        // With appOpenedtime at 1, an unpaid launch lands on this package's MainActivity tagged
        // "fromCardViewFirst".
        prefs.edit().putInt("appOpenedtime", 1).commit()
        val upsell = AppHost.launch(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
        assertTrue(upsell is MainActivity)
        assertEquals("fromCardViewFirst", upsell.intent.getStringExtra("fromCardView"))

        // With showindtroductory set, the second launch lands on the one-time offer, checked by
        // class name string, and the counter reads 2 afterwards.
        prefs.edit().putBoolean("showindtroductory", true).commit()
        val offer = AppHost.launch(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
        assertEquals(2, prefs.getInt("appOpenedtime", 0))
        assertEquals("com.aravind.onetimepurchase.PremiumOneTime", offer.javaClass.name)

        // Once purchased is true, start() must land on SecondActivity with nothing further
        // started.
        prefs.edit().putBoolean("purchased", true).commit()
        val paid = start()
        assertNull(shadowOf(paid).nextStartedActivity)
    }

    @Test
    fun theMenuOpensTrackingFastingAllPlansAndSettings() {
        // Tracking, settings and all plans each replace the fragment in the container.
        val main = start()
        main.onOptionsItemSelected(RoboMenuItem(R.id.menuTracking))
        AppHost.settle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment_container) is TrackingFragment)
        main.onOptionsItemSelected(RoboMenuItem(R.id.menuSettings))
        AppHost.settle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment_container) is SettingsFragment)
        main.onOptionsItemSelected(RoboMenuItem(R.id.menuAllPlans))
        AppHost.settle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment_container) is AllFragment)
        // Fasting instead starts its own activity, read here without settling, while
        // SecondActivity stays open.
        main.onOptionsItemSelected(RoboMenuItem(R.id.menuFasting))
        assertEquals(FastingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertFalse(main.isFinishing)
    }
}
