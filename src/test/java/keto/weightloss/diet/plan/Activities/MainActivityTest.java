/*
 * Robolectric tests of the recipe app's MainActivity: the home feed, category grids, recipe
 * screens, collections, deep links, chips, the follow button and ad rows. launch builds the
 * intent, optionally with deeplinkURL and tag extras, and AppHost starts the content server, runs
 * the activity and follows any activity it opens. screen reads the fragment in the frame
 * container. row lays out that fragment's grid_recycler at a fixed size so each requested position
 * has a bound holder. click performs a click and then settles, so fragment changes and requests
 * finish before the next check.
 */
package keto.weightloss.diet.plan.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.flexbox.FlexboxLayout;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import keto.weightloss.diet.plan.Adapters.RecyclerAdapter;
import keto.weightloss.diet.plan.AppHost;
import keto.weightloss.diet.plan.MainFragments.CollectionsFragment;
import keto.weightloss.diet.plan.MainFragments.GridFragment;
import keto.weightloss.diet.plan.MainFragments.HomeFragment;
import keto.weightloss.diet.plan.MainFragments.RecipeFragment;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * With a null deep link no extras are added, and the activity opens its home feed.
     */
    private MainActivity launch(String deeplink, String tag) throws Exception {
        Intent intent = new Intent(context, MainActivity.class);
        if (deeplink != null) {
            intent.putExtra("deeplinkURL", deeplink).putExtra("tag", tag);
        }
        return (MainActivity) AppHost.launch(intent);
    }

    private static Fragment screen(MainActivity activity) {
        // This returns whatever fragment currently fills frame_container, so it reflects every
        // navigation made so far.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The row at position of the screen's list, laid out tall enough to hold every row. */
    private static View row(MainActivity activity, int position) {
        RecyclerView list = screen(activity).requireView().findViewById(R.id.grid_recycler);
        // findViewHolderForAdapterPosition only returns holders for rows that were laid out, so
        // the list is measured at exactly 1080 by 20000 pixels to make every row fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void click(View view) throws Exception {
        // performClick runs the listener at once, and settle then runs the posted fragment
        // transactions and background requests it caused.
        view.performClick();
        AppHost.settle();
    }

    /**
     * Searches the view tree depth-first for a TextView whose text is exactly the given text. A
     * hidden match returns false for that branch and the search goes on, so the result is true
     * only when some match is shown with all its ancestors.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void homeFeedShowsItsRowsAndACategoryCardOpensItsGrid() throws Exception {
        MainActivity activity = launch(null, null);
        assertTrue(screen(activity) instanceof HomeFragment);
        // On the home feed, rows 2, 4 and 7 hold category headings and row 3 holds a banner.
        assertEquals("KETO BREAKFAST", text(row(activity, 2), R.id.catHeading));
        assertEquals("Egg Muffins", text(row(activity, 2), R.id.cattitletext1));
        assertEquals("KETO DESSERTS", text(row(activity, 3), R.id.bannertext));
        assertEquals("MORE TO COOK", text(row(activity, 4), R.id.catHeading));
        assertEquals("KETO BASICS", text(row(activity, 7), R.id.catHeading));

        // Clicking the second card in row 2 opens that category's grid. Row 0 of the grid holds
        // its title and row 2 holds the first dish.
        click(row(activity, 2).findViewById(R.id.cat_rel2));
        assertTrue(screen(activity) instanceof GridFragment);
        assertEquals("Keto Breakfast", text(row(activity, 0), R.id.titleTextView));
        assertEquals("Egg Muffins", text(row(activity, 2), R.id.dishname));
    }

    @Test
    public void categoryGridMarksTheFirstTwoFreeAndARecipeOpensItsScreen() throws Exception {
        // A recipecategory deep link with a tag opens the grid for that category directly.
        MainActivity activity = launch("recipes.example/recipecategory/breakfast", "Keto Breakfast");
        // Rows 2 and 3 hold the first two recipes, which carry the free badge. Row 4, the third
        // recipe, keeps its space but hides the badge.
        assertEquals(View.VISIBLE, row(activity, 2).findViewById(R.id.freeCard).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 3).findViewById(R.id.freeCard).getVisibility());
        assertEquals(View.INVISIBLE, row(activity, 4).findViewById(R.id.freeCard).getVisibility());
        assertEquals("20 min", text(row(activity, 2), R.id.time_text_grid));

        // A free recipe opens with its content visible and shows its duration and favourite count.
        click(row(activity, 2).findViewById(R.id.grid_card));
        View recipe = screen(activity).requireView();
        assertEquals("Egg Muffins", text(recipe, R.id.recipe_name));
        assertEquals(View.VISIBLE, recipe.findViewById(R.id.recipe_content).getVisibility());
        assertEquals("20 min", text(recipe, R.id.recipe_duration));
        assertEquals("120 favourites", text(recipe, R.id.recipe_favs));
    }

    @Test
    public void aLockedRecipeShowsThePremiumOfferToAnUnpaidUser() throws Exception {
        MainActivity activity = launch("recipes.example/recipecategory/breakfast", "Keto Breakfast");
        // The third recipe is not free, so an unpaid user sees the premium offer instead of the
        // content.
        click(row(activity, 4).findViewById(R.id.grid_card));
        View recipe = screen(activity).requireView();
        assertEquals("Chia Pudding", text(recipe, R.id.recipe_name));
        assertEquals(View.GONE, recipe.findViewById(R.id.recipe_content).getVisibility());
        assertEquals(View.VISIBLE, recipe.findViewById(R.id.premium_offer).getVisibility());
    }

    @Test
    public void thePaidFlagsUnlockEveryRecipe() throws Exception {
        // A stored monthly subscription flag marks the user as paid.
        context.getSharedPreferences("prefs.xml", 0).edit().putBoolean("monthlySubscribed", true).commit();
        MainActivity activity = launch("meals.example/recipe/chia-pudding", "Forks");
        // The deep link is delivered again through onNewIntent, with itemPremium set, and must
        // still show the content.
        activity.onNewIntent(new Intent(context, MainActivity.class).putExtra("deeplinkURL", "meals.example/recipe/chia-pudding").putExtra("itemPremium", true));
        AppHost.settle();
        View recipe = screen(activity).requireView();
        assertEquals(View.VISIBLE, recipe.findViewById(R.id.recipe_content).getVisibility());
        assertEquals(View.GONE, recipe.findViewById(R.id.premium_offer).getVisibility());
    }

    @Test
    public void aCollectionOpensItsGridAndAnEmptyOneShowsItsMessage() throws Exception {
        // The viewCollections link opens the collections screen, whose row 1 shows a collection's
        // name and recipe count.
        MainActivity activity = launch("thecookbk.com/viewCollections", "Forks");
        assertTrue(screen(activity) instanceof CollectionsFragment);
        assertEquals("Quick Meals", text(row(activity, 1), R.id.dishname));
        assertEquals("3 recipes", text(row(activity, 1), R.id.time_text_grid));

        // Only the main looper is idled here, which runs what is due without moving the clock,
        // unlike settle. The empty collection in row 3 keeps the collections screen and shows its
        // message.
        row(activity, 3).findViewById(R.id.grid_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof CollectionsFragment);
        assertTrue(shows(activity.getWindow().getDecorView(), context.getString(R.string.no_recipes_collection)));

        // A non-empty collection opens a grid whose rows carry no free badge.
        click(row(activity, 1).findViewById(R.id.grid_card));
        assertTrue(screen(activity) instanceof GridFragment);
        assertEquals("Egg Muffins", text(row(activity, 1), R.id.dishname));
        assertEquals("Cheese Crisps", text(row(activity, 2), R.id.dishname));
        assertEquals(View.INVISIBLE, row(activity, 1).findViewById(R.id.freeCard).getVisibility());
    }

    @Test
    public void theDeepLinksOfTheOtherScreensOpenTheirScreens() throws Exception {
        // A recipe deep link opens the recipe screen directly, without a grid first.
        MainActivity activity = launch("meals.example/recipe/chicken-curry", "Forks");
        assertTrue(screen(activity) instanceof RecipeFragment);
        assertEquals("Chicken Curry", text(screen(activity).requireView(), R.id.recipe_name));

        // itemPremium set to true for an unpaid user shows the premium offer.
        activity = (MainActivity) AppHost.launch(new Intent(context, MainActivity.class)
                .putExtra("deeplinkURL", "app.example/recipe/fat-bombs").putExtra("tag", "Forks")
                .putExtra("itemPremium", true).putExtra("pCount", 1).putExtra("newServes", "2").putExtra("poolVal", false));
        assertEquals(View.VISIBLE, screen(activity).requireView().findViewById(R.id.premium_offer).getVisibility());

        // The newServes extra is shown as the serving count.
        activity = (MainActivity) AppHost.launch(new Intent(context, MainActivity.class)
                .putExtra("deeplinkURL", "app.example/recipe/fat-bombs").putExtra("newServes", "2"));
        assertEquals("Serves 2", text(screen(activity).requireView(), R.id.recipe_serves));

        // The openurl path carries a full URL after it, and the "webview" tag loads that URL into
        // the activity's WebView.
        activity = launch("deeplink.example/openurl/https://assistant.example/zero/keto/index.html?hidetoolbar=true", "webview");
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals("https://assistant.example/zero/keto/index.html?hidetoolbar=true", shadowOf(webView).getLastLoadedUrl());
        // Back hides the WebView rather than leaving the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, webView.getVisibility());

        // A second category link shows that category's own dishes.
        activity = launch("recipes.example/recipecategory/dinner", "Keto Dinner");
        assertEquals("Chicken Curry", text(row(activity, 2), R.id.dishname));
    }

    @Test
    public void aChipOpensItsCategoryAndPremiumChipsShowOnlyToPaidUsers() throws Exception {
        MainActivity activity = launch(null, null);
        // Row 1 of the home feed holds the chips, and 3 of them show to an unpaid user.
        FlexboxLayout chips = row(activity, 1).findViewById(R.id.flexibox);
        assertEquals(3, chips.getChildCount());
        assertEquals("Snacks", text(chips.getChildAt(0), R.id.topchiptext));

        click(chips.getChildAt(0));
        assertTrue(screen(activity) instanceof GridFragment);
        assertEquals("Cheese Crisps", text(row(activity, 2), R.id.dishname));

        // The grid has its own chip row, and its third chip switches the grid to desserts.
        FlexboxLayout gridChips = row(activity, 1).findViewById(R.id.flexibox);
        assertEquals("Keto Desserts", text(gridChips.getChildAt(2), R.id.topchiptext));
        click(gridChips.getChildAt(2));
        assertEquals("Chocolate Mousse", text(row(activity, 2), R.id.dishname));

        // chips still refers to the home feed's chip row, and its third chip opens the collections
        // screen.
        click(chips.getChildAt(2));
        assertTrue(screen(activity) instanceof CollectionsFragment);
    }

    @Test
    public void aFailedFollowShowsTheButtonAgain() throws Exception {
        MainActivity activity = launch("recipes.example/recipecategory/breakfast", "Keto Breakfast");
        click(row(activity, 0).findViewById(R.id.followtextButton)); // the content server has no follow endpoint
        // After the failed request, the button is visible again with its original follow text.
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.followtextButton).getVisibility());
        assertEquals(context.getString(R.string.follow), text(row(activity, 0), R.id.followtextButton));
    }

    @Test
    public void aReboundBannerRowHoldsOneAd() throws Exception {
        MainActivity activity = launch(null, null);
        // The adapter is built with a single "nativeAD" row, and the same holder is bound twice to
        // check that rebinding does not add a second ad.
        RecyclerAdapter ads = new RecyclerAdapter(new ArrayList<>(), new JSONArray(), new ArrayList<>(Collections.singletonList("nativeAD")),
                new ArrayList<>(Collections.singletonList(0)), "category", new int[4], null, null, null, null, null, null, true,
                activity, new Category(), 0, 0, null, false, new ArrayList<>(), activity);
        RecyclerView.ViewHolder holder = ads.onCreateViewHolder(new FrameLayout(activity), 0);
        ads.onBindViewHolder(holder, 0);
        ads.onBindViewHolder(holder, 0);
        assertEquals(1, ((ViewGroup) holder.itemView).getChildCount());
    }
}
