/*
 * Shows three fixed shortcut tiles whose titles and target screens come from two parallel arrays.
 * A tap logs an analytics event named by the title. It then starts the matching activity with the
 * app's package name as the appName extra.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.carnival.CarnivalActivity;
import keto.weightloss.diet.plan.walking_files.newYouDiet.OtherPlans.PlanListActivity;
import keto.weightloss.diet.plan.walking_files.video_home.VideoHomeActivity;

/** Shortcuts of the You tab: other plans, the free diet video page and the carnival. */
public class QuickLaunchAdapter extends RecyclerView.Adapter<PlanTileHolder> {
    Context mContext;
    BaseValues mBaseValues;
    /**
     * Index i of titles pairs with index i of screens: 0 opens PlanListActivity, 1
     * VideoHomeActivity and 2 CarnivalActivity. The item count comes from titles, so both arrays
     * must keep the same length and order.
     */
    final int[] titles = {R.string.other_plans_text, R.string.free_video_text, R.string.carnival_text};
    final Class<?>[] screens = {PlanListActivity.class, VideoHomeActivity.class, CarnivalActivity.class};

    public QuickLaunchAdapter(Context mContext, BaseValues mBaseValues) {
        this.mContext = mContext;
        this.mBaseValues = mBaseValues;
    }

    @NonNull
    @Override
    public PlanTileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PlanTileHolder.create(mContext, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull PlanTileHolder holder, final int position) {
        holder.tileTitle.setText(mContext.getString(titles[position]));
        holder.tileText.setVisibility(View.GONE);
        holder.tileLock.setVisibility(View.GONE);
        holder.tileImage.setImageResource(R.drawable.tile_default);
        holder.tileCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logged label is the localised title, so the same shortcut logs different
                // text in each language.
                BaseValues.logAnalytics("QuickLaunch", "Clicked", mContext.getString(titles[position]), false);
                // position is captured at bind time; the fixed arrays never change, so it stays
                // correct.
                Intent intent = new Intent(mContext, screens[position]);
                intent.putExtra("appName", mContext.getPackageName());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }
}
