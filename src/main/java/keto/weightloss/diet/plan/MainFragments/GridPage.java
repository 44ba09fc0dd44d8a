package keto.weightloss.diet.plan.MainFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.R;

/**
 * A page of the recipe app drawn from one answer of the grid endpoint into fragment_grid's list; a
 * failed request shows the load-failed text.
 */
public abstract class GridPage extends Fragment {
    RecyclerView recyclerView;
    TextView emptyText;

    /** The page's query to the grid endpoint, from "?" on. */
    abstract String query();

    abstract void show(JSONObject answer) throws JSONException;

    /** Puts the counts of the page's category on its top card. */
    void showCounts(int recipeCount, int followers) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grid, container, false);
        recyclerView = view.findViewById(R.id.grid_recycler);
        emptyText = view.findViewById(R.id.grid_empty_text);
        MainActivity activity = (MainActivity) getActivity();
        activity.mBaseValues.get_asyncObj().get(MainActivity.GRID_URL + query() + activity.mBaseValues.append_UrlParameters(), new AsyncHttpResponseHandler() {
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

    /** Fetches the counts of the page's category and shows them on its top card. */
    public void asyncGetCountsExecute(String url) {
        ((MainActivity) getActivity()).mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject counts = new JSONObject(new String(responseBody));
                    showCounts(counts.getInt("recipeCount"), counts.getInt("followers"));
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
