/*
 * Robolectric tests of CollectionsAdapter. The first test builds the adapter with one collection
 * and checks that the constructor copies that collection's image into a Category header that had
 * none. The others put the adapter in a RecyclerView inside a launched MainActivity, with a
 * top-card row followed by a native ad row, and lay the list out through row. They check that a
 * failed follow restores the follow button and that a rebound ad row keeps one child.
 */
package keto.weightloss.diet.plan.Adapters;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.AppHost;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.ModelClasses.Collection;
import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class CollectionsAdapterTest {
    @Test
    public void aHeaderWithoutImageTakesTheImageOfASingleCollection() {
        Category main = new Category();
        ArrayList<Collection> one = new ArrayList<>(Collections.singletonList(
                new Collection("Quick Meals", "collection_quick", 0, 3, 0, "recipehub.example/collections/quick-meals")));
        // Only the constructor runs here, with no binding, so the header image must be set while
        // the adapter is built.
        new CollectionsAdapter(one, new JSONArray(), new ArrayList<>(), new ArrayList<>(), "collections", new int[4], null, null, null,
                null, null, null, false, null, main, 1, 0, null, false, new ArrayList<>(), null);
        assertEquals("collection_quick", main.getImgUrl());
    }

    /** Row position of list, laid out tall enough to hold every row. */
    private static View row(RecyclerView list, int position) {
        // A height of 5000 pixels is enough for both rows to be laid out and bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A category's grid of a top card and a banner ad row, on the main screen. */
    private static RecyclerView grid() throws Exception {
        // Launching through AppHost starts the content server and gives a live activity whose
        // mBaseValues the adapter uses.
        MainActivity activity = (MainActivity) AppHost.launch(new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class));
        Category main = new Category();
        main.setName("Keto Breakfast");
        main.setDbname("breakfast");
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setItemAnimator(null); // a rebound row keeps its holder
        // The two entries make row 0 the top card with the follow button and row 1 the native ad.
        list.setAdapter(new CollectionsAdapter(new ArrayList<>(), new JSONArray(), new ArrayList<>(Arrays.asList("topCard", "nativeAD")),
                new ArrayList<>(Arrays.asList(0, 0)), "category", new int[4], null, null, null, null, null, null, true,
                activity, main, 1, 0, activity.mBaseValues, false, new ArrayList<>(), activity));
        return list;
    }

    @Test
    public void aFailedFollowShowsTheButtonAgain() throws Exception {
        RecyclerView list = grid();
        row(list, 0).findViewById(R.id.followtextButton).performClick();
        AppHost.settle(); // the content server has no follow endpoint
        // The row is looked up again after settling, because its holder may have been rebound.
        TextView button = row(list, 0).findViewById(R.id.followtextButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(list.getContext().getString(R.string.follow), button.getText().toString());
    }

    @Test
    public void aReboundBannerRowHoldsOneAd() throws Exception {
        RecyclerView list = grid();
        // The first layout binds the ad row once. notifyItemChanged then binds the same holder
        // again, which must leave one child in the row.
        row(list, 1);
        list.getAdapter().notifyItemChanged(1);
        assertEquals(1, ((ViewGroup) row(list, 1)).getChildCount());
    }
}
