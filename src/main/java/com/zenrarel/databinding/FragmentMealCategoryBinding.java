/*
 * Binds the fragment_meal_category layout, whose root is a LinearLayout, to final references for
 * its six child views. inflate builds the tree and delegates to bind, which looks each view up by
 * id and throws on the first one absent, naming that id. The same id names also appear in
 * FragmentDiaryBinding, but each bind searches only below its own root, so neither binding picks
 * up the other's views.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrarel.R;

public final class FragmentMealCategoryBinding implements ViewBinding {
  /**
   * The root here is a LinearLayout, and bind casts to that type; a root of another type throws
   * ClassCastException, but only after all six lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgNextDay;

  @NonNull
  public final ImageView imgPrevDay;

  @NonNull
  public final ImageView imgcalender;

  @NonNull
  public final RelativeLayout openCalender;

  @NonNull
  public final RecyclerView rcViewMealCategory;

  @NonNull
  public final TextView tvDateText;

  private FragmentMealCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgNextDay, @NonNull ImageView imgPrevDay, @NonNull ImageView imgcalender,
      @NonNull RelativeLayout openCalender, @NonNull RecyclerView rcViewMealCategory,
      @NonNull TextView tvDateText) {
    this.rootView = rootView;
    this.imgNextDay = imgNextDay;
    this.imgPrevDay = imgPrevDay;
    this.imgcalender = imgcalender;
    this.openCalender = openCalender;
    this.rcViewMealCategory = rcViewMealCategory;
    this.tvDateText = tvDateText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMealCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMealCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, attaching is done by addView after inflation rather than by the
    // inflater, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_meal_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMealCategoryBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Lookups run in the constructor's parameter order; if openCalender is missing, the three
    // image views are found first, id keeps R.id.openCalender, and the message names it while the
    // last two views go unsearched.
    missingId: {
      id = R.id.imgNextDay;
      ImageView imgNextDay = ViewBindings.findChildViewById(rootView, id);
      if (imgNextDay == null) {
        break missingId;
      }

      id = R.id.imgPrevDay;
      ImageView imgPrevDay = ViewBindings.findChildViewById(rootView, id);
      if (imgPrevDay == null) {
        break missingId;
      }

      id = R.id.imgcalender;
      ImageView imgcalender = ViewBindings.findChildViewById(rootView, id);
      if (imgcalender == null) {
        break missingId;
      }

      id = R.id.openCalender;
      RelativeLayout openCalender = ViewBindings.findChildViewById(rootView, id);
      if (openCalender == null) {
        break missingId;
      }

      id = R.id.rcViewMealCategory;
      RecyclerView rcViewMealCategory = ViewBindings.findChildViewById(rootView, id);
      if (rcViewMealCategory == null) {
        break missingId;
      }

      id = R.id.tvDateText;
      TextView tvDateText = ViewBindings.findChildViewById(rootView, id);
      if (tvDateText == null) {
        break missingId;
      }

      return new FragmentMealCategoryBinding((LinearLayout) rootView, imgNextDay, imgPrevDay,
          imgcalender, openCalender, rcViewMealCategory, tvDateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
