/*
 * Shows a list of diet entries in a RecyclerView, built from JSON that is cached in the app's
 * SharedPreferences under "dietListJson" and refreshed by a network request. onCreateView first
 * resolves a shared BaseValues object and starts an asynchronous GET. It then renders right away
 * from whatever is already cached. The request's callback saves any new, non-empty response, and
 * it only renders the list itself when nothing was cached before. loadWebview, isOnline and
 * makeNoConnectionDialog form a separate path that sends a GET when the device is online and
 * otherwise shows a retry dialog that checks connectivity again.
 */
package keto.weightloss.diet.plan.walking_files.video_page;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Random;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListFragment extends Fragment {
    /**
     * Rebuilt from scratch on every parse, both in the network callback and in the cached render,
     * and then handed to setRecyclerView.
     */
    ArrayList<VideoList> dietList;
    RecyclerView recyclerView;
    ProgressBar dietListProgress;
    BaseValues mBaseValues;       // shared BaseValues, taken from MainActivity when available
    private NavController navController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_diet_list, container, false);
        dietListProgress = root.findViewById(R.id.dietListProgress);
        recyclerView =root.findViewById(R.id.dietListRv);


        // The cast fails with an exception if the host is not a MainActivity, and the catch below
        // then builds a fresh BaseValues. If the host is a MainActivity whose field is null, a
        // fresh one is also built. Either way mBaseValues is set before the request and the
        // adapter use it.
        try {
            // get BaseValues object from mainpage if possible
            mBaseValues = ((MainActivity)this.getActivity()).mBaseValues;
            if (mBaseValues==null){
                mBaseValues = new BaseValues(this.getActivity(), null);
            }
        }catch(Exception e){
            mBaseValues = new BaseValues(this.getActivity(), null);
        }

        // Wrap this in a try catch clause so that the app doesn't crash in case loading fails
        try {
            // The base query is fixed. Per-device common parameters are concatenated next, so the
            // final URL is this string followed by whatever append_UrlParameters returns.
            String url = "https://dietplans.example/diet-plan-console/get-diet-plans-api.php?page=home&type=home&appname=keto.weightloss.diet.plan&lang=en";
            // Append the common URL parameters
            try {
                // If building the extra parameters throws, the request still goes out with only
                // the base query.
                url += mBaseValues.append_UrlParameters();
                Log.d("weafag", url);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The call returns before the response arrives, and onSuccess runs later. It has
                // its own try so that a failure to start the request still lets the cached render
                // below run.
                mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        // called when response HTTP status is "200 OK"
                        try {
                            // Built with the platform default charset. An empty body or a literal
                            // "[]" is treated as no data, and the cache is left untouched.
                            String whole_string_response = new String(response);
                            if (!(whole_string_response.equals("") || whole_string_response.equals("[]"))) {
                                // check if new content is available by comparing

                                if (!whole_string_response.equals(getActivity().getSharedPreferences(getActivity().getPackageName(), android.content.Context.MODE_PRIVATE).getString("dietListJson", ""))) {


                                    try {

                                        dietList = new ArrayList<VideoList>();
                                        // An empty cache means no list has been shown yet, because
                                        // the synchronous render skips an empty cache. This branch
                                        // both stores and displays. Otherwise the else branch only
                                        // overwrites the cache, and the new content appears the
                                        // next time the view is created.
                                        if (getActivity().getSharedPreferences(getActivity().getPackageName(), android.content.Context.MODE_PRIVATE).getString("dietListJson", "").equals("")) {
                                            // NOT saved before
                                            getActivity().getSharedPreferences(getActivity().getPackageName(), android.content.Context.MODE_PRIVATE).edit().putString("dietListJson", whole_string_response).apply();
                                            // Expects the shape {"home":{"diets":[...]}}, and a
                                            // missing key throws a JSONException that is caught
                                            // below. The body is written before parsing, so a body
                                            // without this shape is still stored.
                                            JSONArray diets = new JSONObject(getActivity().getSharedPreferences(getActivity().getPackageName(), android.content.Context.MODE_PRIVATE).getString("dietListJson", "")).getJSONObject("home").getJSONArray("diets");
                                            for (int i = 0; i < diets.length(); i++) {
                                                ArrayList<String> dietGoals = new ArrayList<>();

                                                // Each field is optional and defaults to an empty
                                                // string when the key is absent.
                                                String name = diets.getJSONObject(i).has("name") ? diets.getJSONObject(i).getString("name") : "";
                                                String app = diets.getJSONObject(i).has("app") ? diets.getJSONObject(i).getString("app") : "";
                                                String img = diets.getJSONObject(i).has("img") ? diets.getJSONObject(i).getString("img") : "";
                                                String desc = diets.getJSONObject(i).has("desc") ? diets.getJSONObject(i).getString("desc") : "";
                                                String description = diets.getJSONObject(i).has("description") ? diets.getJSONObject(i).getString("description") : "";
                                                String quote = diets.getJSONObject(i).has("quote") ? diets.getJSONObject(i).getString("quote") : "";

                                                // Goals are optional. Each entry is copied into
                                                // dietGoals by its array index, so the list keeps
                                                // the server's order.
                                                if (diets.getJSONObject(i).has("goals")){
                                                    JSONArray goalsArray = diets.getJSONObject(i).getJSONArray("goals");
                                                    for (int in = 0; in < goalsArray.length(); in++) {
                                                        try {
                                                            dietGoals.add(in, goalsArray.getString(in));
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }

                                                // pick a random section label for this diet
                                                String sectionLabel = "";
                                                try {
                                                    // nextInt(6) yields 0 to 5. Values 1 to 5 each map
                                                    // to one label, and 0 falls to the default,
                                                    // featured_diet, so all six labels are equally
                                                    // likely. For example, rand = 3 gives
                                                    // try_something_new. A new label is drawn on every
                                                    // render, so the same diet can show a different
                                                    // label each time.
                                                    Random random = new Random();
                                                    final int rand = random.nextInt(6);
                                                    switch (rand) {
                                                        case 1:
                                                            // If the fragment is detached when the callback
                                                            // runs, getContext() or getActivity() returns null.
                                                            // The resulting exception is not a
                                                            // NotFoundException, so it reaches the outer catch
                                                            // that logs "error in async".
                                                            sectionLabel = getContext().getResources().getString(R.string.featured);
                                                            break;
                                                        case 2:


                                                            sectionLabel = getContext().getResources().getString(R.string.our_favorites);
                                                            break;
                                                        case 3:


                                                            sectionLabel = getContext().getResources().getString(R.string.try_something_new);
                                                            break;
                                                        case 4:


                                                            sectionLabel = getContext().getResources().getString(R.string.lets_diet);
                                                            break;
                                                        case 5:


                                                            sectionLabel = getContext().getResources().getString(R.string.diet_life);
                                                            break;
                                                        default:


                                                            sectionLabel = getContext().getResources().getString(R.string.featured_diet);
                                                            break;
                                                    }
                                                } catch (Resources.NotFoundException e) {
                                                    e.printStackTrace();
                                                }


                                                // The last argument carries the whole diet object as
                                                // raw JSON text, next to the fields pulled out
                                                // above.
                                                dietList.add(new VideoList(name, app, img, desc, sectionLabel, description, quote, dietGoals,
                                                        diets.getJSONObject(i).toString()));

                                            }

                                            // The spinner is hidden only after a successful parse.
                                            // On a JSONException it stays visible and no adapter
                                            // is set.
                                            dietListProgress.setVisibility(View.GONE);
                                            setRecyclerView(dietList);
                                        } else {
                                            // previously saved
                                            getActivity().getSharedPreferences(getActivity().getPackageName(), android.content.Context.MODE_PRIVATE).edit().putString("dietListJson", whole_string_response).apply();

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }


                            }
                        } catch (Exception e) {
                            // Catches anything the inner blocks let through, including
                            // null-context failures, so a bad response never escapes the callback.
                            Log.d("artilceitem", "error in async: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    // Failures are ignored. The screen keeps whatever the cached render showed, or
                    // a spinning progress bar if the cache was empty.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Runs right after the request is issued, not after it completes, so it reads the
            // response saved by an earlier launch. With an empty cache the progress bar stays up
            // and only the callback can fill the list.
            if (getActivity().getSharedPreferences(getActivity().getPackageName(), android.content.Context.MODE_PRIVATE).getString("dietListJson", "").equals("")) {
                Log.d("dietitem", " empty ");
            } else {

                Log.d("dietitem", " content exists: " + " " + getActivity().getSharedPreferences(getActivity().getPackageName(), android.content.Context.MODE_PRIVATE).getString("dietListJson", ""));
                try {

                    dietList = new ArrayList<VideoList>();
                    // Same parsing as in the callback, including the optional fields, goals and
                    // random labels. A change to the JSON format has to be made in both places.
                    JSONArray diets = new JSONObject(getActivity().getSharedPreferences(getActivity().getPackageName(), android.content.Context.MODE_PRIVATE).getString("dietListJson", "")).getJSONObject("home").getJSONArray("diets");
                    for (int i = 0; i < diets.length(); i++) {
                        ArrayList<String> dietGoals = new ArrayList<>();

                        String name = diets.getJSONObject(i).has("name") ? diets.getJSONObject(i).getString("name") : "";
                        String app = diets.getJSONObject(i).has("app") ? diets.getJSONObject(i).getString("app") : "";
                        String img = diets.getJSONObject(i).has("img") ? diets.getJSONObject(i).getString("img") : "";
                        String desc = diets.getJSONObject(i).has("desc") ? diets.getJSONObject(i).getString("desc") : "";
                        String description = diets.getJSONObject(i).has("description") ? diets.getJSONObject(i).getString("description") : "";
                        String quote = diets.getJSONObject(i).has("quote") ? diets.getJSONObject(i).getString("quote") : "";

                        if (diets.getJSONObject(i).has("goals")){
                            JSONArray goalsArray = diets.getJSONObject(i).getJSONArray("goals");
                            for (int in = 0; in < goalsArray.length(); in++) {
                                try {
                                    dietGoals.add(in, goalsArray.getString(in));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }


                        // pick a random section label for this diet
                        String sectionLabel = "";
                        try {
                            Random random = new Random();
                            final int rand = random.nextInt(6);
                            switch (rand) {
                                case 1:
                                    sectionLabel = getContext().getResources().getString(R.string.featured);
                                    break;
                                case 2:

                                    sectionLabel = getContext().getResources().getString(R.string.our_favorites);
                                    break;
                                case 3:


                                    sectionLabel = getContext().getResources().getString(R.string.try_something_new);
                                    break;
                                case 4:


                                    sectionLabel = getContext().getResources().getString(R.string.lets_diet);
                                    break;
                                case 5:


                                    sectionLabel = getContext().getResources().getString(R.string.diet_life);
                                    break;
                                default:


                                    sectionLabel = getContext().getResources().getString(R.string.featured_diet);
                                    break;
                            }
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }


                        // Adding at index i is the same as appending here, because the loop fills
                        // the list in order from 0.
                        dietList.add(i, new VideoList(name, app, img, desc, sectionLabel, description, quote, dietGoals, diets.getJSONObject(i).toString()));

                    }
                    dietListProgress.setVisibility(View.GONE);
                    setRecyclerView(dietList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            // Catches failures from the SharedPreferences or URL steps so that onCreateView still
            // returns the inflated view.
            e.printStackTrace();
        }

        return root;
    }

    /**
     * Builds a new LinearLayoutManager and DietListAdapter on each call, replacing any earlier
     * adapter rather than updating it. The adapter receives mBaseValues, so that field must be
     * resolved first.
     */
    public void setRecyclerView(ArrayList<VideoList> datas) {
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views ready for reuse before they are sent back to the
        // shared pool.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        DietListAdapter mAdapter = new DietListAdapter(getActivity(), datas, mBaseValues); // for vertical recyclerview
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Sends a GET only when isOnline reports a connection, and both callbacks leave the response
     * unused. When offline, it shows the retry dialog for the same URL instead.
     */
    public void loadWebview(String urlStr, Context mContext) {
        try {
            if (isOnline(mContext)) {
                mBaseValues.get_asyncObj().get(urlStr, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        // called when response HTTP status is "200 OK"
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                    }
                });

            } else {
                makeNoConnectionDialog(mContext, urlStr).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when there is no active network or it is not connected. If querying the
     * ConnectivityManager throws, it returns true, so callers go ahead and try the request.
     */
    public boolean isOnline(Context mContext) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // if no network is available networkInfo will be null, otherwise check if we are connected
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

    }

    /**
     * Returns null if building the dialog throws. A caller's show() on that null then throws
     * inside the caller's own try. setCancelable(false) blocks back-press and outside-touch
     * dismissal, so the user must pick Retry or Cancel.
     */
    private AlertDialog makeNoConnectionDialog(final Context mContext, final String urlToRetry) {
        AlertDialog retryDialog = null;
        // Create the dialog box
        try {

            retryDialog = new AlertDialog.Builder(mContext)
                    // set title and message
                    .setCancelable(false)
                    .setTitle(mContext.getString(R.string.no_connection))
                    .setMessage(mContext.getString(R.string.no_internet))

                    .setPositiveButton(mContext.getString(R.string.retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // retry the request, or ask again while still offline
                            try {
                                // While still offline, each Retry press builds and shows a fresh
                                // dialog with the same URL, so the prompt repeats until a
                                // connection exists or the user cancels. When online, the retried
                                // request's response is also unused.
                                if (isOnline(mContext)) {
                                    try {
                                        mBaseValues.get_asyncObj().get(urlToRetry, new AsyncHttpResponseHandler() {
                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                                // called when response HTTP status is "200 OK"
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    makeNoConnectionDialog(mContext, urlToRetry).show();

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    })

                    .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

// close dialog
                            try {
                                // AlertDialog buttons already close the dialog by default. The try
                                // guards the explicit dismiss against a dialog whose window is
                                // already gone.
                                dialog.dismiss();
                            } catch (
                                    Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .create();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retryDialog;

    }
}
