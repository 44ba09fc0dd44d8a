/*
 * Builds a diet plan home screen: it inflates one layout, wires cards that open other activities,
 * and fills several horizontal lists from JSON held in SharedPreferences or fetched over HTTP.
 * onCreateView parses cached plan JSON at once when it exists; otherwise it shows a progress bar
 * while getAppDatas fetches the plan. In both cases parseJson hands each category's days to
 * getWorkoutData, which builds the day entries and then calls setRecycleView and
 * setWorkOutCardData. Stories, supplementary diet and home workout data are requested in the
 * background and written back into the same preferences file. The stored homeWorkoutDayCount picks
 * today's plan day and today's supplementary entry by modulo. Most steps sit in their own
 * try/catch that prints the stack trace, so one failing section leaves the rest of the screen in
 * place.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.NewRecipeData;
import keto.weightloss.diet.plan.walking_files.RecipeExercise;
import keto.weightloss.diet.plan.walking_files.SecondActivity;
import keto.weightloss.diet.plan.walking_files.carnival.CarnivalActivity;
import keto.weightloss.diet.plan.walking_files.newYouDiet.OtherPlans.PlanListActivity;
import keto.weightloss.diet.plan.walking_files.pack_list.PackListActivity;
import keto.weightloss.diet.plan.walking_files.video_home.VideoHomeActivity;
import keto.weightloss.diet.plan.walking_files.youCategory;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewYouFragment extends Fragment {

    public static ArrayList<youCategory> workOutlistDatas;
    public static View yourootView;
    CardView otherPlanCardView, workoutCardView, carnivalCard;
    SharedPreferences sharedPreferences;
    /**
     * Inflated layout that every view lookup searches; the list setup methods find their
     * RecyclerView here, so they only work after onCreateView has assigned it.
     */
    private View rootView;
    ImageView mainPurchaseImageView, workoutImageView, free_video_fore_img;
    ImageView free_video_bg_img;
    RelativeLayout free_video_layout, free_video_veg_layout;
    View mainpurchaseBackground;
    /**
     * Shared by every list setup method, each of which stores a fresh horizontal manager here
     * before handing it to its own RecyclerView; the field only keeps the last one made.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Day entries built by getWorkoutData and replaced on each of its calls; setWorkOutCardData
     * and the two click listeners index into it with the chosen day.
     */
    ArrayList<NewRecipeData> workOutImageData;
    ArrayList<String> workOutImageUrl;
    /**
     * Gives the HTTP client through get_asyncObj and the extra query text through
     * append_UrlParameters; taken from the hosting SecondActivity when there is one.
     */
    public BaseValues mBaseValues;
    TextView workOutIDayCount, workoutHomeHead, workoutSubHead, carnival_subText, calorieCardTextView,youHeadText;
    TextView carbCardTextView,stories_head_text,SupplimentaryDietHead,SupplimentaryDietSubHead,dietExploreHead;
    TextView free_video_subText;
    TextView free_video_veg_subText;
    TextView exerciseShortText;
    TextView dayWalkTotalTime;
    TextView startWorkoutButton;
    ScrollView mainScrollLayout;
    ProgressBar newYouProgress;
    RecyclerView workoutRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_new_you, container, false);
        try {
            // Reuses the activity's BaseValues when hosted by SecondActivity; any other host, or
            // an exception while reading it, gets a new instance built with a null second
            // argument.
            if(getActivity() instanceof SecondActivity){
                mBaseValues= ((SecondActivity)getActivity()).mBaseValues;
            }
            else {
                mBaseValues=new BaseValues(getActivity(),null);
            }

        } catch (Exception e) {
                mBaseValues=new BaseValues(getActivity(),null);
        }

        // Plan state and cached JSON live in this "prefs.xml" file, while the language code "lang"
        // is read from a second file named after the package, as on the lines that build the
        // language checks.
        sharedPreferences=getContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // Debug log only; the 555 default makes an absent day count easy to tell apart from a
        // stored zero.
        Log.d("aefwfawefaa", "" + sharedPreferences.getInt("homeWorkoutDayCount",555));
        workoutRecyclerView=rootView.findViewById(R.id.workou_recycler_view);
        mainpurchaseBackground = rootView.findViewById(R.id.MainpurchaseBackground);
        mainPurchaseImageView = rootView.findViewById(R.id.MainPurchaseImageView);
        workoutImageView = rootView.findViewById(R.id.workoutImageView);
        free_video_bg_img = rootView.findViewById(R.id.free_video_bg_img);
        free_video_layout = rootView.findViewById(R.id.free_video_layout);
        free_video_veg_layout=rootView.findViewById(R.id.free_video_veg_layout);
        free_video_fore_img = rootView.findViewById(R.id.free_video_fore_img);

        workOutIDayCount = rootView.findViewById(R.id.workOutIDayCount);
        calorieCardTextView = rootView.findViewById(R.id.calorieCardTextView);
        free_video_subText = rootView.findViewById(R.id.free_video_subText);
        free_video_veg_subText=rootView.findViewById(R.id.free_video_veg_subText);
        exerciseShortText = rootView.findViewById(R.id.exerciseShortText);
        dayWalkTotalTime = rootView.findViewById(R.id.dayWalkTotalTime);
        startWorkoutButton = rootView.findViewById(R.id.startWorkoutButton);
        carbCardTextView=rootView.findViewById(R.id.carbCardTextView);
        stories_head_text=rootView.findViewById(R.id.stories_head_text);
        SupplimentaryDietHead=rootView.findViewById(R.id.SupplimentaryDietHead);
        SupplimentaryDietSubHead=rootView.findViewById(R.id.SupplimentaryDietSubHead);
        dietExploreHead=rootView.findViewById(R.id.dietExploreHead);
        workoutHomeHead = rootView.findViewById(R.id.workoutHomeHead);
        workoutSubHead = rootView.findViewById(R.id.workoutSubHead);
        youHeadText = rootView.findViewById(R.id.youHeadText);
        carnival_subText = rootView.findViewById(R.id.carnival_subText);
        workoutCardView = rootView.findViewById(R.id.workoutCardView);
        carnivalCard = rootView.findViewById(R.id.carnivalCard);
        otherPlanCardView=rootView.findViewById(R.id.otherPlanCardView);
        mainScrollLayout=rootView.findViewById(R.id.mainScrollLayout);
        newYouProgress=rootView.findViewById(R.id.newYouProgress);
        try {
            // Label setup is wrapped so that an exception here cannot stop the click listeners and
            // data loading below from being set up.
            dayWalkTotalTime.setText("3 "+getString(R.string.recipes));
            carnival_subText.setText(getResources().getString(R.string.workout)+"  →");
            free_video_subText.setText(getResources().getString(R.string.workout)+"  →");
            free_video_veg_subText.setText(getResources().getString(R.string.workout)+"  →");
            // The header shows the stored plan name and falls back to the app name when none has
            // been saved.
            youHeadText.setText(sharedPreferences.getString("currentDataPlanName",getResources().getString(R.string.app_name)));
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Opens the list of other plans; a failure to start the activity is printed and the tap
        // does nothing.
        otherPlanCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent pack_intent = new Intent(getActivity(), PlanListActivity.class);
                    getActivity().startActivity(pack_intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        CardView free_video_card=rootView.findViewById(R.id.freeVideoCard);
        // The appName extra is picked from the package name first and then from the stored f
        // value, whose default is nonveg.
        free_video_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent pack_intent = new Intent(getActivity(), VideoHomeActivity.class);
                    // Order of checks: one package name wins outright; otherwise f equal to nonveg
                    // gives a plain id and any other f gives the same id with _veg added, each
                    // with a second package name getting its own id. For example, a third package
                    // with f stored as nonveg sends the plain recipes id.
                    if (getActivity().getPackageName().equals("plant.based.meal.recipes")) {
                        pack_intent.putExtra("appName", "plant.based.meal.recipes");
                    } else if (sharedPreferences.getString("f", "nonveg").equals("nonveg")) {
                        if (getActivity().getPackageName().equals("calorie.counter.to.lose.weight")) {
                            pack_intent.putExtra("appName", "calorie.counter.to.lose.weight");
                        } else {
                            pack_intent.putExtra("appName", "com.rstream.ketorecipes");
                        }
                    } else {
                        if (getActivity().getPackageName().equals("calorie.counter.to.lose.weight")) {
                            pack_intent.putExtra("appName", "calorie.counter.to.lose.weight_veg");
                        } else {
                            pack_intent.putExtra("appName", "com.rstream.ketorecipes_veg");
                        }
                    }
                    getActivity().startActivity(pack_intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        try{
            if(getActivity().getPackageName().equals("plant.based.meal.recipes")){
                // For one package only, two local drawables are loaded through Glide, each used as
                // its own placeholder; every other package keeps what the layout sets on these
                // images.
                Glide.with(getActivity()).load(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.plant_based_bg, null)).placeholder(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.plant_based_bg, null)).into(free_video_bg_img);
                Glide.with(getActivity()).load(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.plant_based_fg, null)).placeholder(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.plant_based_fg, null)).into(free_video_fore_img);
            }
        }catch(Exception e){e.printStackTrace();}

        try {
            // The test is a substring search in this joined text, not a split into codes, so a
            // stored "en" or "zh-CN" is found, and so is any shorter text that appears inside the
            // list.
            String extractedLang = "ar,de,es,nl,fr,th,it,ro,en,pl,ko,tr,ru,zh-CN,pt,fi,hr,ja,id,vi";
            if (extractedLang.contains(getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("lang", "en"))) {
                free_video_card.setVisibility(View.VISIBLE);
            } else {
                free_video_card.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Exactly one of the two video layouts is shown: the plain one when f is nonveg (the
            // default), the veg one otherwise.
            if (sharedPreferences.getString("f", "nonveg").equals("nonveg")) {
                free_video_veg_layout.setVisibility(View.GONE);
                free_video_layout.setVisibility(View.VISIBLE);
            } else {
                free_video_veg_layout.setVisibility(View.VISIBLE);
                free_video_layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only English keeps the carnival card; the listener below is still attached but a GONE
        // card cannot be tapped.
        if (!getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("lang", "en").equals("en")) {
            carnivalCard.setVisibility(View.GONE);
        }
        carnivalCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Intent pack_intent = new Intent(getActivity(), CarnivalActivity.class);
                    getActivity().startActivity(pack_intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {

            // Base page for the plan request. An empty currentDataPlan keeps the app_url resource;
            // otherwise the first substring match in the chain below picks a plan page, and a
            // value matching none of them gets the general page.
            String purchaseUrl=getString(R.string.app_url);
            if(sharedPreferences.getString("currentDataPlan","").equals("")){
                purchaseUrl=getString(R.string.app_url);
            }else{
                if(sharedPreferences.getString("currentDataPlan","").contains("keto.weightloss.diet.plan")){
                    purchaseUrl="https://dietplans.example/plans/keto.php";
                }else if(sharedPreferences.getString("currentDataPlan","").contains("paleo.diet.app")){
                    purchaseUrl="https://dietplans.example/plans/paleo.php";
                }else if(sharedPreferences.getString("currentDataPlan","").contains("low.carb.recipes.diet")){
                    purchaseUrl="https://dietplans.example/plans/lowcarb.php";
                } else if(sharedPreferences.getString("currentDataPlan","").contains("diabetes.apps.sugar.tracker.log")){
                    purchaseUrl="https://dietplans.example/plans/diabetic.php";
                }else if(sharedPreferences.getString("currentDataPlan","").contains("weightloss.women.diet.lose_weight")){
                    purchaseUrl="https://dietplans.example/plans/weightloss.php";
                }else {
                    purchaseUrl="https://dietplans.example/plans/dietPlansNew.php";
                }
            }

            // Adds g, f and planCalorie to the query. Only the default of f depends on language:
            // nonveg when lang is not en, veg when it is. With lang en and nothing stored the text
            // added is "?g=m&f=veg&planCalorie=1000".
            if (!getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("lang", "en").equals("en")) {
                purchaseUrl = purchaseUrl + "?g=" + sharedPreferences.getString("g", "m") + "&f=" + sharedPreferences.getString("f", "nonveg")+ "&planCalorie=" + sharedPreferences.getString("planCalorie", "1000");
            } else {
                purchaseUrl = purchaseUrl + "?g=" + sharedPreferences.getString("g", "m") + "&f=" + sharedPreferences.getString("f", "veg")+ "&planCalorie=" + sharedPreferences.getString("planCalorie", "1000");
            }
            // The shared parameters go after the question mark part, so later pieces can start
            // with an ampersand.
            purchaseUrl=purchaseUrl+mBaseValues.append_UrlParameters();
            try {
                // diabeticCondition is sent only for one package name and only when a non-empty
                // value is stored.
                if(getActivity().getPackageName().equals("diabetes.apps.sugar.tracker.log") && !sharedPreferences.getString("diabeticCondition","").equals("")){
                    purchaseUrl=purchaseUrl+"&diabeticCondition="+sharedPreferences.getString("diabeticCondition","");
                }
            }catch (Exception e){e.printStackTrace();}


            // appname is added last, and only when a plan has been chosen.
            if(!sharedPreferences.getString("currentDataPlan","").equals("")){
                purchaseUrl=purchaseUrl+"&appname="+sharedPreferences.getString("currentDataPlan","");
            }

            // Cached plan JSON is parsed straight away with no request. Without it the spinner
            // replaces the scroll view until the request ends; both of getAppDatas' callbacks undo
            // that swap.
            if (!sharedPreferences.getString("jsonval", "").equals("")) {
                parseJson(sharedPreferences.getString("jsonval", ""), "you", getActivity());
            }else{
                newYouProgress.setVisibility(View.VISIBLE);
    mainScrollLayout.setVisibility(View.GONE);
            getAppDatas(purchaseUrl);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
        // Stories are requested on every load; the callback writes the response to the stories
        // cache, which the block below reads.
        String storiesUrl="https://content.example/story-console/get-stories-api.php?page=home&type=home"+mBaseValues.append_UrlParameters();
        Log.e("adffaea",storiesUrl);
        if(!sharedPreferences.getString("currentDataPlan","").equals("")){
            storiesUrl=storiesUrl+"&appname="+sharedPreferences.getString("currentDataPlan","");
        }
        getPraveenaStoriesData(storiesUrl);

    }catch (Exception e){e.printStackTrace();}
try{
    // An empty stories cache hides the heading; a filled one shows it and draws the list from the
    // cached JSON.
    if (sharedPreferences.getString("ketoPraveenaStories","").equals("")) {
        stories_head_text.setVisibility(View.GONE);
    } else {
        stories_head_text.setVisibility(View.VISIBLE);
        parsePaveenaStories(sharedPreferences.getString("ketoPraveenaStories",""));
    }
}catch (Exception e){e.printStackTrace();}

    try{
        // A cached value of "[]", an empty JSON array, counts the same as nothing cached for the
        // supplementary headings.
        if (sharedPreferences.getString("supplementaryDietjsonval","").equals("")||sharedPreferences.getString("supplementaryDietjsonval","").equals("[]")) {
            SupplimentaryDietHead.setVisibility(View.GONE);
            SupplimentaryDietSubHead.setVisibility(View.GONE);
        }else{
            SupplimentaryDietHead.setVisibility(View.VISIBLE);
            SupplimentaryDietSubHead.setVisibility(View.VISIBLE);
        }
    }catch (Exception e){e.printStackTrace();}

        try{
            // Same empty and "[]" rule as above, applied to the home workout heading, subheading
            // and list; setWorkoutRecycleView repeats this check.
            if (sharedPreferences.getString("homeWorkoutsjsonval","").equals("")||sharedPreferences.getString("homeWorkoutsjsonval","").equals("[]")) {
                workoutHomeHead.setVisibility(View.GONE);
                workoutSubHead.setVisibility(View.GONE);
                workoutRecyclerView.setVisibility(View.GONE);
            }else{
                workoutHomeHead.setVisibility(View.VISIBLE);
                workoutSubHead.setVisibility(View.VISIBLE);
                workoutRecyclerView.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){e.printStackTrace();}

    try{
        // The explore heading follows the cached exploreRecipes text; parseDietExploreData may
        // then show or hide it again.
        if (sharedPreferences.getString("exploreRecipes","").equals("")) {
            dietExploreHead.setVisibility(View.GONE);
        }else{
            dietExploreHead.setVisibility(View.VISIBLE);
        }
    }catch (Exception e){e.printStackTrace();}
    // With nothing cached, new JSONArray("") throws inside the parser and is caught there, so no
    // explore list is built.
    parseDietExploreData();

        parsePaveenaStories(sharedPreferences.getString("ketoPraveenaStories",""));

    // These three list setups do not wait for any network data; they use whatever the adapters are
    // built with now.
    setWorkoutRecycleView();//workout recycle view
        setMeditationRecycleView();//meditation recycle view
        setQuickrecycleView();//quick access recycle view

    // Both requests complete after onCreateView has returned, and their callbacks change views
    // that are already on screen.
    supplementaryDietJson();
    homeWorkoutJson();
    // The cached supplementary JSON is drawn now; supplementaryDietJson only parses its response
    // when this cache was empty, so on later loads the new response only replaces the cache for
    // next time.
    if (!sharedPreferences.getString("supplementaryDietjsonval","").equals("")) {
        parseSupplementaryDiet(sharedPreferences.getString("supplementaryDietjsonval",""));
    }
        try {
            // Logs an event through BaseValues; the final false argument is passed as given.
            BaseValues.logAnalytics("YouFragmentTab", "Started", "YouFragment", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // The Firebase event carries the device's default language code, not the stored lang
            // preference.
            Bundle bundle = new Bundle();
            bundle.putString("language", Locale.getDefault().getLanguage());

            FirebaseAnalytics.getInstance(getActivity()).logEvent("YouFragmentLoaded", bundle);
        }catch (Exception e){e.printStackTrace();}
        return rootView;
    }

    /**
     * Turns the cached exploreRecipes array into list items; an entry without name or category
     * gets an empty string for that field. add(i, ...) appends, because index i always equals the
     * current list size.
     */
    public void parseDietExploreData() {
        try {
            String recipeRecs=sharedPreferences.getString("exploreRecipes","");
            JSONArray jsonArray = new JSONArray(recipeRecs);
            ArrayList<DietExploreData>  dietExploreData=new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    String name="", category="";
                    if (jsonArray.getJSONObject(i).has("name")) {
                        name = jsonArray.getJSONObject(i).getString("name");
                    }
                    if (jsonArray.getJSONObject(i).has("category")) {

                        category = jsonArray.getJSONObject(i).getString("category");
                    }

                    dietExploreData.add(i, new DietExploreData(name,category));
                }
                dietExploreRecycleView(dietExploreData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the explore heading, shuffles the items and binds them to a horizontal list. The
     * random seed is the day of the month, so the same list has the same order all day and on the
     * same date in any month, for example every 5th.
     */
    public void dietExploreRecycleView(ArrayList<DietExploreData>  dietExploreData) {
        try {
            dietExploreHead.setVisibility(View.VISIBLE);
            try {
                Collections.shuffle(dietExploreData, new Random(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
            }catch (Exception e){e.printStackTrace();
            }
            RecyclerView diet_explore_rv = rootView.findViewById(R.id.diet_explore_rv);
            if(dietExploreData!=null&&dietExploreData.size()>0){
                try {
                // Checked after the shuffle: if the item now first has an empty category, both the
                // heading and the list are hidden, yet the adapter is still set below.
                if(dietExploreData.get(0).getCategory().equals(""))
                { dietExploreHead.setVisibility(View.GONE);
                    diet_explore_rv.setVisibility(View.GONE);
                }
                }catch (Exception e){e.printStackTrace();}

            }
            // Fixed size, a 20-view cache and high-quality drawing cache are set the same way for
            // every horizontal list in this class.
            diet_explore_rv.setHasFixedSize(true);
            diet_explore_rv.setItemViewCacheSize(20);
            diet_explore_rv.setDrawingCacheEnabled(true);
            diet_explore_rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            diet_explore_rv.setLayoutManager(layoutManager);


            HomeDietExploreAdapter assceseryAdapter = new HomeDietExploreAdapter(getActivity(), dietExploreData);
            diet_explore_rv.setAdapter(assceseryAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects an object with a home object that holds a stories array. If either key is missing
     * the heading visibility is left as it was; an empty array hides it. Each story keeps id,
     * name, iconUrl, cornerImageUrl and borderColor in that order, defaulting to empty text.
     */
    public void parsePaveenaStories(String data) {
        try {
            String home_data=data;
            if(!home_data.equals("")){
                JSONObject object = new JSONObject(home_data);
                if(object.has("home")){
                JSONObject jsonObject=object.getJSONObject("home");
                if(jsonObject.has("stories")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("stories");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        stories_head_text.setVisibility(View.VISIBLE);
                        ArrayList<PraveenaStoriesData> praveenaStoriesData = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String categoryNumber = "", name = "", type = "", desc = "", bgColor = "";
                            if (jsonArray.getJSONObject(i).has("id")) {
                                categoryNumber = jsonArray.getJSONObject(i).getString("id");
                            }
                            if (jsonArray.getJSONObject(i).has("name")) {

                                name = jsonArray.getJSONObject(i).getString("name");
                            }
                            if (jsonArray.getJSONObject(i).has("iconUrl")) {
                                // The local named type holds iconUrl, and desc on the next field
                                // holds cornerImageUrl.
                                type = jsonArray.getJSONObject(i).getString("iconUrl");
                            }
                            if (jsonArray.getJSONObject(i).has("cornerImageUrl")) {
                                desc = jsonArray.getJSONObject(i).getString("cornerImageUrl");
                            }
                            if (jsonArray.getJSONObject(i).has("borderColor")) {
                                bgColor = jsonArray.getJSONObject(i).getString("borderColor");
                            }
                            praveenaStoriesData.add(i, new PraveenaStoriesData(categoryNumber, name, type, desc, bgColor));
                        }
                        setStoriesRecycleView(praveenaStoriesData);
                    }else{
                        stories_head_text.setVisibility(View.GONE);

                    }
                }
            }}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the stories heading and binds the stories to a horizontal list after a shuffle seeded
     * by the day of the month, the same rule the explore list uses.
     */
    public void setStoriesRecycleView(ArrayList<PraveenaStoriesData> praveenaStoriesData) {
        try {
            stories_head_text.setVisibility(View.VISIBLE);
            Log.d("adffaea","learn visible 3");

            Collections.shuffle(praveenaStoriesData, new Random(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));

            RecyclerView stories_recycler_view = rootView.findViewById(R.id.stories_recycler_view);
            stories_recycler_view.setHasFixedSize(true);
            stories_recycler_view.setItemViewCacheSize(20);
            stories_recycler_view.setDrawingCacheEnabled(true);
            stories_recycler_view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            stories_recycler_view.setLayoutManager(layoutManager);


            PraveenaStoriesAdapter assceseryAdapter = new PraveenaStoriesAdapter(getActivity(), praveenaStoriesData);
            stories_recycler_view.setAdapter(assceseryAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows both supplementary headings whenever it runs, then binds the meal items; the activity
     * is passed twice to the adapter constructor.
     */
    public void setSupplementaryRecycleView(ArrayList<SupplementaryHomeData> dietExploreData) {
        try {
            SupplimentaryDietHead.setVisibility(View.VISIBLE);
            SupplimentaryDietSubHead.setVisibility(View.VISIBLE);

            RecyclerView supplymentary_recycler_view = rootView.findViewById(R.id.supplymentary_recycler_view);
            supplymentary_recycler_view.setHasFixedSize(true);
            supplymentary_recycler_view.setItemViewCacheSize(20);
            supplymentary_recycler_view.setDrawingCacheEnabled(true);
            supplymentary_recycler_view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            supplymentary_recycler_view.setLayoutManager(layoutManager);


            SupplementaryHomeAdapter assceseryAdapter = new SupplementaryHomeAdapter(getActivity(),getActivity(), dietExploreData);
            supplymentary_recycler_view.setAdapter(assceseryAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds the plan days to the main horizontal list. It has no try/catch, so an exception here
     * goes to getWorkoutData's catch and setWorkOutCardData is then skipped.
     */
    public void setRecycleView(ArrayList<NewRecipeData> workOutImageData) {
        RecyclerView mRecyclerView = rootView.findViewById(R.id.you_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);


        YouDietAdapter assceseryAdapter = new YouDietAdapter(getActivity(), workOutImageData);
        mRecyclerView.setAdapter(assceseryAdapter);
    }
    /**
     * Visibility follows the cached home workout JSON; the adapter is built from the activity
     * alone and gets no list from this method.
     */
    public void setWorkoutRecycleView(){
        try{
            if (sharedPreferences.getString("homeWorkoutsjsonval","").equals("")||sharedPreferences.getString("homeWorkoutsjsonval","").equals("[]")) {
                workoutHomeHead.setVisibility(View.GONE);
                workoutSubHead.setVisibility(View.GONE);
                workoutRecyclerView.setVisibility(View.GONE);
            }else{
                workoutHomeHead.setVisibility(View.VISIBLE);
                workoutSubHead.setVisibility(View.VISIBLE);
                workoutRecyclerView.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){e.printStackTrace();}

        try {
            workoutRecyclerView.setHasFixedSize(true);
            workoutRecyclerView.setItemViewCacheSize(20);
            workoutRecyclerView.setDrawingCacheEnabled(true);
            workoutRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            workoutRecyclerView.setLayoutManager(layoutManager);


            WorkoutHomeAdapter workoutHomeAdapter = new WorkoutHomeAdapter(getActivity());
            workoutRecyclerView.setAdapter(workoutHomeAdapter);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Sets up the meditation list; its adapter also receives only the activity.
     */
    public void setMeditationRecycleView() {
        try {
            RecyclerView meditation_rv = rootView.findViewById(R.id.meditation_rv);

            meditation_rv.setHasFixedSize(true);
            meditation_rv.setItemViewCacheSize(20);
            meditation_rv.setDrawingCacheEnabled(true);
            meditation_rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            meditation_rv.setLayoutManager(layoutManager);


            MeditationHomeAdapter meditationHomeAdapter = new MeditationHomeAdapter(getActivity());
            meditation_rv.setAdapter(meditationHomeAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the quick access list; its adapter receives the activity and mBaseValues.
     */
    public void setQuickrecycleView() {
        try {
            RecyclerView quick_launch_rv = rootView.findViewById(R.id.quick_launch_rv);


            quick_launch_rv.setHasFixedSize(true);
            quick_launch_rv.setItemViewCacheSize(20);
            quick_launch_rv.setDrawingCacheEnabled(true);
            quick_launch_rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            quick_launch_rv.setLayoutManager(layoutManager);


            QuickLaunchAdapter quickLaunchAdapter = new QuickLaunchAdapter(getActivity(), mBaseValues);
            quick_launch_rv.setAdapter(quickLaunchAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the plan JSON with the request tied to the activity. The response is parsed under
     * the "you" key and is not written to the cache here.
     */
    void getAppDatas(String getAppUrl) {
        try{
        mBaseValues
                 .get_asyncObj()
                .get(getActivity(), getAppUrl, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                        try{
                            // The content is revealed before parsing, so a parse error still
                            // leaves the scroll view visible rather than the spinner.
                            newYouProgress.setVisibility(View.GONE);
                            mainScrollLayout.setVisibility(View.VISIBLE);

                            }catch (Exception e){e.printStackTrace();}

                    try {
                        JSONObject obj = new JSONObject(
                                new String(response));

                            // The object is turned back into text because parseJson accepts a
                            // string.
                            parseJson(obj + "", "you", getActivity());

                    } catch (Exception all) {
                        all.printStackTrace();
                    }

                    }


                    // Failure shows the rest of the screen and says that the plan could not load.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        try{
                            newYouProgress.setVisibility(View.GONE);
                            mainScrollLayout.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                        }catch (Exception ex){ex.printStackTrace();}
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Expects {"plans": {key: [categories]}}, where key is youorworkout and each category has a
     * name, a days array and an optional cat. getWorkoutData runs once per category and rebuilds
     * workOutImageData each time, so the screen ends up with the last category's days.
     */
    public void parseJson(String planJson, String youorworkout, Context context) {

        try {
            JSONObject object = new JSONObject(planJson);
            object = object.getJSONObject("plans");

            JSONArray workoutName=new JSONArray();

            JSONArray jsonArray = object.getJSONArray(youorworkout);
            ArrayList<youCategory> youCategories = new ArrayList<youCategory>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // name and days are read with getString and getJSONArray, which throw when a key
                // is absent, so one incomplete category stops the whole parse at that point.
                String categoryName = jsonObject.getString("name");
                JSONArray days = jsonObject.getJSONArray("days");
                String type = "";
                try {
                    if (jsonObject.has("cat")) {
                        type = jsonObject.getString("cat");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ArrayList<String> workoutDay = new ArrayList<String>();
                workoutName=jsonObject.getJSONArray("days");

                for(int d=0;d<days.length();d++){
                    // getString turns each day object into its JSON text; getWorkoutData parses
                    // that text again.
                    workoutDay.add(days.getString(d));
                }
                getWorkoutData(workoutDay);

                youCategories.add(new youCategory(categoryName, workoutDay, type));

            }

                // On the cached path the spinner was never shown, so these two calls only matter
                // when the network path is used.
                newYouProgress.setVisibility(View.GONE);
                mainScrollLayout.setVisibility(View.VISIBLE);

        } catch (Exception io) {

            // Any parse failure is only logged, and the views keep whatever state they had.
            Log.d("fahsdkjfs", "error: "+io.getMessage());
            Log.d("ioexceptionff", io.getMessage());
            Log.d("fahsdkjfs", "error: "+io.getMessage());
            io.printStackTrace();
        }

    }

    /**
     * Builds one NewRecipeData per day from the day JSON strings, with one RecipeExercise per
     * exercise, then fills the main list and today's card. Each day must have exercises and a
     * numeric loop, because getJSONArray and getInt throw otherwise and the catch then skips both
     * the list and the card.
     */
    private void getWorkoutData(ArrayList<String> workoutDay) {

        try {
            workOutImageData = new ArrayList<NewRecipeData>();

            // Builds a JSON array from the string list, and each element is parsed back into an
            // object below.
            JSONArray da = new JSONArray(workoutDay);

            for (int i = 0; i < da.length(); i++) {
                JSONObject fin = new JSONObject(da.get(i).toString());

                JSONArray exercisesJson = fin.getJSONArray("exercises");

                ArrayList<RecipeExercise> newNworkOutData = new ArrayList<RecipeExercise>();
                String dayImageUrl="",dayID="",dayTitle="",dayDesc="";
                String dayTotalCal="",dayTotalCarb="";

                for (int j = 0; j < exercisesJson.length(); j++) {

                    JSONObject exerciseJson = new JSONObject(exercisesJson.get(j)
                            .toString());
                    // title, name and nutrition values are joined with ",,,"
                    String exerciseTitle="";
                    if(exerciseJson.has("title")){
                        exerciseTitle= exerciseJson.getString("title");
                    }
                    try {
                        if(exerciseJson.has("name")){
                            exerciseTitle=exerciseTitle+",,,"+exerciseJson.get("name");
                        }else {
                            // A missing name still adds an empty field, so the nutrition values
                            // keep the same positions.
                            exerciseTitle=exerciseTitle+",,,";
                        }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                // exerciseTitle fields run title, name, cal, fat, sug (two packages only), carb, prot, for
                // example "Eggs,,,Omelette,,,320,,,22,,,4,,,18". Nutrition keys that are absent
                // are left out instead of left empty, so later positions shift.
                try {
                    if(exerciseJson.has("nutrition")){

                        if(exerciseJson.getJSONObject("nutrition").has("cal")){
                            exerciseTitle=exerciseTitle+",,,"+exerciseJson.getJSONObject("nutrition").get("cal");
                        }

                        if(exerciseJson.getJSONObject("nutrition").has("fat")){
                            exerciseTitle=exerciseTitle+",,,"+exerciseJson.getJSONObject("nutrition").get("fat");
                        }

                        // For these two package names sug is read with get and no has check; when
                        // sug is missing the catch below ends nutrition for that item, so carb and
                        // prot are not added either.
                        if(getActivity().getPackageName().equals("diabetes.apps.sugar.tracker.log")){
                            exerciseTitle=exerciseTitle+",,,"+exerciseJson.getJSONObject("nutrition").get("sug");

                        }else if(getActivity().getPackageName().equals("dash.diet.meal.plan")){

                            exerciseTitle=exerciseTitle+",,,"+exerciseJson.getJSONObject("nutrition").get("sug");
                        }


                        if(exerciseJson.getJSONObject("nutrition").has("carb")){
                            exerciseTitle=exerciseTitle+",,,"+exerciseJson.getJSONObject("nutrition").get("carb");

                        }

                        if(exerciseJson.getJSONObject("nutrition").has("prot")){
                            exerciseTitle=exerciseTitle+",,,"+exerciseJson.getJSONObject("nutrition").get("prot");

                        }

                    }else{
                        // Without a nutrition object two empty fields are added: title "Eggs" with
                        // name "Omelette" becomes "Eggs,,,Omelette,,,,,,".
                        exerciseTitle=exerciseTitle+",,,";

                        exerciseTitle=exerciseTitle+",,,";

                    }
                }catch(Exception e){
                        Log.d("nutritionerror",e.getMessage());
                        e.printStackTrace();

                }

                    // A fixed pack image is used whenever the exercise gives no img.
                    String imageUrl="http://media.example/wellness/Packs/w-keto-diet-p.png";
                    if (exerciseJson.has("img")) {
                        imageUrl = exerciseJson.getString("img");
                    } else {
                        imageUrl = "http://media.example/wellness/Packs/w-keto-diet-p.png";
                    }

                    String exerciseDesc="";
                    if(exerciseJson.has("desc")){
                        exerciseDesc = exerciseJson.getString("desc");
                    }

                    // Absent loop, code, serves, pC and pool fall back to 0, empty text, empty
                    // text, 0 and false; a value of the wrong type throws and ends the whole day
                    // list.
                    int repeatCount=0;
                    if(exerciseJson.has("loop")){
                        repeatCount= exerciseJson.getInt("loop");
                    }else{
                        repeatCount= 0 ;
                    }

                    String workOutCode = "";
                    if(exerciseJson.has("code")){
                        workOutCode = exerciseJson.getString("code");
                    }else{
                        workOutCode = "";
                    }

                    String workOutDuration="";
                    if(exerciseJson.has("serves")){
                        workOutDuration = exerciseJson.getString("serves");
                    }else{
                        workOutDuration = "";
                    }

                    int dataColor=0;
                    if(exerciseJson.has("pC")){
                        dataColor = exerciseJson.getInt("pC");
                    }else{
                        dataColor = 0;
                    }

                    boolean listed=false;
                    if(exerciseJson.has("pool")){
                        listed= exerciseJson.getBoolean("pool");
                    }else{
                        listed = false;
                    }

                    // The long and the first boolean are always 0L and false when built here.
                    newNworkOutData.add(new RecipeExercise(exerciseTitle,0L,
                            imageUrl, false,
                            exerciseDesc, repeatCount,
                            workOutCode,workOutDuration,dataColor,listed));
                }

                    // isHero is stored in isListed and listed in pool; they reach NewRecipeData in
                    // that order, as its second and third arguments.
                    boolean isListed=false;
                    if(fin.has("isHero")){
                        isListed= fin.getBoolean("isHero");
                    }else{
                        isListed = false;
                    }

                    boolean pool=false;
                    if(fin.has("listed")){
                        pool= fin.getBoolean("listed");
                    }else{
                        pool = false;
                    }

                    dayID= "";
                    if(fin.has("_id")){
                        dayID = fin.getString("_id");
                    }else{
                        dayID = "";
                    }
                    if(fin.has("desc")){
                        dayDesc = fin.get("desc").toString().trim();
                    }else{
                        dayDesc = "";
                    }
                    if(fin.has("image")){
                        dayImageUrl = fin.get("image").toString().trim();
                    }else{
                        dayImageUrl = "";
                    }

                    if(fin.has("title")){
                        dayTitle = fin.get("title").toString().trim();
                    }else{
                        dayTitle = "";
                    }

                    if(fin.has("totalCal")){
                        dayTotalCal = fin.get("totalCal").toString().trim();
                    }else{
                        dayTotalCal = "";
                    }

                    // The second total comes from totalSugar for the same two package names that
                    // read sug above, and from totalCarb for all others; setWorkOutCardData labels
                    // it to match.
                    if(getActivity().getPackageName().equals("diabetes.apps.sugar.tracker.log")){
                        try {
                        if(fin.has("totalSugar")){
                            dayTotalCarb = fin.get("totalSugar").toString();

                        }else{
                            dayTotalCarb = "";
                        }
                        }catch (Exception e){e.printStackTrace();}
                    }else if(getActivity().getPackageName().equals("dash.diet.meal.plan")){
                        try {
                            if(fin.has("totalSugar")){
                                dayTotalCarb = fin.get("totalSugar").toString();

                            }else{
                                dayTotalCarb = "";
                            }
                        }catch (Exception e){e.printStackTrace();}
                    }else {
                        try {
                            if(fin.has("totalCarb")){
                                dayTotalCarb = fin.get("totalCarb").toString();
                            }else{
                                dayTotalCarb = "";
                            }
                        }catch (Exception e){e.printStackTrace();}
                    }

                    // Any one of the three stored purchase or subscription flags unlocks every
                    // day.
                    boolean purchased=false;
                    if(sharedPreferences.getBoolean("purchased",false)||sharedPreferences.getBoolean("monthlySubscribed",false)||sharedPreferences.getBoolean("sixMonthSubscribed",false)){
                        purchased=true;
                    }else{
                        purchased=false;
                    }
                    if(i >=2 &&!purchased){// days after the first two are premium unless subscribed
                        // With five days and no purchase, days 0 and 1 get "false" and days 2 to 4
                        // get "true"; the flag is a string, compared after trimming when read.
                        workOutImageData.add(new NewRecipeData(dayID, isListed,
                                pool, dayDesc, dayImageUrl,
                                dayTitle, "true",
                                newNworkOutData,fin.getInt("loop"),dayTotalCal,dayTotalCarb));
                    }else {
                        workOutImageData.add(new NewRecipeData(dayID, isListed,
                                pool, dayDesc, dayImageUrl,
                                dayTitle, "false",
                                newNworkOutData, fin.getInt("loop"),dayTotalCal,dayTotalCarb));

                    }

            }
            // The list is drawn first; the number of days is then used as the modulus that picks
            // today's day.
            setRecycleView(workOutImageData);
            setWorkOutCardData(workoutDay.size());

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Picks today's day, shows its image, title, calories and second total on the card, and
     * attaches the same launch logic to the start button and to the card.
     */
    private void setWorkOutCardData(int categorySize) {

        try {
            sharedPreferences.getInt("categorysize", 0);

            // dateClicked and startDate feed the date-based count and the launch extras; the
            // categoryName read is only changed below and not used after that.
            int dateClicked = sharedPreferences.getInt("dateClicked", 0);
            String startDate = sharedPreferences.getString("startDate", "");
            String categoryName = sharedPreferences.getString("categoryName", "");


        // The current date is formatted with a trailing space, but parse(String) reads only from
        // the start of the text, so the space is ignored.
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("MM/dd/yyyy");
        int noOfDays = 0;
        try {
            Date date = new Date();
            SimpleDateFormat simpleDateFormattwo =
                    new SimpleDateFormat("MM/dd/yyyy ");


            String currentDate = simpleDateFormattwo.format(date);

            // With no stored start date the start is taken as today, so the date difference is
            // zero.
            if (startDate == null || startDate.trim().equals("")) {
                startDate = currentDate;
                categoryName = "Personalised for you";
            }

            Date firstDate = simpleDateFormat.parse(currentDate);
            Date secondDate = simpleDateFormat.parse(startDate);
            long diff = Math.abs(firstDate.getTime() - secondDate.getTime());
            // Days between the two dates plus dateClicked; this value is kept only when the next
            // step throws.
            noOfDays = (int) diff / (24 * 60 * 60 * 1000) + dateClicked;

            try {
            // The index actually used: a count of 9 with 7 days gives day 2. A zero day count
            // makes the modulo throw, and the date-based value above then remains.
            noOfDays =sharedPreferences.getInt("homeWorkoutDayCount", 0)% categorySize;
            }catch (Exception e){e.printStackTrace();}
            Log.d("aeaeawfa","noOfDays: "+noOfDays+" , homeWorkoutDayCount= "+sharedPreferences.getInt("homeWorkoutDayCount", 0));
            try {
                // Saves the chosen index for other screens to read.
                sharedPreferences.edit().putInt("lastNumberOfDays",noOfDays).apply();
            }catch (Exception e){e.printStackTrace();}
        } catch (ParseException pa) {
            pa.printStackTrace();
        }

        // The purchase image is shown for a premium day; INVISIBLE still keeps its space in the
        // layout.
        if (workOutImageData.get(noOfDays).isPremium.trim().equals("true")) {
            mainPurchaseImageView.setVisibility(View.VISIBLE);
        } else {
            mainPurchaseImageView.setVisibility(View.INVISIBLE);

        }


        // The image is loaded only when the stored categoryPosition is between 0 and the list
        // size; whatever i matches, it is always the chosen day's image that is loaded.
        for (int i = 0; i <=workOutImageData.size(); i++) {
            if (i == sharedPreferences.getInt("categoryPosition", 0)) {
                Picasso.get().load(workOutImageData.get(noOfDays).imageUrl)
                        .placeholder(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.mealworkout, null)).into(workoutImageView);
                break;

            }
        }
        workOutIDayCount.setText(workOutImageData.get(noOfDays).imageName);

        // The chosen day's calories are stored as totalCalorieAmount before being shown.
        sharedPreferences.edit().putString("totalCalorieAmount",workOutImageData.get(noOfDays).getCalorie()).apply();
        calorieCardTextView.setText(workOutImageData.get(noOfDays).getCalorie());
        // The label matches the field chosen in getWorkoutData: sugar and sodium for the two
        // package names, carbs otherwise.
        if(getActivity().getPackageName().equals("diabetes.apps.sugar.tracker.log")) {
            carbCardTextView.setText(getActivity().getString(R.string.sugar) + " : " + workOutImageData.get(noOfDays).getCarb());
        }else if(getActivity().getPackageName().equals("dash.diet.meal.plan")){

            carbCardTextView.setText(getActivity().getString(R.string.sodium) + " : " + workOutImageData.get(noOfDays).getCarb());
        }else {
            carbCardTextView.setText(getActivity().getString(R.string.carbs) + " : " + workOutImageData.get(noOfDays).getCarb());
        }
        // The anonymous listeners need final copies of the chosen day and start date.
        int finalNoOfDays = noOfDays;
        String finalStartDate1 = startDate;
        // Opens the chosen day's pack with the same extras as the card below; only a premium day
        // adds itemPremium true. The whole day list travels as an extra, so its entries must be
        // serializable.
        startWorkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (workOutImageData.get(finalNoOfDays).isPremium.trim().equals("true")) {
                        for (int i = 0; i <=workOutImageData.size(); i++) {
                            if (i == sharedPreferences.getInt("categoryPosition", 0)) {
                                NewRecipeData arraypack_data = workOutImageData.get(finalNoOfDays);
                                Intent pack_intent = new Intent(getActivity(), PackListActivity.class);
                                pack_intent.putExtra("categoryName", "Your diet plan");
                                pack_intent.putExtra("categoryPosition", sharedPreferences.getInt("categoryPosition", 0));
                                pack_intent.putExtra("dateClicked", finalNoOfDays);
                                pack_intent.putExtra("startDate", finalStartDate1);
                                pack_intent.putExtra("categorysize", categorySize);
                                pack_intent.putExtra("youorallworkout", "you");
                                pack_intent.putExtra("pack_extra", arraypack_data);

                                pack_intent.putExtra("pack_data", workOutImageData);
                                pack_intent.putExtra("itemPremium", true);
                                getActivity().startActivity(pack_intent);
                                break;
                            }
                        }
                    }
                    else {
                        for (int i = 0; i <=workOutImageData.size(); i++) {
                            if (i == sharedPreferences.getInt("categoryPosition", 0)) {
                                NewRecipeData arraypack_data = workOutImageData.get(finalNoOfDays);
                                Intent pack_intent = new Intent(getActivity(), PackListActivity.class);
                                pack_intent.putExtra("categoryName", "Your diet plan");
                                pack_intent.putExtra("categoryPosition", sharedPreferences.getInt("categoryPosition", 0));
                                pack_intent.putExtra("dateClicked", finalNoOfDays);
                                pack_intent.putExtra("startDate", finalStartDate1);
                                pack_intent.putExtra("categorysize", categorySize);
                                pack_intent.putExtra("youorallworkout", "you");
                                pack_intent.putExtra("pack_extra", arraypack_data);

                                pack_intent.putExtra("pack_data", workOutImageData);
                                getActivity().startActivity(pack_intent);
                                break;
                            }
                        }
                    }
                }catch (Exception e){e.printStackTrace();}
            }
        });
        String finalStartDate = startDate;
        // Same launch as the start button, with the start date captured in its own final copy.
        workoutCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (workOutImageData.get(finalNoOfDays).isPremium.trim().equals("true")) {
                        for (int i = 0; i <=workOutImageData.size(); i++) {
                            if (i == sharedPreferences.getInt("categoryPosition", 0)) {
                                NewRecipeData arraypack_data = workOutImageData.get(finalNoOfDays);
                                Intent pack_intent = new Intent(getActivity(), PackListActivity.class);
                                pack_intent.putExtra("categoryName", "Your diet plan");
                                pack_intent.putExtra("categoryPosition", sharedPreferences.getInt("categoryPosition", 0));
                                pack_intent.putExtra("dateClicked", finalNoOfDays);
                                pack_intent.putExtra("startDate", finalStartDate);
                                pack_intent.putExtra("categorysize", categorySize);
                                pack_intent.putExtra("youorallworkout", "you");
                                pack_intent.putExtra("pack_extra", arraypack_data);

                                pack_intent.putExtra("pack_data", workOutImageData);
                                pack_intent.putExtra("itemPremium", true);
                                getActivity().startActivity(pack_intent);
                                break;
                            }
                        }
                    }
                    else {
                        for (int i = 0; i <=workOutImageData.size(); i++) {
                            if (i == sharedPreferences.getInt("categoryPosition", 0)) {
                                NewRecipeData arraypack_data = workOutImageData.get(finalNoOfDays);
                                Intent pack_intent = new Intent(getActivity(), PackListActivity.class);
                                pack_intent.putExtra("categoryName", "Your diet plan");
                                pack_intent.putExtra("categoryPosition", sharedPreferences.getInt("categoryPosition", 0));
                                pack_intent.putExtra("dateClicked", finalNoOfDays);
                                pack_intent.putExtra("startDate", finalStartDate);
                                pack_intent.putExtra("categorysize", categorySize);
                                pack_intent.putExtra("youorallworkout", "you");
                                pack_intent.putExtra("pack_extra", arraypack_data);

                                pack_intent.putExtra("pack_data", workOutImageData);
                                getActivity().startActivity(pack_intent);
                                break;
                            }
                        }
                    }
                }catch (Exception e){e.printStackTrace();}
            }
        });
}catch (Exception e){
    e.printStackTrace();
}
    }

    /**
     * Fetches home workouts for the stored language. A non-empty body is cached and the list setup
     * run again; an empty body hides the section, and a failed request changes nothing.
     */
    public void homeWorkoutJson() {
        try {

            String url = "https://content.example/walking-running-jogging-cycling/get-plans-combined-api.php?type=home&page=you&lang=" + getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("lang", "en");
            mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String jsondata = new String(responseBody);
                        if (jsondata.equals("") ) {
                            workoutHomeHead.setVisibility(View.GONE);
                            workoutSubHead.setVisibility(View.GONE);
                            workoutRecyclerView.setVisibility(View.GONE);

                        } else {
                            // apply() updates the in-memory value at once, so
                            // setWorkoutRecycleView reads this body and hides the section again
                            // when it is "[]".
                            sharedPreferences.edit().putString("homeWorkoutsjsonval", "" + jsondata).apply();
                            workoutHomeHead.setVisibility(View.VISIBLE);
                            workoutSubHead.setVisibility(View.VISIBLE);
                            workoutRecyclerView.setVisibility(View.VISIBLE);
                            setWorkoutRecycleView();

                        }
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
     * Requests the stories JSON and keeps the newest response in the stories cache.
     */
    void getPraveenaStoriesData(String storiesUrl) {

        try {
        mBaseValues.get_asyncObj().get(storiesUrl, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                try {
                    String storiesJson = new String(response);
                    // Only a first-ever response is parsed now; otherwise the screen keeps what
                    // was drawn from the older cache, and the write below, made in both cases,
                    // takes effect on the next load.
                    if (sharedPreferences.getString("ketoPraveenaStories","").equals("")) {
                        sharedPreferences.edit().putString("ketoPraveenaStories",storiesJson).apply();
                        parsePaveenaStories(storiesJson);
                    }

                    sharedPreferences.edit().putString("ketoPraveenaStories",storiesJson).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {

            }
        });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Requests supplementary diet data with lang fixed to en, adding the shared parameters and the
     * current plan name when one is set.
     */
    public void supplementaryDietJson() {
        try {
            String url="https://content.example/csv-to-api/data-api.php?lang=en"+mBaseValues.append_UrlParameters();

            if(!sharedPreferences.getString("currentDataPlan","").equals("")){
                url=url+"&appname="+sharedPreferences.getString("currentDataPlan","");
            }

            Log.d("supdatas", "url: "+url);
            mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String jsondata = new String(responseBody);
                        // An empty body is ignored and the cached value is kept.
                        if (jsondata.equals("")) {
                        } else {
                            if (sharedPreferences.getString("supplementaryDietjsonval", "").equals(""))
                            {
                                parseSupplementaryDiet(jsondata);
                            }
                            sharedPreferences.edit().putString("supplementaryDietjsonval", "" + jsondata).apply();

                        }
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
     * Shows one supplementary entry, picked by homeWorkoutDayCount modulo the array length: a
     * count of 9 with 4 entries uses entry 1. Breakfast, lunch and dinner are stored at fixed
     * indices 0, 1 and 2.
     */
    public void parseSupplementaryDiet(String supplement) {
        try {

            JSONArray jsonArray = new JSONArray(supplement);
            if (jsonArray != null && jsonArray.length() > 0) {
                int position = sharedPreferences.getInt("homeWorkoutDayCount", 0) % jsonArray.length();
                JSONObject supplementaryObject = jsonArray.getJSONObject(position);
                ArrayList<SupplementaryHomeData> mSupplementaryDatas = new ArrayList<SupplementaryHomeData>();
                // a meal without a field keeps the value of the meal before it
                String name = "", quantity = "", desc = "", image = "";
                if (supplementaryObject.has("breakfast")) {
                    if (supplementaryObject.getJSONObject("breakfast").has("name")) {
                        name = supplementaryObject.getJSONObject("breakfast").getString("name");
                    }
                    if (supplementaryObject.getJSONObject("breakfast").has("quantity")) {

                                quantity = supplementaryObject.getJSONObject("breakfast").getString("quantity");
                    }
                    if (supplementaryObject.getJSONObject("breakfast").has("desc")) {

                                desc = supplementaryObject.getJSONObject("breakfast").getString("desc");
                    }
                    if (supplementaryObject.getJSONObject("breakfast").has("image")) {

                        image = supplementaryObject.getJSONObject("breakfast").getString("image");
                    }
                    mSupplementaryDatas.add(0,new SupplementaryHomeData("breakfast",name,quantity,desc,image));
                }

                if (supplementaryObject.has("lunch")) {
                    if (supplementaryObject.getJSONObject("lunch").has("name")) {
                        name = supplementaryObject.getJSONObject("lunch").getString("name");
                    }
                    if (supplementaryObject.getJSONObject("lunch").has("quantity")) {

                        quantity = supplementaryObject.getJSONObject("lunch").getString("quantity");
                    }
                    if (supplementaryObject.getJSONObject("lunch").has("desc")) {

                        desc = supplementaryObject.getJSONObject("lunch").getString("desc");
                    }
                    if (supplementaryObject.getJSONObject("lunch").has("image")) {

                        image = supplementaryObject.getJSONObject("lunch").getString("image");
                    }

                    mSupplementaryDatas.add(1,new SupplementaryHomeData("lunch",name,quantity,desc,image));

                }

                if (supplementaryObject.has("dinner")) {
                    if (supplementaryObject.getJSONObject("dinner").has("name")) {
                        name = supplementaryObject.getJSONObject("dinner").getString("name");
                    }
                    if (supplementaryObject.getJSONObject("dinner").has("quantity")) {

                        quantity = supplementaryObject.getJSONObject("dinner").getString("quantity");
                    }
                    if (supplementaryObject.getJSONObject("dinner").has("desc")) {

                        desc = supplementaryObject.getJSONObject("dinner").getString("desc");
                    }
                    if (supplementaryObject.getJSONObject("dinner").has("image")) {

                        image = supplementaryObject.getJSONObject("dinner").getString("image");
                    }

                    mSupplementaryDatas.add(2,new SupplementaryHomeData("dinner",name,quantity,desc,image));
                }

                if (supplementaryObject.has("data")) {
                    if(supplementaryObject.getJSONObject("data").has("short_text")) {
                        // The short text is shown only before the count passes the array length: a
                        // count of 5 with 4 entries still uses entry 1 but hides the text.
                        if (sharedPreferences.getInt("homeWorkoutDayCount", 0)<jsonArray.length()) {
                            exerciseShortText.setText(supplementaryObject.getJSONObject("data").getString("short_text"));
                            exerciseShortText.setVisibility(View.VISIBLE);
                        }else{
                            exerciseShortText.setVisibility(View.GONE);
                        }

                    }else{
                        exerciseShortText.setVisibility(View.GONE);
                    }
                }

                // The list is bound even if the entry had no data object, and in that case the
                // short text is left as it was.
                setSupplementaryRecycleView(mSupplementaryDatas);
            }
        } catch (Exception e) {
            // Any parse failure hides the short text; the meal list is then left unchanged.
            exerciseShortText.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

}
