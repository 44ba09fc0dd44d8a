/*
 * Ties the activity_tracked_food_details layout to typed fields. inflate builds the tree, attaches
 * it to a parent only on request and passes it to bind. bind looks up nine views by id in a fixed
 * order; the first one missing stops the search and is named in the NullPointerException it
 * throws. The functions in TrackedMealProgress write to layoutEmpty, progressMeal and tvTotalCal.
 */
package com.zenrarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrarel.R;

/**
 * Holds the views of activity_tracked_food_details: the meal's header, its progress against the
 * recommendation, the tracked list and its empty state.
 */
public final class ActivityTrackedFoodDetailsBinding implements ViewBinding {
  /**
   * The inflated root; bind casts it to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAddMoreFood;

  @NonNull
  public final ImageView clickBack;

  /**
   * Made visible by showEmptyTrackedState and hidden by showMealProgress.
   */
  @NonNull
  public final LinearLayout layoutEmpty;

  /**
   * Takes the rounded 0..100 progress from showMealProgress, and 0 for an empty meal.
   */
  @NonNull
  public final ProgressBar progressMeal;

  /**
   * Looked up like the other views; showTrackedDataForTheDay fills it.
   */
  @NonNull
  public final RecyclerView rcViewFoodList;

  @NonNull
  public final TextView tvDateText;

  @NonNull
  public final TextView tvMealType;

  @NonNull
  public final TextView tvRecommended;

  /**
   * Shows a whole number with a " kcal" suffix, such as "0 kcal" for an empty meal.
   */
  @NonNull
  public final TextView tvTotalCal;

  /**
   * Private, so instances come only from bind once every view has been found.
   */
  private ActivityTrackedFoodDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAddMoreFood, @NonNull ImageView clickBack,
      @NonNull LinearLayout layoutEmpty, @NonNull ProgressBar progressMeal,
      @NonNull RecyclerView rcViewFoodList, @NonNull TextView tvDateText,
      @NonNull TextView tvMealType, @NonNull TextView tvRecommended, @NonNull TextView tvTotalCal) {
    this.rootView = rootView;
    this.buttonAddMoreFood = buttonAddMoreFood;
    this.clickBack = clickBack;
    this.layoutEmpty = layoutEmpty;
    this.progressMeal = progressMeal;
    this.rcViewFoodList = rcViewFoodList;
    this.tvDateText = tvDateText;
    this.tvMealType = tvMealType;
    this.tvRecommended = tvRecommended;
    this.tvTotalCal = tvTotalCal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrackedFoodDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrackedFoodDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the view is added by hand below if asked.
    View root = inflater.inflate(R.layout.activity_tracked_food_details, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrackedFoodDetailsBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup, so after a break it names the missing view.
    int id;
    // Any missing view breaks out of this block to the throw; the return inside is reached only
    // when all nine were found.
    missingId: {
      id = R.id.buttonAddMoreFood;
      Button buttonAddMoreFood = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddMoreFood == null) {
        break missingId;
      }

      id = R.id.clickBack;
      ImageView clickBack = ViewBindings.findChildViewById(rootView, id);
      if (clickBack == null) {
        break missingId;
      }

      id = R.id.layoutEmpty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.progressMeal;
      ProgressBar progressMeal = ViewBindings.findChildViewById(rootView, id);
      if (progressMeal == null) {
        break missingId;
      }

      id = R.id.rcViewFoodList;
      RecyclerView rcViewFoodList = ViewBindings.findChildViewById(rootView, id);
      if (rcViewFoodList == null) {
        break missingId;
      }

      id = R.id.tvDateText;
      TextView tvDateText = ViewBindings.findChildViewById(rootView, id);
      if (tvDateText == null) {
        break missingId;
      }

      id = R.id.tvMealType;
      TextView tvMealType = ViewBindings.findChildViewById(rootView, id);
      if (tvMealType == null) {
        break missingId;
      }

      id = R.id.tvRecommended;
      TextView tvRecommended = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommended == null) {
        break missingId;
      }

      id = R.id.tvTotalCal;
      TextView tvTotalCal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCal == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout.
      return new ActivityTrackedFoodDetailsBinding((LinearLayout) rootView, buttonAddMoreFood,
          clickBack, layoutEmpty, progressMeal, rcViewFoodList, tvDateText, tvMealType,
          tvRecommended, tvTotalCal);
    }
    // The numeric id becomes its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
