/*
 * Holds the five views of one plan_tile row, found once per holder. Every adapter here binds
 * through these fields instead of looking views up on each bind. create inflates the layout for
 * any of those adapters.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import keto.weightloss.diet.plan.R;

/** A tile of the home rows (layout plan_tile): image, title, text and a lock. */
public class PlanTileHolder extends RecyclerView.ViewHolder {
    public final CardView tileCard;
    public final ImageView tileImage;
    public final TextView tileTitle;
    public final TextView tileText;
    public final ImageView tileLock;

    public PlanTileHolder(@NonNull View itemView) {
        // A view missing from the layout leaves its field null.
        super(itemView);
        tileCard = itemView.findViewById(R.id.tileCard);
        tileImage = itemView.findViewById(R.id.tileImage);
        tileTitle = itemView.findViewById(R.id.tileTitle);
        tileText = itemView.findViewById(R.id.tileText);
        tileLock = itemView.findViewById(R.id.tileLock);
    }

    public static PlanTileHolder create(Context context, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies the layout params.
        return new PlanTileHolder(LayoutInflater.from(context).inflate(R.layout.plan_tile, parent, false));
    }
}
