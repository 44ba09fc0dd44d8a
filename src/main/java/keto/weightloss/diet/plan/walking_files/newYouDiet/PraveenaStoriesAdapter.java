/*
 * Binds each PraveenaStoriesData to a tile showing its name and icon, on a card tinted with its
 * border colour. The text and lock are hidden. A tap starts StoriesActivity with the story id as
 * the only extra, named dietData.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/** The story bubbles: icon, name and border colour; a tap plays the story's category in StoriesActivity. */
public class PraveenaStoriesAdapter extends RecyclerView.Adapter<PlanTileHolder> {
    Context mContext;
    ArrayList<PraveenaStoriesData> stories;

    public PraveenaStoriesAdapter(Context mContext, ArrayList<PraveenaStoriesData> stories) {
        this.mContext = mContext;
        this.stories = stories;
    }

    @NonNull
    @Override
    public PlanTileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PlanTileHolder.create(mContext, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull PlanTileHolder holder, int position) {
        final PraveenaStoriesData story = stories.get(position);
        holder.tileTitle.setText(story.getName());
        holder.tileText.setVisibility(View.GONE);
        holder.tileLock.setVisibility(View.GONE);
        try {
            // parseColor takes strings such as #FF5722. A null or malformed value throws, the
            // catch logs it, and the card keeps whatever background it already had, which may be a
            // recycled row's.
            holder.tileCard.setCardBackgroundColor(Color.parseColor(story.getBorderColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Glide loads with the adapter's context. The shared options cover the wait and any failed
        // load with the default tile.
        Glide.with(mContext).load(story.getIconUrl()).apply(GlideSingleton.getInstance().getOptions()).into(holder.tileImage);
        holder.tileCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StoriesActivity.class);
                intent.putExtra("dietData", story.getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }
}
