/*
 * Shows a list of diet plan entries in a RecyclerView and opens the matching recipe in
 * MainActivity when a row is tapped. onCreateViewHolder picks one of two layouts through
 * getItemViewType, so the first row looks different from the rest. PackPlanViewHolder looks its
 * views up once, and onBindViewHolder fills them from one RecipeExercise. The row text comes from
 * splitting the title on ",,,", and the image comes from the URL returned by getVideo. That same
 * URL is reduced to a recipe code for the deep link. The premium string given to the constructor
 * applies to every row alike.
 */
package keto.weightloss.diet.plan.walking_files.pack_list;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import java.util.ArrayList;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.RecipeExercise;

/**
 * The list is kept by reference, not copied, and getItemCount reads its size on each call. A
 * caller that changes the list must notify the adapter so RecyclerView rebinds.
 */
public class PackPlanAdapter extends RecyclerView.Adapter<PackPlanAdapter.PackPlanViewHolder>{
    ArrayList<RecipeExercise> exercises;
    Context mContext;
    /**
     * Holds whichever row layout was inflated last. Each onCreateViewHolder call overwrites it
     * before handing it to the new holder, so it carries no per-row state.
     */
    View view;
    SharedPreferences sharedPreferences;
    int flag = 0;
    /**
     * Compared with "true" exactly and case-sensitively. Any other value, including this default
     * "", is treated as not premium.
     */
    String itemPremium = "";
    public PackPlanAdapter(Context mContext,ArrayList<RecipeExercise> exercises,String premium){
        this.mContext = mContext;
        this.exercises = exercises;
        this.itemPremium = premium;
        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public PackPlanViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // The first row gets the pack_plan_content_one layout; every other row gets
        // pack_plan_content (see getItemViewType).
        if(viewType == 0){
            view = LayoutInflater.from(mContext).inflate(R.layout.pack_plan_content_one,parent,false);
        }else{
            view = LayoutInflater.from(mContext).inflate(R.layout.pack_plan_content,parent,false);
        }

        return new PackPlanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PackPlanViewHolder holder, final int position) {
        Log.d("exercisedata","title: "+exercises.get(position).getTitle());
        // Title, name, calories, fat, carbs and protein are packed into the title, separated by ",,,"
        String[] fields = exercises.get(position).getTitle().split(",,,");
        try {
            // A title made only of separators, such as ",,,", splits to an empty array because
            // split drops trailing empty strings. In that case the whole raw title is shown
            // instead of fields[0].
            if (fields.length < 1) {
                holder.dietTitleText.setText(exercises.get(position).getTitle());
            } else {
                holder.dietTitleText.setText(fields[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            // Elements from split are never null, so a title with too few fields throws here. For
            // example, "A,,,B,,,120" splits to ["A","B","120"], so fields[3] throws and the fat card
            // is hidden.
            if(fields[1] != null){
                holder.dietNameText.setText(fields[1]);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // Every nutrient card is set to VISIBLE or GONE on each bind because holders are
            // recycled. Without the VISIBLE branch, a row could keep a card hidden by the row
            // bound to that holder before it.
            if(fields[2] != null){
                holder.dietCalText.setText(fields[2]);
                holder.calorieCardView.setVisibility(View.VISIBLE);
            }else{
                holder.calorieCardView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            holder.calorieCardView.setVisibility(View.GONE);
            e.printStackTrace();
        }

        try{
            if(fields[3] != null){
                holder.dietFatText.setText(fields[3]);
                holder.fatCardView.setVisibility(View.VISIBLE);
            }else{
                holder.fatCardView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            holder.fatCardView.setVisibility(View.GONE);
            e.printStackTrace();
        }

        try{
            if(fields[4] != null){
                holder.dietCarbText.setText(fields[4]);
                holder.carbsCardView.setVisibility(View.VISIBLE);
            }else{
                holder.carbsCardView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            holder.carbsCardView.setVisibility(View.GONE);
            e.printStackTrace();
        }

        try{
            if(fields[5] != null){
                holder.dietProteinText.setText(fields[5]);
                holder.proteinCardView.setVisibility(View.VISIBLE);
            }else{
                holder.proteinCardView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            holder.proteinCardView.setVisibility(View.GONE);
            e.printStackTrace();
        }

        // This gives the same result for every row, because itemPremium is set once per adapter
        // rather than per item.
        if(itemPremium.equals("true")){
            holder.dietPurchaseLock.setVisibility(View.VISIBLE);
        }else{
            holder.dietPurchaseLock.setVisibility(View.GONE);
        }



        // Glide replaces any earlier request into this ImageView, so a recycled row does not keep
        // the previous row's picture. The placeholder shows until the new image arrives.
        Glide.with(mContext)
                .load(exercises.get(position).getVideo())
                .centerCrop()
                .placeholder(ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.tile_default_diet,null))
                .into(holder.dietImageView);

        // The listener captures the position passed to this bind and reads the item at that index
        // when the row is tapped.
        holder.dietPlanRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("itemPremium","pc is : "+exercises.get(position).getPC());
                if (itemPremium.equals("true")) {
                    try {
                        String recipeCode = exercises.get(position).getVideo().replace("jpg", "webp").replace("png", "webp").replace("http://cdn.example/","").replace("-s.webp", "").replace("-l.webp", "").replace("-m.webp", "");

                        Intent detailIntent = new Intent(mContext, MainActivity.class);
                        // NEW_TASK allows startActivity from a Context that may not be an
                        // Activity. CLEAR_TOP brings an existing MainActivity in the task forward
                        // and closes the activities above it.
                        detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        detailIntent.putExtra("deeplinkURL", "app.example/recipe/" + recipeCode);
                        detailIntent.putExtra("tag", BaseValues.forksTitle);

                        // Each optional extra has its own try, so a failing getter only skips that
                        // extra. The intent is still launched with the rest.
                        try{
                            detailIntent.putExtra("pCount",exercises.get(position).getPC());
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try{
                            detailIntent.putExtra("newServes",exercises.get(position).getServes());
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try{
                            detailIntent.putExtra("poolVal",exercises.get(position).getPool());
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                        // Only the premium branch sets this extra. A non-premium launch leaves it
                        // out entirely rather than passing false.
                        detailIntent.putExtra("itemPremium", true);
                        mContext.startActivity(detailIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    try {

                        // Uses the same URL-to-code steps as the premium branch, so a change to
                        // the URL format has to be made in both places.
                        String recipeCode = exercises.get(position).getVideo().replace("jpg", "webp").replace("png", "webp").replace("http://cdn.example/","").replace("-s.webp", "").replace("-l.webp", "").replace("-m.webp", "");
                        Log.d("itcamehere", "recipe_code is : " + recipeCode);
                        Intent detailIntent = new Intent(mContext, MainActivity.class);
                        detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        detailIntent.putExtra("deeplinkURL", "app.example/recipe/" + recipeCode);
                        detailIntent.putExtra("tag", BaseValues.forksTitle);

                        try{
                            // Mirrors the premium branch. pCount, newServes and poolVal are each
                            // added independently of one another.
                            detailIntent.putExtra("pCount",exercises.get(position).getPC());
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try{
                            detailIntent.putExtra("newServes",exercises.get(position).getServes());
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try{
                            detailIntent.putExtra("poolVal",exercises.get(position).getPool());
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                        mContext.startActivity(detailIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return exercises.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Gives 0 only to the first row and 1 to every other row. onCreateViewHolder relies on
        // this to choose pack_plan_content_one for position 0.
        return position == 0 ? 0 : 1;
    }

    public static class PackPlanViewHolder extends RecyclerView.ViewHolder{
        TextView dietTitleText;
        ImageView dietImageView;
        TextView dietNameText;
        TextView dietCalText;
        TextView dietFatText;
        TextView dietCarbText;
        TextView dietProteinText;
        RelativeLayout dietPlanRootView;
        CardView calorieCardView;
        CardView fatCardView;
        CardView carbsCardView;
        CardView proteinCardView;
        ImageView dietPurchaseLock;

        /**
         * Both row layouts are expected to define each of these ids, and findViewById returns null
         * for an id a layout lacks. Several field names differ from their ids; for example,
         * dietFatText is bound to fatCalText.
         */
        public PackPlanViewHolder(@NonNull View itemView) {
            super(itemView);

            dietTitleText = itemView.findViewById(R.id.dietTitleText);
            dietImageView = itemView.findViewById(R.id.dietImageView);
            dietNameText = itemView.findViewById(R.id.dietNameText);
            dietCalText = itemView.findViewById(R.id.dietCalText);
            dietFatText = itemView.findViewById(R.id.fatCalText);
            dietCarbText = itemView.findViewById(R.id.carbsCalText);
            dietProteinText = itemView.findViewById(R.id.proteinCalText);
            dietPlanRootView = itemView.findViewById(R.id.dietPlanRootView);
            calorieCardView = itemView.findViewById(R.id.calorieCardView);
            fatCardView = itemView.findViewById(R.id.fatCardView);
            carbsCardView = itemView.findViewById(R.id.carbsCardView);
            proteinCardView = itemView.findViewById(R.id.proteinCardView);
            dietPurchaseLock = itemView.findViewById(R.id.dietPurchaseLock);
        }
    }
}
