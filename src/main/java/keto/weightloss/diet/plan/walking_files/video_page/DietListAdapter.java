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

    Context context;
    ArrayList<VideoList> dietList ;
    View v;
    BaseValues mBaseValues;

    public static class dietListVh extends RecyclerView.ViewHolder{
        final TextView dietName,dietDesc,dateText,dietPlanDay,todayDietName,keyWordText;
        final ImageView dietImage,dietBlurImg;
        final RelativeLayout dietNameLayout,dietContentLayout,dietLayout;
        CardView dietCard;
       RecyclerView dietPlanRv;

        /**
         * findViewById returns null for any id missing from the inflated layout variant. A bind
         * that touches such a field fails inside its try block.
         */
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
        // The list is stored by reference, so changes to it must be followed by a notify call on
        // this adapter.
        this.dietList = dietList;
        this.mBaseValues=mBaseValues;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.diet_list_content,parent,false);
        switch (viewType){
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.diet_list_content_top,parent,false);
                break;

                default:
                    // The last position takes precedence over the mod-4 cycle. Position 0 is
                    // checked first, so a one-item list uses the top layout. With 10 items: 0 top,
                    // 9 twos, 4 and 8 ones, 1 and 5 one, 2 and 6 three, 3 and 7 two.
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

    @Override
    public void onBindViewHolder(@SuppressLint("RecyclerView") @NonNull RecyclerView.ViewHolder holder,  int pos) {
        final int pos1 = pos;

        // The three try blocks are separate so that a failure in one part of the bind does not
        // skip the others.
        try{

            // This matches exactly the positions that get the top or "ones" layout: multiples of 4
            // that are not the last item. Blur radius is 25 and sampling is 6.
            if(pos1 % 4 == 0 && pos1 != dietList.size()-1){
                if (dietList.get(pos1).getVideoImage() != null && !dietList.get(pos1).getVideoImage().equals("")) {
                    Glide.with(context).load(dietList.get(pos1).getVideoImage()).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 6)))
                            .into(((dietListVh) holder).dietBlurImg);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {

            ((dietListVh) holder).dietName.setText(dietList.get(pos1).getVideoName().trim());

            // Description and keyword are only set when non-empty; otherwise the layout's own text
            // is kept.
            if (dietList.get(pos1).getVideoDesc() != null && !dietList.get(pos1).getVideoDesc().equals("")) {
                ((dietListVh) holder).dietDesc.setText(dietList.get(pos1).getVideoDesc().trim());
            }

            if (dietList.get(pos1).getKeyWord()!= null && !dietList.get(pos1).getKeyWord().equals("")) {
                ((dietListVh) holder).keyWordText.setText(dietList.get(pos1).getKeyWord().trim());
            }
            if (dietList.get(pos1).getVideoImage() != null && !dietList.get(pos1).getVideoImage().equals("")) {
                // The placeholder is shown while the image loads.
                Glide.with(((dietListVh) holder).dietImage).load(dietList.get(pos1).getVideoImage())
                        .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null))
                        .into(((dietListVh) holder).dietImage);
            }
            ((dietListVh)holder).dietLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            ((dietListVh)holder).dietCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The argument order matters: the video name goes in as appPackage and the
                        // app id as appName.
                        loadWebview(dietList.get(pos1).getVideoName(), context, dietList.get(pos1).getAppId(),dietList.get(pos1).getDietData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e){ e.printStackTrace(); }

        try {

            // Full weekday, two-digit day of month and full month name, in the default locale,
            // uppercased. This is recomputed on every bind.
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd MMMM", Locale.getDefault());
            String date1 = sdf.format(Calendar.getInstance().getTime()).toUpperCase();
            ((dietListVh) holder).dateText.setText(date1);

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
        ArrayList<DietPlanData> trackingList = new ArrayList<>();

        try {
            String exerciseData = context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).getString("dietPlanData", "");
            // With no saved plan the default "" makes this throw. The outer catch then leaves the
            // day title and plan name unset.
            JSONArray jsonArray = new JSONArray(exerciseData);
            int numberOfDays = context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).getInt("dietNumberOfDays", 0);

            // Indexes 0 and 1 are never locked. From index 2 on, entries are locked unless any of
            // the purchased, monthly or six-month flags is true.
            boolean locked = numberOfDays>=2&&!context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).getBoolean("purchased", false)&&!context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).getBoolean("monthlySubscribed", false)
                    &&!context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).getBoolean("sixMonthSubscribed", false);

            try {
                if(jsonArray.getJSONObject(numberOfDays).has("exercises")) {
                    JSONArray jsonArray1 = jsonArray.getJSONObject(numberOfDays).getJSONArray("exercises");

                    for (int j = 0; j < jsonArray1.length(); j++) {
                        // Each entry has its own try block, so one malformed entry is skipped
                        // without dropping the rest. For example, a non-numeric "duration" makes
                        // getInt throw.
                        try {
                            // Fields missing from an entry stay "" and duration stays 0.
                            String title = "", id = "", pic = "", img = "", code = "", serves = "",cal="",fat="",carb="",prot="";
                            int duration = 0;

                            if (jsonArray1.getJSONObject(j).has("title")) {
                                title = jsonArray1.getJSONObject(j).getString("title");
                            } if (jsonArray1.getJSONObject(j).has("_id")) {
                                id = jsonArray1.getJSONObject(j).getString("_id");
                            } if (jsonArray1.getJSONObject(j).has("duration")) {
                                duration = jsonArray1.getJSONObject(j).getInt("duration");
                            } if (jsonArray1.getJSONObject(j).has("name")) {
                                pic = jsonArray1.getJSONObject(j).getString("name");
                            } if (jsonArray1.getJSONObject(j).has("img")) {
                                img = jsonArray1.getJSONObject(j).getString("img");
                            }
                            if (jsonArray1.getJSONObject(j).has("code")) {
                                code = jsonArray1.getJSONObject(j).getString("code");
                            } if (jsonArray1.getJSONObject(j).has("serves")) {
                                serves = jsonArray1.getJSONObject(j).getString("serves");
                            } if(jsonArray1.getJSONObject(j).has("nutrition")){
                                if(jsonArray1.getJSONObject(j).getJSONObject("nutrition").has("cal"))
                                    cal=jsonArray1.getJSONObject(j).getJSONObject("nutrition").getString("cal");
                                if(jsonArray1.getJSONObject(j).getJSONObject("nutrition").has("fat"))
                                    fat=jsonArray1.getJSONObject(j).getJSONObject("nutrition").getString("fat");
                                if(jsonArray1.getJSONObject(j).getJSONObject("nutrition").has("carb"))
                                    carb=jsonArray1.getJSONObject(j).getJSONObject("nutrition").getString("carb");
                                if(jsonArray1.getJSONObject(j).getJSONObject("nutrition").has("prot"))
                                    prot=jsonArray1.getJSONObject(j).getJSONObject("nutrition").getString("prot");
                            }

                            // Nutrition values are passed in the order cal, carb, fat, prot.
                            DietPlanData listData = new DietPlanData(title, id, duration, pic, img, code, serves,cal,carb,fat,prot,locked);
                            trackingList.add(listData);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.d("dietPlanData","tracking size: "+trackingList.size());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if(jsonArray.getJSONObject(numberOfDays).has("title")) {
                holder.dietPlanDay.setText(jsonArray.getJSONObject(numberOfDays).getString("title"));
            }
            holder.todayDietName.setText(context.getResources().getString(R.string.your_plan) + " - " + context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).getString("dietNameSelected", ""));
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    public void loadWebview(String appPackage,Context context,String appName,String dietData) {
        try {
            if(isOnline(context)) {
                Intent intent = new Intent(context, VideoHomeActivity.class);
                // The app id is sent under "appName" and the video name under "dietName".
                intent.putExtra("appName",appName);
                intent.putExtra("dietName", appPackage);
                intent.putExtra("dietData",dietData);
                context.startActivity(intent);
            } else {
                makeAndShowDialogBox(context,appPackage,appName,dietData).show();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean isOnline(Context c){
        // This starts as true, so if the connectivity check itself throws, the item is treated as
        // online and the activity is started.
        boolean isConnected = true;
        try {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            isConnected = activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception e){ e.printStackTrace(); }
        return isConnected;
    }

    /**
     * This only builds the dialog; callers call show(). It returns null if building fails, and the
     * caller's show() then throws inside its own try block.
     */
    private AlertDialog makeAndShowDialogBox(final Context mContext,final String dietName,final String appName,final String dietData) {
        AlertDialog alertDialog = null;

        try {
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
                                    // If the device is still offline, a fresh dialog is built and
                                    // shown, so Retry can repeat any number of times.
                                    makeAndShowDialogBox(mContext,dietName,appName,dietData).show();
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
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
        // Each position is its own view type, so onCreateViewHolder can choose a layout by
        // position. A holder is only reused for the same position while the list is unchanged.
        return position; // Use the position as the view type
    }

}
