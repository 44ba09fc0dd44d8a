/*
 * Wraps the root of recent_food_fragment, a FrameLayout, with no child views to look up. inflate
 * creates the tree, attaches it only on request and passes it to bind, which only checks for null
 * and casts.
 */
package com.zenrarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrarel.R;

/**
 * Wraps the root of recent_food_fragment, which has no views with ids.
 */
public final class RecentFoodFragmentBinding implements ViewBinding {
  /**
   * The only view this binding holds.
   */
  @NonNull
  private final FrameLayout rootView;

  private RecentFoodFragmentBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentFoodFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentFoodFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching happens below when asked.
    View root = inflater.inflate(R.layout.recent_food_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentFoodFragmentBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView" instead of later in the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root must be a FrameLayout, or the cast throws.
    return new RecentFoodFragmentBinding((FrameLayout) rootView);
  }
}
