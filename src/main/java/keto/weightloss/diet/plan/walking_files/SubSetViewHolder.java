/*
 * Caches the views of one day card so that binding does not repeat findViewById; every lookup
 * happens once, in the constructor.
 */
package keto.weightloss.diet.plan.walking_files;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import keto.weightloss.diet.plan.R;

/** A day card of SubSetAdapter (layouts subset and subset_end). */
public class SubSetViewHolder extends RecyclerView.ViewHolder {
    /**
     * The fields are package-private, so the adapter in this package reads and writes them
     * directly.
     */
    TextView textView;
    TextView subImageCardNameText;
    TextView carbsCardTextView;
    TextView carbTextView;
    TextView calorieTextView;
    TextView calorieCardTextView;
    ImageView imageView;
    ImageView purchaseImageView;
    ImageView tickImageView;
    CardView cardView;
    View bottomCardData;
    View subCardData;

    /**
     * Both layouts go through these same lookups. If either layout lacks one of the ids,
     * findViewById returns null and that field stays null, so binding code must check before using
     * it.
     */
    public SubSetViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.subSetTextView);
        subImageCardNameText = itemView.findViewById(R.id.subImageCardNameText);
        carbsCardTextView = itemView.findViewById(R.id.carbsCardTextView);
        carbTextView = itemView.findViewById(R.id.carbTextView);
        calorieTextView = itemView.findViewById(R.id.calorieTextView);
        // This field's name differs from its view id, subCalorieCardTextView.
        calorieCardTextView = itemView.findViewById(R.id.subCalorieCardTextView);
        imageView = itemView.findViewById(R.id.subSetImageView);
        purchaseImageView = itemView.findViewById(R.id.purchaseImageView);
        tickImageView = itemView.findViewById(R.id.tickImageView);
        cardView = itemView.findViewById(R.id.subSetCardView);
        bottomCardData = itemView.findViewById(R.id.bottomCardData);
        subCardData = itemView.findViewById(R.id.subCardData);
    }
}
