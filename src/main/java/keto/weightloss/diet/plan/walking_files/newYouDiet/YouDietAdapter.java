/*
 * Shows the plan's days as tiles with a name, a calorie line, an image and a lock on premium days.
 * The constructor opens the shared preferences once, and each tap reads categoryPosition from
 * them. The tap starts PackListActivity with the day, the whole day list, the day's position,
 * today's date and fixed markers for the You tab. PackListActivity uses these extras to title its
 * screen and decide the premium lock.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.NewRecipeData;
import keto.weightloss.diet.plan.walking_files.pack_list.PackListActivity;

/**
 * The days of the plan, side by side. A tap opens the day's recipes in PackListActivity with the
 * extras of the You card; a premium day also sends itemPremium.
 */
public class YouDietAdapter extends RecyclerView.Adapter<PlanTileHolder> {
    Context mContext;
    ArrayList<NewRecipeData> days;
    SharedPreferences sharedPreferences;

    public YouDietAdapter(Context mContext, ArrayList<NewRecipeData> days) {
        this.mContext = mContext;
        this.days = days;
        sharedPreferences = mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public PlanTileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PlanTileHolder.create(mContext, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull PlanTileHolder holder, final int position) {
        final NewRecipeData day = days.get(position);
        holder.tileTitle.setText(day.imageName);
        holder.tileText.setText(mContext.getString(R.string.calories) + " : " + day.getCalorie());
        // Only the exact text true after trimming counts. " true " is premium, while null, "TRUE"
        // or "yes" are not.
        final boolean premium = day.isPremium != null && day.isPremium.trim().equals("true");
        holder.tileLock.setVisibility(premium ? View.VISIBLE : View.GONE);
        try {
            // Picasso shows mealworkout until imageUrl loads. Any exception from the call is
            // logged so binding goes on.
            Picasso.get().load(day.imageUrl).placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.mealworkout, null)).into(holder.tileImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.tileCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent pack_intent = new Intent(mContext, PackListActivity.class);
                    // PackListActivity prefixes its title with this text. For example, a day named
                    // Day 1 gives "Your diet plan - Day 1".
                    pack_intent.putExtra("categoryName", "Your diet plan");
                    pack_intent.putExtra("categoryPosition", sharedPreferences.getInt("categoryPosition", 0));
                    pack_intent.putExtra("dateClicked", position);
                    // Today's month/day/year, followed by a space.
                    pack_intent.putExtra("startDate", new SimpleDateFormat("MM/dd/yyyy ").format(new Date()));
                    pack_intent.putExtra("categorysize", days.size());
                    pack_intent.putExtra("youorallworkout", "you");
                    // Both go in as Serializable extras. PackListActivity reads pack_extra and
                    // takes its NewRecipeData branch.
                    pack_intent.putExtra("pack_extra", day);
                    pack_intent.putExtra("pack_data", days);
                    // This is set only for premium days. PackListActivity reads it with false as
                    // the default and locks the recipes only if the user has not paid.
                    if (premium) {
                        pack_intent.putExtra("itemPremium", true);
                    }
                    mContext.startActivity(pack_intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return days.size();
    }
}
