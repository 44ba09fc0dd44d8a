/*
 * Binds each SupplementaryHomeData to a display-only tile. No click listener is set and the lock
 * is hidden. The image loads through Glide with the shared default-tile options.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/** Today's supplementary meals: meal type and name, quantity and description, image. */
public class SupplementaryHomeAdapter extends RecyclerView.Adapter<PlanTileHolder> {
    Context mContext;
    Activity activity;
    ArrayList<SupplementaryHomeData> meals;

    public SupplementaryHomeAdapter(Context mContext, Activity activity, ArrayList<SupplementaryHomeData> meals) {
        this.mContext = mContext;
        this.activity = activity;
        this.meals = meals;
    }

    @NonNull
    @Override
    public PlanTileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PlanTileHolder.create(mContext, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull PlanTileHolder holder, int position) {
        SupplementaryHomeData meal = meals.get(position);
        // For example, mealType Lunch and name Salad give "Lunch: Salad". Java concatenation
        // writes a null field as the text null.
        holder.tileTitle.setText(meal.getMealType() + ": " + meal.getName());
        // Quantity and description go on two lines of the same text view.
        holder.tileText.setText(meal.getQuantity() + "\n" + meal.getDesc());
        holder.tileLock.setVisibility(View.GONE);
        // Glide is bound to the activity, so its loads stop with that activity's lifecycle.
        Glide.with(activity).load(meal.getImage()).apply(GlideSingleton.getInstance().getOptions()).into(holder.tileImage);
    }

    @Override
    public int getItemCount() {
        return meals.size();
    }
}
