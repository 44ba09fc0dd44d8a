/*
 * Binds the adapter_item_meal_category layout, whose root is a LinearLayout, to typed fields for
 * its ten required child views. Both inflate overloads inflate the layout and defer to bind. bind
 * finds each view by id in field order, then either builds the binding through the private
 * constructor or throws, naming the first view it could not find.
 */
package com.zenrarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrarel.R;

public final class AdapterItemMealCategoryBinding implements ViewBinding {
  /**
   * Root of the bound tree, narrowed to LinearLayout; bind casts rootView to this type only after
   * every child lookup has succeeded, so a root of another class fails there with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout addFood;

  @NonNull
  public final ImageView imgAddIcon;

  @NonNull
  public final ImageView imgMealCat;

  @NonNull
  public final LinearLayout layoutCal;

  @NonNull
  public final RelativeLayout left;

  @NonNull
  public final TextView tvMealsInside;

  @NonNull
  public final TextView tvRecomended;

  @NonNull
  public final TextView tvRecomendedVal;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalCalorie;

  /**
   * Only bind calls this, with arguments in the same positional order; addFood and left are both
   * RelativeLayout and the five TextViews share a type, so a reordered call would still compile
   * while mis-wiring fields.
   */
  private AdapterItemMealCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout addFood, @NonNull ImageView imgAddIcon, @NonNull ImageView imgMealCat,
      @NonNull LinearLayout layoutCal, @NonNull RelativeLayout left,
      @NonNull TextView tvMealsInside, @NonNull TextView tvRecomended,
      @NonNull TextView tvRecomendedVal, @NonNull TextView tvTitle,
      @NonNull TextView tvTotalCalorie) {
    this.rootView = rootView;
    this.addFood = addFood;
    this.imgAddIcon = imgAddIcon;
    this.imgMealCat = imgMealCat;
    this.layoutCal = layoutCal;
    this.left = left;
    this.tvMealsInside = tvMealsInside;
    this.tvRecomended = tvRecomended;
    this.tvRecomendedVal = tvRecomendedVal;
    this.tvTitle = tvTitle;
    this.tvTotalCalorie = tvTotalCalorie;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemMealCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with attachToParent false gives the root layout params from that parent
   * without adding it, leaving the caller to add the view itself.
   */
  @NonNull
  public static AdapterItemMealCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_item_meal_category, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemMealCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    missingId: {
      // The first lookup that returns null ends the block with id holding that view's id; for
      // example, a layout lacking both imgMealCat and tvTotalCalorie is reported as missing
      // imgMealCat only.
      id = R.id.addFood;
      RelativeLayout addFood = ViewBindings.findChildViewById(rootView, id);
      if (addFood == null) {
        break missingId;
      }

      id = R.id.imgAddIcon;
      ImageView imgAddIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgAddIcon == null) {
        break missingId;
      }

      id = R.id.imgMealCat;
      ImageView imgMealCat = ViewBindings.findChildViewById(rootView, id);
      if (imgMealCat == null) {
        break missingId;
      }

      id = R.id.layoutCal;
      LinearLayout layoutCal = ViewBindings.findChildViewById(rootView, id);
      if (layoutCal == null) {
        break missingId;
      }

      id = R.id.left;
      RelativeLayout left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.tvMealsInside;
      TextView tvMealsInside = ViewBindings.findChildViewById(rootView, id);
      if (tvMealsInside == null) {
        break missingId;
      }

      id = R.id.tvRecomended;
      TextView tvRecomended = ViewBindings.findChildViewById(rootView, id);
      if (tvRecomended == null) {
        break missingId;
      }

      id = R.id.tvRecomendedVal;
      TextView tvRecomendedVal = ViewBindings.findChildViewById(rootView, id);
      if (tvRecomendedVal == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      // The same id name may appear in other layouts, but each lookup searches only under this
      // binding's rootView, so views with that id in other trees are never picked up.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalCalorie;
      TextView tvTotalCalorie = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCalorie == null) {
        break missingId;
      }

      return new AdapterItemMealCategoryBinding((LinearLayout) rootView, addFood, imgAddIcon,
          imgMealCat, layoutCal, left, tvMealsInside, tvRecomended, tvRecomendedVal, tvTitle,
          tvTotalCalorie);
    }
    // Converts the numeric id to its resource name, so the message says which view is absent
    // instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
