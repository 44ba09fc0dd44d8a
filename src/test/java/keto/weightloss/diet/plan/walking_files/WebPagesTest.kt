/*
 * Checks the URL each web-backed screen loads into its WebView, taken from Robolectric's record of
 * the last loadUrl. loaded() launches the activity from an intent and returns that URL, so each
 * test varies only the extras and the stored plan. MainActivity builds an onboarding URL whose
 * pageType, from and prefs parameters and fragment follow the extras. PrivacyAndTerms loads one of
 * two string-resource URLs.
 */
package keto.weightloss.diet.plan.walking_files

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import keto.weightloss.diet.plan.AppHost
import keto.weightloss.diet.plan.R
import keto.weightloss.diet.plan.walking_files.shopping_list.ShoppingFrontPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = context.getSharedPreferences("prefs.xml", 0)

    private fun loaded(intent: Intent) = shadowOf(AppHost.launch(intent).findViewById<WebView>(R.id.webView)).lastLoadedUrl

    @Test
    fun onboardingPageFollowsItsCallersExtras() {
        // "lowcarb" appears as prefs=lowcarb in every onboarding URL. fromCardView gives
        // pageType=premium, from=fromCardView and #premium. changePrefs "myplan" gives
        // pageType=myplan and #myplan with no from. fromNotEnter ends at #goals.
        prefs.edit().putString("prefsPlan", "lowcarb").commit()
        val premium = loaded(Intent(context, MainActivity::class.java).putExtra("fromCardView", "fromCardView"))
        // The version in the middle of the URL varies, so only its start and end are checked.
        assertTrue(premium, premium.startsWith(context.getString(R.string.onboarding_url) + "/weight.html?&version="))
        assertTrue(premium, premium.endsWith("&pageType=premium&from=fromCardView&prefs=lowcarb#premium"))
        assertTrue(loaded(Intent(context, MainActivity::class.java).putExtra("changePrefs", "myplan")).endsWith("&pageType=myplan&prefs=lowcarb#myplan"))
        assertTrue(loaded(Intent(context, MainActivity::class.java).putExtra("fromNotEnter", true)).endsWith("#goals"))
    }

    @Test
    fun shoppingOnboardingIsShownOnceThenLeadsToTheList() {
        val page = AppHost.launch(Intent(context, MainActivity::class.java).putExtra("fromshopingcard", true))
        assertTrue(shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl.endsWith("#shopping"))
        // Showing the shopping page writes shoppingOnboarding false, read with a true default, and
        // the back press then starts ShoppingFrontPage.
        assertFalse(prefs.getBoolean("shoppingOnboarding", true))
        page.onBackPressed()
        assertEquals(ShoppingFrontPage::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun privacyAndTermsOpenTheirPages() {
        assertEquals(context.getString(R.string.privacy_policy_url),
            loaded(Intent(context, PrivacyAndTerms::class.java).putExtra("privacy", "privacy")))
        assertEquals(context.getString(R.string.terms_of_use_url),
            loaded(Intent(context, PrivacyAndTerms::class.java).putExtra("termsofuse", "termsofuse")))
    }
}
