/*
 * Robolectric tests for BaseValues and the storage and HTTP helpers it exposes. Each test creates
 * fresh BaseValues objects on the same application context, so data written through one instance
 * and read back through another must come from storage rather than object state. Covered here are
 * the URL query string built from the stored language, follow flags, splash messages and recipe
 * rows. Requests to the app's hosts are expected to return the ContentServer's bodies through both
 * the sync and the async client. Where a test opens a database helper itself, it opens and closes
 * around each read phase and each write phase.
 */
package keto.weightloss.diet.plan.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cz.msebera.android.httpclient.Header;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class BaseValuesTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void queryParametersCarryTheAppsValues() {
        // The language goes into the package-named preferences file, not prefs.xml, and it is
        // written before BaseValues is built; the endsWith check below expects exactly this value.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("lang", "de").apply();
        BaseValues baseValues = new BaseValues(context, null);

        // The query string begins with '&', so it can be appended to a URL that already has
        // parameters.
        String params = baseValues.append_UrlParameters();
        // The country value between these two checks is left unpinned; passing params as the
        // message shows the whole string when a check fails.
        assertTrue(params, params.startsWith("&version=1.0&package=keto.weightloss.diet.plan&country="));
        assertTrue(params, params.endsWith("&language=de"));
        // getUrlParameters is the same string with '?' in place of the leading '&', e.g.
        // "&version=1.0&..." becomes "?version=1.0&...".
        assertEquals("?" + params.substring(1), baseValues.getUrlParameters());
    }

    @Test
    public void followIsStoredAndReadBackAndUnfollowClearsIt() {
        DB_Sqlite_Operations_Clearables clearables = new BaseValues(context, null).db_sqlite_operations_clearables;
        clearables.openWritable();
        // The boolean selects follow (true) or unfollow (false); the later call with false on the
        // same slug is what clears it.
        clearables.insertFollowing("low-carb-breakfast", "Low carb breakfast", true);
        clearables.close();

        // A new BaseValues is used for reading, so a true result proves the flag was persisted.
        DB_Sqlite_Operations_Clearables later = new BaseValues(context, null).db_sqlite_operations_clearables;
        later.openReadable();
        assertTrue(later.isFollowing("low-carb-breakfast"));
        // A slug that was never inserted reads as not followed.
        assertFalse(later.isFollowing("desserts"));
        later.close();

        later.openWritable();
        later.insertFollowing("low-carb-breakfast", "Low carb breakfast", false);
        later.close();
        later.openReadable();
        assertFalse(later.isFollowing("low-carb-breakfast"));
        later.close();
    }

    @Test
    public void splashMessageIsRememberedOnceClicked() {
        DB_Sqlite_Operations_Others others = new BaseValues(context, null).db_sqlite_operations_others;
        assertFalse(others.checkSplashMessage("Try the 14-day plan"));

        others.insertSplashMessage("Try the 14-day plan");
        // The same message is inserted twice; the lookup below only needs it to be present, so a
        // duplicate insert must not make it fail.
        others.insertSplashMessage("Try the 14-day plan");

        // Read through a fresh BaseValues, so the clicked message must come from storage, while a
        // different message still reads false.
        assertTrue(new BaseValues(context, null).db_sqlite_operations_others.checkSplashMessage("Try the 14-day plan"));
        assertFalse(others.checkSplashMessage("Another message"));
    }

    @Test
    public void recipeStoredIsFoundByItsCode() {
        // The recipe is written through one instance and selected by its code "r123" through
        // another.
        new BaseValues(context, null).db_sqlite_operations.insertRecipe(
                new Recipe("Egg muffins", "r123", "https://img.example/r123.jpg", "https://img.example/r123-s.jpg", "20 mins", "12", 4.5f));

        DB_Sqlite_Operations recipes = new BaseValues(context, null).db_sqlite_operations;
        recipes.openReadable();
        Recipe found = recipes.selectRecipe("r123");
        assertEquals("Egg muffins", found.getRecipeName());
        assertEquals("20 mins", found.getDuration());
        // A delta of 0 means the stored 4.5f must come back exactly.
        assertEquals(4.5f, found.getRating(), 0f);
        // An unknown code yields null, not an empty Recipe.
        assertNull(recipes.selectRecipe("r999"));
    }

    @Test
    public void requestsToTheCodesHostsReachTheContentServer() throws Exception {
        // Started before the client is used; the test expects the app's host names to be answered
        // with this server's canned bodies.
        ContentServer.start();
        BaseValues baseValues = new BaseValues(context, null);
        // A thread-safe list, because the async handler may add a body from another thread while
        // the test thread polls size().
        List<String> bodies = new CopyOnWriteArrayList<>();

        // The sync client finishes the request before get returns, so the body is already in the
        // list at the next assert without any waiting.
        baseValues.get_syncObj().get("https://splash.dietapp.example/calorie/foodcategories.php?type=list", handler(bodies));
        assertEquals(1, bodies.size());
        assertTrue(bodies.get(0), bodies.get(0).contains("\"name\":\"vegetables\""));

        baseValues.get_asyncObj().get("https://api.dietapp.example/calorie/foods.php?type=all&category=recipes", handler(bodies));
        // Polls up to 100 times at 50 ms (about 5 s), idling the main looper each time so
        // callbacks posted there can run; the loop stops once a second body arrives. If none
        // arrives, bodies.get(1) throws.
        for (int i = 0; i < 100 && bodies.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(bodies.get(1), bodies.get(1).contains("Keto egg muffins"));
    }

    /**
     * Records either the UTF-8 body or a "failed <status> <error>" line, so a failed request
     * appears in the assertion message instead of leaving the list short.
     */
    private static AsyncHttpResponseHandler handler(List<String> bodies) {
        return new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                bodies.add(new String(responseBody, StandardCharsets.UTF_8));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                bodies.add("failed " + statusCode + " " + error);
            }
        };
    }
}
