/*
 * Binds the views of the activity_search layout to typed fields, so callers read them without
 * looking each one up by id. Both inflate overloads inflate R.layout.activity_search and pass the
 * root to bind. bind looks up each of the 18 required child views by id in a fixed order, then
 * hands them with the root to the private constructor. A binding therefore exists only when every
 * lookup succeeded, and its final fields stay tied to the one view tree it was built from.
 */
package com.zenrarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class ActivitySearchBinding implements ViewBinding {
  /**
   * The root of the bound tree, narrowed to RelativeLayout; it is the same object that was passed
   * to bind, and getRoot hands it out.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is set once by the constructor from a lookup in bind, so on any constructed
   * binding it is non-null and lies inside rootView's tree.
   */
  @NonNull
  public final ImageView clickBack;

  @NonNull
  public final EditText etSearchKey;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final LinearLayout layoutDefaultView;

  @NonNull
  public final LinearLayout layoutNoFoodsAlert;

  @NonNull
  public final LinearLayout layoutSearchResults;

  @NonNull
  public final LinearLayout layoutSuggestions;

  @NonNull
  public final LinearLayout listofLists;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final RecyclerView rcViewFoods;

  @NonNull
  public final RecyclerView rcViewSuggestions;

  @NonNull
  public final RecyclerView rcViewTrackedFoods;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final RelativeLayout topSearchLayout;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way in and every instance has passed all lookups. Arguments are
   * positional and many share a type, so swapping, say, layoutSuggestions and listofLists in the
   * call at the end of bind would compile and silently wire each field to the other view.
   */
  private ActivitySearchBinding(@NonNull RelativeLayout rootView, @NonNull ImageView clickBack,
      @NonNull EditText etSearchKey, @NonNull ImageView imageView4,
      @NonNull LinearLayout layoutDefaultView, @NonNull LinearLayout layoutNoFoodsAlert,
      @NonNull LinearLayout layoutSearchResults, @NonNull LinearLayout layoutSuggestions,
      @NonNull LinearLayout listofLists, @NonNull LinearLayout loadingLayout,
      @NonNull RecyclerView rcViewFoods, @NonNull RecyclerView rcViewSuggestions,
      @NonNull RecyclerView rcViewTrackedFoods, @NonNull TextView textView4,
      @NonNull TextView textView6, @NonNull TextView textView8, @NonNull LinearLayout topBar,
      @NonNull RelativeLayout topSearchLayout, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clickBack = clickBack;
    this.etSearchKey = etSearchKey;
    this.imageView4 = imageView4;
    this.layoutDefaultView = layoutDefaultView;
    this.layoutNoFoodsAlert = layoutNoFoodsAlert;
    this.layoutSearchResults = layoutSearchResults;
    this.layoutSuggestions = layoutSuggestions;
    this.listofLists = listofLists;
    this.loadingLayout = loadingLayout;
    this.rcViewFoods = rcViewFoods;
    this.rcViewSuggestions = rcViewSuggestions;
    this.rcViewTrackedFoods = rcViewTrackedFoods;
    this.textView4 = textView4;
    this.textView6 = textView6;
    this.textView8 = textView8;
    this.topBar = topBar;
    this.topSearchLayout = topSearchLayout;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns RelativeLayout rather than ViewBinding's View, so callers get the layout's real root
   * class without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so LayoutInflater has no parent to build layout params from and the
   * root's layout_ attributes are not applied here; the returned tree is not attached anywhere.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout's own root rather than parent,
    // which is what bind needs; parent is still passed so the root gets layout params generated by
    // it.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere, as long as it holds this layout; rootView must be a
   * RelativeLayout, because it is cast once all lookups pass.
   */
  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    missingId: {
      id = R.id.clickBack;
      // findChildViewById returns null when no view under rootView has the id; its generic result
      // is cast by the assignment, so a view of another class under that id throws
      // ClassCastException rather than breaking out.
      ImageView clickBack = ViewBindings.findChildViewById(rootView, id);
      if (clickBack == null) {
        break missingId;
      }

      // Lookups run in field order and stop at the first miss, so if both etSearchKey and tvTitle
      // were absent, id would still hold R.id.etSearchKey and only that name would be reported.
      id = R.id.etSearchKey;
      EditText etSearchKey = ViewBindings.findChildViewById(rootView, id);
      if (etSearchKey == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.layoutDefaultView;
      LinearLayout layoutDefaultView = ViewBindings.findChildViewById(rootView, id);
      if (layoutDefaultView == null) {
        break missingId;
      }

      id = R.id.layoutNoFoodsAlert;
      LinearLayout layoutNoFoodsAlert = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoFoodsAlert == null) {
        break missingId;
      }

      id = R.id.layoutSearchResults;
      LinearLayout layoutSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchResults == null) {
        break missingId;
      }

      id = R.id.layoutSuggestions;
      LinearLayout layoutSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuggestions == null) {
        break missingId;
      }

      id = R.id.listofLists;
      LinearLayout listofLists = ViewBindings.findChildViewById(rootView, id);
      if (listofLists == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.rcViewFoods;
      RecyclerView rcViewFoods = ViewBindings.findChildViewById(rootView, id);
      if (rcViewFoods == null) {
        break missingId;
      }

      id = R.id.rcViewSuggestions;
      RecyclerView rcViewSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (rcViewSuggestions == null) {
        break missingId;
      }

      id = R.id.rcViewTrackedFoods;
      RecyclerView rcViewTrackedFoods = ViewBindings.findChildViewById(rootView, id);
      if (rcViewTrackedFoods == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.topSearchLayout;
      RelativeLayout topSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (topSearchLayout == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all 18 lookups returned a view.
      return new ActivitySearchBinding((RelativeLayout) rootView, clickBack, etSearchKey, imageView4,
          layoutDefaultView, layoutNoFoodsAlert, layoutSearchResults, layoutSuggestions, listofLists,
          loadingLayout, rcViewFoods, rcViewSuggestions, rcViewTrackedFoods, textView4, textView6,
          textView8, topBar, topSearchLayout, tvTitle);
    }
    // This is reached only through a break, so id holds the first missing view's id. Its full
    // resource name goes into the message, in the form "com.zenrarel:id/tvTitle".
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null: a caller gets either a complete binding or this exception, thrown
    // as a NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
