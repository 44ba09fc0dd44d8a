/*
 * Builds the rows of a home screen list: one row per category, each showing its name, an optional
 * "more" card and a horizontal day strip. SubSetAdapter fills the strip from that category's days,
 * which arrive as JSON strings. When a holder is created it also fills a workout card for today
 * from a chosen category's days, a carnival card and a shuffled diet-explore strip, all from the
 * "prefs.xml" preferences. getImage and getWorkoutData parse day JSON into the imageData and
 * workOutImageData fields, which setRecycleView and setWorkOutCard then read, so each parse must
 * run before its reader. setWorkOutCard writes plan progress back to the preferences, and the
 * delayed scroll in onBindViewHolder later reads it.
 */
package keto.weightloss.diet.plan.walking_files;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.pack_activity.PackActivity;
import keto.weightloss.diet.plan.walking_files.carnival.CarnivalActivity;
import keto.weightloss.diet.plan.walking_files.newYouDiet.DietExploreData;
import keto.weightloss.diet.plan.walking_files.newYouDiet.HomeDietExploreAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parse results, the last inflated view and the current list views live in fields shared by all
 * rows. A method reading one of them gets whatever the most recent holder creation or bind left
 * there.
 */
public class MainSetAdapter extends RecyclerView.Adapter<MainSetViewHolder> {

    /**
     * Used for inflation, preferences, resources, the package name and starting activities.
     */
    Context mContext;
    /**
     * Points at the day list of the most recently bound row; setRecycleView replaces it on each
     * bind.
     */
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    /**
     * One entry per row; each category supplies its name, its code and its days as JSON strings.
     */
    ArrayList<youCategory> listDatas;
    ArrayList<String> imageUrl;
    /**
     * Days of one category as parsed by getImage. Each call builds a fresh list, so an adapter
     * built from an earlier list keeps that list.
     */
    ArrayList<ImageData> imageData;
    /**
     * Last view inflated in onCreateViewHolder; dietExploreRecycleView looks up its explore list
     * inside it.
     */
    View view;
    /**
     * The "prefs.xml" store, read and written by the methods here for plan progress, purchase
     * flags and saved JSON.
     */
    SharedPreferences sharedPreferences;
    AllFragment allFragment;
    /**
     * Compared with "you" and "all" in onBindViewHolder to choose the more card and the delayed
     * scroll.
     */
    String youOrAll;
    /**
     * Index into workOutImageData of today's workout day. setWorkOutCard sets it, and the click
     * listeners read it when they fire, not when they are attached.
     */
    int noOfDays = 0;
    boolean firstTime = false;
    /**
     * True when there is exactly one category; setRecycleView then feeds the workout days, not
     * getImage's days, to the strip.
     */
    boolean firstPage = true;
    ArrayList<String> workOutImageUrl;
    /**
     * Days parsed by getWorkoutData for the workout card; setRecycleView also passes this list on
     * when firstPage is true.
     */
    ArrayList<ImageData> workOutImageData;
    ArrayList<youCategory> workOutlistDatas;
    /**
     * The preferences are opened here because the parse and card methods read the field without
     * reloading it.
     */
    public MainSetAdapter(Context mContext, ArrayList<youCategory> listDatas, String youOrAll) {
        this.mContext = mContext;
        this.listDatas = listDatas;
        this.youOrAll = youOrAll;
        this.sharedPreferences = mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        allFragment = new AllFragment();

    }

    /**
     * Builds a row and, for each holder created, the screen-wide pieces: explore header, carnival
     * card, day card and workout card. Because this runs per holder, the parses and preference
     * reads repeat whenever the list creates another holder. The view field is assigned first,
     * which parseDietExploreData needs, and firstPage is set before any bind reads it.
     */
    @NonNull
    @Override
    public MainSetViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        view = LayoutInflater.from(mContext).inflate(R.layout.mainset,viewGroup,false);
        MainSetViewHolder holder = new MainSetViewHolder(view);

        sharedPreferences = mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        boolean isset = sharedPreferences.getBoolean("startPlan",false);
        Log.d("categoryPositionval", sharedPreferences.getInt("categoryPosition", 50) + " , "+isset);

        // The header starts hidden when no explore JSON is saved; a successful parse below makes
        // it visible again.
        try {
            if (sharedPreferences.getString("exploreRecipes", "").equals("")) {
                holder.dietExploreHead.setVisibility(View.GONE);
            } else {
                holder.dietExploreHead.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Language comes from a second preference file named after the package; when it is unset
        // the default "en" keeps the card shown.
        if (!mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("lang", "en").equals("en")) {
            holder.carnivalCard.setVisibility(View.GONE);
        }
        try {
            holder.carnival_subText.setText(mContext.getResources().getString(R.string.workout) + "  \u2192");
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.carnivalCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(mContext, CarnivalActivity.class);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Needs the view field assigned above, since dietExploreRecycleView finds its list in that
        // view.
        parseDietExploreData(holder);

        int width = SecondActivity.screenWidth;
        String categoryName = sharedPreferences.getString("categoryName","");
             if (categoryName == null || categoryName.trim().equals("")) {
                 firstTime = true;
             } else {
                 firstTime = false;
             }
             // A single category keeps the day card and parses its days into imageData here. With
             // more categories the day card is hidden, the root takes wrap-content height, and
             // setRecycleView parses each row's days on bind.
             if (listDatas.size() ==1) {
                 getImage(listDatas.get(0).getDays());
                 firstPage = true;
                 Log.d("getimagenotcalled", "when size = 1");
             } else {
                 firstPage = false;
                 holder.dayCardLayout.setVisibility(View.GONE);
                 LinearLayout.LayoutParams layoutParamsrow = new LinearLayout.LayoutParams(
                         ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                 holder.mainsetRootView.setLayoutParams(layoutParamsrow);
             }
             // 700 stands for no saved position.
             int categoryPositionval = sharedPreferences.getInt("categoryPosition",700);
           String youOrAllWorkout = sharedPreferences.getString("youorallworkout","");
         // With a saved position and mode "all", the workout card shows the days of that category
         // in YouFragment.workOutlistDatas. Otherwise it shows the first category's days, as it
         // also does when that lookup fails, such as on an index out of range.
         if (categoryPositionval != 700 && YouFragment.workOutlistDatas != null) {

             try {
                 Log.d("youorallWorkout","before"+youOrAllWorkout);
                 if (youOrAllWorkout != null && youOrAllWorkout.trim().equals("all")) {
                     getWorkoutData(YouFragment.workOutlistDatas.get(categoryPositionval).getDays(),holder,categoryPositionval);
                 } else {
                     getWorkoutData(listDatas.get(0).getDays(), holder,0);
                 }
             } catch (Exception e) {
                 getWorkoutData(listDatas.get(0).getDays(), holder,0);
             }

         } else {
             // Without a saved position or without the workout category list, the first category's
             // days drive the workout card.
             getWorkoutData(listDatas.get(0).getDays(), holder,0);
         }


        return holder;
    }

    /**
     * Binds one category: the top section shows only in row 0, the name is set and the day strip
     * is rebuilt by setRecycleView. The more card opens MainActivity with a recipe-category deep
     * link. In "you" mode a delayed scroll moves the strip to the saved day.
     */
    @Override
    public void onBindViewHolder(@NonNull MainSetViewHolder mainSetViewHolder, final int position) {
        if (position == 0) {
            mainSetViewHolder.topSection.setVisibility(View.VISIBLE);
        } else {
            mainSetViewHolder.topSection.setVisibility(View.GONE);
        }

        mainSetViewHolder.textView.setText(listDatas.get(position).getCategoryName());
        setRecycleView(position,mainSetViewHolder);


        // Mode "all" shows the more card. An empty category code then hides it again, while a null
        // code leaves it as the mode set it.
        if (youOrAll.equals("all")) {
            mainSetViewHolder.moreCardView.setVisibility(View.VISIBLE);
        } else {
            mainSetViewHolder.moreCardView.setVisibility(View.GONE);
        }
        if (listDatas.get(position).getCategoryCode() != null) {
            if (listDatas.get(position).getCategoryCode().equals("")) {
                mainSetViewHolder.moreCardView.setVisibility(View.GONE);

            }
        }

        // position is the bind-time argument captured by the listener, so a click uses that row's
        // code and name.
        mainSetViewHolder.moreCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    if (listDatas.get(position).getCategoryCode()!=null || listDatas.get(position).getCategoryName()!=null) {
                        // Any of these four flags counts as paid; an unpaid user gets the same
                        // intent plus itemPremium set to true.
                        if (sharedPreferences.getBoolean("cookbookPremiumTest", false) || sharedPreferences.getBoolean("monthlySubscribed", false) || sharedPreferences.getBoolean("sixMonthSubscribed", false) || sharedPreferences.getBoolean("purchased", false)) {
                            try {
                                Intent intent = new Intent(mContext, MainActivity.class);
                                // NEW_TASK lets startActivity run from a context that is not an
                                // Activity; CLEAR_TOP brings an existing MainActivity forward and
                                // drops activities above it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("deeplinkURL", "recipes.example/recipecategory/" + listDatas.get(position).getCategoryCode());
                                intent.putExtra("tag", listDatas.get(position).getCategoryName());
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("deeplinkURL", "recipes.example/recipecategory/" + listDatas.get(position).getCategoryCode());
                                intent.putExtra("tag", listDatas.get(position).getCategoryName());
                                intent.putExtra("itemPremium", true);
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            // In "you" mode the scroll to the current day runs 200 ms later, on the bound row's
            // day list. The scroll happens only when 0 <= lastNumberOfDays < categorysize.
            if (youOrAll.equals("you")) {
                // The Runnable captures this holder, so after 200 ms it scrolls whichever row the
                // holder shows at that moment.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int positionFromDay = sharedPreferences.getInt("lastNumberOfDays", 1);
                            if (positionFromDay >= 0 && positionFromDay< sharedPreferences.getInt("categorysize",0)) {
                                // Example: lastNumberOfDays 3 with categorysize 7 scrolls to
                                // position 4. A value of 7 or more, or a categorysize of 0, skips
                                // the scroll.
                                mainSetViewHolder.recyclerView.scrollToPosition(positionFromDay + 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },200);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }




    }

    /**
     * Sets up the row's horizontal list and attaches a SubSetAdapter. With several categories it
     * first reparses this row's days into imageData, so the adapter receives the list built for
     * this position. With one category it passes workOutImageData instead. Afterwards the
     * recyclerView and layoutManager fields point at this row.
     */
    public void setRecycleView(final int position, MainSetViewHolder holder) {
        // The bound row's own day list.
        recyclerView = holder.recyclerView;
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // With one category, imageData was already filled in onCreateViewHolder.
        if (listDatas.size() > 1) {

            getImage(listDatas.get(position).getDays());
            Log.d("getimagenotcalled", "when size > 1");
        }

        String youorAllWorkout = sharedPreferences.getString("youorallworkout","");

        if (firstPage) {
            Log.d("mainsetData", "firstPage: " + firstPage);
            Log.d("mainsetData", "workOutImageData: " + workOutImageData);
                  // SubSetAdapter receives the row's category name and position along with the day
                  // list and mode.
                  SubSetAdapter subSetAdapter = new SubSetAdapter(mContext, listDatas.get(position).getCategoryName(), position, workOutImageData, youOrAll);
                  recyclerView.setAdapter(subSetAdapter);

        } else {
            Log.d("mainsetData", "firstPage: " + firstPage);
            Log.d("mainsetData", "workOutImageData: " + imageData);
            SubSetAdapter subSetAdapter = new SubSetAdapter(mContext, listDatas.get(position).getCategoryName(), position, imageData, youOrAll);
            recyclerView.setAdapter(subSetAdapter);
        }
    }

    /**
     * Works out today's day index from the saved start date plus the dateClicked offset, wraps it
     * to 0 past categorysize, and fills the workout card from workOutImageData at that index.
     * getWorkoutData calls it after parsing, so the list is complete here. An index past the
     * list's end throws out to getWorkoutData's catch and leaves the rest of the card unset. Both
     * click targets open PackActivity for that day.
     */
    private void setWorkOutCard(final MainSetViewHolder viewHolder) {
        int categorysize = sharedPreferences.getInt("categorysize",0);
        int totalDays = listDatas.size();
        int dateClicked = sharedPreferences.getInt("dateClicked",0);
        String startDate = sharedPreferences.getString("startDate","");
        String categoryName = sharedPreferences.getString("categoryName","");
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        try {
            Date c = new Date();
            // The trailing space in this pattern ends up in formattedDate and in the saved
            // startDate; parse reads from the start of the text and stops before it.
            SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy ");
            String formattedDate = df.format(c);
            // With no saved start date the plan counts from today, giving 0 days before the
            // offset, and the card shows the personalised name.
            if (startDate == null || startDate.trim().equals("")) {
                categoryName = "Personalised for you";
                startDate = formattedDate;
            }
            Date todayDate = format.parse(formattedDate);
            Date planStartDate = format.parse(startDate);

            // Example: a start 5 days back gives a diff of 5 days in ms, rounded to 5. With
            // dateClicked 2, noOfDays is 7, and with categorysize 7 it wraps to 0. Rounding
            // absorbs an hour of daylight-saving shift, and abs counts a future start forward.
            long diff = (todayDate.getTime() - planStartDate.getTime());
            noOfDays = (int) Math.abs(Math.round(diff / (24 * 60 * 60 * 1000.0)));
            noOfDays = noOfDays + dateClicked;
            // Reaching categorysize, which is 0 when unset, restarts the plan today and clears the
            // offset; the two edits are applied separately.
            if (noOfDays >= categorysize) {
                noOfDays =0;
                sharedPreferences.edit().putInt("dateClicked",0).apply();
                sharedPreferences.edit().putString("startDate", formattedDate).apply();
            }
            try {
                // onBindViewHolder's delayed scroll reads this value.
                sharedPreferences.edit().putInt("lastNumberOfDays",noOfDays).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A day the parser marked premium shows the overlay and the lock icon; other days hide the
        // overlay but keep its space.
        if (workOutImageData.get(noOfDays).isPremium.trim().equals("true")) {
            viewHolder.backGroundView.setVisibility(View.VISIBLE);
            Picasso.get().load(R.drawable.ic_lock__24dp).placeholder(mContext.getResources().getDrawable(R.drawable.ic_lock__24dp)).into(viewHolder.purchaseImageView);
        } else {
            viewHolder.backGroundView.setVisibility(View.INVISIBLE);
        }

        // The image loads only when the saved categoryPosition, default 0, lies between 0 and
        // workOutImageData.size(); any other value leaves it unloaded.
        for (int i = 0; i<=workOutImageData.size();i++) {
            if (i == sharedPreferences.getInt("categoryPosition", 0)) {
                Picasso.get().load(workOutImageData.get(noOfDays).imageUrl).placeholder(mContext.getResources().getDrawable(R.drawable.loadinganimation)).into(viewHolder.workOutImageView);
                break;
            }
        }
        viewHolder.workOutImageNameText.setText("TODAY'S WORKOUT");
        viewHolder.workOutDayCount.setText(workOutImageData.get(noOfDays).imageName);
        // The personalised plan name is shown as "Your current plan"; any other name, null
        // included, passes through unchanged.
        String outCategoryName;
        if (categoryName!=null) {
            if (categoryName.equals("Personalised for you")) {
                outCategoryName = "Your current plan";
            } else {
                outCategoryName = categoryName;
            }
        } else {
            outCategoryName = categoryName;
        }
        // Stores the day's calorie text, which getWorkoutData took from totalCal, or an empty
        // string when that key was missing.
        sharedPreferences.edit().putString("totalCalorieAmount",workOutImageData.get(noOfDays).getCalorie()).apply();

        viewHolder.workOutImageNameText.setText(outCategoryName);
        viewHolder.calorieTextView.setText(mContext.getString(R.string.calories)+" : "+workOutImageData.get(noOfDays).getCalorie());
        // Two specific package names relabel the value as sugar or sodium. It is the same carb
        // field, which getWorkoutData filled from totalSugar for those packages.
        if (mContext.getPackageName().equals("diabetes.apps.sugar.tracker.log")) {
            viewHolder.carbTextView.setText(mContext.getString(R.string.sugar)+" : "+workOutImageData.get(noOfDays).getCarb());
        } else if (mContext.getPackageName().equals("dash.diet.meal.plan")) {
            viewHolder.carbTextView.setText(mContext.getString(R.string.sodium)+" : "+workOutImageData.get(noOfDays).getCarb());
        } else {
            viewHolder.carbTextView.setText(mContext.getString(R.string.carbs) + " : " + workOutImageData.get(noOfDays).getCarb());
        }

        // The listeners need an effectively final copy. It holds the start date as read or
        // defaulted above; after a wrap the preference already holds today, while this copy keeps
        // the earlier date.
        String finalStartDate = startDate;
        // Both branches open PackActivity with the same extras; the premium branch adds
        // itemPremium. categorysize is the workout list's size.
        viewHolder.workOutNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same categoryPosition range check as the image load decides whether
                // PackActivity starts; since i matches the position at most once, it starts at
                // most once per click.
                if (workOutImageData.get(noOfDays).isPremium.trim().equals("true")) {
                    for (int i = 0; i <=workOutImageData.size(); i++) {
                        if (i == sharedPreferences.getInt("categoryPosition", 0)) {


                            // pack_extra carries the day's ImageData itself, exercises included.
                            ImageData data = workOutImageData.get(noOfDays);

                            Intent intent = new Intent(mContext, PackActivity.class);
                            intent.putExtra("categoryName","Your diet plan");
                            intent.putExtra("categoryPosition", sharedPreferences.getInt("categoryPosition",0));
                            intent.putExtra("dateClicked",noOfDays);
                            intent.putExtra("startDate",finalStartDate);
                            intent.putExtra("categorysize",workOutImageData.size());
                            intent.putExtra("youorallworkout","you");
                            intent.putExtra("itemPremium",true);
                            intent.putExtra("pack_extra",data);

                            mContext.startActivity(intent);
                        }

                    }
                } else {
                    for (int i = 0; i <=workOutImageData.size(); i++) {
                        if (i == sharedPreferences.getInt("categoryPosition", 0)) {


                            ImageData data = workOutImageData.get(noOfDays);

                            Intent intent = new Intent(mContext, PackActivity.class);
                            intent.putExtra("categoryName","Your diet plan");
                            intent.putExtra("categoryPosition", sharedPreferences.getInt("categoryPosition",0));
                            intent.putExtra("dateClicked",noOfDays);
                            intent.putExtra("startDate",finalStartDate);
                            intent.putExtra("categorysize",workOutImageData.size());
                            intent.putExtra("youorallworkout","you");
                            intent.putExtra("pack_extra",data);

                            mContext.startActivity(intent);
                        }

                    }
                }
            }
        });

        // The card opens the same PackActivity intent as the button, with the same extras.
        viewHolder.workoutCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (workOutImageData.get(noOfDays).isPremium.trim().equals("true")) {
                    for (int i = 0; i <=workOutImageData.size(); i++) {
                        if (i == sharedPreferences.getInt("categoryPosition", 0)) {


                            ImageData data = workOutImageData.get(noOfDays);

                            Intent intent = new Intent(mContext, PackActivity.class);
                            intent.putExtra("categoryName","Your diet plan");
                            intent.putExtra("categoryPosition", sharedPreferences.getInt("categoryPosition",0));
                            intent.putExtra("dateClicked",noOfDays);
                            intent.putExtra("startDate",finalStartDate);
                            intent.putExtra("categorysize",workOutImageData.size());
                            intent.putExtra("youorallworkout","you");
                            intent.putExtra("pack_extra",data);
                            intent.putExtra("itemPremium",true);

                            mContext.startActivity(intent);
                        }

                    }
                } else {
                    for (int i = 0; i <=workOutImageData.size(); i++) {
                        if (i == sharedPreferences.getInt("categoryPosition", 0)) {

                            ImageData data = workOutImageData.get(noOfDays);

                            Intent intent = new Intent(mContext, PackActivity.class);
                            intent.putExtra("categoryName","Your diet plan");
                            intent.putExtra("categoryPosition", sharedPreferences.getInt("categoryPosition",0));
                            intent.putExtra("dateClicked",noOfDays);
                            intent.putExtra("startDate",finalStartDate);
                            intent.putExtra("categorysize",workOutImageData.size());
                            intent.putExtra("youorallworkout","you");
                            intent.putExtra("pack_extra",data);

                            mContext.startActivity(intent);
                        }

                    }
                }
            }
        });




    }

    /**
     * Turns each day's JSON into an ImageData with its exercises, fills workOutImageData and
     * workOutImageUrl, then fills the card through setWorkOutCard. A day without an "exercises"
     * array, or any JSON error outside the inner try blocks, ends the loop. That leaves the lists
     * partly filled and setWorkOutCard uncalled.
     */
    private void getWorkoutData(ArrayList<String> days,MainSetViewHolder holder, int pos) {
        try {
            workOutImageUrl = new ArrayList<>();
            workOutImageData = new ArrayList<>();

            // days holds one JSON string per day; each element is parsed again into an object
            // below.
            JSONArray daysArray = new JSONArray(days);

            for (int i = 0; i < daysArray.length(); i++) {

                JSONObject days_itemObject = new JSONObject(daysArray.get(i).toString());

                if (days_itemObject.has("image")) {
                    // One entry per day, with a fixed image address when the day has no image.
                    workOutImageUrl.add(days_itemObject.get("image")+"");
                } else {
                    workOutImageUrl.add("http://images.example/wellness/Packs/w-keto-diet-p.png");
                }

                JSONArray exercisesArray = days_itemObject.getJSONArray("exercises");

                ArrayList<Exercise> excercises = new ArrayList<>();
                for (int j = 0; j < exercisesArray.length(); j++) {

                    JSONObject exercises_item = new JSONObject(exercisesArray.get(j).toString());

                    // title|||name|||calories|||carbs (or sugar)
                    String packedTitle = "";
                    // Example: title "Eggs", name "Lunch", cal 300 and carb 5 give
                    // "Eggs|||Lunch|||300|||5"; without nutrition the result is
                    // "Eggs|||Lunch||||||".
                    if (exercises_item.has("title")) {
                        packedTitle = exercises_item.getString("title");
                    }
                    try {
                        if (exercises_item.has("name")) {
                            packedTitle = packedTitle + "|||"+exercises_item.get("name");
                        } else {
                            packedTitle = packedTitle + "|||";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    try {
                        if (exercises_item.has("nutrition")) {
                            // get throws on a missing key. A missing cal therefore drops both
                            // nutrition parts, leaving "Eggs|||Lunch", and a missing carb keeps
                            // only the calorie part.
                            packedTitle = packedTitle + "|||"+exercises_item.getJSONObject("nutrition").get("cal");
                            // Two package names take the second value from "sug"; every other
                            // package takes "carb".
                            if (mContext.getPackageName().equals("diabetes.apps.sugar.tracker.log")) {
                                packedTitle = packedTitle + "|||"+exercises_item.getJSONObject("nutrition").get("sug");
                            } else if (mContext.getPackageName().equals("dash.diet.meal.plan")) {
                                packedTitle = packedTitle + "|||"+exercises_item.getJSONObject("nutrition").get("sug");
                            } else {
                                packedTitle = packedTitle + "|||"+exercises_item.getJSONObject("nutrition").get("carb");
                            }

                        } else {
                            packedTitle = packedTitle + "|||";
                            packedTitle = packedTitle + "|||";
                        }
                    } catch (Exception e) {
                        Log.d("nutritionerror", e.getMessage());
                        e.printStackTrace();
                    }

                    // Without "img" the exercise gets this image address as its media string.
                    String videoString = "http://images.example/wellness/Packs/w-keto-diet-p.png";
                    String descString = "";
                    String code = "";
                    int loop = 0;
                    int price = 0;

                    if (exercises_item.has("img")) {
                        videoString = exercises_item.getString("img");
                    }

                    if (exercises_item.has("desc")) {
                        descString = exercises_item.getString("desc");
                    }

                    if (exercises_item.has("loop")) {
                        loop = exercises_item.getInt("loop");
                    }
                    if (exercises_item.has("code")) {
                        code = exercises_item.getString("code");
                    }

                    // pC becomes the exercise's price; an exercise without it gets 0.
                    if (exercises_item.has("pC")) {
                        price = exercises_item.getInt("pC");
                    }


                    excercises.add(new Exercise(packedTitle,0, videoString, false, descString, loop,code,price));
                }
                // Three purchase flags count here; cookbookPremiumTest, which the more card also
                // checks, does not.
                boolean premiumTest = false;
                boolean isMonth = sharedPreferences.getBoolean("purchased", false);
                isMonth = isMonth || sharedPreferences.getBoolean("monthlySubscribed", false) || sharedPreferences.getBoolean("sixMonthSubscribed", false);
                if (isMonth ) {
                    premiumTest = true;
                }
                String _id = "";
                String desc = "";
                String image = "";
                String title = "";
                String calorie = "";
                String carbs = "";
                boolean isHero = false;
                boolean isListed = false;
                try {
                    // Day totals come from totalSugar or totalCarb here, defaulting to empty,
                    // while getImage reads sug or carb with a default of "0".
                    if (mContext.getPackageName().equals("diabetes.apps.sugar.tracker.log")) {
                        carbs = days_itemObject.has("totalSugar") ? days_itemObject.get("totalSugar").toString() : "";
                    } else if (mContext.getPackageName().equals("dash.diet.meal.plan")) {
                        carbs = days_itemObject.has("totalSugar") ? days_itemObject.get("totalSugar").toString() : "";
                    } else {
                        carbs = days_itemObject.has("totalCarb") ? days_itemObject.get("totalCarb").toString() : "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (days_itemObject.has("_id")) {
                    _id = days_itemObject.getString("_id");
                }
                if (days_itemObject.has("isHero")) {
                    isHero = days_itemObject.getBoolean("isHero");
                }
                if (days_itemObject.has("listed")) {
                    isListed = days_itemObject.getBoolean("listed");
                }
                if (days_itemObject.has("desc")) {
                    desc = days_itemObject.get("desc").toString().trim();
                }
                if (days_itemObject.has("image")) {
                    image = days_itemObject.get("image").toString().trim();
                }
                if (days_itemObject.has("title")) {
                    title = days_itemObject.get("title").toString().trim();
                }
                if (days_itemObject.has("totalCal")) {
                    calorie = days_itemObject.get("totalCal").toString().trim();
                }

                // The first two days are free, and later days are marked premium unless a purchase
                // flag is set. Example: five days with no purchase give "false", "false", "true",
                // "true", "true".
                if (i >= 2 && premiumTest == false) {
                    // A day without "loop" gets 0, as in getImage.
                    workOutImageData.add(new ImageData(_id,isHero,isListed,desc,image,title,"true",excercises,days_itemObject.optInt("loop"),calorie,carbs));
                } else {
                    workOutImageData.add(new ImageData(_id,isHero,isListed,desc,image,title,"false",excercises,days_itemObject.optInt("loop"),calorie,carbs));
                }

            }
            // Reached only when every day parsed without an exception escaping to the outer catch.
            setWorkOutCard(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses days as getWorkoutData does, but into imageData and imageUrl for the day strips, with
     * no card update. Exercises take their media from "video" with an empty default and a price of
     * 0. Day totals come from "cal" and "sug" or "carb" with "0" defaults. Each day field has its
     * own try, so one bad value keeps its default instead of dropping the day, but a missing
     * "exercises" array still ends the whole parse.
     */
    private void getImage(ArrayList<String> days) {

        try {
            imageUrl = new ArrayList<>();
            imageData = new ArrayList<>();
            JSONArray daysArray = new JSONArray(days);

            for (int i=0; i<daysArray.length(); i++) {

                JSONObject days_itemObject = new JSONObject(daysArray.get(i).toString());

                if (days_itemObject.has("image")) {
                    imageUrl.add(days_itemObject.get("image")+"");
                } else {
                    imageUrl.add("http://images.example/wellness/Packs/w-keto-diet-p.png");
                }


                // getJSONArray throws when the key is absent, and only the outer catch handles it.
                JSONArray exercisesArray = days_itemObject.getJSONArray("exercises");

                ArrayList<Exercise> excercises = new ArrayList<>();
                for (int j =0; j<exercisesArray.length(); j++) {

                    JSONObject exercises_item = new JSONObject(exercisesArray.get(j).toString());

                    // title|||name|||calories|||carbs (or sugar)
                    String packedTitle = "";
                    if (exercises_item.has("title")) {
                        packedTitle = exercises_item.getString("title");
                    }
                    try {
                        if (exercises_item.has("name")) {
                            packedTitle = packedTitle + "|||"+exercises_item.get("name");
                        } else {
                            packedTitle = packedTitle + "|||";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    try {
                        if (exercises_item.has("nutrition")) {
                            packedTitle = packedTitle + "|||"+exercises_item.getJSONObject("nutrition").get("cal");
                            if (mContext.getPackageName().equals("diabetes.apps.sugar.tracker.log")) {
                                packedTitle = packedTitle + "|||"+exercises_item.getJSONObject("nutrition").get("sug");
                            } else if (mContext.getPackageName().equals("dash.diet.meal.plan")) {
                                packedTitle = packedTitle + "|||"+exercises_item.getJSONObject("nutrition").get("sug");
                            } else {
                                packedTitle = packedTitle + "|||"+exercises_item.getJSONObject("nutrition").get("carb");
                            }

                        } else {
                            packedTitle = packedTitle + "|||";
                            packedTitle = packedTitle + "|||";
                        }
                    } catch (Exception e) {
                        Log.d("nutritionerror", e.getMessage());
                        e.printStackTrace();
                    }

                    // Unlike getWorkoutData, the media string defaults to empty.
                    String videoString = "";
                    String descString = "";
                    String code = "";
                    int loop = 0;

                    if (exercises_item.has("video")) {
                        videoString = exercises_item.getString("video");
                    }

                    if (exercises_item.has("desc")) {
                        descString = exercises_item.getString("desc");
                    }

                    if (exercises_item.has("loop")) {
                        loop = exercises_item.getInt("loop");
                    }
                    if (exercises_item.has("code")) {
                        code = exercises_item.getString("code");
                    }


                    excercises.add(new Exercise(packedTitle,0, videoString, false, descString, loop,code,0));
                }
                boolean premiumTest = false;
                boolean isMonth = false;
                isMonth = sharedPreferences.getBoolean("purchased", false);
                isMonth = isMonth || sharedPreferences.getBoolean("monthlySubscribed", false) || sharedPreferences.getBoolean("sixMonthSubscribed", false);
                if (isMonth ) {
                    premiumTest = true;
                }
                try {
                    String categoryName = sharedPreferences.getString("youorallworkout", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String _id = "";
                String desc = "";
                String image = "";
                String title = "";
                String calories = "";
                String carbs = "";
                boolean isHero = false;
                boolean isListed = false;
                int loop = 0;
                try {
                    if (days_itemObject.has("_id")) {
                        _id = days_itemObject.getString("_id");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (days_itemObject.has("isHero")) {
                        isHero = days_itemObject.getBoolean("isHero");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (days_itemObject.has("listed")) {
                        isListed = days_itemObject.getBoolean("listed");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // desc is read without a has check; a missing key throws here and leaves it empty.
                try {
                    desc = days_itemObject.get("desc").toString().trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (days_itemObject.has("image")) {
                        image = days_itemObject.get("image").toString().trim();
                    } else {
                        image = "http://images.example/wellness/Packs/w-keto-diet-p.png";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (days_itemObject.has("title")) {
                        title = days_itemObject.get("title").toString().trim();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (days_itemObject.has("loop")) {
                        loop = days_itemObject.getInt("loop");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A missing value becomes "0", the same as a failed read.
                try {
                    calories = days_itemObject.has("cal") ? days_itemObject.get("cal").toString() : "0";
                } catch (Exception e) {
                    e.printStackTrace();
                    calories = "0";
                }
                try {
                    if (mContext.getPackageName().equals("diabetes.apps.sugar.tracker.log")) {
                        carbs = days_itemObject.has("sug") ? days_itemObject.get("sug").toString() : "0";
                    } else if (mContext.getPackageName().equals("dash.diet.meal.plan")) {
                        carbs = days_itemObject.has("sug") ? days_itemObject.get("sug").toString() : "0";
                    } else {
                        carbs = days_itemObject.has("carb") ? days_itemObject.get("carb").toString() : "0";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    carbs = "0";
                }

                try {
                    // Same rule as getWorkoutData: the first two days are free, later ones premium
                    // for non-purchasers.
                    if (i >= 2 && premiumTest == false) {
                        imageData.add(new ImageData(_id, isHero, isListed, desc, image, title, "true", excercises, loop, calories, carbs));
                    } else {
                        imageData.add(new ImageData(_id, isHero, isListed, desc, image, title, "false", excercises, loop, calories, carbs));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Collects the recipe codes from the first "you" plan's first 28 days in the saved "jsonval"
     * JSON and saves them as a comma-separated recipeCodeset. A null or empty jsonval saves
     * nothing. A parse error stops the walk, but the codes appended so far are still saved.
     * Example: a day with codes a and b, then a day with c, gives "a,b,c".
     */
    public void getRecipeCodes() {
        String jsonval = mContext.getSharedPreferences("prefs.xml",Context.MODE_PRIVATE).getString("jsonval", "");
        if (jsonval!=null) {
            if (!jsonval.equals("")) {
                int categorySize = 0;
                ArrayList<String> recipeCodes = new ArrayList<>();
                StringBuilder idList = new StringBuilder();
                try {
                    JSONObject jsonObject = new JSONObject(jsonval);
                    JSONObject plans = jsonObject.getJSONObject("plans");
                    JSONArray youArray = plans.getJSONArray("you");
                    JSONObject subYouObject = youArray.getJSONObject(0);
                    JSONArray daysArray = subYouObject.getJSONArray("days");

                    // Days past the 28th are ignored.
                    if (daysArray.length() > 28) {
                        categorySize = 28;
                    } else {
                        categorySize = daysArray.length();
                    }
                    for (int i=0; i< categorySize; i++) {
                        JSONObject dayItem = new JSONObject(daysArray.get(i).toString());
                        JSONArray exercisesArray = dayItem.getJSONArray("exercises");
                        for (int j = 0; j < exercisesArray.length(); j++) {
                            JSONObject exerciseItem = new JSONObject(exercisesArray.get(j).toString());

                            recipeCodes.add(exerciseItem.getString("code"));

                            // Only the last exercise of the last counted day is written without a
                            // following comma.
                            if (i == categorySize - 1 && j == exercisesArray.length() - 1) {
                                idList.append(exerciseItem.getString("code"));
                            } else {
                                idList.append(exerciseItem.getString("code"));
                                idList.append(",");
                            }

                        }
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the catch too, so a partial list still replaces the saved value.
                sharedPreferences.edit().putString("recipeCodeset", idList.toString()).apply();
            }
        }





    }
    /**
     * One row per category.
     */
    @Override
    public int getItemCount() { return listDatas.size(); }


    /**
     * Parses the saved "exploreRecipes" JSON array into name and category pairs, with missing keys
     * left empty, and hands them to dietExploreRecycleView. An empty or malformed string throws
     * inside the try. The strip is then not set up, and the header keeps the visibility chosen in
     * onCreateViewHolder.
     */
    public void parseDietExploreData(MainSetViewHolder holder) {
        try {
            String exploreRecipes = sharedPreferences.getString("exploreRecipes", "");
            JSONArray array = new JSONArray(exploreRecipes);
            ArrayList<DietExploreData> dietExplorePacks = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String name = "";
                String cat = "";
                if (array.getJSONObject(i).has("name")) {
                    name = array.getJSONObject(i).getString("name");
                }
                if (array.getJSONObject(i).has("category")) {
                    cat = array.getJSONObject(i).getString("category");
                }
                // Index i equals the list size at each step, so this appends.
                dietExplorePacks.add(i, new DietExploreData(name, cat));
            }
            dietExploreRecycleView(dietExplorePacks,holder);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Shows the explore header and fills the explore list with the given packs, shuffled in place.
     * The seed is the day of the month plus one, so the order stays the same all day and changes
     * from day to day. Example: day 5 of any month gives seed 6 and the same order for the same
     * input.
     */
    public void dietExploreRecycleView(ArrayList<DietExploreData> dietExplorePacks, MainSetViewHolder holder) {
        try {
            holder.dietExploreHead.setVisibility(View.VISIBLE);

            try {
                Collections.shuffle(dietExplorePacks, new Random(Calendar.getInstance().get(Calendar.DATE)+1));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // view is the field, so this searches the row inflated most recently, which during
            // onCreateViewHolder is the holder's own view.
            RecyclerView recyclerView = view.findViewById(R.id.diet_explore_rv);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(20);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            // Also overwrites the shared layoutManager field, which setRecycleView assigns as
            // well.
            layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);

                HomeDietExploreAdapter exploreAdapter = new HomeDietExploreAdapter(mContext, dietExplorePacks);
                recyclerView.setAdapter(exploreAdapter);


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

}
