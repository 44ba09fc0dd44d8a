/*
 * Shows a vertical list with one row per plan category. Each row holds a horizontal list of day
 * cards, and a "today" card shows the current day of the first category. Each category's days
 * arrive as JSON strings. getWorkoutData parses them into workOutImageData and then calls
 * setWorkOutCard, while getImage parses them into imageData. onCreateViewHolder runs these parses
 * before onBindViewHolder hands the results to a SubSetAdapter, so the order of calls matters.
 * Parsed lists, the day index noOfDays and many SharedPreferences keys are shared between methods
 * and click handlers. getRecipeCodes stands apart: it reads stored JSON and saves a comma-joined
 * list of exercise codes.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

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
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.pack_activity.PackActivity;
import keto.weightloss.diet.plan.walking_files.AllFragment;
import keto.weightloss.diet.plan.walking_files.Exercise;
import keto.weightloss.diet.plan.walking_files.ImageData;
import keto.weightloss.diet.plan.walking_files.SecondActivity;
import keto.weightloss.diet.plan.walking_files.SubSetAdapter;
import keto.weightloss.diet.plan.walking_files.youCategory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row per entry of listDatas. The parse results in the fields below belong to the adapter, not
 * to a row, so each parse replaces what an earlier one left.
 */
public class MainSetYouAdapter extends RecyclerView.Adapter<MainSetYouViewHolder> {
    //we are going to display an course designed according to days
    Context mContext;
    /**
     * Points at the inner list of the row bound most recently, because setRecycleView overwrites
     * it on every bind.
     */
    private RecyclerView recyclerView;
    /**
     * Days parsed by getImage from a single category. The list is rebuilt on every call, so it
     * holds the category parsed last.
     */
    ArrayList<ImageData> imageData;
    /**
     * Image URL of each day, filled in step with imageData; a fixed default image is used when a
     * day has no image.
     */
    ArrayList<String> imageUrl;
    /**
     * Replaced on every bind, because a LayoutManager can be attached to only one RecyclerView at
     * a time.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Private preferences file "prefs.xml", opened in the constructor and again in
     * onCreateViewHolder. It carries plan progress, subscription flags and the current category.
     */
    SharedPreferences sharedPreferences;
    /**
     * Categories from the constructor. Each supplies a name, an optional code and its days as JSON
     * strings.
     */
    ArrayList<youCategory> listDatas;
    /**
     * Last inflated row view, replaced on every onCreateViewHolder call.
     */
    View view;
    AllFragment allFragment;
    /**
     * Index of today's day in workOutImageData. setWorkOutCard sets it, and the click listeners
     * read it when a click happens, not when they are created.
     */
    int noOfDays=0;
    /**
     * Mode passed to the constructor; onBindViewHolder shows the "more" card only when it equals
     * "all".
     */
    String youOrAll;
    /**
     * Set in onCreateViewHolder: true when no non-blank categoryName is stored.
     */
    boolean firstTime = false;
    /**
     * Days parsed by getWorkoutData from the first category; setWorkOutCard and the single-row
     * inner list read from it.
     */
    ArrayList<ImageData> workOutImageData;
    ArrayList<String> workOutImageUrl;
    ArrayList<youCategory> workOutlistDatas;
    /**
     * True when there is exactly one category. setRecycleView then feeds the inner list
     * workOutImageData instead of imageData. The value is reset each time a view holder is
     * created.
     */
    boolean firstPage=true;
    //getting the context and product list with constructor
    public MainSetYouAdapter(Context mContext, ArrayList<youCategory> listProducts,String youOrAll) {
        this.mContext = mContext;
        this.listDatas = listProducts;
        this.youOrAll=youOrAll;
        // The same preferences file is opened again per view holder; every key this adapter reads
        // or writes lives in it.
        sharedPreferences=mContext.getSharedPreferences("prefs.xml",Context.MODE_PRIVATE);
        // Created here and not used anywhere else in this class.
        allFragment=new AllFragment();

    }

    /**
     * Inflates a row and prepares the data that binding will need. With one category, getImage
     * parses it up front and firstPage is set. With more, the day card is hidden and getImage runs
     * per row in setRecycleView. Every holder then gets a workout card built from the first
     * category. getItemCount is zero for an empty list, so this method only runs when index 0
     * exists.
     */
    @NonNull
    @Override
    public MainSetYouViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(mContext).inflate( R.layout.mainsetyou, parent, false);
        MainSetYouViewHolder holder = new MainSetYouViewHolder(view);
        sharedPreferences=mContext.getSharedPreferences("prefs.xml",Context.MODE_PRIVATE);

        // Read only for the log line below; 50 is just the fallback when no position is stored.
        int page_num = sharedPreferences.getInt("categoryPosition", 50);
        boolean startPlan=sharedPreferences.getBoolean("startPlan",false);
        Log.d("categoryPositionval",page_num+" , "+startPlan);
        Log.d("getimagenotcalled","listdata size : "+listDatas.size());
        int screenWidth = SecondActivity.screenWidth;
        String catName = sharedPreferences.getString("categoryName","");
        // A blank value counts as missing: a stored "  " also sets firstTime to true.
        if (catName == null || catName.trim().equals("")){
            firstTime = true;
        }else{
            firstTime = false;
        }
        if(listDatas.size()==1) {
            // Parses the one category into imageData before binding. setRecycleView skips this
            // parse when there is a single row, so this call is the only thing that fills
            // imageData in that case.
            getImage(listDatas.get(0).getDays());
            firstPage=true;
            Log.d("getimagenotcalled","when size = 1");
        }else {
            firstPage=false;
            // In multi-category mode the big day card is removed. The row root is reset to full
            // width and wrap-content height, so the row is only as tall as its title and day list.
            holder.dayCardLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.mainsetRootView.setLayoutParams(params);

        }
        int lastClicked = sharedPreferences.getInt("categoryPosition",700);
        // This local shadows the field, so onBindViewHolder still compares the value that came in
        // through the constructor.
        String youOrAll = "";
        youOrAll = sharedPreferences.getString("youorallworkout","");

        // Always parses the first category, whatever the row. The parse replaces workOutImageData
        // and then fills this holder's workout card through setWorkOutCard.
        getWorkoutData(listDatas.get(0).getDays(),holder);
        return holder;
    }

    /**
     * Fills the title and inner list of row position, decides whether the "more" card shows, wires
     * its click, and schedules a scroll of the day list toward the stored day.
     */
    @Override
    public void onBindViewHolder(@NonNull MainSetYouViewHolder holder, final int position) {
        holder.textView.setText(listDatas.get(position).getCategoryName());
        final int n=listDatas.size();
        // Builds the inner horizontal list. In multi-category mode this also parses this row's
        // days into imageData.
        setRecycleView(position,holder);
        if (youOrAll.equals("all")){
            holder.moreCardView.setVisibility(View.VISIBLE);
        }else{
            holder.moreCardView.setVisibility(View.GONE);
        }

        // An empty code hides the "more" card even in "all" mode; a null code leaves the earlier
        // choice as it is.
        if (listDatas.get(position).getCategoryCode()!=null && listDatas.get(position).getCategoryCode().equals("")){
            holder.moreCardView.setVisibility(View.GONE);
        }
        // Opens MainActivity with a deep-link path ending in the category code and the category
        // name as "tag". The listener captures position, so it relies on the list not changing
        // order after binding.
        holder.moreCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if (listDatas.get(position).getCategoryCode()!=null|| listDatas.get(position).getCategoryName()!=null){
                        // The premium extra is added only when all four purchase and subscription
                        // flags are false. For example, monthlySubscribed set to true alone takes
                        // the else branch, which sends no itemPremium extra.
                        if (!sharedPreferences.getBoolean("cookbookPremiumTest",false)&&!sharedPreferences.getBoolean("monthlySubscribed",false)&&!sharedPreferences.getBoolean("sixMonthSubscribed",false)&&!sharedPreferences.getBoolean("purchased",false)){
                            try {
                                Intent intent = new Intent(mContext,MainActivity.class);
                                // NEW_TASK allows the start from a non-activity context. CLEAR_TOP
                                // reuses an existing MainActivity in the task by clearing the
                                // activities above it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("deeplinkURL", "recipes-app.example/recipecategory/"+listDatas.get(position).getCategoryCode());
                                intent.putExtra("tag",listDatas.get(position).getCategoryName());
                                intent.putExtra("itemPremium",true);
                                mContext.startActivity(intent);
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }else{
                            try {
                                Intent intent = new Intent(mContext,MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("deeplinkURL", "recipes-app.example/recipecategory/"+listDatas.get(position).getCategoryCode());
                                intent.putExtra("tag",listDatas.get(position).getCategoryName());
                                mContext.startActivity(intent);
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }

                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
         try{
             // Delayed so the day list has been laid out before scrolling. Handler() binds to the
             // calling thread's looper, the main thread during binding. It scrolls the bound
             // row's day list.
             new Handler().postDelayed(new Runnable() {
                 @Override
                 public void run() {
                     try{
                         // lastNumberOfDays is written by setWorkOutCard when it computes today's
                         // index. It defaults to 1 when nothing is stored.
                         int last =sharedPreferences.getInt("lastNumberOfDays",1);
                         // Scrolls only when the stored index lies inside the stored plan length.
                         // For example, last 3 with categorysize 7 passes and scrolls to position
                         // 4; last 7 with categorysize 7 does nothing.
                         if (last>=0 && last<sharedPreferences.getInt("categorysize",0)) {
                             holder.recyclerView.scrollToPosition(last+1);
                         }

                     }catch (Exception e){
                         e.printStackTrace();
                     }
                 }
             }, 200L);
         }catch (Exception e){
             e.printStackTrace();
         }
    }


    /**
     * Sets up row i's inner list as a horizontal, non-reversed list and attaches a new
     * SubSetAdapter. The adapter gets the category name, the row index, the mode and a day list
     * that depends on firstPage.
     */
    public void setRecycleView(int i,MainSetYouViewHolder holder) {
        recyclerView=holder.recyclerView;
        //improve performance if we know the changes in content does not change the child layout size
        //set this true
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen day views without rebinding, which suits the short lists of
        // days.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        layoutManager=new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);

        // With more than one category, each row is parsed here just before its adapter is built.
        // imageData then holds this row's days when the SubSetAdapter below receives it.
        if(listDatas.size()>1){
            getImage(listDatas.get(i).getDays());
            Log.d("getimagenotcalled","when size > 1");
        }

        sharedPreferences.getString("youorallworkout","");

        Log.d("getimagenotcalled","firstPage: "+firstPage);
        SubSetAdapter adapter;
        // A single row shows workOutImageData, parsed by getWorkoutData with
        // totalCal/totalCarb-style day values. Multiple rows show imageData from getImage, which
        // reads day-level cal and carb keys instead.
        if(firstPage){
            adapter = new  SubSetAdapter(mContext,listDatas.get(i).getCategoryName(),i,workOutImageData,youOrAll);
        }else{
            adapter = new  SubSetAdapter(mContext,listDatas.get(i).getCategoryName(),i,imageData,youOrAll);
        }

        recyclerView.setAdapter(adapter);
    }

    /**
     * Works out which day of the plan is today and fills the workout card from that day. The
     * result is stored in noOfDays and in lastNumberOfDays. Both click targets on the card open
     * PackActivity for that day. It runs only at the end of a getWorkoutData parse that finished
     * without an exception.
     */
    private void setWorkOutCard(MainSetYouViewHolder holder) {
        Log.d("getimagenotcalled","imagedat size: "+imageData.size());
        // Plan length as stored. With the default 0, the wrap check below always resets the index
        // to 0.
        int categorySize = sharedPreferences.getInt("categorysize",0);
        int size = listDatas.size();
        // Extra days the user has stepped forward; they are added on top of the elapsed calendar
        // days.
        int dateClicked = sharedPreferences.getInt("dateClicked", 0);

        String categoryNamex = "";
        // Stored as MM/dd/yyyy text, the same pattern this method writes back when the plan
        // restarts.
        String startDate = sharedPreferences.getString("startDate","");

        categoryNamex = sharedPreferences.getString("categoryName","");

        SimpleDateFormat myFormat = new SimpleDateFormat("MM/dd/yyyy");
        try {
            Date date = new Date();
            // The trailing space in this pattern does not affect parsing. DateFormat.parse(String)
            // stops after the date and ignores the rest.
            String newDateString = new SimpleDateFormat("MM/dd/yyyy ").format(date);
            // With no start date the plan counts as starting today, so the elapsed days come out
            // as 0. The card name becomes "Personalised for you", which is shown as "Your current
            // plan" further down.
            if(startDate == null || startDate.trim().equals("")){
                startDate = newDateString;
                categoryNamex = "Personalised for you";
            }
            Date dateStart = myFormat.parse(newDateString);
            Date d1 = myFormat.parse(startDate);
            // Uses the absolute difference, so a start date in the future counts the same as one
            // in the past.
            long diff = Math.abs(dateStart.getTime() - d1.getTime());
            // Rounding absorbs daylight-saving shifts. A 23-hour day gives 0.958 and rounds to 1.
            // A plain three-day gap gives 259200000 / 86400000.0 = 3.0, which is 3.
            long diffDays = Math.round(diff / (24 * 60 * 60 * 1000.0));
            noOfDays = (int) diffDays;
            // Example: 5 elapsed days plus a stored dateClicked of 2 give index 7.
            noOfDays = noOfDays + dateClicked;
            // Example: with categorysize 7, index 7 wraps to 0. The plan then restarts from today,
            // with dateClicked cleared and startDate set to the current date.
            if (noOfDays>=categorySize){
                noOfDays = 0;
                sharedPreferences.edit().putInt("dateClicked",0).apply();
                sharedPreferences.edit().putString("startDate",newDateString).apply();
            }
            try{
                // onBindViewHolder reads this value back to scroll the day list.
                sharedPreferences.edit().putInt("lastNumberOfDays",noOfDays).apply();
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (ParseException e) {
            e.printStackTrace();
        }
        // isPremium is the string "true" or "false" set during parsing. The lock overlay is shown
        // for premium days. Otherwise it is made INVISIBLE, which keeps its layout space.
        if (workOutImageData.get(noOfDays).isPremium.trim().equals("true")){
            holder.backGroundView.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(R.drawable.ic_lock__24dp)
                    .placeholder(mContext.getResources().getDrawable(R.drawable.ic_lock__24dp))
                    .into(holder.purchaseImageView);
        }else{
            holder.backGroundView.setVisibility(View.INVISIBLE);
        }
        // The day image loads only when the stored categoryPosition lies between 0 and the list
        // size. The image always comes from today's day, not from index i. If the position falls
        // outside that range, no image or placeholder is loaded.
        for(int i=0;i<=workOutImageData.size();i++){
            if(i==(sharedPreferences.getInt("categoryPosition",0))){
                Picasso.get()
                        .load(workOutImageData.get(noOfDays).imageUrl)
                        .placeholder(ResourcesCompat
                                .getDrawable(mContext.getResources(), R.drawable.mealworkout, null))
                        .into(holder.workOutImageView);
                break;
            }
        }
        // This label is overwritten further down with the plan name, so this text does not stay on
        // screen.
        holder.workOutImageNameText.setText("TODAY'S WORKOUT");
        holder.workOutDayCount.setText(workOutImageData.get(noOfDays).imageName);
        // Effectively final copies, so the click listeners below can capture them.
        String finalStartDate = startDate;
        String categoryName = categoryNamex;
        if(categoryName != null && categoryName.equals("Personalised for you")){
            categoryName = "Your current plan";
        }

        // Saves today's calorie text for other screens to read under totalCalorieAmount.
        sharedPreferences.edit().putString("totalCalorieAmount" , workOutImageData.get(noOfDays).getCalorie()).apply();

        holder.workOutImageNameText.setText(categoryName);
        holder.calorieTextView.setText(mContext.getString(R.string.calories)+" : " + workOutImageData.get(noOfDays).getCalorie());
        // The nutrient label depends on the app package. The first special-cased package shows
        // sugar, the second shows sodium, and all others show carbs. In every case the value is
        // the same getCarb field.
        if (mContext.getPackageName().equals("diabetes.apps.sugar.tracker.log")){
            holder.carbTextView.setText(mContext.getString(R.string.sugar)+" : " + workOutImageData.get(noOfDays).getCarb());
        }else if(mContext.getPackageName().equals("dash.diet.meal.plan")){
            holder.carbTextView.setText(mContext.getString(R.string.sodium)+" : " + workOutImageData.get(noOfDays).getCarb());
        }else{
            holder.carbTextView.setText(mContext.getString(R.string.carbs)+" : " + workOutImageData.get(noOfDays).getCarb());
        }

        holder.workOutNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Premium days add itemPremium=true. Apart from that, both branches send the same
                // extras: a fixed name "Your diet plan", the stored position, today's index as
                // dateClicked, the start date and the parsed ImageData.
                if (workOutImageData.get(noOfDays).isPremium.trim().equals("true")){
                    // At most one iteration matches categoryPosition, so a click starts at most
                    // one PackActivity. noOfDays is read at click time, so it reflects the latest
                    // card setup. The categorysize extra is workOutImageData's size.
                    for(int i=0;i<=workOutImageData.size();i++){
                        if(i==(sharedPreferences.getInt("categoryPosition",0))){
                            ImageData imageData1 = workOutImageData.get(noOfDays);
                            Intent intent1 = new Intent(mContext, PackActivity.class);
                            intent1.putExtra("categoryName","Your diet plan");
                            intent1.putExtra("categoryPosition",sharedPreferences.getInt("categoryPosition",0));
                            intent1.putExtra("dateClicked", noOfDays);
                            intent1.putExtra("startDate", finalStartDate);
                            intent1.putExtra("categorysize", workOutImageData.size());
                            intent1.putExtra("youorallworkout","you");
                            intent1.putExtra("itemPremium", true);
                            intent1.putExtra("pack_extra",imageData1);
                            mContext.startActivity(intent1);
                        }

                    }
                }else{
                    for(int i=0;i<=workOutImageData.size();i++){
                        if(i==(sharedPreferences.getInt("categoryPosition",0))){
                            ImageData imageData1 = workOutImageData.get(noOfDays);
                            Intent intent1 = new Intent(mContext, PackActivity.class);
                            intent1.putExtra("categoryName","Your diet plan");
                            intent1.putExtra("categoryPosition",sharedPreferences.getInt("categoryPosition",0));
                            intent1.putExtra("dateClicked", noOfDays);
                            intent1.putExtra("startDate", finalStartDate);
                            intent1.putExtra("categorysize", workOutImageData.size());
                            intent1.putExtra("youorallworkout","you");
                            intent1.putExtra("pack_extra",imageData1);
                            mContext.startActivity(intent1);
                        }

                    }
                }
            }
        });
        // The whole card opens the same PackActivity screen as the button, with the same extras.
        // Only the order in which the extras are added differs.
        holder.workoutCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same split as the button: only premium days carry itemPremium=true.
                if (workOutImageData.get(noOfDays).isPremium.trim().equals("true")){
                    for(int i=0;i<=workOutImageData.size();i++){
                        if(i==(sharedPreferences.getInt("categoryPosition",0))){
                            ImageData imageData1 = workOutImageData.get(noOfDays);
                            Intent intent1 = new Intent(mContext, PackActivity.class);
                            intent1.putExtra("categoryName","Your diet plan");
                            intent1.putExtra("categoryPosition",sharedPreferences.getInt("categoryPosition",0));
                            intent1.putExtra("dateClicked", noOfDays);
                            intent1.putExtra("startDate", finalStartDate);
                            intent1.putExtra("categorysize", workOutImageData.size());
                            intent1.putExtra("youorallworkout","you");
                            intent1.putExtra("pack_extra",imageData1);
                            intent1.putExtra("itemPremium",true);
                            mContext.startActivity(intent1);
                        }
                    }
                }else{
                    for(int i=0;i<=workOutImageData.size();i++){
                        if(i==(sharedPreferences.getInt("categoryPosition",0))){
                            ImageData imageData1 = workOutImageData.get(noOfDays);
                            Intent intent1 = new Intent(mContext, PackActivity.class);
                            intent1.putExtra("categoryName","Your diet plan");
                            intent1.putExtra("categoryPosition",sharedPreferences.getInt("categoryPosition",0));
                            intent1.putExtra("dateClicked", noOfDays);
                            intent1.putExtra("startDate", finalStartDate);
                            intent1.putExtra("categorysize", workOutImageData.size());
                            intent1.putExtra("youorallworkout","you");
                            intent1.putExtra("pack_extra",imageData1);
                            mContext.startActivity(intent1);
                        }

                    }
                }
            }
        });
    }

    /**
     * Turns one category's days into workOutImageData and workOutImageUrl, then fills the holder's
     * workout card. It is the only caller of setWorkOutCard. Each day becomes an ImageData with
     * its exercises, a premium flag, calories and a carb or sugar total.
     */
    private void getWorkoutData(ArrayList<String> days,MainSetYouViewHolder holder){
        try{
            // Both lists are replaced rather than cleared, so earlier results are dropped even
            // when this parse fails partway.
            workOutImageUrl = new ArrayList<>();
            workOutImageData = new ArrayList<>();
            // Each entry of days is one day as a JSON string. Any exception in this method
            // abandons the remaining days and skips setWorkOutCard, leaving the card unfilled. A
            // day without an exercises array is enough to cause this; a day without loop gets 0.
            JSONArray arr = new JSONArray(days);
            for ( int i = 0; i<arr.length(); i++){
                JSONObject json3 = new JSONObject(arr.get(i).toString());
                if (json3.has("image")){
                    // Concatenating with "" turns any JSON value, including a number, into its
                    // text form.
                    workOutImageUrl.add(""+json3.get("image"));
                }else {
                    workOutImageUrl.add("http://images.example/wellness/Packs/w-keto-diet-p.png");
                }
                JSONArray arr2 = json3.getJSONArray("exercises");
                ArrayList<Exercise> exercises = new ArrayList<Exercise>();
                for (int j = 0; j<arr2.length() ; j++){
                    JSONObject json4 = new JSONObject(arr2.get(j).toString());
                    // Fields are joined with ",,,". For example, title Eggs, name Omelette and
                    // nutrition {cal:200, fat:15, carb:2, prot:12} give
                    // "Eggs,,,Omelette,,,200,,,15,,,2,,,12" in the default package. Absent
                    // nutrition values add nothing, so later fields move to earlier slots.
                    String nutritionString = "";
                    if (json4.has("title")){
                        nutritionString = json4.getString("title");
                    }
                    try{
                        if (json4.has("name")){
                            nutritionString = nutritionString+",,,"+json4.get("name");
                        }else {
                            nutritionString = nutritionString+",,,";
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    try{
                        if(json4.has("nutrition")){
                            if (json4.getJSONObject("nutrition").has("cal")){
                                nutritionString = nutritionString+",,,"+json4.getJSONObject("nutrition").get("cal");
                            }
                            if (json4.getJSONObject("nutrition").has("fat")){
                                nutritionString = nutritionString+",,,"+json4.getJSONObject("nutrition").get("fat");
                            }
                            // For the two special-cased packages, sug is appended without a
                            // presence check. If it is missing, get throws, and the catch below
                            // keeps the string as it was, without carb and prot.
                            if (mContext.getPackageName().equals("diabetes.apps.sugar.tracker.log")){
                                nutritionString = nutritionString+",,,"+json4.getJSONObject("nutrition").get("sug");
                            }else if(mContext.getPackageName().equals("dash.diet.meal.plan")){
                                nutritionString = nutritionString+",,,"+json4.getJSONObject("nutrition").get("sug");
                            }
                            if (json4.getJSONObject("nutrition").has("carb")){
                                nutritionString = nutritionString+",,,"+json4.getJSONObject("nutrition").get("carb");
                            }
                            if (json4.getJSONObject("nutrition").has("prot")){
                                nutritionString = nutritionString+",,,"+json4.getJSONObject("nutrition").get("prot");
                            }
                        }else{
                            // Without a nutrition object, two empty slots are added. "Eggs" with
                            // no name then becomes "Eggs,,,,,,,,,".
                            nutritionString = nutritionString+",,,";
                            nutritionString = nutritionString+",,,";

                        }
                    }catch (Exception e){
                        // The error is only logged; the exercise is still added with the partial
                        // nutrition string.
                        Log.d("nutritionerror",e.getMessage());
                        e.printStackTrace();
                    }



                    // Each exercise falls back to the default image when it has no img key.
                    String img = "http://images.example/wellness/Packs/w-keto-diet-p.png";
                    if (json4.has("img")){
                        img = json4.getString("img");
                    }
                    String title = "";
                    if (json4.has("desc")){
                        title = json4.getString("desc");
                    }
                    int loop = 0;
                    if (json4.has("loop")){
                        loop = json4.getInt("loop");
                    }
                    String code = "";
                    if (json4.has("code")){
                        code = json4.getString("code");
                    }
                    int pC =0;
                    if (json4.has("pC")){
                        pC = json4.getInt("pC");
                    }
                    // Built with a fixed 0 and false; only pC comes from the JSON, defaulting to
                    // 0.
                    exercises.add(new Exercise(nutritionString,0, img,false,title,loop,code,pC));
                }
                // The purchase flags are read again for each day. Any one of the three set to true
                // unlocks all days.
                boolean purchasedvar = sharedPreferences.getBoolean("purchased",false);
                boolean monthlyvar = sharedPreferences.getBoolean("monthlySubscribed",false);
                boolean sixmonthvar = sharedPreferences.getBoolean("sixMonthSubscribed",false);

                // without a purchase, every day from the third on is marked premium
                boolean purchased = purchasedvar || monthlyvar || sixmonthvar;
                // Zero-based day index. For an unpurchased seven-day plan the flags come out as
                // false, false, then true for the remaining five days.
                int sdays = i;
                String listId = "";
                String packageName = mContext.getPackageName();
                if (!purchased){
                    // Fields are picked per package. The two special-cased packages take the carb
                    // value from totalSugar, and all others take it from totalCarb. A missing key
                    // leaves an empty string, and loop uses optInt, which gives 0 when the key is
                    // absent or not a number.
                    if (packageName.equals("diabetes.apps.sugar.tracker.log")) {
                        if (json3.has("_id")) {
                            listId = json3.getString("_id");
                        }
                        boolean isHero = false;
                        if (json3.has("isHero")) {
                            isHero = json3.getBoolean("isHero");
                        }
                        boolean listed = false;
                        if (json3.has("listed")) {
                            listed = json3.getBoolean("listed");
                        }
                        String title = "";
                        if (json3.has("desc")){
                            title = json3.get("desc").toString().trim();
                        }
                        String image = "";
                        if (json3.has("image")){
                            image = json3.get("image").toString().trim();
                        }
                        String name = "";
                        if (json3.has("title")){
                            name = json3.get("title").toString().trim();
                        }
                        String calorie = "";
                        if (json3.has("totalCal")){
                            calorie = json3.get("totalCal").toString().trim();
                        }
                        String carb = "";
                        if (json3.has("totalSugar")){
                            carb = json3.get("totalSugar").toString();
                        }
                        if (sdays>=2){
                            workOutImageData.add(new ImageData(listId,isHero,listed,title,image,name,"true",exercises,json3.optInt("loop"),calorie,carb));
                        }else{
                            workOutImageData.add(new ImageData(listId,isHero,listed,title,image,name,"false",exercises,json3.optInt("loop"),calorie,carb));
                        }
                    }else if(packageName.equals("dash.diet.meal.plan")){
                        if (json3.has("_id")){
                            listId = json3.getString("_id");
                        }
                        boolean isHero = false;
                        if (json3.has("isHero")){
                            isHero = json3.getBoolean("isHero");
                        }
                        boolean listed = false;
                        if (json3.has("listed")){
                            listed = json3.getBoolean("listed");
                        }
                        String title = "";
                        if (json3.has("desc")){
                            title = json3.get("desc").toString().trim();
                        }
                        String image = "";
                        if (json3.has("image")){
                            image = json3.get("image").toString().trim();
                        }
                        String name = "";
                        if (json3.has("title")){
                            name = json3.get("title").toString().trim();
                        }
                        String calorie = "";
                        if (json3.has("totalCal")){
                            calorie = json3.get("totalCal").toString().trim();
                        }
                        String carb = "";
                        if (json3.has("totalSugar")) {
                            carb = json3.get("totalSugar").toString();
                        }
                        if (sdays>=2){
                            workOutImageData.add(new ImageData(listId,isHero,listed,title,image,name,"true", exercises,json3.optInt("loop"),calorie,carb));
                        }else {
                            workOutImageData.add(new ImageData(listId,isHero,listed,title,image,name,"false", exercises,json3.optInt("loop"),calorie,carb));
                        }
                    }else{
                        if (json3.has("_id")){
                            listId = json3.getString("_id");
                        }
                        boolean isHero = false;
                        if (json3.has("isHero")){
                            isHero = json3.getBoolean("isHero");
                        }
                        boolean listed = false;
                        if (json3.has("listed")){
                            listed = json3.getBoolean("listed");
                        }
                        String title = "";
                        if (json3.has("desc")){
                            title = json3.get("desc").toString().trim();
                        }
                        String image = "";
                        if (json3.has("image")){
                            image = json3.get("image").toString().trim();
                        }
                        String name = "";
                        if (json3.has("title")){
                            name = json3.get("title").toString().trim();
                        }
                        String calorie = "";
                        if (json3.has("totalCal")){
                            calorie = json3.get("totalCal").toString().trim();
                        }
                        String carb = "";
                        if (json3.has("totalCarb")){
                            carb = json3.get("totalCarb").toString();
                        }
                        if (sdays>=2){
                            workOutImageData.add(new ImageData(listId,isHero,listed,title,image,name,"true", exercises,json3.optInt("loop"),calorie,carb));
                        }else {
                            workOutImageData.add(new ImageData(listId,isHero,listed,title,image,name,"false", exercises,json3.optInt("loop"),calorie,carb));
                        }
                    }
                }else{
                    if (packageName.equals("diabetes.apps.sugar.tracker.log")) {
                        if (json3.has("_id")) {
                            listId = json3.getString("_id");
                        }
                        boolean isHero = false;
                        if (json3.has("isHero")) {
                            isHero = json3.getBoolean("isHero");
                        }
                        boolean listed = false;
                        if (json3.has("listed")) {
                            listed = json3.getBoolean("listed");
                        }
                        String title = "";
                        if (json3.has("desc")){
                            title = json3.get("desc").toString().trim();
                        }
                        String image = "";
                        if (json3.has("image")){
                            image = json3.get("image").toString().trim();
                        }
                        String name = "";
                        if (json3.has("title")){
                            name = json3.get("title").toString().trim();
                        }
                        String calorie = "";
                        if (json3.has("totalCal")){
                            calorie = json3.get("totalCal").toString().trim();
                        }
                        String carb = "";
                        if (json3.has("totalSugar")){
                            carb = json3.get("totalSugar").toString();
                        }
                        // Missing _id, desc, image, title or totalCal keys become empty strings,
                        // not the defaults getImage uses.
                        workOutImageData.add(new ImageData(listId,isHero,listed,title,image,name,"false",exercises,json3.optInt("loop"),calorie,carb));
                    }else if(packageName.equals("dash.diet.meal.plan")){
                        if (json3.has("_id")){
                            listId = json3.getString("_id");
                        }
                        boolean isHero = false;
                        if (json3.has("isHero")){
                            isHero = json3.getBoolean("isHero");
                        }
                        boolean listed = false;
                        if (json3.has("listed")){
                            listed = json3.getBoolean("listed");
                        }
                        String title = "";
                        if (json3.has("desc")){
                            title = json3.get("desc").toString().trim();
                        }
                        String image = "";
                        if (json3.has("image")){
                            image = json3.get("image").toString().trim();
                        }
                        String name = "";
                        if (json3.has("title")){
                            name = json3.get("title").toString().trim();
                        }
                        String calorie = "";
                        if (json3.has("totalCal")){
                            calorie = json3.get("totalCal").toString().trim();
                        }
                        String carb = "";
                        if (json3.has("totalSugar")) {
                            carb = json3.get("totalSugar").toString();
                        }
                        workOutImageData.add(new ImageData(listId,isHero,listed,title,image,name,"false", exercises,json3.optInt("loop"),calorie,carb));
                    }else{
                        if (json3.has("_id")){
                            listId = json3.getString("_id");
                        }
                        boolean isHero = false;
                        if (json3.has("isHero")){
                            isHero = json3.getBoolean("isHero");
                        }
                        boolean listed = false;
                        if (json3.has("listed")){
                            listed = json3.getBoolean("listed");
                        }
                        String title = "";
                        if (json3.has("desc")){
                            title = json3.get("desc").toString().trim();
                        }
                        String image = "";
                        if (json3.has("image")){
                            image = json3.get("image").toString().trim();
                        }
                        String name = "";
                        if (json3.has("title")){
                            name = json3.get("title").toString().trim();
                        }
                        String calorie = "";
                        if (json3.has("totalCal")){
                            calorie = json3.get("totalCal").toString().trim();
                        }
                        String carb = "";
                        if (json3.has("totalCarb")){
                            carb = json3.get("totalCarb").toString();
                        }
                        workOutImageData.add(new ImageData(listId,isHero,listed,title,image,name,"false", exercises,json3.optInt("loop"),calorie,carb));
                    }
                }
            }
            // Reached only after every day parsed without an exception; otherwise the catch below
            // skips the card update.
            setWorkOutCard(holder);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Parses one category's days into imageData and imageUrl, much like getWorkoutData but with
     * different keys. The nutrition string holds only title, name, cal and one of sug or carb. The
     * exercise media comes from video, pC is always 0, and day totals come from cal with sug or
     * carb, defaulting to "0". No card is filled here.
     */
    private void getImage(ArrayList<String> days){
        try{
            imageUrl = new ArrayList<>();
            imageData = new ArrayList<>();
            // If an exercises array is missing, the outer catch ends the whole parse. Days added
            // before that stay in imageData and are still shown.
            JSONArray arr = new JSONArray(days);
            for ( int i = 0; i<arr.length(); i++){
                JSONObject json3 = new JSONObject(arr.get(i).toString());
                if (json3.has("image")){
                    imageUrl.add(""+json3.get("image"));
                }else {
                    imageUrl.add("http://images.example/wellness/Packs/w-keto-diet-p.png");
                }
                JSONArray arr2 = json3.getJSONArray("exercises");
                ArrayList<Exercise> exercises = new ArrayList<Exercise>();
                for (int j = 0; j<arr2.length() ; j++){
                    JSONObject json4 = new JSONObject(arr2.get(j).toString());
                    String nutritionString = "";
                    if (json4.has("title")){
                        nutritionString = json4.getString("title");
                    }
                    try{
                        if (json4.has("name")){
                            nutritionString = nutritionString+",,,"+json4.get("name");
                        }else {
                            nutritionString = nutritionString+",,,";
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    try{
                        if(json4.has("nutrition")){
                            // cal is read without a presence check. If it is missing, the catch
                            // keeps just title and name, and the sug or carb value is not
                            // appended.
                            nutritionString = nutritionString+",,,"+json4.getJSONObject("nutrition").get("cal");
                            if (mContext.getPackageName().equals("diabetes.apps.sugar.tracker.log")){
                                nutritionString = nutritionString+",,,"+json4.getJSONObject("nutrition").get("sug");
                            }else if(mContext.getPackageName().equals("dash.diet.meal.plan")){
                                nutritionString = nutritionString+",,,"+json4.getJSONObject("nutrition").get("sug");
                            }else{
                                // The default package appends carb where the two special-cased
                                // packages append sug, so every string has the same number of
                                // slots.
                                nutritionString = nutritionString+",,,"+json4.getJSONObject("nutrition").get("carb");
                            }
                        }else{
                            nutritionString = nutritionString+",,,";
                            nutritionString = nutritionString+",,,";
                        }
                    }catch (Exception e){
                        Log.d("nutritionerror",e.getMessage());
                        e.printStackTrace();
                    }

                    // The media field is read from video, not img, and stays empty when absent.
                    String img = "";
                    if (json4.has("video")){
                        img = json4.getString("video");
                    }
                    String title = "";
                    if (json4.has("desc")){
                        title = json4.getString("desc");
                    }
                    int loop = 0;
                    if (json4.has("loop")){
                        loop = json4.getInt("loop");
                    }
                    String code = "";
                    if (json4.has("code")){
                        code = json4.getString("code");
                    }
                    exercises.add(new Exercise(nutritionString,0, img,false,title,loop,code,0));
                }
                // These defaults are declared inside the loop, so each day starts fresh and
                // nothing leaks over from the previous day.
                String id = "";
                boolean isHero = false;
                boolean listed = false;
                String desc = "";
                String image = "http://images.example/wellness/Packs/w-keto-diet-p.png";
                String title = "";
                int loop = 0;
                String cal = "0";
                String carb = "0";




                boolean purchasedvar = sharedPreferences.getBoolean("purchased",false);
                boolean monthlyvar = sharedPreferences.getBoolean("monthlySubscribed",false);
                boolean sixmonthvar = sharedPreferences.getBoolean("sixMonthSubscribed",false);

                boolean purchased = purchasedvar || monthlyvar || sixmonthvar;

                String youOrAll = "all";
                youOrAll = sharedPreferences.getString("youorallworkout","");
                int sdays = i;

                if (!purchased){
                    // A failure in one day's fields drops only that day; the loop goes on with the
                    // next.
                    try{
                        if (json3.has("_id")){
                            id = json3.getString("_id");
                        }
                        if (json3.has("isHero")){
                            // A non-boolean isHero is logged and left false rather than dropping
                            // the day.
                            try{
                                isHero = json3.getBoolean("isHero");
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        if (json3.has("listed")){
                            try{
                                listed = json3.getBoolean("listed");
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        if (json3.has("desc")){
                            desc = json3.get("desc").toString().trim();
                        }else{
                            desc = "";
                        }
                        if (json3.has("image")){
                            image = json3.get("image").toString().trim();
                        }else{
                            image = "http://images.example/wellness/Packs/w-keto-diet-p.png";
                        }
                        if (json3.has("title")){
                            title = json3.get("title").toString().trim();
                        }else{
                            title = "";
                        }
                        // A non-integer loop is logged and treated as 0.
                        if (json3.has("loop")){
                            try{
                                loop = json3.getInt("loop");
                            }catch (Exception e){
                                e.printStackTrace();
                                loop = 0;
                            }
                        }else{
                            loop = 0;
                        }
                        // Day-level cal and carb keep the text "0" when their keys are absent.
                        if (json3.has("cal")){
                            cal = json3.get("cal").toString();
                        }
                        if (mContext.getPackageName().equals("diabetes.apps.sugar.tracker.log")) {
                            if (json3.has("sug")) {
                                carb = json3.get("sug").toString();
                            }
                        }else if(mContext.getPackageName().equals("dash.diet.meal.plan")){
                            if (json3.has("sug")){
                                carb = json3.get("sug").toString();
                            }
                        }else{
                            if (json3.has("carb")){
                                carb = json3.get("carb").toString();
                            }
                        }

                        // Same premium rule as getWorkoutData: the first two days (index 0 and 1)
                        // are free, and every later day is premium until a purchase flag is set.
                        if (sdays>=2){
                            imageData.add(new ImageData(id,isHero,listed,desc,image,title,"true",exercises,loop,cal,carb));
                        }else {
                            imageData.add(new ImageData(id,isHero,listed,desc,image,title,"false", exercises,loop,cal,carb));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }else{
                    // Purchased users go through the same field parsing, but every day is added
                    // with isPremium "false".
                    try{
                        if (json3.has("_id")){
                            id = json3.getString("_id");
                        }
                        if (json3.has("isHero")){
                            try{
                                isHero = json3.getBoolean("isHero");
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        if (json3.has("listed")){
                            try{
                                listed = json3.getBoolean("listed");
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        if (json3.has("desc")){
                            desc = json3.get("desc").toString().trim();
                        }else{
                            desc = "";
                        }
                        if (json3.has("image")){
                            image = json3.get("image").toString().trim();
                        }else{
                            image = "http://images.example/wellness/Packs/w-keto-diet-p.png";
                        }
                        if (json3.has("title")){
                            title = json3.get("title").toString().trim();
                        }else{
                            title = "";
                        }
                        if (json3.has("loop")){
                            try{
                                loop = json3.getInt("loop");
                            }catch (Exception e){
                                e.printStackTrace();
                                loop = 0;
                            }
                        }else{
                            loop = 0;
                        }
                        if (json3.has("cal")){
                            cal = json3.get("cal").toString();
                        }
                        if (mContext.getPackageName().equals("diabetes.apps.sugar.tracker.log")) {
                            if (json3.has("sug")) {
                                carb = json3.get("sug").toString();
                            }
                        }else if(mContext.getPackageName().equals("dash.diet.meal.plan")){
                            if (json3.has("sug")){
                                carb = json3.get("sug").toString();
                            }
                        }else{
                            if (json3.has("carb")){
                                carb = json3.get("carb").toString();
                            }
                        }



                        imageData.add(new ImageData(id,isHero,listed,desc,image,title,"false",exercises,loop,cal,carb));
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * One row per category; the day lists sit inside each row.
     */
    @Override
    public int getItemCount() {
        //returning the size of the list/course
        return listDatas.size();
    }

    /**
     * Collects the code of every exercise in the first "you" plan of the stored JSON (key jsonval)
     * and saves them comma-joined as recipeCodeset. Nothing is written when jsonval is empty or
     * absent.
     */
    public void getRecipeCodes(){
        String json = mContext.getSharedPreferences("prefs.xml",Context.MODE_PRIVATE).getString("jsonval","");
        if (json!=null&& !json.equals("")){
            ArrayList<String> recipeCodes = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            try {
                JSONObject parentObject = new JSONObject(json);
                JSONObject plansObject = parentObject.getJSONObject("plans");
                JSONArray youArray = plansObject.getJSONArray("you");
                JSONObject youObject = youArray.getJSONObject(0);
                JSONArray daysArray = youObject.getJSONArray("days");
                int numberOfDays = daysArray.length();
                // Only the first 28 days are read. A 35-day plan contributes days 0 to 27.
                if (numberOfDays>28){
                    numberOfDays = 28;
                }
                // Example: days with codes [a, b] and [c] give "a,b,c". A comma follows every code
                // except the last exercise of the last day read.
                for (int i = 0 ; i<numberOfDays; i++){
                    JSONObject jsonObject = new JSONObject(daysArray.get(i).toString());
                    JSONArray exercisesArray = jsonObject.getJSONArray("exercises");
                    for (int j = 0; j<exercisesArray.length();j++){
                        JSONObject jsonObject1 = new JSONObject(exercisesArray.get(j).toString());
                        recipeCodes.add(jsonObject1.getString("code"));

                        if (i == numberOfDays-1 && j == exercisesArray.length()-1){
                            sb.append(jsonObject1.getString("code"));
                        }else{
                            sb.append(jsonObject1.getString("code"));
                            sb.append(",");
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            sharedPreferences.edit().putString("recipeCodeset", sb.toString()).apply();
        }
    }
}
