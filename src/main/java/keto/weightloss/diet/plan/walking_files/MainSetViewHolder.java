/*
 * Holds the views of one row of the plan list so the adapter can bind data without searching the
 * layout again. The constructor runs once per inflated row and caches each sub-view. The fields
 * are public so the adapter reads and changes them directly.
 */
package keto.weightloss.diet.plan.walking_files;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import keto.weightloss.diet.plan.R;

public class MainSetViewHolder extends RecyclerView.ViewHolder {

    public TextView textView;
    public TextView dietExploreHead;
    public CardView carnivalCard;
    public TextView carnival_subText;
    public RelativeLayout dayCardLayout;
    /**
     * Both are nested lists inside the row; each shows nothing until the binding code gives it a
     * layout manager and an adapter.
     */
    public RecyclerView recyclerView, diet_explore_rv;
    public View view;
    public ImageView workOutImageView;
    public TextView workOutImageNameText, workOutDayCount;
    public TextView workoutCardTextView,calorieTextView,carbTextView;
    public CardView workoutCardView,moreCardView;
    public Button workOutNowButton;
    public LinearLayout mainsetRootView;
    public View backGroundView;
    public ImageView purchaseImageView;
    public LinearLayout topSection;

    /**
     * findViewById searches only itemView and returns null for an id the inflated layout lacks.
     * Any field whose view is absent from the row layout therefore stays null, and the adapter
     * must not touch it for such rows.
     */
    public MainSetViewHolder(View itemView) {
        super(itemView);

        textView = itemView.findViewById(R.id.mainSetTextView);
        recyclerView = itemView.findViewById(R.id.subSetRecyclerView);
        diet_explore_rv = itemView.findViewById(R.id.diet_explore_rv);
        view = itemView.findViewById(R.id.mainSetView);
        dayCardLayout = itemView.findViewById(R.id.dayCardLayout);
        workOutImageView = itemView.findViewById(R.id.workoutImageView);
        workOutImageNameText = itemView.findViewById(R.id.workOutImageNameText);
        workOutDayCount = itemView.findViewById(R.id.workOutIDayCount);
        workoutCardTextView = itemView.findViewById(R.id.workoutCardTextView);
        workoutCardView = itemView.findViewById(R.id.workoutCardView);
        workOutNowButton = itemView.findViewById(R.id.startWorkoutButton);
        mainsetRootView = itemView.findViewById(R.id.mainsetRootView);
        backGroundView = itemView.findViewById(R.id.MainpurchaseBackground);
        purchaseImageView = itemView.findViewById(R.id.MainPurchaseImageView);
        calorieTextView = itemView.findViewById(R.id.calorieCardTextView);
        carbTextView = itemView.findViewById(R.id.carbCardTextView);
        moreCardView = itemView.findViewById(R.id.moreCardView);
        dietExploreHead = itemView.findViewById(R.id.dietExploreHead);
        carnivalCard = itemView.findViewById(R.id.carnivalCard);
        carnival_subText = itemView.findViewById(R.id.carnival_subText);
        topSection = itemView.findViewById(R.id.topSection);
    }
}
