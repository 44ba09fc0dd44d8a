/*
 * Builds one vertical list of explore groups and diet plans, drawn by NewAllAdapter. onViewCreated
 * starts two parallel lists, loadOrder (row kind) and loadCount (a number for each row), with a
 * single "carnival" entry. It then loads group categories and plans, each either from JSON cached
 * in SharedPreferences or from an async GET. parseGroupJson and parseJson append rows to those
 * same lists and pass them, with the parsed data, to the adapter's refresh methods. The adapter is
 * created before any data arrives, so every parse must run after onViewCreated has set it up.
 */
package keto.weightloss.diet.plan.walking_files.newAllDiet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Locale;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.MainSetAdapter;
import keto.weightloss.diet.plan.walking_files.SecondActivity;
import keto.weightloss.diet.plan.walking_files.youCategory;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewAllFragment extends Fragment {
    private View rootView;
    /**
     * Taken from the hosting SecondActivity when possible and built fresh otherwise. It supplies
     * the async HTTP client and the common query parameters added to both URLs.
     */
    BaseValues mBaseValues = null;
    SharedPreferences sharedPreferences;
    /**
     * loadOrder and loadCount are parallel: index k of each describes the same row, so every add
     * to one is paired with an add to the other.
     */
    ArrayList<String> loadOrder;
    /**
     * For "groupDatas" rows this is the category's child count. For "allDatas" rows it is the
     * plan's index in the plans array. For the opening "carnival" row it is 0.
     */
    ArrayList<Integer> loadCount;
    NewAllAdapter newAllAdapter=null;
    RecyclerView newAllRecyclerView;
    public static ArrayList<youCategory> listDatas;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    ProgressBar allProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_new_all, container,
                false);
        // A failure in analytics is only printed, so the inflated view is still returned.
        try{
            Bundle bundle = new Bundle();
            bundle.putString("language", Locale.getDefault().getLanguage());
            FirebaseAnalytics.getInstance(getActivity()).logEvent("AllFragmentTab", bundle);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return rootView;
    }


    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        try {
            // If the cast or lookup throws, the catch below builds a standalone BaseValues, so
            // mBaseValues is set on every path.
            if (getActivity() instanceof SecondActivity) {
                mBaseValues = ((SecondActivity) getActivity()).mBaseValues;
            } else {
                mBaseValues = new BaseValues(getActivity(), null);
            }
        }
        catch(Exception e)
        {
            mBaseValues = new BaseValues(getActivity(), null);
        }
        // This store holds the cached responses (groupExploreVal, jsonval, exploreRecipes) and the
        // user's choices (currentDataPlan, g, f, planCalorie, diabeticCondition) read below.
        sharedPreferences=getContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        allProgressBar=v.findViewById(R.id.allProgressBar);


        // Screen size in pixels, passed unchanged to the adapter.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;




        loadOrder=new ArrayList<>();
        loadCount=new ArrayList<>();

        // The carnival entry is added before any network or cached data, so it stays first and
        // group and plan rows follow it.
        loadOrder.add("carnival");
        loadCount.add(0);

        try {
            newAllRecyclerView = v.findViewById(R.id.new_all_recycler_view);

            newAllRecyclerView.setHasFixedSize(true);

            newAllRecyclerView.setItemViewCacheSize(20);
            newAllRecyclerView.setDrawingCacheEnabled(true);
            newAllRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            newAllRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            // At this point the adapter sees only the carnival entry. Later rows arrive through
            // refreshGrouplist and refreshArraylist.
            newAllAdapter = new NewAllAdapter(getActivity(),getActivity(),mBaseValues,loadOrder,loadCount,width,height);

            newAllRecyclerView.setAdapter(newAllAdapter);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }


        String url="";
        try
        {
            // Group URL is the base, then the common parameters, then appname set to the stored
            // currentDataPlan or, if that is empty, the package name, plus "_explore". For
            // example, with nothing stored and package "a.b" it ends "&appname=a.b_explore".
            url="https://backend.example/RIA/grid.php?page=home&type=home";
            url+=mBaseValues.append_UrlParameters();
            String pckgName = getActivity().getPackageName();
            String currentPlan="";

            currentPlan=!sharedPreferences.getString("currentDataPlan","").equals("") ? sharedPreferences.getString("currentDataPlan",""):pckgName;
            url+="&appname="+currentPlan+"_explore";
            Log.d("afewgjk","url: "+url);

            // A cached group response is drawn at once. The request still runs, but its result
            // only redraws when no cache existed.
            if(!sharedPreferences.getString("groupExploreVal","").equals("")){
                parseGroupJson(sharedPreferences.getString("groupExploreVal",""));
            }
            getGroupExploreDatas(url);

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }



        try {

            // The plans endpoint is picked by substring checks on the stored currentDataPlan, and
            // the first matching branch wins. A stored plan that matches none of them gets the
            // generic endpoint. An empty value keeps the app_url resource.
            String plansUrl = getString(R.string.app_url);


            if(!sharedPreferences.getString("currentDataPlan","").equals("")){
                if(sharedPreferences.getString("currentDataPlan","").contains("keto.weightloss.diet.plan")){
                    plansUrl="https://backend.example/RIA/keto.php";
                }
                else if(sharedPreferences.getString("currentDataPlan","").contains("paleo.diet.app")){
                    plansUrl="https://backend.example/RIA/paleo.php";
                }
                else if(sharedPreferences.getString("currentDataPlan","").contains("low.carb.recipes.diet")){
                    plansUrl="https://backend.example/RIA/lowcarb.php";
                }
                else if(sharedPreferences.getString("currentDataPlan","").contains("diabetes.apps.sugar.tracker.log")){
                    plansUrl="https://backend.example/RIA/diabetic.php";
                }
                else if(sharedPreferences.getString("currentDataPlan","").contains("weightloss.women.diet.lose_weight")){
                    plansUrl="https://backend.example/RIA/weightloss.php";
                }
                else{
                    plansUrl="https://backend.example/RIA/dietPlansNew.php";
                }
            }

            // Language comes from a second prefs file named after the package, with "en" as the
            // default. The two branches differ only in the food default: "nonveg" for other
            // languages, "veg" for English. For example, English with nothing stored gives
            // "?g=m&f=veg&planCalorie=1000".
            String langStr = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("lang", "en");

            if (!langStr.equals("en")) {
                String genderPrefs = sharedPreferences.getString("g", "m");
                String foodPrefs = sharedPreferences.getString("f", "nonveg");
                url = plansUrl + "?g=" + genderPrefs + "&f=" + foodPrefs + "&planCalorie="+sharedPreferences.getString("planCalorie","1000");
            } else {
                String genderPrefs = sharedPreferences.getString("g", "m");
                String foodPrefs = sharedPreferences.getString("f", "veg");
                url = plansUrl + "?g=" + genderPrefs + "&f=" + foodPrefs + "&planCalorie="+sharedPreferences.getString("planCalorie","1000");
            }

            url+=mBaseValues.append_UrlParameters();

            try{
                // diabeticCondition is added only when the package name equals that exact id and a
                // non-empty value is stored.
                if (getActivity().getPackageName().equals("diabetes.apps.sugar.tracker.log")) {
                    if(!sharedPreferences.getString("diabeticCondition","").equals("")){
                         url=url+"&diabeticCondition="+sharedPreferences.getString("diabeticCondition","");
                    }
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }

            // Unlike the group URL, appname here has no suffix and is left out when no plan is
            // stored.
            if(!sharedPreferences.getString("currentDataPlan","").equals("")){
                url=url+"&appname="+sharedPreferences.getString("currentDataPlan","");
            }

            // Plans are fetched only when no "jsonval" is cached. Otherwise the cached text is
            // parsed and no plans request is made.
            if (sharedPreferences.getString("jsonval","").equals("")) {
                allProgressBar.setVisibility(View.VISIBLE);
                getAppDatas(url);
            }
            else {
                parseJson(sharedPreferences.getString("jsonval",""),"all",getActivity());
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Sends an async GET for group data. On success it hides the progress bar, reads the body as a
     * JSON object, draws it if nothing was cached and then stores it. On failure nothing is done.
     */
    void getGroupExploreDatas(String url) {
        try {
            mBaseValues.get_asyncObj().get(getActivity(), url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    try {
                        allProgressBar.setVisibility(View.GONE);
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        // Checked before the write below, so only the first response ever reaches
                        // the list. Later responses just replace the cache, which the next
                        // onViewCreated draws.
                        if(sharedPreferences.getString("groupExploreVal","").equals("")){
                            parseGroupJson(jsonObject + "");
                        }
                        sharedPreferences.edit().putString("groupExploreVal", jsonObject + "").apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Sends the plans request on the same client. A successful body goes to parseJson with filter
     * "all". This method does not cache it.
     */
    void getAppDatas(String url) {
        try {
            mBaseValues.get_asyncObj().get(getActivity(), url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        allProgressBar.setVisibility(View.GONE);
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        parseJson(jsonObject + "",
                        "all", getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Reads home.categoryList and turns each category that has a "children" key into one
     * GroupCategoryData row. Categories without that key add nothing, and missing string fields
     * become "". For example, categories with 3 children, with 0 children and with no "children"
     * key append groupDatas/3 and groupDatas/0.
     */
    public void parseGroupJson(String respone){
        try{
            JSONObject jsonObject=new JSONObject(respone);
            if(jsonObject.has("home")){
                JSONObject homeObj=jsonObject.getJSONObject("home");
                if(homeObj.has("categoryList")){
                    ArrayList<GroupCategoryData> groupCategoryData=new ArrayList<>();
                    JSONArray categoryListArray=homeObj.getJSONArray("categoryList");
                    for(int i=0;i<categoryListArray.length();i++){
                        ArrayList<GroupCategoryChild> groupCategoryChilds = new ArrayList<>();
                        String name = categoryListArray.getJSONObject(i).has("name") ? categoryListArray.getJSONObject(i).getString("name") : "";
                        String deeplink = categoryListArray.getJSONObject(i).has("deeplink") ? categoryListArray.getJSONObject(i).getString("deeplink") : "";
                        if(categoryListArray.getJSONObject(i).has("children")){
                            JSONArray childrenArrays=categoryListArray.getJSONObject(i).getJSONArray("children");
                            for(int j=0;j<childrenArrays.length();j++){
                                // Every child field is read with getString, so numeric JSON values
                                // such as recipeCount come back as their text form.
                                String childName=childrenArrays.getJSONObject(j).has("name") ? childrenArrays.getJSONObject(j).getString("name") : "";
                                String childCategory=childrenArrays.getJSONObject(j).has("category") ? childrenArrays.getJSONObject(j).getString("category") : "";
                                String childType=childrenArrays.getJSONObject(j).has("type") ? childrenArrays.getJSONObject(j).getString("type") : "";
                                String childImageUrls=childrenArrays.getJSONObject(j).has("images") ? childrenArrays.getJSONObject(j).getString("images") : "";
                                String childRecipeCount=childrenArrays.getJSONObject(j).has("recipeCount") ? childrenArrays.getJSONObject(j).getString("recipeCount") : "";
                                String childPremiumFlag=childrenArrays.getJSONObject(j).has("premiumflag") ? childrenArrays.getJSONObject(j).getString("premiumflag") : "";
                                String childDisplayFlag=childrenArrays.getJSONObject(j).has("displayflag") ? childrenArrays.getJSONObject(j).getString("displayflag") : "";

                                groupCategoryChilds.add(new GroupCategoryChild(childName,childCategory,childType,childImageUrls,childRecipeCount,childPremiumFlag,childDisplayFlag));
                            }

                            // Appended after whatever the lists already hold, so group rows come
                            // before plan rows only when this parse runs first.
                            loadOrder.add("groupDatas");
                            loadCount.add(groupCategoryChilds.size());
                            groupCategoryData.add(new GroupCategoryData(name, deeplink, groupCategoryChilds));


                        }
                    }

                    // Called whenever categoryList exists, even if no category qualified and the
                    // list is empty.
                    newAllAdapter.refreshGrouplist(groupCategoryData,loadOrder,loadCount);
                }
            }

        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each plan needs "name" and "days". If either is missing, the whole parse falls to the catch
     * before the adapter is refreshed, though rows already appended stay in loadOrder and
     * loadCount. "cat" is optional and defaults to "". filter and context are not read.
     */
    public void parseJson(String result, String filter, Context context) {
        try {
            JSONObject mainObj = new JSONObject(result);
            JSONObject jsonObj = null;

            jsonObj = mainObj.getJSONObject("plans");

            // always reads the "all" plans, whatever filter is passed
            JSONArray allPlans = jsonObj.getJSONArray("all");

            // Collects name and category (renamed from "cat") for each plan at the same index. It
            // is saved as "exploreRecipes" only when at least one plan was read.
            JSONArray explorerArray = new JSONArray();


            ArrayList<youCategory> mainCategoryList = new ArrayList<>();
            for (int i = 0; i < allPlans.length(); i++) {
                JSONObject itemObj;
                String planName;
                String category = "";
                itemObj = allPlans.getJSONObject(i);
                planName = itemObj.getString("name");
                JSONArray daysArray = itemObj.getJSONArray("days");
                try {
                    if (itemObj.has("cat"))
                        category = itemObj.getString("cat");
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    JSONObject recipeObj = new JSONObject();
                    if (itemObj.has("name"))
                        recipeObj.put("name", itemObj.getString("name"));
                    if (itemObj.has("cat"))
                        recipeObj.put("category", itemObj.getString("cat"));
                    explorerArray.put(i, recipeObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                itemObj.getString("days");
                ArrayList<String> days = new ArrayList<>();
                // Day entries are kept as strings in their JSON order.
                for (int j = 0; j < daysArray.length(); j++) {
                    days.add(daysArray.getString(j));
                }

                loadOrder.add("allDatas");
                // Holds the plan's position rather than a count, so the third plan stores 2.
                loadCount.add(i);
                mainCategoryList.add(new youCategory(planName,days,category));
            }

            if (explorerArray.length() > 0) {
                sharedPreferences.edit().putString("exploreRecipes", explorerArray.toString()).apply();
            }

            // Hidden here as well because the cached path never runs the network callback that
            // also hides it.
            allProgressBar.setVisibility(View.GONE);
            newAllAdapter.refreshArraylist(mainCategoryList,loadOrder,loadCount);

        } catch (Exception e) {
            Log.d("fahsdkjfs", "error: " + e.getMessage());
            Log.d("ioexceptionff",  e.getMessage());
            Log.d("fahsdkjfs", "error: " + e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Binds the same recycler view to a MainSetAdapter over the static listDatas with filter
     * "all", replacing whatever adapter it had. rootView must already be inflated.
     */
    public void setAllRecycleView() {
        Log.d("youorafwefa", "all fragment");
        recyclerView = rootView.findViewById(R.id.new_all_recycler_view);
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        MainSetAdapter mAdapter = new MainSetAdapter(getActivity(), listDatas, "all");
        recyclerView.setAdapter(mAdapter);
    }
}
