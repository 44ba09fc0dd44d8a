package keto.weightloss.diet.plan.MainFragments;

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

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Adapters.CollectionsAdapter;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.ModelClasses.Collection;
import keto.weightloss.diet.plan.R;

/** The recipe collections, a grid of cards shown by CollectionsAdapter; a card opens its recipes. */
public class CollectionsFragment extends Fragment {
    private CollectionsAdapter mAdapter;
    private RecyclerView recyclerView;
    private TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grid, container, false);
        recyclerView = view.findViewById(R.id.grid_recycler);
        emptyText = view.findViewById(R.id.grid_empty_text);
        MainActivity activity = (MainActivity) getActivity();
        activity.mBaseValues.get_asyncObj().get(MainActivity.GRID_URL + "?type=collections&page=collections" + activity.mBaseValues.append_UrlParameters(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (isAdded()) {
                        show(new JSONObject(new String(responseBody)).getJSONArray("collections"));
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

    private void show(JSONArray collectionsJson) throws JSONException {
        MainActivity activity = (MainActivity) getActivity();
        ArrayList<Collection> collections = new ArrayList<>();
        ArrayList<String> loadOrder = new ArrayList<>();
        ArrayList<Integer> loadPosition = new ArrayList<>();
        loadOrder.add("topCard");
        loadPosition.add(0);
        for (int i = 0; i < collectionsJson.length(); i++) {
            JSONObject json = collectionsJson.getJSONObject(i);
            collections.add(new Collection(json.getString("name"), json.optString("img"), R.drawable.recipe_default2,
                    json.optInt("recipeCount"), json.optInt("followers"), json.optString("deeplink")));
            loadOrder.add("collection");
            loadPosition.add(i);
        }
        Category main = new Category();
        main.setName(getString(R.string.collections_title));
        main.setDbname("collections");
        mAdapter = new CollectionsAdapter(collections, new JSONArray(), loadOrder, loadPosition, "collections", GridFragment.CHIP_COLORS,
                Typeface.DEFAULT, Typeface.DEFAULT, Typeface.DEFAULT_BOLD, activity.getSupportFragmentManager(), ImageLoader.getInstance(),
                this, !BaseValues.premium && !BaseValues.removeads_IAP, activity, main, collections.size(), 0, activity.mBaseValues,
                false, new ArrayList<>(), activity);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    /** Fetches the counts of the collections' category and puts them on the top card. */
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
}
