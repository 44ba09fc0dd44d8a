/*
 * Drives the diet plan screens through the app as a user would. The first test starts the app from
 * its launch intent and follows the start button into the day list. It checks that each of Day 1's
 * meal rows opens a recipe screen with the same name. It then launches the list with a one-day
 * premium plan and checks that its row hands off to another main activity with a deep link. The
 * second test hosts the diet list fragment, lets it load and cache its list, opens a diet page,
 * then cuts the network and expects a dialog instead.
 */
package keto.weightloss.diet.plan.walking_files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import keto.weightloss.diet.plan.AppHost;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.pack_list.PackListActivity;
import keto.weightloss.diet.plan.walking_files.video_home.VideoHomeActivity;
import keto.weightloss.diet.plan.walking_files.video_page.VideoListFragment;

@RunWith(RobolectricTestRunner.class)
public class PlanScreensWithHostTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * A RecyclerView binds view holders only after measure and layout, so without these calls
     * findViewHolderForAdapterPosition returns null for a fresh list; only rows inside the 1000 by
     * 2000 box get a holder.
     */
    private static void click(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void planDayOpensItsRecipesAndAPremiumDayLocksThemForAnUnpaidUser() throws Exception {
        Activity main = AppHost.launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        main.findViewById(R.id.startWorkoutButton).performClick();
        PackListActivity today = (PackListActivity) AppHost.follow(main);
        String[] meals = {"Egg Muffins", "Chicken Salad", "Salmon with Greens"};
        for (int i = 0; i < meals.length; i++) { // each of Day 1's served meals opens its recipe screen
            click(today.findViewById(R.id.screenRecycler), i);
            Activity recipe = AppHost.follow(today);
            assertEquals(meals[i], ((TextView) recipe.findViewById(R.id.recipe_name)).getText().toString());
        }

        ArrayList<RecipeExercise> recipes = new ArrayList<>();
        // The recipe row packs its fields into one string split by ",,,"; the "chicken-salad"
        // argument is the slug that ends the deep link checked below.
        recipes.add(new RecipeExercise("Lunch,,,Chicken salad,,,420,,,20,,,7,,,30", 0, "http://cdn.example/chicken-salad-s.jpg", false, "", 1, "chicken-salad", "2", 1, true));
        NewRecipeData day = new NewRecipeData("d3", false, true, "", "", "Day 3", "true", recipes, 1, "1200", "20g");
        ArrayList<NewRecipeData> days = new ArrayList<>();
        days.add(day);
        // The day travels twice, as pack_extra and as the only element of pack_data, and
        // itemPremium true makes it the locked case for a user with no purchase.
        Intent intent = new Intent(context, PackListActivity.class).putExtra("categoryName", "Your diet plan")
                .putExtra("pack_extra", day).putExtra("pack_data", days).putExtra("itemPremium", true);
        PackListActivity list = (PackListActivity) AppHost.launch(intent);
        RecyclerView rows = list.findViewById(R.id.screenRecycler);
        click(rows, 0);
        // getNextStartedActivity returns the intent Robolectric recorded without running it, so
        // only the target class name and the extras are checked.
        Intent recipe = shadowOf(list).getNextStartedActivity();
        assertEquals("keto.weightloss.diet.plan.Activities.MainActivity", recipe.getComponent().getClassName());
        assertEquals("app.example/recipe/chicken-salad", recipe.getStringExtra("deeplinkURL"));
        assertTrue(recipe.getBooleanExtra("itemPremium", false));
    }

    @Test
    public void dietListLoadsCachesAndOpensADietOrOffersRetryOffline() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VideoListFragment()).commitNow();
        // The content server starts after the fragment is attached, and five settle rounds give
        // the request, the cache write and the list binding their turns before anything is read.
        server.ContentServer.start();
        for (int i = 0; i < 5; i++) {
            AppHost.settle();
        }
        String cached = host.getSharedPreferences(host.getPackageName(), 0).getString("dietListJson", "");
        assertTrue(cached, cached.contains("Paleo diet"));
        // The cache must hold the Paleo entry but no entry whose app field is this package, so the
        // cached list leaves out this app itself.
        assertFalse(cached.contains("\"app\":\"keto.weightloss.diet.plan\""));
        RecyclerView rows = host.findViewById(R.id.dietListRv);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        // The click goes to the dietCard view inside the row, not to the row itself.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dietCard).performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoHomeActivity.class.getName(), page.getComponent().getClassName());
        VideoHomeActivity diet = Robolectric.buildActivity(VideoHomeActivity.class, page).setup().get();
        assertEquals("Paleo diet", ((TextView) diet.findViewById(R.id.screenTitle)).getText().toString());

        // With no active network the same tap takes the offline path: an alert dialog appears and
        // the null from getNextStartedActivity shows no screen was started.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dietCard).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }
}
