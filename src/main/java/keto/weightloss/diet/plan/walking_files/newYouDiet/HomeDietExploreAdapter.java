/*
 * Shows explore categories as tiles, one per DietExploreData entry, with only the title visible. A
 * tap builds an intent addressed to the recipe host by class name. The intent carries the category
 * as a deep link path and the entry name as its tag. The list is read by position on each bind, so
 * changes to it appear only after a RecyclerView notify call.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The explore categories. A tap opens the category's recipe grid in the recipe host
 * (Activities.MainActivity) through its category deep link.
 */
public class HomeDietExploreAdapter extends RecyclerView.Adapter<PlanTileHolder> {
    Context mContext;
    ArrayList<DietExploreData> exploreData;

    public HomeDietExploreAdapter(Context mContext, ArrayList<DietExploreData> exploreData) {
        this.mContext = mContext;
        this.exploreData = exploreData;
    }

    @NonNull
    @Override
    public PlanTileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PlanTileHolder.create(mContext, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull PlanTileHolder holder, int position) {
        final DietExploreData explore = exploreData.get(position);
        holder.tileTitle.setText(explore.getName());
        holder.tileText.setVisibility(View.GONE);
        holder.tileLock.setVisibility(View.GONE);
        holder.tileCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The activity is addressed by a class-name string, so this code compiles
                    // without it. If that activity is absent, startActivity throws and the catch
                    // below logs it.
                    Intent intent = new Intent().setClassName(mContext, "keto.weightloss.diet.plan.Activities.MainActivity");
                    // NEW_TASK lets a non-Activity context start the screen. CLEAR_TOP reuses a
                    // running instance and drops the screens above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // For example, category salads gives a path ending in /recipecategory/salads.
                    intent.putExtra("deeplinkURL", "recipes.example/recipecategory/" + explore.getCategory());
                    intent.putExtra("tag", explore.getName());
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return exploreData.size();
    }
}
