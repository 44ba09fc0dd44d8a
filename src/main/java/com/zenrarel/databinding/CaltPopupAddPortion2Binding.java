/*
 * Binds the calt_popup_add_portion_2 layout, rooted at a RelativeLayout, to typed fields for its
 * thirteen required child views. These include a Button, a Spinner, an EditText and several
 * RelativeLayouts. The inflate overloads produce the view tree and pass it to bind, which checks
 * each id in field order and either constructs the binding or throws with the first missing view's
 * resource name.
 */
package com.zenrarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrarel.R;

public final class CaltPopupAddPortion2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAddFood;

  @NonNull
  public final RelativeLayout callayout;

  /**
   * etPortion is declared as a TextView while etPortionold is an EditText; the field type is what
   * bind casts to, so any TextView subclass, EditText included, may sit under etPortion, but
   * etPortionold must be an EditText.
   */
  @NonNull
  public final TextView etPortion;

  @NonNull
  public final EditText etPortionold;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final RelativeLayout layoutserving;

  @NonNull
  public final RelativeLayout minusClick;

  @NonNull
  public final RelativeLayout plusClick;

  /**
   * Typed as Spinner, so the view under this id must be a Spinner or subclass, or the lookup in
   * bind throws ClassCastException.
   */
  @NonNull
  public final Spinner spinnerPortion;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvFoodName;

  @NonNull
  public final TextView tvTotalCal;

  @NonNull
  public final TextView tvkcal;

  /**
   * Positional arguments must stay in bind's order; callayout, layoutserving, minusClick and
   * plusClick are all RelativeLayout, so swapping two of them compiles and quietly exchanges which
   * view each field points to.
   */
  private CaltPopupAddPortion2Binding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAddFood, @NonNull RelativeLayout callayout, @NonNull TextView etPortion,
      @NonNull EditText etPortionold, @NonNull ImageView imageView2,
      @NonNull RelativeLayout layoutserving, @NonNull RelativeLayout minusClick,
      @NonNull RelativeLayout plusClick, @NonNull Spinner spinnerPortion, @NonNull TextView textView,
      @NonNull TextView tvFoodName, @NonNull TextView tvTotalCal, @NonNull TextView tvkcal) {
    this.rootView = rootView;
    this.buttonAddFood = buttonAddFood;
    this.callayout = callayout;
    this.etPortion = etPortion;
    this.etPortionold = etPortionold;
    this.imageView2 = imageView2;
    this.layoutserving = layoutserving;
    this.minusClick = minusClick;
    this.plusClick = plusClick;
    this.spinnerPortion = spinnerPortion;
    this.textView = textView;
    this.tvFoodName = tvFoodName;
    this.tvTotalCal = tvTotalCal;
    this.tvkcal = tvkcal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CaltPopupAddPortion2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CaltPopupAddPortion2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params; adding the view, when requested, is a
    // separate addView call, so the inflater returns this layout's root, the view bind expects.
    View root = inflater.inflate(R.layout.calt_popup_add_portion_2, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds this layout; nothing is cached, so each call repeats all
   * thirteen lookups and returns a new binding.
   */
  @NonNull
  public static CaltPopupAddPortion2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    missingId: {
      // Lookups run top to bottom and the first null exits the block; if buttonAddFood and tvkcal
      // were both missing, id holds R.id.buttonAddFood and only that name reaches the message.
      id = R.id.buttonAddFood;
      Button buttonAddFood = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddFood == null) {
        break missingId;
      }

      id = R.id.callayout;
      RelativeLayout callayout = ViewBindings.findChildViewById(rootView, id);
      if (callayout == null) {
        break missingId;
      }

      id = R.id.etPortion;
      TextView etPortion = ViewBindings.findChildViewById(rootView, id);
      if (etPortion == null) {
        break missingId;
      }

      id = R.id.etPortionold;
      EditText etPortionold = ViewBindings.findChildViewById(rootView, id);
      if (etPortionold == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.layoutserving;
      RelativeLayout layoutserving = ViewBindings.findChildViewById(rootView, id);
      if (layoutserving == null) {
        break missingId;
      }

      id = R.id.minusClick;
      RelativeLayout minusClick = ViewBindings.findChildViewById(rootView, id);
      if (minusClick == null) {
        break missingId;
      }

      id = R.id.plusClick;
      RelativeLayout plusClick = ViewBindings.findChildViewById(rootView, id);
      if (plusClick == null) {
        break missingId;
      }

      id = R.id.spinnerPortion;
      Spinner spinnerPortion = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPortion == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tvFoodName;
      TextView tvFoodName = ViewBindings.findChildViewById(rootView, id);
      if (tvFoodName == null) {
        break missingId;
      }

      id = R.id.tvTotalCal;
      TextView tvTotalCal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCal == null) {
        break missingId;
      }

      id = R.id.tvkcal;
      TextView tvkcal = ViewBindings.findChildViewById(rootView, id);
      if (tvkcal == null) {
        break missingId;
      }

      // rootView is cast only here, after all thirteen views were found, so a missing view is
      // reported before a wrong root type would be.
      return new CaltPopupAddPortion2Binding((RelativeLayout) rootView, buttonAddFood, callayout,
          etPortion, etPortionold, imageView2, layoutserving, minusClick, plusClick, spinnerPortion,
          textView, tvFoodName, tvTotalCal, tvkcal);
    }
    // Resolves the id left by the break into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
