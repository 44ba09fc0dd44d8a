package keto.weightloss.diet.plan.walking_files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;
import jp.shts.android.storiesprogressview.StoriesProgressView;
import keto.weightloss.diet.plan.AppHost;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.exercise_activity.ExerciseActivity;
import keto.weightloss.diet.plan.exercise_list.ExerciseListActivity;
import keto.weightloss.diet.plan.pack_activity.PackActivity;
import keto.weightloss.diet.plan.walking_files.newYouDiet.StoriesActivity;
import keto.weightloss.diet.plan.walking_files.newYouDiet.WorkoutHomeAdapter;
import keto.weightloss.diet.plan.walking_files.newYouDiet.OtherPlans.PlanListActivity;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PlanScreensTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        ContentServer.start();
        prefs = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    /** A GET to the content server through the app's own client, as SecondActivity fetches its caches. */
    private String fetch(String url) {
        final String[] body = {""};
        new BaseValues(context, null).get_syncObj().get(url, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                body[0] = responseString;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
        return body[0];
    }

    private static void click(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        holder.itemView.performClick();
    }

    @Test
    public void workoutOpensItsExercisesRunsThemAndTheSessionResumesFromPrefs() throws Exception {
        prefs.edit().putString("homeWorkoutsjsonval",
                fetch("https://content.example/walking-running-jogging-cycling/get-plans-combined-api.php?type=home&page=you&lang=en"))
                .putInt("homeWorkoutDayCount", 3).apply();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView tiles = new RecyclerView(host);
        tiles.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
        tiles.setAdapter(new WorkoutHomeAdapter(host));
        host.setContentView(tiles, new FrameLayout.LayoutParams(1000, 2000));
        click(tiles, 0);

        Intent listIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(ExerciseListActivity.class.getName(), listIntent.getComponent().getClassName());
        assertEquals("false", listIntent.getStringExtra("itemPremium"));
        ExerciseListActivity list = (ExerciseListActivity) AppHost.launch(listIntent);
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.screenRecycler)).getAdapter().getItemCount());
        list.findViewById(R.id.screenButton).performClick();

        ExerciseActivity run = (ExerciseActivity) AppHost.follow(list);
        assertEquals("Warm up", ((TextView) run.findViewById(R.id.exerciseTitle)).getText().toString());
        assertTrue(prefs.getBoolean("exerciseService", false));
        assertEquals("Daily walk", prefs.getString("pack_name_Exe", ""));
        assertEquals(360, prefs.getLong("totalDurationExe", 0));
        assertEquals(2, new JSONArray(prefs.getString("exerciseListVal", "")).length());

        // the next start resumes the kept list, paused until played
        ExerciseActivity resumed = (ExerciseActivity) AppHost.launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        assertEquals("1:00", ((TextView) resumed.findViewById(R.id.exerciseTime)).getText().toString());
        resumed.findViewById(R.id.exercisePause).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertEquals("Brisk walk", ((TextView) resumed.findViewById(R.id.exerciseTitle)).getText().toString());
        assertFalse(resumed.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertTrue(((TextView) resumed.findViewById(R.id.exerciseTime)).getText() + " " + ((TextView) resumed.findViewById(R.id.exerciseCount)).getText(), resumed.isFinishing());
        assertFalse(prefs.getBoolean("exerciseService", true));
    }

    @Test
    public void premiumWorkoutDayOffersPremiumToAnUnpaidUserOnly() throws Exception {
        Intent intent = new Intent(context, ExerciseListActivity.class)
                .putExtra("exercises", "[{\"title\":\"Jog\",\"duration\":60,\"loop\":1}]")
                .putExtra("itemPremium", "true").putExtra("pack_name", "Start running");
        ExerciseListActivity list = (ExerciseListActivity) AppHost.launch(intent);
        list.findViewById(R.id.screenButton).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        Intent premium = shadowOf(list).getNextStartedActivity();
        assertEquals("keto.weightloss.diet.plan.walking_files.MainActivity", premium.getComponent().getClassName());
        assertEquals("fromCardView", premium.getStringExtra("fromCardView"));

        prefs.edit().putBoolean("monthlySubscribed", true).apply();
        list.findViewById(R.id.screenButton).performClick();
        assertEquals(ExerciseActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void planDayItemOpensItsRecipeUnlessLocked() throws Exception {
        ArrayList<Exercise> items = new ArrayList<>();
        items.add(new Exercise("Lunch|||Chicken salad|||420|||7", 0, "http://images.example/chicken-salad-s.jpg", false, "", 1, "chicken-salad", 1));
        ImageData day = new ImageData("d3", false, true, "", "", "Day 3", "true", items, 1, "1200", "20g");
        Intent intent = new Intent(context, PackActivity.class).putExtra("pack_extra", day);

        PackActivity free = (PackActivity) AppHost.launch(new Intent(intent));
        click(free.findViewById(R.id.screenRecycler), 0);
        Intent recipe = shadowOf(free).getNextStartedActivity();
        assertEquals("keto.weightloss.diet.plan.Activities.MainActivity", recipe.getComponent().getClassName());
        assertEquals("meals.example/recipe/chicken-salad", recipe.getStringExtra("deeplinkURL"));

        PackActivity locked = (PackActivity) AppHost.launch(intent.putExtra("itemPremium", true));
        click(locked.findViewById(R.id.screenRecycler), 0);
        assertNull(shadowOf(locked).getNextStartedActivity());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void storyPlaysThePagesOfAllItsStories() throws Exception {
        StoriesActivity story = (StoriesActivity) AppHost.launch(new Intent(context, StoriesActivity.class).putExtra("dietData", "keto-basics"));
        // 2 + 3 pages: one segment each, played to the last page, then the viewer closes
        assertEquals(5, ((StoriesProgressView) story.findViewById(R.id.stories)).getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals("Sleep well", ((TextView) story.findViewById(R.id.tvStories)).getText().toString());
        assertTrue(story.isFinishing());
    }

    @Test
    public void chosenPlanIsTheOneThePlanLoadersAskFor() throws Exception {
        prefs.edit().putString("otherPlanData", fetch("https://api.dietapp.example/diet-plan-console/get-diet-plans-api.php"
                + "?page=home&type=home&lang=en&appname=calorie.diet.plan.macro.calculator"))
                .putString("jsonval", "{\"plans\":{}}").apply();
        PlanListActivity plans = (PlanListActivity) AppHost.launch(new Intent(context, PlanListActivity.class));
        RecyclerView list = plans.findViewById(R.id.screenRecycler);
        assertEquals(5, list.getAdapter().getItemCount());
        click(list, 1);

        assertTrue(plans.isFinishing());
        assertEquals("paleo.diet.plan", prefs.getString("currentDataPlan", ""));
        assertEquals("Paleo diet", prefs.getString("currentDataPlanName", ""));
        assertEquals("", prefs.getString("jsonval", "x"));
    }
}
