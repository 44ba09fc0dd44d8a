/*
 * Robolectric tests for the plan and workout screens: workout tiles, exercise lists and the timed
 * exercise session, premium locks, plan day recipes, stories, plan choice, the You list's load and
 * failure paths, and the day counters and recycled cards of the plan adapters. setUp starts the
 * ContentServer and binds prefs to prefs.xml. fetch pulls canned JSON through the app's sync
 * client so tests can seed the caches SecondActivity would fill. Adapters are often driven by hand
 * on a bare host activity by calling onCreateViewHolder and onBindViewHolder, and click lays a
 * RecyclerView out before tapping a row. Failure tests stop the server and restart it in finally.
 */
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
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import cz.msebera.android.httpclient.Header;
import jp.shts.android.storiesprogressview.StoriesProgressView;
import keto.weightloss.diet.plan.AppHost;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.exercise_activity.ExerciseActivity;
import keto.weightloss.diet.plan.exercise_list.ExerciseListActivity;
import keto.weightloss.diet.plan.pack_activity.PackActivity;
import keto.weightloss.diet.plan.walking_files.newYouDiet.MainSetYouAdapter;
import keto.weightloss.diet.plan.walking_files.newYouDiet.MainSetYouViewHolder;
import keto.weightloss.diet.plan.walking_files.newYouDiet.NewYouFragment;
import keto.weightloss.diet.plan.walking_files.newYouDiet.StoriesActivity;
import keto.weightloss.diet.plan.walking_files.newYouDiet.WorkoutHomeAdapter;
import keto.weightloss.diet.plan.walking_files.newYouDiet.OtherPlans.PlanListActivity;
import keto.weightloss.diet.plan.walking_files.pack_list.PackPlanAdapter;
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
        // A one-element array lets the anonymous handler hand back the body. It stays "" if the
        // request fails, because onFailure records nothing. This relies on the sync client
        // finishing before get returns.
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

    /** A plan of n days, one recipe a day; withLoop gives each day its loop count, as the server does. */
    private static youCategory plan(String name, int n, boolean withLoop) {
        // For example, plan("Week 1", 2, true) yields the JSON for "Day 1" and "Day 2", each with
        // "loop":1 and a single Lunch exercise; with withLoop false the loop field is left out.
        ArrayList<String> days = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            days.add("{\"title\":\"Day " + i + "\",\"image\":\"http://images.example/day" + i + "-m.jpg\"" + (withLoop ? ",\"loop\":1" : "")
                    + ",\"exercises\":[{\"title\":\"Lunch\",\"name\":\"Salad\",\"code\":\"salad\"}]}");
        }
        return new youCategory(name, days, "");
    }

    /** Swaps in a Picasso that notes each address that it is asked to load. */
    private static List<String> picassoAsks(Context context) throws Exception {
        List<String> asked = new ArrayList<>();
        // Picasso keeps its default instance in the private static field "singleton"; setting it
        // by reflection makes later lookups return this instance.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        // The request transformer sees each request before it loads, records its uri and passes it
        // on unchanged, so the list fills as cards are bound.
        singleton.set(null, new Picasso.Builder(context).requestTransformer(request -> {
            asked.add(String.valueOf(request.uri));
            return request;
        }).build());
        return asked;
    }

    private static void click(RecyclerView list, int position) {
        // measure(0, 0) uses UNSPECIFIED specs, and the fixed 1000x2000 layout makes the list
        // create holders. Without layout, findViewHolderForAdapterPosition returns null and the
        // click would throw.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        holder.itemView.performClick();
    }

    @Test
    public void workoutOpensItsExercisesRunsThemAndTheSessionResumesFromPrefs() throws Exception {
        // The home workout cache and a day count of 3 are seeded before the adapter is built.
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
        // itemPremium travels as the string "false", not as a boolean.
        assertEquals("false", listIntent.getStringExtra("itemPremium"));
        ExerciseListActivity list = (ExerciseListActivity) AppHost.launch(listIntent);
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.screenRecycler)).getAdapter().getItemCount());
        // The list holds two exercises; the screen button starts the session, which AppHost.follow
        // picks up.
        list.findViewById(R.id.screenButton).performClick();

        ExerciseActivity run = (ExerciseActivity) AppHost.follow(list);
        assertEquals("Warm up", ((TextView) run.findViewById(R.id.exerciseTitle)).getText().toString());
        // Starting the session records in prefs the running flag, the pack name, a total of 360
        // and the two-item list; the next launch resumes from these.
        assertTrue(prefs.getBoolean("exerciseService", false));
        assertEquals("Daily walk", prefs.getString("pack_name_Exe", ""));
        assertEquals(360, prefs.getLong("totalDurationExe", 0));
        assertEquals(2, new JSONArray(prefs.getString("exerciseListVal", "")).length());

        // the next start resumes the kept list, paused until played
        ExerciseActivity resumed = (ExerciseActivity) AppHost.launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // The resumed session shows "1:00" and waits for pause to be clicked before its timer
        // runs.
        assertEquals("1:00", ((TextView) resumed.findViewById(R.id.exerciseTime)).getText().toString());
        resumed.findViewById(R.id.exercisePause).performClick();
        // The two idles advance 300 s and then 90 s, 390 s in all, which is past the 360 stored as
        // totalDurationExe. The second exercise shows after the first span and the session
        // finishes after the second, clearing exerciseService.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertEquals("Brisk walk", ((TextView) resumed.findViewById(R.id.exerciseTitle)).getText().toString());
        assertFalse(resumed.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        // The message shows the time and count texts if the activity has not finished.
        assertTrue(((TextView) resumed.findViewById(R.id.exerciseTime)).getText() + " " + ((TextView) resumed.findViewById(R.id.exerciseCount)).getText(), resumed.isFinishing());
        assertFalse(prefs.getBoolean("exerciseService", true));
    }

    @Test
    public void premiumWorkoutDayOffersPremiumToAnUnpaidUserOnly() throws Exception {
        // A hand-built intent with one exercise and itemPremium as the string "true".
        Intent intent = new Intent(context, ExerciseListActivity.class)
                .putExtra("exercises", "[{\"title\":\"Jog\",\"duration\":60,\"loop\":1}]")
                .putExtra("itemPremium", "true").putExtra("pack_name", "Start running");
        ExerciseListActivity list = (ExerciseListActivity) AppHost.launch(intent);
        list.findViewById(R.id.screenButton).performClick();
        // For an unpaid user, the button starts nothing and shows an offer dialog whose positive
        // button opens this package's MainActivity tagged "fromCardView".
        assertNull(shadowOf(list).getNextStartedActivity());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        Intent premium = shadowOf(list).getNextStartedActivity();
        assertEquals("keto.weightloss.diet.plan.walking_files.MainActivity", premium.getComponent().getClassName());
        assertEquals("fromCardView", premium.getStringExtra("fromCardView"));

        // No relaunch follows, so the subscription flag must be read when the button is clicked;
        // the same button now starts ExerciseActivity.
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

        // new Intent(intent) copies the extras, so the itemPremium added later to intent does not
        // reach this launch.
        PackActivity free = (PackActivity) AppHost.launch(new Intent(intent));
        click(free.findViewById(R.id.screenRecycler), 0);
        Intent recipe = shadowOf(free).getNextStartedActivity();
        assertEquals("keto.weightloss.diet.plan.Activities.MainActivity", recipe.getComponent().getClassName());
        // The deep link is built from the item's code "chicken-salad".
        assertEquals("meals.example/recipe/chicken-salad", recipe.getStringExtra("deeplinkURL"));

        // With itemPremium true, the same tap starts nothing and shows a dialog instead.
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
        // 40 s of looper time plays all five pages; the last page's text is "Sleep well" and the
        // viewer finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals("Sleep well", ((TextView) story.findViewById(R.id.tvStories)).getText().toString());
        assertTrue(story.isFinishing());
    }

    @Test
    public void chosenPlanIsTheOneThePlanLoadersAskFor() throws Exception {
        // The plan list is seeded from the server, and jsonval is seeded with a placeholder so
        // that its clearing can be seen.
        prefs.edit().putString("otherPlanData", fetch("https://api.dietapp.example/diet-plan-console/get-diet-plans-api.php"
                + "?page=home&type=home&lang=en&appname=calorie.diet.plan.macro.calculator"))
                .putString("jsonval", "{\"plans\":{}}").apply();
        PlanListActivity plans = (PlanListActivity) AppHost.launch(new Intent(context, PlanListActivity.class));
        RecyclerView list = plans.findViewById(R.id.screenRecycler);
        // Five plans are listed; choosing row 1 finishes the list and stores that plan's id and
        // name.
        assertEquals(5, list.getAdapter().getItemCount());
        click(list, 1);

        assertTrue(plans.isFinishing());
        assertEquals("paleo.diet.plan", prefs.getString("currentDataPlan", ""));
        assertEquals("Paleo diet", prefs.getString("currentDataPlanName", ""));
        // The "x" default proves jsonval is now present and empty rather than missing.
        assertEquals("", prefs.getString("jsonval", "x"));
    }

    @Test
    public void youListShowsTheCachedPlansAndAFailedFirstLoadSaysSo() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View you = host.getLayoutInflater().inflate(R.layout.fragment_you, null);
        // fragment_you is inflated by hand so getJson can fill it without a fragment.
        host.setContentView(you);
        // With the server down and no cached jsonval, the first load fails and shows the snackbar
        // text checked below. The server is restarted in finally even if getJson throws.
        ContentServer.stop();
        try {
            new LoadJson().getJson(host, "you", you, true);
            AppHost.settle();
        } finally {
            ContentServer.start();
        }
        assertEquals("Please check your internet connection!", ((TextView) host.findViewById(R.id.snackbar_text)).getText().toString());

        // With two cached plans, the second getJson fills the list, and it is checked without a
        // settle.
        prefs.edit().putString("jsonval", "{\"plans\":{\"you\":[{\"name\":\"Week 1\",\"days\":[]},{\"name\":\"Week 2\",\"days\":[]}]}}").apply();
        new LoadJson().getJson(host, "you", you, true);
        assertEquals(2, ((RecyclerView) you.findViewById(R.id.you_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void aPlanThatFailsToLoadStillShowsTheYouTabAndSaysSo() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Adding NewYouFragment with the server down must still hide the progress view, show the
        // scroll layout and raise the no_internet toast.
        ContentServer.stop();
        try {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewYouFragment()).commitNow();
            AppHost.settle();
        } finally {
            ContentServer.start();
        }
        assertEquals(View.GONE, host.findViewById(R.id.newYouProgress).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.mainScrollLayout).getVisibility());
        assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachPlanRowListsItsOwnDays() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(host);
        ArrayList<youCategory> plans = new ArrayList<>(Arrays.asList(plan("Week 1", 2, true), plan("Week 2", 3, true)));
        MainSetAdapter all = new MainSetAdapter(host, plans, "all");
        MainSetViewHolder row = all.onCreateViewHolder(parent, 0);
        all.onCreateViewHolder(parent, 0); // the next row is inflated before the first is bound
        all.onBindViewHolder(row, 0);
        // Row 0 of the all adapter lists 2 days, and row 1 of the you adapter lists 3. Each row's
        // inner list must come from the position it was bound to, not from the most recently
        // created holder.
        assertEquals(2, row.recyclerView.getAdapter().getItemCount());

        MainSetYouAdapter you = new MainSetYouAdapter(host, plans, "you");
        MainSetYouViewHolder youRow = you.onCreateViewHolder(parent, 0);
        you.onCreateViewHolder(parent, 0);
        you.onBindViewHolder(youRow, 1);
        assertEquals(3, youRow.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void todaysWorkoutCardTakesDaysWithoutLoopAndCountsWholeDaysAcrossAClockChange() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(host);
        ArrayList<youCategory> noLoop = new ArrayList<>(Collections.singletonList(plan("Week 1", 2, false)));
        // Without loop fields, a freshly created card shows "Day 1".
        assertEquals("Day 1", new MainSetAdapter(host, noLoop, "all").onCreateViewHolder(parent, 0).workOutDayCount.getText().toString());
        assertEquals("Day 1", new MainSetYouAdapter(host, noLoop, "you").onCreateViewHolder(parent, 0).workOutDayCount.getText().toString());

        // the clocks went forward an hour two days ago, and the plan started the day before
        TimeZone zone = TimeZone.getDefault();
        // Two days ago in UTC gives the start month and date of the rule, and seven days later
        // gives its end, so the current day falls inside the daylight period.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.add(Calendar.DATE, -2);
        int month = day.get(Calendar.MONTH), date = day.get(Calendar.DATE);
        day.add(Calendar.DATE, 7);
        // Raw offset 0; a day-of-week of 0 means an exact day of the month, and 3600000 ms sets
        // both switches at 01:00 with a one-hour saving.
        TimeZone.setDefault(new SimpleTimeZone(0, "Spring", month, date, 0, 3600000, day.get(Calendar.MONTH), day.get(Calendar.DATE), 0, 3600000));
        try {
            Calendar start = Calendar.getInstance();
            // The start is three calendar days ago, but because an hour was lost in between only 3
            // days minus 1 h have elapsed. Counting whole 24 h blocks would give 2 and show "Day
            // 3"; counting calendar days gives 3 and shows "Day 4".
            start.add(Calendar.DATE, -3);
            // startDate is formatted as MM/dd/yyyy in the swapped default zone.
            prefs.edit().putString("startDate", new SimpleDateFormat("MM/dd/yyyy").format(start.getTime())).putInt("categorysize", 28).apply();
            ArrayList<youCategory> week = new ArrayList<>(Collections.singletonList(plan("Week 1", 7, true)));
            assertEquals("Day 4", new MainSetAdapter(host, week, "all").onCreateViewHolder(parent, 0).workOutDayCount.getText().toString());
            assertEquals("Day 4", new MainSetYouAdapter(host, week, "you").onCreateViewHolder(parent, 0).workOutDayCount.getText().toString());
        } finally {
            // The original default zone is restored even if an assertion fails, so later tests
            // keep their zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void recycledCardsShowOnlyTheirOwnItemsFiguresAndTheLargeImage() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(host);
        List<String> asked = picassoAsks(host);
        ArrayList<ImageData> days = new ArrayList<>();
        days.add(new ImageData("d1", false, true, "", "http://images.example/ham-mushroom-omelette-m.jpg", "Day 1", "false", new ArrayList<>(), 1, "1200", "20g"));
        days.add(new ImageData("d2", false, true, "", "http://images.example/salad-m.jpg", "Day 2", "false", new ArrayList<>(), 1, null, null));
        SubSetAdapter cards = new SubSetAdapter(host, "Week 1", 0, days, "all");
        SubSetViewHolder card = cards.onCreateViewHolder(parent, 0);
        cards.onBindViewHolder(card, 0);
        // Binding day 1 asks Picasso for the "-l" image in place of the given "-m" one.
        assertEquals("http://images.example/ham-mushroom-omelette-l.jpg", asked.get(0));
        cards.onBindViewHolder(card, 1);
        // Day 2 is bound into the same holder with null calorie and carb values, and both texts
        // must be empty, with nothing left over from day 1.
        assertEquals("", card.calorieTextView.getText().toString() + card.carbTextView.getText());

        ArrayList<RecipeExercise> recipes = new ArrayList<>();
        // Each RecipeExercise packs its fields in one ",,,"-separated string: the first has two
        // fields and the second has six.
        recipes.add(new RecipeExercise("Drinks,,,Black coffee", 0, "http://cdn.example/coffee-s.jpg", false, "", 1, "coffee", "1", 1, true));
        recipes.add(new RecipeExercise("Lunch,,,Chicken salad,,,420,,,20,,,7,,,30", 0, "http://cdn.example/chicken-salad-s.jpg", false, "", 1, "chicken-salad", "2", 1, true));
        PackPlanAdapter rows = new PackPlanAdapter(host, recipes, "false");
        PackPlanAdapter.PackPlanViewHolder row = rows.onCreateViewHolder(parent, 1);
        rows.onBindViewHolder(row, 0);
        rows.onBindViewHolder(row, 1);
        // After the holder is rebound to the item that carries figures, its calorie card must be
        // visible, whatever the earlier bind did to it.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.calorieCardView).getVisibility());
    }
}
