/*
 * Shows a grocery list built from the user's stored plan, in a perishable, non-perishable or
 * combined form chosen by an intent extra. onCreate shows any list cached in shared preferences at
 * once, or a loading cart animation when none exists, and then always asks the server for a fresh
 * list. getRecipeCodes turns the plan's days into a comma-separated code string. downloadDatas
 * fetches the list for those codes, saves the response under the generic key and the type-specific
 * key, and hands it to parseJson, which builds the categories and feeds the RecyclerView. Sharing
 * reads the generic cached key and only runs when a purchase or subscription flag is set.
 */
package keto.weightloss.diet.plan.walking_files.shopping_list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopItemsList extends AppCompatActivity {
    /**
     * Replaced by each successful parse; the adapter is always built over the current instance of
     * this list.
     */
    ArrayList<shoppingCategory> shoppingCategories;
    /**
     * Reassigned for every category in parseJson, so after a parse it holds only the last
     * category's ingredients.
     */
    ArrayList<String> ingredients;
    /**
     * Set by setRecycleView so that later parses only swap in a new adapter instead of configuring
     * the RecyclerView again.
     */
    Boolean recyclerViewSet = false;
    RelativeLayout cartAnimLayout,groceryListLayout;
    LottieAnimationView loadingCartAnimation;
    /**
     * "perishable" and "nonperishable" each select their own cache key and day limit. Any other
     * value uses the generic cache key and every day of the plan.
     */
    String perishableOrNot = "";
    SharedPreferences sharedPreferences;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    BaseValues mBaseValues;

    /**
     * Built again on each share from the cached JSON, then sent as the text of the share intent.
     */
    StringBuilder shareShoppingList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_items_list);
        // Every preference read and write in this screen goes through this same "prefs.xml" file.
        sharedPreferences = getSharedPreferences("prefs.xml", MODE_PRIVATE);

        perishableOrNot = getIntent().getStringExtra("perishableOrNot");
        shareShoppingList = new StringBuilder();

        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            getResources().getDimension(R.dimen.cart_anim_size);
            cartAnimLayout = findViewById(R.id.cartAnimLayout);
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }


        groceryListLayout = findViewById(R.id.groceryListLayout);

        // The generic key is the default. The two known list types replace it with their own key,
        // so any other type shows whichever list was downloaded last.
        String cachedList = sharedPreferences.getString("shoplistjson","");

        if (perishableOrNot.equals("nonperishable")){
            cachedList = sharedPreferences.getString("nonperishable","");
        }else if (perishableOrNot.equals("perishable")){
            cachedList = sharedPreferences.getString("perishable","");
        }

        // A missing or whitespace-only cache counts as empty, so the list layout is hidden and the
        // cart animation layout is shown while the first download runs.
        if (cachedList.trim().equals("")){
            groceryListLayout.setVisibility(View.GONE);
            cartAnimLayout.setVisibility(View.VISIBLE);

            loadingCartAnimation = findViewById(R.id.loadingCart);
            loadingCartAnimation.setSpeed(1);
            loadingCartAnimation.setRepeatMode(LottieDrawable.RESTART);
        }else {
            // A cached list is shown at once. loadShoppingList below still runs in both branches,
            // so the cache is refreshed from the server on every launch.
            parseJson(cachedList);
        }

        loadShoppingList();
    }
    /**
     * Reads the stored plan JSON under plans.you[0].days and joins the "code" of every exercise
     * entry in the first lengthToUse days, separated by commas. The seed is then appended. For
     * example, days [{a,b},{c}] with no stored seed give "a,b,c&seed=0000". The result is also
     * saved under "recipeCodeset". If there is no plan, it returns "" and saves nothing.
     */
    public String getRecipeCodes(){
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("prefs.xml", MODE_PRIVATE);
            String  jsonVal = sharedPreferences.getString("jsonval","");
            // With an empty plan string this branch is skipped, so downloadDatas later requests a
            // list for an empty code string.
            if (!jsonVal.equals("")) {
                ArrayList<String> allDayCodes = new ArrayList<>();
                StringBuilder apiCallUrl = new StringBuilder();
                try {

                    JSONObject jsonObject = new JSONObject(jsonVal);
                    JSONObject jsonPlansObject = jsonObject.getJSONObject("plans");
                    JSONArray jsonYouArray = jsonPlansObject.getJSONArray("you");
                    JSONObject jsonPlanObject = jsonYouArray.getJSONObject(0);
                    JSONArray jsonDaysArray = jsonPlanObject.getJSONArray("days");
                    int lengthToUse = jsonDaysArray.length();
                    // For perishable lists, frequency 0 keeps at most 3 days and frequency 1 keeps
                    // at most 7. Any other stored value keeps every day of the plan.
                    int shoppingFrequency = sharedPreferences.getInt("shoppingFrequency",0);
                    if (perishableOrNot.equals("perishable")){
                        if (shoppingFrequency==0){
                            lengthToUse = Math.min(3, lengthToUse);
                        }else if (shoppingFrequency==1){
                            lengthToUse = Math.min(7, lengthToUse);
                        }
                    }else if (perishableOrNot.equals("nonperishable")){
                        // Non-perishable lists cover at most 28 days. A plan of 35 days uses only
                        // days 0 to 27.
                        if (lengthToUse>28){
                            lengthToUse = 28;
                        }
                    }
                    for (int i = 0; i < lengthToUse;i++) {
                        Object dayObject = jsonDaysArray.get(i);
                        JSONObject singleDayObject = new JSONObject(dayObject.toString());
                        JSONArray exercisesArray = singleDayObject.getJSONArray("exercises");
                        for (int j = 0;j<exercisesArray.length();j++) {
                            Object singleCodeObject = exercisesArray.get(j);
                            JSONObject singleObject = new JSONObject(singleCodeObject.toString());
                            allDayCodes.add(singleObject.getString("code"));
                            // The comma is left off only after the last code of the last day used,
                            // so the string ends without a trailing separator before "&seed=".
                            if (i == lengthToUse - 1 && j==exercisesArray.length()-1){
                                apiCallUrl.append(singleObject.getString("code"));
                            }else {
                                apiCallUrl.append(singleObject.getString("code")).append(",");
                            }
                        }
                    }
                    // "0000" is used as the seed when none has been stored.
                    apiCallUrl.append("&seed=").append(sharedPreferences.getString("shoppingSeedVal","0000"));
                }catch (Exception e){
                    e.printStackTrace();
                }
                // If parsing fails partway, the codes collected up to that point are still saved
                // and returned, together with any separators already added.
                sharedPreferences.edit().putString("recipeCodeset",apiCallUrl.toString()).apply();
                return apiCallUrl.toString();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Expects an array of objects, each with an "aisle" name and an "ingredients" array read as
     * strings. One shoppingCategory is built per object, holding its name, its items and the item
     * count. Any exception is only printed, and it stops the parse before the RecyclerView is
     * updated, so the screen keeps its previous state.
     */
    private void parseJson(String listJson){
        try {
            JSONArray jsonArray = new JSONArray(listJson);
            shoppingCategories = new ArrayList<>();
            for (int i = 0;i<jsonArray.length();i++){
                JSONObject singleCategory = jsonArray.getJSONObject(i);
                String categoryName = singleCategory.getString("aisle");
                JSONArray ingredientsArray = singleCategory.getJSONArray("ingredients");
                ingredients = new ArrayList<>();
                for (int j=0;j<ingredientsArray.length();j++){
                    ingredients.add(ingredientsArray.getString(j));
                }
                shoppingCategories.add(new shoppingCategory(categoryName,ingredients,ingredientsArray.length()));
            }
            // The RecyclerView is set up on the first successful parse; a later parse (the fresh
            // download after a cached list) gives it an adapter over the new list.
            if (!recyclerViewSet) {
                setRecycleView();
            } else {
                recyclerView.setAdapter(new ShoppingListAdapter(ShopItemsList.this, shoppingCategories, recyclerView));
            }
            Log.d("asdfsafa", "size : " + shoppingCategories.size());
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Requests the shopping list for the given codes. When a cached list of the current type
     * exists, the request runs quietly and only updates the screen on success. Otherwise the user
     * gets an indefinite snackbar while waiting, and a failure opens the retry dialog.
     */
    private void downloadDatas(String codes) {

        String cachedList = sharedPreferences.getString("shoplistjson","");
        String codeUrl = "https://shopping.example/RIA/frames/createShoppingList.php?ajax=1&codes="+codes;
        // The list type is added as a bare query flag, so a perishable request ends in
        // "&seed=0000&perishable".
        if (!perishableOrNot.equals("")){
            codeUrl = codeUrl+"&"+perishableOrNot;
        }
        Log.d("ewfwowfe","link : "+codeUrl);

        if (perishableOrNot.equals("nonperishable")){
            cachedList = sharedPreferences.getString("nonperishable","");
        }else if (perishableOrNot.equals("perishable")){
            cachedList = sharedPreferences.getString("perishable","");
        }


        AsyncHttpClient client = new BaseValues(this, null).get_asyncObj();
        // This check uses the same key choice as onCreate, so it decides whether a list is already
        // on screen.
        if (cachedList!=null && !cachedList.trim().equals("")){
            Log.d("appdataupdate","entered first with some json exists");
            try {
                client.get(codeUrl, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        try {
                            JSONArray jsonArray = new JSONArray(new String(bytes));
                            try {

                                // The generic key is always overwritten, so it holds the most
                                // recent download of any type. parseSharingData reads this key.
                                sharedPreferences.edit().putString("shoplistjson", "" + jsonArray).apply();
                                if (perishableOrNot.equals("nonperishable")){
                                    sharedPreferences.edit().putString("nonperishable", "" + jsonArray).apply();
                                }else if (perishableOrNot.equals("perishable")){
                                    sharedPreferences.edit().putString("perishable", "" + jsonArray).apply();
                                }

                                parseJson("" + jsonArray);

                            }catch (Exception e){
                                e.printStackTrace();
                            }


                        }catch (Exception e){
                            try {
                                e.printStackTrace();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        try {
                            // A failure is only logged here because the cached list stays visible.
                            Log.e("jsonresultis error: ", throwable.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }catch (Exception e){
                Log.d("appdataupdate","updated "+e.getMessage());
                e.printStackTrace();
            }



        }else {
            try {
                // The snackbar says "check your connection" only when mobile and Wi-Fi are both
                // not connected, and "Downloading" otherwise. The request below is sent in either
                // case.
                Snackbar snackbar;
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
                    if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) {
                        Log.d("appdataupdate","not showing error here");
                        // The status bar is indefinite. It stays until the response dismisses
                        // it.
                        snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "Please check your internet connection!", Snackbar.LENGTH_INDEFINITE);
                    }else {
                        snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "Downloading the content.", Snackbar.LENGTH_INDEFINITE);
                    }
                }else if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                    snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "Downloading the content.", Snackbar.LENGTH_INDEFINITE);
                }else {
                    Log.d("appdataupdate","not showing error");
                    snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "Please check your internet connection!", Snackbar.LENGTH_INDEFINITE);
                }
                snackbar.show();
                final Snackbar finalSnackbar = snackbar;
                client.get(codeUrl, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        try {
                            JSONArray jsonArray = null;
                            try {
                                jsonArray = new JSONArray(new String(bytes));
                            } catch (JSONException e) {
                                Log.d("jsonresultis", "result showing error is :" + e.getMessage());
                            }

                            // A body that is not a JSON array leaves jsonArray null. Saving and
                            // parsing are then skipped, but the snackbar, animation and layout
                            // steps below still run.
                            if (jsonArray != null) try {

                                sharedPreferences.edit().putString("shoplistjson", "" + jsonArray).apply();
                                if (perishableOrNot.equals("nonperishable")){
                                    sharedPreferences.edit().putString("nonperishable", "" + jsonArray).apply();
                                }else if (perishableOrNot.equals("perishable")){
                                    sharedPreferences.edit().putString("perishable", "" + jsonArray).apply();
                                }

                                parseJson("" + jsonArray);
                            }catch (Exception e){
                                Log.d("jsonresultis","sharedPreferences error is :"+e.getMessage());
                            }

                            // Each step below has its own try, so an error in one step does not
                            // stop the others from running.
                            try {
                                if (finalSnackbar.isShown()){
                                finalSnackbar.dismiss();
                                }
                            }catch (Exception e){
                                Log.d("jsonresultis","snackbar error is :"+e.getMessage());
                            }


                            try {
                                if (loadingCartAnimation!=null && loadingCartAnimation.isAnimating()) {
                                    loadingCartAnimation.cancelAnimation();
                                }
                            }catch (Exception e){
                                Log.d("jsonresultis","animation error is :"+e.getMessage());
                            }

                            // This swaps the animation layout for the list layout, even when the
                            // response could not be parsed.
                            try {
                                groceryListLayout.setVisibility(View.VISIBLE);
                                cartAnimLayout.setVisibility(View.GONE);
                            }catch (Exception e){
                                Log.d("jsonresultis","visibility error is :"+e.getMessage());
                            }
                        }catch (Exception e){
                            try {
                                Log.d("jsonresultis","error is :"+e.getMessage());
                                e.printStackTrace();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        try {
                            // The HTTP status code is appended to the logged message.
                            Log.e("jsonresultis error: ", throwable.getMessage() + i);
                            // Nothing is on screen yet, so the user is offered retry or leave.
                            finalSnackbar.dismiss();
                            makeNoConnectionDialog().show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }catch (Exception e){
                Log.d("appdataupdate","updated error is "+e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Configures the RecyclerView with a vertical LinearLayoutManager and an adapter over the
     * current shoppingCategories. It must run after shoppingCategories has been filled, because
     * the adapter is given that list.
     */
    public void setRecycleView() {
        // Set first so that any later parse only replaces the adapter.
        recyclerViewSet = true;
        recyclerView = findViewById(R.id.groceryItemsRV);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views cached instead of rebinding them while scrolling.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        layoutManager = new LinearLayoutManager(ShopItemsList.this);
        recyclerView.setLayoutManager(layoutManager);

        ShoppingListAdapter shoppingListAdapter = new ShoppingListAdapter(ShopItemsList.this, shoppingCategories, recyclerView);
        recyclerView.setAdapter(shoppingListAdapter);
    }

    /**
     * Turns the generic cached list into numbered plain text grouped by aisle and opens the system
     * share chooser with it. In this text each ingredient is read as an object's "name" field.
     */
    private void parseSharingData(){
        String cachedList = sharedPreferences.getString("shoplistjson","");


        // Without a cached list, the share button does nothing.
        if (cachedList!=null && !cachedList.trim().equals("")){
            try {
                JSONArray jsonArray = new JSONArray(cachedList);
                shoppingCategories = new ArrayList<>();
                // start from an empty text so repeated shares don't stack up
                shareShoppingList.setLength(0);
                for (int i = 0;i<jsonArray.length();i++){
                    JSONObject singleCategory = jsonArray.getJSONObject(i);
                    String categoryName = singleCategory.getString("aisle");
                    shareShoppingList.append("\n\n").append(categoryName).append("\n\n");
                    JSONArray ingredientsArray = singleCategory.getJSONArray("ingredients");
                    for (int j=0;j<ingredientsArray.length();j++){
                        // Items are numbered from 1 within each aisle, for example "1. name" on
                        // its own line.
                        shareShoppingList.append(j+1).append(". ").append(ingredientsArray.getJSONObject(j).getString("name")).append("\n");
                    }
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Shopping List");
                shareIntent.putExtra(Intent.EXTRA_TEXT,shareShoppingList.toString());
                startActivity(Intent.createChooser(shareIntent, "Share via"));
                Log.d("asfefhrd", "shopping list : " + shareShoppingList.toString());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the download when the device reports a connection. Otherwise it shows the dialog that
     * offers retry or leave.
     */
    public void loadShoppingList(){
        try {
            if (isOnline(this)) {
                downloadDatas(getRecipeCodes());
            } else {
               makeNoConnectionDialog().show();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * True only when the active network exists and is connected. If the lookup throws, it returns
     * true, so the download is still attempted.
     */
    public boolean isOnline(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
            return false;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    /**
     * Builds the no-connection dialog. It is not cancelable, so the user must either retry or
     * leave the screen.
     */
    private AlertDialog makeNoConnectionDialog() {
        AlertDialog dialog = null;
        try {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(this);
            dialog = builder.setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if (isOnline(ShopItemsList.this)) {
                                    // Retry repeats the same check as loadShoppingList. While
                                    // still offline, it opens a new dialog of the same kind.
                                    downloadDatas(getRecipeCodes());
                                } else {
                                    makeNoConnectionDialog().show();
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Cancel closes this screen.
                                finish();
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).create();
        }catch (Exception e) {
            e.printStackTrace();
        }

        // Returns null if building the dialog threw. A caller's show() then throws, and the
        // caller's try catches it.
        return dialog;

    }

    /**
     * Shares the list only when the "purchased", "monthlySubscribed" or "sixMonthSubscribed" flag
     * is true. Otherwise it shows a premium prompt.
     */
    public void shareGroceryList(View view) {
        {
            SharedPreferences sharedPreferences = getSharedPreferences("prefs.xml",0);
            boolean purchased = sharedPreferences.getBoolean("purchased",false);
            boolean monthlySubscribed = sharedPreferences.getBoolean("monthlySubscribed",false);
            boolean sixmonthSubscribed = sharedPreferences.getBoolean("sixMonthSubscribed",false);
            // All three flags default to false, so a user who has never bought or subscribed gets
            // the prompt.
            if (!purchased && !monthlySubscribed && !sixmonthSubscribed){
                new AlertDialog.Builder(ShopItemsList.this)
                        .setCancelable(true)
                        .setTitle(getString(R.string.congrats))
                        .setMessage(getString(R.string.discoverPremium))
                        .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Intent toPremiumIntent = new Intent(ShopItemsList.this, MainActivity.class);
                                    // This extra tells MainActivity that it was opened from this
                                    // prompt.
                                    toPremiumIntent.putExtra("fromCardView","fromCardView");
                                    startActivity(toPremiumIntent);
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).show();
            }else {
                parseSharingData();
            }

        }
    }
}
