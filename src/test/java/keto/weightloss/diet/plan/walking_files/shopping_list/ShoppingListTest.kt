/*
 * Robolectric tests of the shopping list screens, checking what they show, store in the app's
 * preferences and start. Each test first stores the meal plan with storePlan. It then opens a list
 * screen, either from the front page or directly by intent with a perishableOrNot extra. The
 * aisles helper reads the list back as one "aisle: items" string per row. openWhileDown puts a
 * local HttpServer on the content server's port so that download failures can be tested.
 */
package keto.weightloss.diet.plan.walking_files.shopping_list

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import keto.weightloss.diet.plan.AppHost
import keto.weightloss.diet.plan.R
import keto.weightloss.diet.plan.walking_files.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import server.ContentServer
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class ShoppingListTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Mode 0 is MODE_PRIVATE. This is the preferences file the screens use, so tests can seed keys
     * such as perishable and read back what the screens stored.
     */
    private val prefs = context.getSharedPreferences("prefs.xml", 0)

    /** The plan that the main screen stores from the content server: four days, one more than a perishable list covers. */
    private fun storePlan() = AppHost.launch(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)

    private fun aisles(list: ShopItemsList): List<String> {
        val rows = list.findViewById<RecyclerView>(R.id.groceryItemsRV)
        // Measuring and laying out by hand makes the RecyclerView bind its rows. 4000 px of height
        // leaves room for every expected row; a row outside the laid-out area has no view holder,
        // and the !! below would throw.
        rows.measure(0, 0)
        rows.layout(0, 0, 480, 4000)
        return (0 until rows.adapter!!.itemCount).map {
            val row = rows.findViewHolderForAdapterPosition(it)!!.itemView
            // Items are flattened onto one line. A Meat row listing "1. Bacon" and "2. Chicken
            // breast" on two lines reads "Meat: 1. Bacon 2. Chicken breast".
            row.findViewById<TextView>(R.id.aisleName).text.toString() + ": " +
                row.findViewById<TextView>(R.id.aisleItems).text.toString().replace("\n", " ")
        }
    }

    @Test
    fun frontPageOpensThePerishableListOfThePlan() {
        storePlan()
        val front = AppHost.launch(Intent(context, ShoppingFrontPage::class.java))
        front.findViewById<View>(R.id.perishableCard).performClick()
        val list = AppHost.follow(front) as ShopItemsList
        AppHost.settle()
        // Nine recipe codes joined by commas, then "&seed=" and whatever seed the app stored under
        // shoppingSeedVal, so the test never fixes the seed itself.
        assertEquals("egg-muffins,chicken-salad,salmon-greens,chia-pudding,tuna-wraps,beef-stir-fry,avocado-smoothie,zucchini-noodles,pork-chops" +
            "&seed=" + prefs.getString("shoppingSeedVal", ""), prefs.getString("recipeCodeset", ""))
        assertEquals(listOf("Dairy and eggs: 1. Eggs 2. Butter 3. Parmesan", "Meat: 1. Bacon 2. Chicken breast 3. Beef strips 4. Pork chops",
            "Produce: 1. Spinach 2. Broccoli 3. Berries 4. Lettuce 5. Bell pepper 6. Avocado 7. Zucchini", "Fish: 1. Salmon"), aisles(list))
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.groceryListLayout).visibility)
        assertTrue(prefs.getString("perishable", "")!!.contains("Spinach"))
    }

    @Test
    fun sharingIsForPaidUsersAndOffersPremiumToOthers() {
        storePlan()
        val list = AppHost.launch(Intent(context, ShopItemsList::class.java).putExtra("perishableOrNot", "")) as ShopItemsList
        list.findViewById<View>(R.id.shareListButton).performClick()
        // Without a subscription, the share button raises a dialog whose positive button leads to
        // MainActivity with the fromCardView extra.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.settle()
        val offer = shadowOf(list).nextStartedActivity
        assertEquals(MainActivity::class.java.name, offer.component!!.className)
        assertEquals("fromCardView", offer.getStringExtra("fromCardView"))

        prefs.edit().putBoolean("monthlySubscribed", true).commit()
        list.findViewById<View>(R.id.shareListButton).performClick()
        // The started intent wraps the share intent under EXTRA_INTENT, as a chooser does.
        val shared = shadowOf(list).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains("\n\nSpices\n\n1. Black pepper\n2. Garam masala\n"))
    }

    /** Opens the nonperishable list, with nothing cached, while the server answers [status] with an HTML page. */
    private fun openWhileDown(status: Int): ShopItemsList {
        storePlan()
        ContentServer.stop()
        // ContentServer is stopped first so its port is free. Backlog 0 means the system default,
        // and every path answers with the given status and the same HTML body.
        val down = HttpServer.create(InetSocketAddress("127.0.0.1", ContentServer.PORT), 0)
        down.createContext("/") { exchange ->
            val body = "<html>Service unavailable</html>".toByteArray()
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        down.start()
        try {
            val list = Robolectric.buildActivity(ShopItemsList::class.java,
                Intent(context, ShopItemsList::class.java).putExtra("perishableOrNot", "nonperishable")).setup().get()
            AppHost.settle()
            return list
        } finally {
            down.stop(0)
        }
    }

    @Test
    fun aReplyThatIsNotJsonIsNotStoredAsAList() {
        openWhileDown(200)
        // A 200 reply with an HTML body must leave both the raw reply key and the nonperishable
        // cache unset or empty.
        assertEquals("", prefs.getString("shoplistjson", ""))
        assertEquals("", prefs.getString("nonperishable", ""))
    }

    @Test
    fun aFailedFirstDownloadOffersRetry() {
        openWhileDown(503)
        assertEquals(context.getString(R.string.no_connection), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString())
    }

    @Test
    fun theDownloadReplacesTheCachedListOnScreen() {
        storePlan()
        // A cached list with an "Old" aisle is seeded first. The first row checked below is the
        // downloaded "Dairy and eggs" aisle, which shows that the download replaced the cache on
        // screen.
        prefs.edit().putString("perishable", """[{"aisle":"Old","ingredients":["Stale bread"]}]""").commit()
        val list = AppHost.launch(Intent(context, ShopItemsList::class.java).putExtra("perishableOrNot", "perishable")) as ShopItemsList
        assertEquals("Dairy and eggs: 1. Eggs 2. Butter 3. Parmesan", aisles(list).first())
    }
}
