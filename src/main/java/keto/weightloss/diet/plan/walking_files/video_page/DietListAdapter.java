/*
 * Shows a scrolling list of diet entries, each with a name, description, keyword, image and
 * today's date, and opens a video activity when a card is tapped. Each position reports itself as
 * its own view type, and onCreateViewHolder turns that number back into a layout choice: a top
 * layout, a closing layout, or one of four layouts cycling by position. Tapping a card checks
 * connectivity and either starts VideoHomeActivity with the item's name, app id and diet data, or
 * shows a retry dialog that repeats the same check. setDietRecyclerView separately reads the
 * stored diet plan from shared preferences and fills a holder's day title and plan-name text.
 */
package keto.weightloss.diet.plan.walking_files.video_page;

import static android.content.Context.MODE_PRIVATE;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jp.wasabeef.glide.transformations.BlurTransformation;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.video_home.VideoHomeActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class DietListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter keeps the list it was given and reads it by position in every bind, count and
     * layout decision.
     */
    Context context;
    ArrayList<VideoList> dietList ;
    /**
     * Holds whichever view onCreateViewHolder inflated last; it is replaced on each call.
     */
    View v;
    BaseValues mBaseValues;

    /**
     * Holds references for every view id used by any of the layout variants; findViewById returns
     * null for ids the inflated layout lacks, so some fields can be null for a given position.
     */
    public static class dietListVh extends RecyclerView.ViewHolder{
        final TextView dietName,dietDesc,dateText,dietPlanDay,todayDietName,keyWordText;
        final ImageView dietImage,dietBlurImg;
        final RelativeLayout dietNameLayout,dietContentLayout,dietLayout;
        CardView dietCard;
       RecyclerView dietPlanRv;

        public dietListVh(@NonNull View view) {
            super(view);
            dietName = view.findViewById(R.id.dietAppName);
            dietCard = view.findViewById(R.id.dietCard);
            dietDesc = view.findViewById(R.id.dietDesc);
            dateText = view.findViewById(R.id.dateText);
            dietPlanDay = view.findViewById(R.id.dietPlanDay);
            todayDietName = view.findViewById(R.id.todayDietName);
            keyWordText=view.findViewById(R.id.keyWorkText);
            dietImage = view.findViewById(R.id.dietAppImg);
            dietBlurImg = view.findViewById(R.id.dietBlurImg);
            dietNameLayout = view.findViewById(R.id.dietNameLayout);
            dietContentLayout = view.findViewById(R.id.dietContentLayout);
            dietLayout = view.findViewById(R.id.dietLayout);
            dietPlanRv = view.findViewById(R.id.dietPlanRv);
             }
    }

    //Constructor for Recycler view
    public DietListAdapter(Context context, ArrayList<VideoList> dietList, BaseValues mBaseValues){
        this.context = context;
        this.dietList = dietList;
        this.mBaseValues=mBaseValues;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.diet_list_content,parent,false);
        // viewType equals the adapter position (see getItemViewType), so this picks a layout per
        // position: 0 gives the top layout even when the list has one item, the last position
        // gives the closing layout, and the rest cycle by position mod 4, e.g. position 5 gives
        // diet_list_content_one and position 6 gives diet_list_content_three.
        switch (viewType){
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.diet_list_content_top,parent,false);
                break;

                default:
                    if (viewType == dietList.size()-1){
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.diet_list_content_twos, parent, false);
                } else if (viewType % 4 == 0) {
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.diet_list_content_ones, parent, false);
                } else if (viewType % 4 == 1) {
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.diet_list_content_one, parent, false);
                } else if (viewType % 4 == 2) {
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.diet_list_content_three, parent, false);
                } else {
                        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.diet_list_content_two, parent, false);
                }
                break;

        }
        return new dietListVh(v);
    }

    /**
     * Binding is split into three separate try blocks so a failure in one part, such as a null
     * view from a layout without that id, does not stop the other parts from being filled.
     */
    @Override
    public void onBindViewHolder(@SuppressLint("RecyclerView") @NonNull RecyclerView.ViewHolder holder,  int pos) {
        try{

            // Only positions that are multiples of four, other than the last, get the blurred
            // background; position 0 qualifies, and in a list of nine the last index 8 is skipped.
            if(pos % 4 == 0 && pos != dietList.size()-1){
                if (dietList.get(pos).getVideoImage() != null && !dietList.get(pos).getVideoImage().equals("")) {
                    // BlurTransformation is given a blur radius of 25 and a sampling factor of 6,
                    // so the image is downscaled before blurring.
                    Glide.with(context).load(dietList.get(pos).getVideoImage()).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 6)))
                            .into(((dietListVh) holder).dietBlurImg);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {

            ((dietListVh) holder).dietName.setText(dietList.get(pos).getVideoName().trim());

            // Description, keyword and image are only set when present and non-empty; otherwise
            // the view keeps what the layout or a previous bind left there.
            if (dietList.get(pos).getVideoDesc() != null && !dietList.get(pos).getVideoDesc().equals("")) {
                ((dietListVh) holder).dietDesc.setText(dietList.get(pos).getVideoDesc().trim());
            }

            if (dietList.get(pos).getKeyWord()!= null && !dietList.get(pos).getKeyWord().equals("")) {
                ((dietListVh) holder).keyWordText.setText(dietList.get(pos).getKeyWord().trim());
            }
            if (dietList.get(pos).getVideoImage() != null && !dietList.get(pos).getVideoImage().equals("")) {
                // The Glide request is tied to the ImageView itself, and the placeholder drawable
                // shows until the image loads.
                Glide.with(((dietListVh) holder).dietImage).load(dietList.get(pos).getVideoImage())
                        .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null))
                        .into(((dietListVh) holder).dietImage);
            }
            ((dietListVh)holder).dietLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            ((dietListVh)holder).dietCard.setOnClickListener(new View.OnClickListener() {
                // The listener captures pos from this bind, which is why the parameter carries the
                // RecyclerView lint suppression.
                @Override
                public void onClick(View view) {
                    try {
                        // The argument order matters: the video name goes in as dietName and the
                        // app id as appName.
                        openDiet(dietList.get(pos).getVideoName(), context, dietList.get(pos).getAppId(),dietList.get(pos).getDietData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e){ e.printStackTrace(); }

        try {

            // Formats the current date, not anything from the item, as the full weekday name,
            // two-digit day and full month name in the device locale, then uppercases it.
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd MMMM", Locale.getDefault());
            ((dietListVh) holder).dateText.setText(sdf.format(Calendar.getInstance().getTime()).toUpperCase());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dietList.size();
    }

    /**
     * Set today's diet plan
     * */
    public  void setDietRecyclerView(final dietListVh holder) {
        // Entries parsed from today's exercises are collected here; only their count is logged.
        ArrayList<DietPlanData> trackingList = new ArrayList<>();

        try {
            // The plan is read as a JSON array from the preferences file named after the package;
            // if that text does not parse, the outer catch skips everything below, including the
            // plan name line.
            String exerciseData = context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).getString("dietPlanData", "");
            JSONArray jsonArray = new JSONArray(exerciseData);
            // The stored day count is used directly as an index into the plan array, so day 0
            // reads the first element; an index past the end throws JSONException.
            int numberOfDays = context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).getInt("dietNumberOfDays", 0);

            // Entries are marked locked only from the third day on and only when none of the three
            // purchase flags is set: numberOfDays 2 with all flags false gives true, numberOfDays
            // 1 gives false whatever the flags say.
            boolean locked = numberOfDays>=2&&!context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).getBoolean("purchased", false)&&!context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).getBoolean("monthlySubscribed", false)
                    &&!context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).getBoolean("sixMonthSubscribed", false);

            try {
                // This inner catch keeps a bad exercises block from stopping the day title and
                // plan name below; an out-of-range day still fails again at the title lookup and
                // falls to the outer catch.
                if(jsonArray.getJSONObject(numberOfDays).has("exercises")) {
                    JSONArray exercises = jsonArray.getJSONObject(numberOfDays).getJSONArray("exercises");

                    for (int j = 0; j < exercises.length(); j++) {
                        try {
                            // Any key missing from an entry leaves its value as an empty string,
                            // or zero for duration.
                            String title = "", id = "", pic = "", img = "", code = "", serves = "",cal="",fat="",carb="",prot="";
                            int duration = 0;

                            if (exercises.getJSONObject(j).has("title")) {
                                title = exercises.getJSONObject(j).getString("title");
                            } if (exercises.getJSONObject(j).has("_id")) {
                                id = exercises.getJSONObject(j).getString("_id");
                            } if (exercises.getJSONObject(j).has("duration")) {
                                duration = exercises.getJSONObject(j).getInt("duration");
                            } if (exercises.getJSONObject(j).has("name")) {
                                // The entry's name field is stored in the pic variable.
                                pic = exercises.getJSONObject(j).getString("name");
                            } if (exercises.getJSONObject(j).has("img")) {
                                img = exercises.getJSONObject(j).getString("img");
                            }
                            if (exercises.getJSONObject(j).has("code")) {
                                code = exercises.getJSONObject(j).getString("code");
                            } if (exercises.getJSONObject(j).has("serves")) {
                                serves = exercises.getJSONObject(j).getString("serves");
                            } if(exercises.getJSONObject(j).has("nutrition")){
                                if(exercises.getJSONObject(j).getJSONObject("nutrition").has("cal"))
                                    cal=exercises.getJSONObject(j).getJSONObject("nutrition").getString("cal");
                                if(exercises.getJSONObject(j).getJSONObject("nutrition").has("fat"))
                                    fat=exercises.getJSONObject(j).getJSONObject("nutrition").getString("fat");
                                if(exercises.getJSONObject(j).getJSONObject("nutrition").has("carb"))
                                    carb=exercises.getJSONObject(j).getJSONObject("nutrition").getString("carb");
                                if(exercises.getJSONObject(j).getJSONObject("nutrition").has("prot"))
                                    prot=exercises.getJSONObject(j).getJSONObject("nutrition").getString("prot");
                            }

                            // The nutrition values are passed in cal, carb, fat, prot order, not
                            // the order they were read.
                            trackingList.add(new DietPlanData(title, id, duration, pic, img, code, serves,cal,carb,fat,prot,locked));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Each entry has its own catch, so one malformed entry is dropped while the
                    // others are kept and counted here.
                    Log.d("dietPlanData","tracking size: "+trackingList.size());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if(jsonArray.getJSONObject(numberOfDays).has("title")) {
                holder.dietPlanDay.setText(jsonArray.getJSONObject(numberOfDays).getString("title"));
            }
            // Combines the localized plan label with the stored selected diet name, e.g. the
            // label, a dash, and an empty name if none was saved.
            holder.todayDietName.setText(context.getResources().getString(R.string.your_plan) + " - " + context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).getString("dietNameSelected", ""));
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Starts the video screen directly when online; otherwise the dialog carries the same three
     * values so a retry can start it without returning here.
     */
    public void openDiet(String dietName,Context context,String appName,String dietData) {
        try {
            if(isOnline(context)) {
                Intent intent = new Intent(context, VideoHomeActivity.class);
                intent.putExtra("appName",appName);
                intent.putExtra("dietName", dietName);
                intent.putExtra("dietData",dietData);
                context.startActivity(intent);
            } else {
                makeNoConnectionDialog(context,dietName,appName,dietData).show();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reports whether the active network exists and is connected.
     */
    public boolean isOnline(Context c){
        // Starts as true, so if the connectivity lookup throws, the method reports online and the
        // caller goes ahead with the launch.
        boolean isConnected = true;
        try {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // No active network yields false, which routes openDiet to the no-connection dialog.
            isConnected = activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception e){ e.printStackTrace(); }
        return isConnected;
    }

    /**
     * Builds a dialog that cannot be dismissed by tapping outside, so the user must choose retry
     * or cancel; it returns null only if building throws.
     */
    private AlertDialog makeNoConnectionDialog(final Context mContext,final String dietName,final String appName,final String dietData) {
        AlertDialog alertDialog = null;

        try {
            // The intent extras here match openDiet so a retry opens the same screen with the same
            // data.
            alertDialog = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle(mContext.getString(R.string.no_connection))
                    .setMessage(mContext.getString(R.string.no_internet))
                    .setPositiveButton(mContext.getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                if(isOnline(mContext)) {
                                    Intent intent = new Intent(mContext, VideoHomeActivity.class);
                                    intent.putExtra("appName",appName);
                                    intent.putExtra("dietName", dietName);
                                    intent.putExtra("dietData",dietData);
                                    mContext.startActivity(intent);
                                } else {
                                    // When still offline, a fresh dialog is built and shown, so
                                    // the user can keep retrying until connected or cancelled.
                                    makeNoConnectionDialog(mContext,dietName,appName,dietData).show();
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                // Cancel only closes the dialog; no activity is started.
                                dialogInterface.dismiss();
                            } catch (Exception e){ e.printStackTrace(); }
}
                    }).create();
        } catch (Exception e){
            e.printStackTrace();
        }
        return alertDialog;
    }

    // Method to get the view type for this particular item
    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every item its own view type, which onCreateViewHolder
        // relies on to choose the layout by position.
        return position; // Use the position as the view type
    }

}
