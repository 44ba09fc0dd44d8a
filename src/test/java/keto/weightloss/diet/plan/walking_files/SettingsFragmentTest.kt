/*
 * Tests the settings fragment inside a bare AppCompatActivity. Each test builds a fresh screen
 * with settings(), taps a card and checks the label and the pref it writes, or the intent the tap
 * started. settings() assigns host, which opened and answerSyncLogin read, so it must run first in
 * every test. Backup and login go through SyncLoginActivity started for a result, and
 * answerSyncLogin plays that exchange back, including a nested sign-in screen when the sync screen
 * starts one.
 */
package keto.weightloss.diet.plan.walking_files

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.auth.api.signin.SignInActivity
import com.google.firebase.auth.FirebaseAuth
import com.zenrarel.activities.SyncLoginActivity
import com.zenrarel.utils.AppPref
import keto.weightloss.diet.plan.AppHost
import keto.weightloss.diet.plan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = context.getSharedPreferences("prefs.xml", 0)
    /**
     * Assigned only in settings(); using opened or answerSyncLogin before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var host: AppCompatActivity

    /** The settings screen in a plain host activity (its real host, the main screen, is another part). */
    private fun settings(): View {
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = SettingsFragment()
        // commitNow attaches the fragment at once, so requireView can return its view on the next
        // line; after a plain commit the view would not exist yet and requireView would throw.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment.requireView()
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun opened(view: View, id: Int): Intent {
        view.findViewById<View>(id).performClick()
        // nextStartedActivity removes the oldest recorded intent, so each call yields the intent
        // of this click only if earlier starts were already taken.
        return shadowOf(host).nextStartedActivity
    }

    /** Runs the SyncLoginActivity that the screen started (with the sign-in stand-in) and hands its result back. */
    private fun answerSyncLogin(expected: String) {
        // The screen tells SyncLoginActivity what to do through the "data" extra, "login" or
        // "logout", checked before the activity is run.
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(expected, started.intent.getStringExtra("data"))
        val sync = Robolectric.buildActivity(SyncLoginActivity::class.java, started.intent).setup().get()
        AppHost.settle()
        // Only when the sync screen itself started a screen for a result is that screen built and
        // its result code and intent fed back to the sync screen; the sync result then goes back
        // to the host.
        shadowOf(sync).nextStartedActivityForResult?.let { picker ->
            val signIn = Robolectric.buildActivity(SignInActivity::class.java, picker.intent).setup().get()
            shadowOf(sync).receiveResult(picker.intent, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
            AppHost.settle()
        }
        shadowOf(host).receiveResult(started.intent, shadowOf(sync).resultCode, shadowOf(sync).resultIntent)
        AppHost.settle()
    }

    @Test
    fun togglesSwitchNotificationsAndTheWaterReminder() {
        val view = settings()
        // Each card click flips its label between ON and OFF and writes the pref; every check
        // reads with the opposite default, so a missing key would fail.
        view.findViewById<View>(R.id.autoMay).performClick()
        assertEquals("OFF", text(view, R.id.autoMayarrow))
        assertFalse(prefs.getBoolean("notification", true))
        view.findViewById<View>(R.id.waterNotificationCardView).performClick()
        assertEquals("OFF", text(view, R.id.waterNotificationarrow))
        assertFalse(prefs.getBoolean("WaterNotification", true)) // read by JobSchedulerService
        view.findViewById<View>(R.id.waterNotificationCardView).performClick()
        assertEquals("ON", text(view, R.id.waterNotificationarrow))
        assertTrue(prefs.getBoolean("WaterNotification", false))
    }

    @Test
    fun backupSignsInFirstAndTheLoginCardSignsOut() {
        val view = settings()
        view.findViewById<View>(R.id.cardBackup).performClick()
        answerSyncLogin("login")
        assertEquals("Log out", text(view, R.id.loginText))
        assertTrue(AppPref(context).isBackupEnabled())
        assertTrue(AppPref(context).isFirstStartupBackupFinished()) // the full backup ran
        assertEquals("ON", text(view, R.id.cardbackuparrow))

        // The same login card now signs out: after the "logout" exchange no Firebase user remains,
        // backup is off and the label returns to "Login / Sign up".
        view.findViewById<View>(R.id.cardlogin).performClick()
        answerSyncLogin("logout")
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertFalse(AppPref(context).isBackupEnabled())
        assertEquals("Login / Sign up", text(view, R.id.loginText))
    }

    @Test
    fun privacyAndTermsOpenTheirPages() {
        val view = settings()
        val privacy = opened(view, R.id.privacyPolicy)
        assertEquals(PrivacyAndTerms::class.java.name, privacy.component!!.className)
        assertEquals("privacy", privacy.getStringExtra("privacy"))
        assertEquals("termsofuse", opened(view, R.id.TermsOfUse).getStringExtra("termsofuse"))
    }

    @Test
    fun recipeAppCardsOpenTheirDeepLinks() {
        val view = settings()
        // Each of the four cards starts the activity named by string, each with its own deep link
        // in "deeplinkURL".
        for ((card, link) in listOf(R.id.favs to "thecookbk.com/viewCollections", R.id.shoppinglist to "thecookbk.com/shoppinglist",
                R.id.mealplanner to "thecookbk.com/mealplan", R.id.changelanguage to "thecookbk.com/languages")) {
            val intent = opened(view, card)
            assertEquals("keto.weightloss.diet.plan.Activities.MainActivity", intent.component!!.className)
            assertEquals(link, intent.getStringExtra("deeplinkURL"))
        }
    }

    @Test
    fun shareAndRateOpenTheirIntents() {
        val view = settings()
        // The share tap starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent with the
        // store page as text; the rate tap starts an intent whose data is a market: URI.
        val share = opened(view, R.id.tellFriendRelative).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("https://play.google.com/store/apps/details?id=keto.weightloss.diet.plan", share.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("market://details?id=keto.weightloss.diet.plan", opened(view, R.id.RateApp).dataString)
    }

    @Test
    fun removeAdsShowsOnlyToUnpaidUsers() {
        val offer = opened(settings(), R.id.RemoveAds)
        assertEquals(MainActivity::class.java.name, offer.component!!.className)
        assertEquals("fromCardView", offer.getStringExtra("fromCardView"))
        // Read with a default of true, so the tap must write premiumFromSettings as false.
        assertFalse(prefs.getBoolean("premiumFromSettings", true))

        // commit writes at once, and a second settings screen built afterwards hides RemoveAds for
        // the subscribed user.
        prefs.edit().putBoolean("sixMonthSubscribed", true).commit()
        assertEquals(View.GONE, settings().findViewById<View>(R.id.RemoveAds).visibility)
    }
}
