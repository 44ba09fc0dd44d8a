/*
 * Builds the diet-plan request URL from saved preferences, loads the plan JSON from a cached copy
 * or the network, turns one section into a list of youCategory items and can bind that list to a
 * RecyclerView. getJson sets the preferences field and picks cache or network. From there it calls
 * parseJson and, when mainSet is true, setRecycleView. parseJson fills youCategories, which
 * setRecycleView hands to MainSetAdapter. JSON cached under "jsonval" is shown at once and
 * refreshed in the background for the next call, while an empty cache makes the screen wait for
 * the download.
 */
package keto.weightloss.diet.plan.walking_files;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Random;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadJson {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Rebuilt by each parseJson that gets past reading the section array; keeps its previous value
     * (null on a fresh instance) when parsing fails before that.
     */
    ArrayList<youCategory> youCategories;
    SharedPreferences sharedPreferences;
    ArrayList<String> days;
    /**
     * Reset per plan when the section is "you" but never filled in this class.
     */
    ArrayList<String> recipeCodes;

    /**
     * youOrAll is the key read under "plans" in the JSON and also selects the list view. view must
     * host the snackbar and, when mainSet is true, the matching RecyclerView. In the empty-cache
     * path the download is asynchronous, so the returned list is whatever youCategories held
     * before the call and the parsed result reaches the screen only through the callback.
     */
    public ArrayList<youCategory> getJson(Context mContext , String youOrAll , View view , boolean mainSet) {
        sharedPreferences = mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        final String[] url = new String[1];
        String plansUrl = mContext.getString(R.string.app_url);
        // A non-empty "currentDataPlan" replaces the base URL from the string resource. The first
        // package-name fragment it contains picks the endpoint, and an unmatched value falls back
        // to the generic plans endpoint. An empty value keeps the resource URL.
        if(!sharedPreferences.getString("currentDataPlan","").equals("")){
            if (sharedPreferences.getString("currentDataPlan","").contains("keto.weightloss.diet.plan")){
                plansUrl = "https://dietplans.example/RIA/keto.php";
            }else if (sharedPreferences.getString("currentDataPlan","").contains("paleo.diet.app")){
                plansUrl = "https://dietplans.example/RIA/paleo.php";
            }else if (sharedPreferences.getString("currentDataPlan","").contains("low.carb.recipes.diet")){
                plansUrl = "https://dietplans.example/RIA/lowcarb.php";
            }else if (sharedPreferences.getString("currentDataPlan","").contains("diabetes.apps.sugar.tracker.log")){
                plansUrl = "https://dietplans.example/RIA/diabetic.php";
            }else if (sharedPreferences.getString("currentDataPlan","").contains("weightloss.women.diet.lose_weight")){
                plansUrl = "https://dietplans.example/RIA/weightloss.php";
            }
            else{
                plansUrl = "https://dietplans.example/RIA/dietPlansNew.php";
            }
        }
        // The language is stored in a second preferences file named after the package. The two
        // branches differ only in the default food type used when "f" was never saved: "veg" for
        // English, "nonveg" otherwise. Example: with nothing saved and English, the query is
        // ?g=m&f=veg&planCalorie=1000.
        if (mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("lang", "en").equals("en")) {
            url[0] = plansUrl+"?g=" + sharedPreferences.getString("g", "m") + "&f=" + sharedPreferences.getString("f", "veg")
                    + "&planCalorie=" + sharedPreferences.getString("planCalorie", "1000");
        } else {
            url[0] = plansUrl+"?g=" + sharedPreferences.getString("g", "m") + "&f=" + sharedPreferences.getString("f", "nonveg") + "&planCalorie=" + sharedPreferences.getString("planCalorie", "1000");
        }

        Snackbar snack = null;
        BaseValues baseValues = new BaseValues(mContext, null);
        // Parameters from BaseValues go after the three query parameters above and before the
        // optional diabeticCondition and appname ones.
        url[0] = url[0] + baseValues.append_UrlParameters();
        // The condition is sent only when the running package name equals the diabetes-tracker
        // package and a condition was saved.
        if (mContext.getPackageName().equals("diabetes.apps.sugar.tracker.log") && (!sharedPreferences.getString("diabeticCondition","").equals(""))){
            url[0] = url[0] + "&diabeticCondition=" + sharedPreferences.getString("diabeticCondition","");
        }
        if(!sharedPreferences.getString("currentDataPlan","").equals("")){
            url[0] = url[0] + "&appname=" + sharedPreferences.getString("currentDataPlan","");
        }
        Log.e("url", url[0]);
        String jsonDataString = sharedPreferences.getString("jsonval","");
        // With an empty cache nothing can be shown yet, so the user gets a snackbar and the list
        // appears only after the download succeeds.
        if (jsonDataString == null || jsonDataString.trim().equals("") ) {
            Log.d("appdataupdate","new json values");
            try {
                ConnectivityManager cManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                try {
                    // Devices without a mobile radio return null here, so that branch checks Wi-Fi
                    // alone; with a radio, either connection counts. Any exception leaves snack
                    // null, which the callbacks check before using it.
                    NetworkInfo netInfo = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (netInfo != null) {
                        if(cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() ==  NetworkInfo.State.CONNECTED ||  cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() ==  NetworkInfo.State.CONNECTED){
                            // LENGTH_INDEFINITE keeps the notice up until onSuccess dismisses it
                            // or onFailure changes its text.
                            snack = Snackbar.make(view, "Downloading the content.", Snackbar.LENGTH_INDEFINITE);
                        }else{
                            Log.d("appdataupdate","not showing error here");
                            snack = Snackbar.make(view, "Please check your internet connection!", Snackbar.LENGTH_INDEFINITE);
                        }
                        snack.show();
                    } else {
                        if(cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() ==  NetworkInfo.State.CONNECTED){
                            snack = Snackbar.make(view, "Downloading the content.", Snackbar.LENGTH_INDEFINITE);
                        }else{
                            Log.d("appdataupdate","not showing error");
                            snack = Snackbar.make(view, "Please check your internet connection!", Snackbar.LENGTH_INDEFINITE);
                        }
                        snack.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into an effectively final local so the anonymous callbacks can capture
                // it.
                Snackbar finalSnack = snack;

                baseValues.get_asyncObj().get(url[0], new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        try {
                            String data = new String(response);
                            JSONObject mainObject = new JSONObject(data);
                            try {
                                // "" + mainObject stores the compact JSON text. It is written
                                // before parsing, so a response whose "plans" section cannot be
                                // parsed is still cached and used on the next call.
                                sharedPreferences.edit().putString("jsonval",""+mainObject).apply();
                                parseJson("" + mainObject,youOrAll,mContext);
                                // The caller receives no fresh list in this path, so the view is
                                // bound here once parsing has filled youCategories.
                                if(mainSet) {
                                    setRecycleView(view, mContext, youOrAll);
                                }
                                try {
                                    if (finalSnack != null && finalSnack.isShown()) {
                                        finalSnack.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        try {
                            Log.e("error splash", error.getMessage() + statusCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Nothing is cached to show, so the downloading notice turns into the error.
                        if (finalSnack != null) {
                            finalSnack.setText("Please check your internet connection!");
                        }
                    }
                });

            } catch (Exception e) {
                Log.d("appdataupdate","updated error is " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            Log.d("appdataupdate","entered first with some json exists");
            try {

                // Parsing the cached copy first lets the list be returned and bound at once,
                // without waiting for the network.
                parseJson(jsonDataString, youOrAll,mContext);
                // This refresh only overwrites the cache for the next call; the list already
                // parsed and shown is not updated, and a failure leaves the old cache in place.
                baseValues.get_asyncObj().get(url[0], new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        try {
                            String data = new String(response);
                            try {
                                JSONObject mainObject = new JSONObject(data);
                                sharedPreferences.edit().putString("jsonval","" + mainObject).apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        try {
                            Log.e("error splash", error.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                if(mainSet) {
                    setRecycleView(view, mContext, youOrAll);
                }
            } catch (Exception e) {
                Log.d("appdataupdate","updated "+ e.getMessage());
                e.printStackTrace();
            }
        }

        return youCategories;
    }

    /**
     * Requires sharedPreferences to have been set by getJson on this instance, since the "all"
     * branch writes through it. Reads json.plans[youOrAll] as an array of objects with "name",
     * "days" and an optional "cat". A missing name or days ends the whole parse, leaving
     * youCategories with only the plans read so far.
     */
    public void parseJson(String str,String youOrAll,Context context){
        try {
            JSONObject json = new JSONObject(str);

            JSONObject plans = json.getJSONObject("plans");
            JSONArray exploreRecipesArray = new JSONArray();

            JSONArray plansArray = plans.getJSONArray(youOrAll);
            youCategories = new ArrayList<>();
            for (int i = 0; i < plansArray.length(); i++) {
                JSONObject jsonPlanObj = plansArray.getJSONObject(i);
                String name = jsonPlanObj.getString("name");
                JSONArray daysArray = jsonPlanObj.getJSONArray("days");
                // Empty string when a plan has no "cat", so every youCategory gets a non-null
                // category.
                String cat ="";
                try{
                    if (jsonPlanObj.has("cat")) {
                        cat = jsonPlanObj.getString("cat");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    // For the "all" section, a parallel summary array of {name, category} is built
                    // at the same index i and later saved under "exploreRecipes".
                    if (youOrAll.equals("all")) {
                        JSONObject jsonObject = new JSONObject();
                        if (jsonPlanObj.has("name")) {
                            jsonObject.put("name",jsonPlanObj.getString("name"));
                        }
                        if (jsonPlanObj.has("cat")){
                            jsonObject.put("category", jsonPlanObj.getString("cat"));
                        }
                        exploreRecipesArray.put(i,jsonObject);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // A new list per plan, so each youCategory keeps its own days instead of sharing
                // one mutable list.
                days = new ArrayList<>();
                try {
                    if (youOrAll.equals("you")) {
                        recipeCodes = new ArrayList<>();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                jsonPlanObj.getString("days");

                for (int j = 0; j < daysArray.length(); j++) {
                    // getString converts each element to text, so numeric day codes are kept as
                    // strings.
                    days.add(daysArray.getString(j));
                }
                youCategories.add(new youCategory(name, days,cat));
            }

            // Written only when at least one plan was summarized, so parsing the "you" section
            // leaves an earlier "exploreRecipes" value untouched.
            if (exploreRecipesArray.length() > 0){
                sharedPreferences.edit().putString("exploreRecipes", exploreRecipesArray.toString()).apply();
            }

        } catch (Exception e) {
            Log.d("fahsdkjfs" , "error: " +e.getMessage() );
            Log.d("ioexceptionff" , e.getMessage() );
            Log.d("fahsdkjfs" , "error: " +e.getMessage() );
            e.printStackTrace();
        }
    }

    /**
     * Binds youCategories to one of two RecyclerViews found inside viewById; a youOrAll other than
     * "you" or "all" after trimming binds nothing. It must run after parseJson, or the adapter
     * receives an old or null list.
     */
    public void setRecycleView(View viewById, Context context,String youOrAll) {

        if (youOrAll.trim().equals("you")){
            recyclerView = viewById.findViewById(R.id.you_recycler_view);
            recyclerView.setHasFixedSize(true);
            // Keeps up to 20 off-screen rows attached before recycling, trading memory for
            // smoother scrolling back.
            recyclerView.setItemViewCacheSize(20);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            MainSetAdapter mainSetAdapter = new MainSetAdapter(context, youCategories, youOrAll);
            recyclerView.setAdapter(mainSetAdapter);
        }else if (youOrAll.trim().equals("all")){
            Log.d("youorafwefa","load json");
            try {
                // Seeding with the day of the month gives the same order all day and a new order
                // the next day; for example, on the 5th of any month the same list shuffles
                // identically. A null list throws here and is only logged.
                Collections.shuffle(youCategories, new Random(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
            }catch (Exception e){
                e.printStackTrace();
            }

            recyclerView = viewById.findViewById(R.id.all_recycler_view);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(20);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            MainSetAdapter mainSetAdapter = new MainSetAdapter(context, youCategories, youOrAll);
            recyclerView.setAdapter(mainSetAdapter);
        }
    }
}
