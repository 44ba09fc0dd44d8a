/*
 * Shows one category's or collection's recipes from the grid endpoint. query() reads the
 * "category" and "type" arguments and asks for that category's dbname. show parses the recipes,
 * chips and pop-in ad, and fills in the category's name and image when they are missing. It checks
 * the follow state in the clearables database, then builds the row plan: a top card, a chip row
 * when there are chips, and one row per recipe. Only recipe rows take a single cell of the
 * two-column grid. recipeOf is shared with HomeFragment.
 */
package keto.weightloss.diet.plan.MainFragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Adapters.RecyclerAdapter;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.R;

/**
 * A grid of recipes: a category's (type "category") or a collection's ("categorycollection"), with the
 * category's top card and chips above, shown by RecyclerAdapter. Args "category" and "type".
 */
public class GridFragment extends GridPage {
    /** Chip colours, in turn. */
    public static final int[] CHIP_COLORS = {Color.parseColor("#ffe0b2"), Color.parseColor("#c8e6c9"),
            Color.parseColor("#bbdefb"), Color.parseColor("#f8bbd0")};

    /** The grid answer's pop-in ad, handed on to the recipes opened from it. */
    public Object mPopInAdObject;
    private RecyclerAdapter mAdapter;
    private Category mCategory;
    /**
     * mCategory and type are set in query(), which GridPage calls before sending the request, so
     * show can rely on them.
     */
    private String type;

    @Override
    String query() {
        // The "category" argument must hold a Category; type defaults to "category".
        mCategory = (Category) getArguments().getSerializable("category");
        type = getArguments().getString("type", "category");
        // The single-argument URLEncoder.encode turns "low carb" into "low+carb".
        return "?type=" + type + "&page=" + URLEncoder.encode(mCategory.getDbname());
    }

    @Override
    void show(JSONObject json) throws JSONException {
        MainActivity activity = (MainActivity) getActivity();
        final ArrayList<Recipe> recipes = new ArrayList<>();
        JSONArray recipesJson = json.getJSONArray("recipes");
        for (int i = 0; i < recipesJson.length(); i++) {
            recipes.add(recipeOf(recipesJson.getJSONObject(i)));
        }
        // When "topchips" is missing, an empty array is used and no chip row appears.
        JSONArray chips = json.has("topchips") ? json.getJSONArray("topchips") : new JSONArray();
        // This is null when the answer has no "popInAd" object.
        mPopInAdObject = json.optJSONObject("popInAd");
        if (mCategory.getName() == null) {
            // A category passed without a name takes the answer's "name", or else its dbname.
            mCategory.setName(json.optString("name", mCategory.getDbname()));
        }
        if (mCategory.getImgUrl() == null && !recipes.isEmpty()) {
            // A category without an image borrows the first recipe's image; with no recipes it
            // stays null.
            mCategory.setImgUrl(recipes.get(0).getImgUrl());
        }
        final ArrayList<String> loadOrder = new ArrayList<>();
        ArrayList<Integer> loadPosition = new ArrayList<>();
        loadOrder.add("topCard");
        loadPosition.add(0);
        // When there are chips, the recipes start at row 2 instead of row 1.
        if (chips.length() > 0) {
            loadOrder.add("topChipList");
            loadPosition.add(0);
        }
        for (int i = 0; i < recipes.size(); i++) {
            loadOrder.add("recipe");
            loadPosition.add(i);
        }
        // The helper is opened, queried once and closed here, so it stays closed between pages.
        activity.mBaseValues.db_sqlite_operations_clearables.openReadable();
        boolean following = activity.mBaseValues.db_sqlite_operations_clearables.isFollowing(mCategory.getDbname());
        activity.mBaseValues.db_sqlite_operations_clearables.close();

        // When the answer omits the counts, recipeCount falls back to the number of parsed recipes
        // and followers to 0.
        mAdapter = new RecyclerAdapter(recipes, chips, loadOrder, loadPosition, type, CHIP_COLORS, Typeface.DEFAULT,
                Typeface.DEFAULT, Typeface.DEFAULT_BOLD, activity.getSupportFragmentManager(), ImageLoader.getInstance(), this,
                !BaseValues.premium && !BaseValues.removeads_IAP, activity, mCategory, json.optInt("recipeCount", recipes.size()),
                json.optInt("followers"), activity.mBaseValues, following, new ArrayList<>(), activity);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For [topCard, topChipList, recipe, recipe], the spans are 2, 2, 1, 1.
                return loadOrder.get(position).equals("recipe") ? 1 : 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        // The adapter is still set, so an empty answer shows the top card above this text.
        if (recipes.isEmpty()) {
            emptyText.setText(R.string.no_recipes_collection);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    void showCounts(int recipeCount, int followers) {
        // This needs show to have run, because mAdapter is created there.
        mAdapter.updateGridCounts(recipeCount, followers);
    }

    /** A recipe of a grid answer: {name, code, img, thumb, duration, favcount, rating}. */
    public static Recipe recipeOf(JSONObject json) throws JSONException {
        // name and code are required; rating falls back to 0 and the other fields to "".
        return new Recipe(json.getString("name"), json.getString("code"), json.optString("img"), json.optString("thumb"),
                json.optString("duration"), json.optString("favcount"), (float) json.optDouble("rating", 0));
    }
}
