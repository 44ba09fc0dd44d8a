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
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cz.msebera.android.httpclient.Header;
import keto.weightloss.diet.plan.ModelClasses.Recipe;

@RunWith(RobolectricTestRunner.class)
public class BaseValuesTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void queryParametersCarryTheAppsValues() {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("lang", "de").apply();
        BaseValues baseValues = new BaseValues(context, null);

        String params = baseValues.append_UrlParameters();
        assertTrue(params, params.startsWith("&version=1.0&package=keto.weightloss.diet.plan&country="));
        assertTrue(params, params.endsWith("&language=de"));
        assertEquals("?" + params.substring(1), baseValues.getUrlParameters());
    }

    @Test
    public void followIsStoredAndReadBackAndUnfollowClearsIt() {
        DB_Sqlite_Operations_Clearables clearables = new BaseValues(context, null).db_sqlite_operations_clearables;
        clearables.openWritable();
        clearables.insertFollowing("low-carb-breakfast", "Low carb breakfast", true);
        clearables.close();

        DB_Sqlite_Operations_Clearables later = new BaseValues(context, null).db_sqlite_operations_clearables;
        later.openReadable();
        assertTrue(later.isFollowing("low-carb-breakfast"));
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
        others.insertSplashMessage("Try the 14-day plan");

        assertTrue(new BaseValues(context, null).db_sqlite_operations_others.checkSplashMessage("Try the 14-day plan"));
        assertFalse(others.checkSplashMessage("Another message"));
    }

    @Test
    public void recipeStoredIsFoundByItsCode() {
        new BaseValues(context, null).db_sqlite_operations.insertRecipe(
                new Recipe("Egg muffins", "r123", "https://img.example/r123.jpg", "https://img.example/r123-s.jpg", "20 mins", "12", 4.5f));

        DB_Sqlite_Operations recipes = new BaseValues(context, null).db_sqlite_operations;
        recipes.openReadable();
        Recipe found = recipes.selectRecipe("r123");
        assertEquals("Egg muffins", found.getRecipeName());
        assertEquals("20 mins", found.getDuration());
        assertEquals(4.5f, found.getRating(), 0f);
        assertNull(recipes.selectRecipe("r999"));
    }

    @Test
    public void requestsToTheCodesHostsReachTheContentServer() throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        server.createContext("/", exchange -> {
            String request = exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI();
            seen.add(request);
            byte[] body = ("served " + request).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            BaseValues baseValues = new BaseValues(context, null);
            List<String> bodies = new CopyOnWriteArrayList<>();

            baseValues.get_syncObj().get("https://splash.dietapp.example/splash.php" + baseValues.getUrlParameters(), handler(bodies));
            assertEquals(1, bodies.size());
            assertTrue(bodies.get(0), bodies.get(0).startsWith("served splash.dietapp.example/splash.php?version=1.0&package="));

            baseValues.get_asyncObj().get("https://api.dietapp.example/csv-to-api/data-api.php?lang=en", handler(bodies));
            for (int i = 0; i < 100 && bodies.size() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("served api.dietapp.example/csv-to-api/data-api.php?lang=en", bodies.get(1));
            assertEquals(2, seen.size());
        } finally {
            server.stop(0);
        }
    }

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
