/*
 * Builds the collections page from the grid endpoint's answer. GridPage sends query(), then passes
 * the parsed answer to show. show turns each entry of "collections" into a Collection and builds
 * two parallel lists for CollectionsAdapter: loadOrder names each row's kind and loadPosition
 * gives its index into the data. The grid has two columns, and the top card spans both. showCounts
 * passes refreshed counts to the adapter that show created.
 */
package keto.weightloss.diet.plan.MainFragments;

import android.graphics.Typeface;

import androidx.recyclerview.widget.GridLayoutManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Adapters.CollectionsAdapter;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.ModelClasses.Collection;
import keto.weightloss.diet.plan.R;

/** The recipe collections, a grid of cards shown by CollectionsAdapter; a card opens its recipes. */
public class CollectionsFragment extends GridPage {
    private CollectionsAdapter mAdapter;

    @Override
    String query() {
        // GridPage appends this to GRID_URL, followed by the shared parameters from
        // append_UrlParameters.
        return "?type=collections&page=collections";
    }

    @Override
    void show(JSONObject answer) throws JSONException {
        JSONArray collectionsJson = answer.getJSONArray("collections");
        MainActivity activity = (MainActivity) getActivity();
        ArrayList<Collection> collections = new ArrayList<>();
        ArrayList<String> loadOrder = new ArrayList<>();
        ArrayList<Integer> loadPosition = new ArrayList<>();
        // Row 0 is always the top card.
        loadOrder.add("topCard");
        loadPosition.add(0);
        for (int i = 0; i < collectionsJson.length(); i++) {
            JSONObject json = collectionsJson.getJSONObject(i);
            // name is required, and a missing one throws a JSONException that GridPage's onSuccess
            // catches, so no list is shown. The other fields fall back to "" or 0.
            collections.add(new Collection(json.getString("name"), json.optString("img"), R.drawable.recipe_default2,
                    json.optInt("recipeCount"), json.optInt("followers"), json.optString("deeplink")));
            loadOrder.add("collection");
            loadPosition.add(i);
        }
        // This Category stands for the whole collections page on the top card.
        Category main = new Category();
        main.setName(getString(R.string.collections_title));
        main.setDbname("collections");
        // Ads are shown only when neither premium nor removeads_IAP is set. With 3 collections,
        // loadOrder has 4 rows.
        mAdapter = new CollectionsAdapter(collections, new JSONArray(), loadOrder, loadPosition, "collections", GridFragment.CHIP_COLORS,
                Typeface.DEFAULT, Typeface.DEFAULT, Typeface.DEFAULT_BOLD, activity.getSupportFragmentManager(), ImageLoader.getInstance(),
                this, !BaseValues.premium && !BaseValues.removeads_IAP, activity, main, collections.size(), 0, activity.mBaseValues,
                false, new ArrayList<>(), activity);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The top card fills both columns. With 3 collections, rows 1 and 2 share a line
                // and row 3 sits alone on the next.
                return position == 0 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    void showCounts(int recipeCount, int followers) {
        // This needs show to have run, because mAdapter is created there.
        mAdapter.updateGridCounts(recipeCount, followers);
    }
}
