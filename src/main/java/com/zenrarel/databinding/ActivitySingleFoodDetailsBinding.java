/*
 * Ties the activity_single_food_details layout to typed fields. inflate builds the view tree
 * without attaching it, adds it to the parent only on request, and passes it to bind. bind looks
 * up every required view by id in a fixed order and either builds the binding from all of them or
 * throws a NullPointerException carrying the resource name of the id it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrarel.R;

/**
 * Holds the views of activity_single_food_details that SingleFoodDetails reads through the
 * binding. bind fails on the first of them that the layout lacks.
 */
public final class ActivitySingleFoodDetailsBinding implements ViewBinding {
  /**
   * The inflated root; bind casts it to LinearLayout, so the layout's root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonUpdateF;

  @NonNull
  public final ImageView clickBack;

  @NonNull
  public final ImageView imgEdit;

  @NonNull
  public final ImageView imgViewBig;

  @NonNull
  public final LinearLayout layoutEditFeields;

  @NonNull
  public final ProgressBar progressCarbs;

  @NonNull
  public final ProgressBar progressFat;

  @NonNull
  public final ProgressBar progressProtein;

  @NonNull
  public final TextView titleServingEdit;

  @NonNull
  public final TextView tvNutritionTitle;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivitySingleFoodDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonUpdateF, @NonNull ImageView clickBack, @NonNull ImageView imgEdit,
      @NonNull ImageView imgViewBig, @NonNull LinearLayout layoutEditFeields,
      @NonNull ProgressBar progressCarbs, @NonNull ProgressBar progressFat,
      @NonNull ProgressBar progressProtein, @NonNull TextView titleServingEdit,
      @NonNull TextView tvNutritionTitle) {
    this.rootView = rootView;
    this.buttonUpdateF = buttonUpdateF;
    this.clickBack = clickBack;
    this.imgEdit = imgEdit;
    this.imgViewBig = imgViewBig;
    this.layoutEditFeields = layoutEditFeields;
    this.progressCarbs = progressCarbs;
    this.progressFat = progressFat;
    this.progressProtein = progressProtein;
    this.titleServingEdit = titleServingEdit;
    this.tvNutritionTitle = tvNutritionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleFoodDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleFoodDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so it still supplies layout params while the
    // view is added by hand below.
    View root = inflater.inflate(R.layout.activity_single_food_details, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleFoodDetailsBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it still names the view that was
    // not found.
    int id;
    // Any missing view breaks out of this labeled block to the throw below; reaching the return
    // means all ten views were found.
    missingId: {
      id = R.id.buttonUpdateF;
      // Each lookup is checked at once, so a layout lacking several views reports only the first
      // one in this order.
      Button buttonUpdateF = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdateF == null) {
        break missingId;
      }

      id = R.id.clickBack;
      ImageView clickBack = ViewBindings.findChildViewById(rootView, id);
      if (clickBack == null) {
        break missingId;
      }

      id = R.id.imgEdit;
      ImageView imgEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit == null) {
        break missingId;
      }

      id = R.id.imgViewBig;
      ImageView imgViewBig = ViewBindings.findChildViewById(rootView, id);
      if (imgViewBig == null) {
        break missingId;
      }

      id = R.id.layoutEditFeields;
      LinearLayout layoutEditFeields = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditFeields == null) {
        break missingId;
      }

      id = R.id.progressCarbs;
      ProgressBar progressCarbs = ViewBindings.findChildViewById(rootView, id);
      if (progressCarbs == null) {
        break missingId;
      }

      id = R.id.progressFat;
      ProgressBar progressFat = ViewBindings.findChildViewById(rootView, id);
      if (progressFat == null) {
        break missingId;
      }

      id = R.id.progressProtein;
      ProgressBar progressProtein = ViewBindings.findChildViewById(rootView, id);
      if (progressProtein == null) {
        break missingId;
      }

      id = R.id.titleServingEdit;
      TextView titleServingEdit = ViewBindings.findChildViewById(rootView, id);
      if (titleServingEdit == null) {
        break missingId;
      }

      id = R.id.tvNutritionTitle;
      TextView tvNutritionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNutritionTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new ActivitySingleFoodDetailsBinding((LinearLayout) rootView, buttonUpdateF, clickBack,
          imgEdit, imgViewBig, layoutEditFeields, progressCarbs, progressFat, progressProtein,
          titleServingEdit, tvNutritionTitle);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
