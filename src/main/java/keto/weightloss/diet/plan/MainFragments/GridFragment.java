package keto.weightloss.diet.plan.MainFragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;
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
public class GridFragment extends Fragment {
    /** Chip colours, in turn. */
    public static final int[] CHIP_COLORS = {Color.parseColor("#ffe0b2"), Color.parseColor("#c8e6c9"),
            Color.parseColor("#bbdefb"), Color.parseColor("#f8bbd0")};

    /** The grid answer's pop-in ad, handed on to the recipes opened from it. */
    public Object mPopInAdObject;
    private RecyclerAdapter mAdapter;
    private Category mCategory;
    private String type;
    private RecyclerView recyclerView;
    private TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grid, container, false);
        recyclerView = view.findViewById(R.id.grid_recycler);
        emptyText = view.findViewById(R.id.grid_empty_text);
        mCategory = (Category) getArguments().getSerializable("category");
        type = getArguments().getString("type", "category");
        final MainActivity activity = (MainActivity) getActivity();
        String url = MainActivity.GRID_URL + "?type=" + type + "&page=" + URLEncoder.encode(mCategory.getDbname()) + activity.mBaseValues.append_UrlParameters();
        activity.mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (isAdded()) {
                        show(new JSONObject(new String(responseBody)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                emptyText.setText(R.string.grid_load_failed);
                emptyText.setVisibility(View.VISIBLE);
            }
        });
        return view;
    }

    private void show(JSONObject json) throws JSONException {
        MainActivity activity = (MainActivity) getActivity();
        final ArrayList<Recipe> recipes = new ArrayList<>();
        JSONArray recipesJson = json.getJSONArray("recipes");
        for (int i = 0; i < recipesJson.length(); i++) {
            recipes.add(recipeOf(recipesJson.getJSONObject(i)));
        }
        JSONArray chips = json.has("topchips") ? json.getJSONArray("topchips") : new JSONArray();
        mPopInAdObject = json.optJSONObject("popInAd");
        if (mCategory.getName() == null) {
            mCategory.setName(json.optString("name", mCategory.getDbname()));
        }
        if (mCategory.getImgUrl() == null && !recipes.isEmpty()) {
            mCategory.setImgUrl(recipes.get(0).getImgUrl());
        }
        final ArrayList<String> loadOrder = new ArrayList<>();
        ArrayList<Integer> loadPosition = new ArrayList<>();
        loadOrder.add("topCard");
        loadPosition.add(0);
        if (chips.length() > 0) {
            loadOrder.add("topChipList");
            loadPosition.add(0);
        }
        for (int i = 0; i < recipes.size(); i++) {
            loadOrder.add("recipe");
            loadPosition.add(i);
        }
        activity.mBaseValues.db_sqlite_operations_clearables.openReadable();
        boolean following = activity.mBaseValues.db_sqlite_operations_clearables.isFollowing(mCategory.getDbname());
        activity.mBaseValues.db_sqlite_operations_clearables.close();

        mAdapter = new RecyclerAdapter(recipes, chips, loadOrder, loadPosition, type, CHIP_COLORS, Typeface.DEFAULT,
                Typeface.DEFAULT, Typeface.DEFAULT_BOLD, activity.getSupportFragmentManager(), ImageLoader.getInstance(), this,
                !BaseValues.premium && !BaseValues.removeads_IAP, activity, mCategory, json.optInt("recipeCount", recipes.size()),
                json.optInt("followers"), activity.mBaseValues, following, new ArrayList<>(), activity);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return loadOrder.get(position).equals("recipe") ? 1 : 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        if (recipes.isEmpty()) {
            emptyText.setText(R.string.no_recipes_collection);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /** Fetches the category's recipe and follower counts and puts them on the top card. */
    public void asyncGetCountsExecute(String url) {
        ((MainActivity) getActivity()).mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject counts = new JSONObject(new String(responseBody));
                    mAdapter.updateGridCounts(counts.getInt("recipeCount"), counts.getInt("followers"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /** A recipe of a grid answer: {name, code, img, thumb, duration, favcount, rating}. */
    public static Recipe recipeOf(JSONObject json) throws JSONException {
        return new Recipe(json.getString("name"), json.getString("code"), json.optString("img"), json.optString("thumb"),
                json.optString("duration"), json.optString("favcount"), (float) json.optDouble("rating", 0));
    }
}
