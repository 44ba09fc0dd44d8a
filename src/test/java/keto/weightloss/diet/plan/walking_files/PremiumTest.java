/*
 * Checks the paid side of the app: the buy dialog a locked plan day opens, the scheduled offer and
 * reminder notifications, the push message handler and restoring an owned purchase. Each test
 * seeds prefs.xml, and for the trial also the package-named prefs, with prices or flags. It then
 * runs an activity, worker or service directly. It reads back the shown texts, the tap intent of
 * the posted notification, the WorkManager job counts by tag or the prefs. Job counts are compared
 * with a count taken first, so earlier jobs under the same tag don't matter.
 */
package keto.weightloss.diet.plan.walking_files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Data;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.android.billingclient.api.Paid;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import keto.weightloss.diet.plan.AppHost;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.dialog.BuyPremiumDialog;
import keto.weightloss.diet.plan.walking_files.firebase_messages.FirebaseMealMessageService;
import keto.weightloss.diet.plan.walking_files.pack_list.PackListActivity;
import keto.weightloss.diet.plan.walking_files.work_manager.EnterPremiumIntro;
import keto.weightloss.diet.plan.walking_files.work_manager.NotEnterPremium;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private final SharedPreferences prefs = context.getSharedPreferences("prefs.xml", 0);

    @After
    public void unpaid() {
        // Runs after every test and undoes any Paid.own call, so a product owned in one test does
        // not make the next one start as paid.
        Paid.clear();
    }

    /**
     * Builds WorkerParameters by hand so a worker's doWork can be called directly: a fresh id,
     * empty input, no tags, and Runnable::run as executor so posted tasks run at once on the
     * calling thread.
     */
    private static WorkerParameters params() {
        return new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
    }

    /**
     * Each call builds a new intent for the one-day plan whose day and only recipe carry premium
     * flags, with itemPremium true, so an unpaid user opening it gets the buy dialog.
     */
    private Intent lockedDay() {
        ArrayList<RecipeExercise> recipes = new ArrayList<>();
        recipes.add(new RecipeExercise("Lunch,,,Chicken salad,,,420,,,20,,,7,,,30", 0, "http://cdn.example/chicken-salad-s.jpg", false, "", 1, "chicken-salad", "2", 1, true));
        NewRecipeData day = new NewRecipeData("d3", false, true, "", "", "Day 3", "true", recipes, 1, "1200", "20g");
        ArrayList<NewRecipeData> days = new ArrayList<>();
        days.add(day);
        return new Intent(context, PackListActivity.class).putExtra("categoryName", "Your diet plan")
                .putExtra("pack_extra", day).putExtra("pack_data", days).putExtra("itemPremium", true);
    }

    private Notification lastNotification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first notification the manager holds; each test calls this right after its
        // worker or service has posted one.
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private Intent tapIntent(Notification notification) {
        // contentIntent is a PendingIntent, and its shadow returns the Intent it was made from, so
        // the screen a tap would open is checked without firing it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void lockedPlanDayOffersTheBuyDialogWhichFlipsAndBuyingLeavesTheUserUnpaid() throws Exception {
        // "P7D" is an ISO 8601 duration of seven days, which is why the dialog reads "Get 7 days
        // free"; the price shown in the six-month line comes from the "6month" value.
        context.getSharedPreferences(context.getPackageName(), 0).edit().putString("6month_period", "P7D").apply();
        prefs.edit().putString("6month", "$19.99b;b19990000").apply();
        // Counting the offer jobs first lets the last check expect exactly one more after the
        // failed purchase.
        int offers = WorkManager.getInstance(context).getWorkInfosByTag("NotBuyLastPageIntro").get().size();
        Robolectric.buildActivity(PackListActivity.class, lockedDay()).setup();
        AppHost.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BuyPremiumDialog);
        assertEquals("Get 7 days free", ((TextView) dialog.findViewById(R.id.buyPremiumText)).getText().toString());
        assertEquals("7 days free, then $19.99 / 6 months", ((TextView) dialog.findViewById(R.id.sixMonthText)).getText().toString());

        ViewFlipper flipper = dialog.findViewById(R.id.viewFlipper);
        // mealPlanOff flips to child 1 and shows mealPlanOn; featuresOff flips back to child 0 and
        // hides it as GONE, so it takes no space.
        dialog.findViewById(R.id.mealPlanOff).performClick();
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.mealPlanOn).getVisibility());
        dialog.findViewById(R.id.featuresOff).performClick();
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals(View.GONE, dialog.findViewById(R.id.mealPlanOn).getVisibility());

        // Both flags are set true before the buy tap and read back with a default of true, so the
        // checks pass only if the buy path writes them false, not if it removes them.
        prefs.edit().putBoolean("sixMonthSubscribed", true).putBoolean("cookbookPremiumTest", true).apply();
        dialog.findViewById(R.id.buyPremiumButton).performClick();
        AppHost.settle();
        assertFalse(prefs.getBoolean("sixMonthSubscribed", true));
        assertFalse(prefs.getBoolean("cookbookPremiumTest", true));
        assertFalse(PlanPremium.isPaid(context));
        assertEquals(offers + 1, WorkManager.getInstance(context).getWorkInfosByTag("NotBuyLastPageIntro").get().size());
    }

    @Test
    public void oneTimeOfferShowsTheDiscountFromStoredPricesAndOpensSecondActivity() {
        // With an intro price of 37 and a monthly price of 100 the discount is (100 − 37) / 100 =
        // 63%, the "63% off" expected in the notification text.
        prefs.edit().putString("actualIntroprice", "37").putString("actualmonthprice", "100").apply();
        new EnterPremiumIntro(context, params()).doWork();
        Notification notification = lastNotification();
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("63% off"));
        Intent tap = tapIntent(notification);
        assertEquals(SecondActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("fromOneTimeNotifiacation", false));
    }

    @Test
    public void goalsPageSchedulesItsReminderOnceWhichOpensTheGoalsPage() throws Exception {
        int before = WorkManager.getInstance(context).getWorkInfosByTag("NotEnterPremium").get().size();
        // MainActivity is set up twice but only one NotEnterPremium job is added, so its
        // scheduling must not repeat on a second launch.
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(before + 1, WorkManager.getInstance(context).getWorkInfosByTag("NotEnterPremium").get().size());
        // The worker runs directly on the hand-built parameters, and its tap intent leads back to
        // MainActivity with fromNotEnter, the extra that WebPagesTest shows opening the #goals
        // page.
        new NotEnterPremium(context, params()).doWork();
        Intent tap = tapIntent(lastNotification());
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("fromNotEnter", false));
    }

    @Test
    public void pushMessageWithAnArticleOpensTheArticleReader() {
        // A data-only message: "title" becomes the notification title, and "article_id" 42 ends
        // the reader URL as "id=42" in the intent for SecondActivity's reader mode.
        Bundle data = new Bundle();
        data.putString("title", "New article");
        data.putString("subtext", "Read it now");
        data.putString("article_id", "42");
        FirebaseMealMessageService service = Robolectric.buildService(FirebaseMealMessageService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        Notification notification = lastNotification();
        assertEquals("New article", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent tap = tapIntent(notification);
        assertEquals(SecondActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("readerfragment", false));
        assertTrue(tap.getStringExtra("articlereader").endsWith("id=42"));
    }

    @Test
    public void ownedPurchaseIsRestoredAndThePlanDayOpensWithoutTheOffer() throws Exception {
        // The premium SKU is owned before the price query, so the query, given a callback that
        // does nothing since only its side effects count, takes the restore path. That path sets
        // "purchased" and makes PlanPremium.isPaid true.
        Paid.own(context.getString(R.string.premium_sku));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new GetPremium(context, activity).getPrice(context, "lifetime", context.getString(R.string.premium_sku), price -> { });
        AppHost.settle();
        assertTrue(prefs.getBoolean("purchased", false));
        assertTrue(PlanPremium.isPaid(context));
        Robolectric.buildActivity(PackListActivity.class, lockedDay()).setup();
        AppHost.settle();
        // instanceof is false for null as well, so this passes whether no dialog or some other
        // dialog was shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof BuyPremiumDialog);
    }
}
