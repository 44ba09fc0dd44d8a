/*
 * Holds typed references to the views of the calt_popup_add_portion_3 layout, whose root is a
 * RelativeLayout. The inflate overloads build the view tree from that layout and hand its root to
 * bind, which finds the six child views by id in a fixed order and passes them to the private
 * constructor. bind can also be called directly on a view already inflated from this layout, and
 * every reference stays fixed once bound.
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

public final class CaltPopupAddPortion3Binding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it receives to RelativeLayout, so that view must be
   * the root of this layout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAddFood;

  @NonNull
  public final EditText etPortion;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final Spinner spinnerPortion;

  @NonNull
  public final TextView tvFoodName;

  @NonNull
  public final TextView tvTotalCal;

  private CaltPopupAddPortion3Binding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAddFood, @NonNull EditText etPortion, @NonNull ImageView imageView2,
      @NonNull Spinner spinnerPortion, @NonNull TextView tvFoodName, @NonNull TextView tvTotalCal) {
    this.rootView = rootView;
    this.buttonAddFood = buttonAddFood;
    this.etPortion = etPortion;
    this.imageView2 = imageView2;
    this.spinnerPortion = spinnerPortion;
    this.tvFoodName = tvFoodName;
    this.tvTotalCal = tvTotalCal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CaltPopupAddPortion3Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CaltPopupAddPortion3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below; a given parent still supplies the root's
    // layout params. attachToParent true needs a non-null parent, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.calt_popup_add_portion_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CaltPopupAddPortion3Binding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // The labeled block stops at the first lookup that returns null, leaving that lookup's id in
    // id; the return inside runs only when every view is found. If etPortion is absent,
    // buttonAddFood is found, id holds R.id.etPortion, and the four later views are never
    // searched.
    missingId: {
      id = R.id.buttonAddFood;
      Button buttonAddFood = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddFood == null) {
        break missingId;
      }

      id = R.id.etPortion;
      EditText etPortion = ViewBindings.findChildViewById(rootView, id);
      if (etPortion == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.spinnerPortion;
      Spinner spinnerPortion = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPortion == null) {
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

      return new CaltPopupAddPortion3Binding((RelativeLayout) rootView, buttonAddFood, etPortion,
          imageView2, spinnerPortion, tvFoodName, tvTotalCal);
    }
    // getResourceName gives the package:type/entry form, so the message ends with the entry name,
    // such as id/etPortion.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
