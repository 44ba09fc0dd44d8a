/*
 * Collects final references to the views of the fragment_diary layout, whose root is a
 * RelativeLayout: a CircularProgressBar, three RoundCornerProgressBar bars, a ViewPager, a
 * RecyclerView, a NestedScrollView, a FloatingActionButton, and a set of LinearLayout containers,
 * image views and text views. inflate reads the layout resource and passes its root to bind, which
 * searches for each child by id, stops at the first one absent, and otherwise hands all of them to
 * the private constructor. The class only stores these references and sets no text, value, adapter
 * or listener on any view.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenrarel.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public final class FragmentDiaryBinding implements ViewBinding {
  /**
   * The view bind was given, cast to RelativeLayout; getRoot returns this and not a child, so
   * placing the binding in a container means adding this view.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A third-party CircularProgressBar, typed as that class so callers reach its own progress
   * methods without a cast.
   */
  @NonNull
  public final CircularProgressBar calProgressBar;

  /**
   * A FloatingActionButton with no click handling set here.
   */
  @NonNull
  public final FloatingActionButton fabAddMeal;

  /**
   * Looked up by id like any other child; the binding neither adds nor removes views inside it.
   */
  @NonNull
  public final LinearLayout fragHolder;

  /**
   * imgNextDay, imgPrevDay and imgcalender share id names with fields of
   * FragmentMealCategoryBinding, which does no harm because each bind searches only under the root
   * it is handed.
   */
  @NonNull
  public final ImageView imgNextDay;

  @NonNull
  public final ImageView imgPrevDay;

  @NonNull
  public final ImageView imgcalender;

  /**
   * intermittent and intermittent2 have separate ids and separate lookups, and both must be
   * present or bind throws.
   */
  @NonNull
  public final TextView intermittent;

  @NonNull
  public final TextView intermittent2;

  /**
   * layoutCarbs, layoutEaten, layoutPgcarb and layoutRecommend are typed LinearLayout;
   * findChildViewById returns a generic type, so a view of another class under one of these ids
   * fails with ClassCastException at its assignment in bind.
   */
  @NonNull
  public final LinearLayout layoutCarbs;

  @NonNull
  public final LinearLayout layoutEaten;

  @NonNull
  public final LinearLayout layoutPgcarb;

  @NonNull
  public final LinearLayout layoutRecommend;

  /**
   * line1 and line2 need only to carry their ids somewhere under rootView; their position in the
   * tree does not matter to the lookup.
   */
  @NonNull
  public final LinearLayout line1;

  @NonNull
  public final LinearLayout line2;

  /**
   * loprogressfat and loprogressprotein are LinearLayouts held apart from the progressFat and
   * progressProtein bars, each with its own id and its own lookup.
   */
  @NonNull
  public final LinearLayout loprogressfat;

  @NonNull
  public final LinearLayout loprogressprotein;

  @NonNull
  public final TextView lotitleFat;

  @NonNull
  public final TextView lotitleProtein;

  /**
   * The binding keeps only the reference and leaves the scroll position untouched.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Unlike the other containers here, openCalender is typed RelativeLayout, so the layout must
   * declare it as RelativeLayout or a subclass.
   */
  @NonNull
  public final RelativeLayout openCalender;

  /**
   * An AndroidX ViewPager, not ViewPager2; it has no adapter until one is set, since this class
   * sets none.
   */
  @NonNull
  public final ViewPager pagermain;

  /**
   * progressCarbs, progressFat and progressProtein share the RoundCornerProgressBar type, so the
   * same progress calls apply to all three.
   */
  @NonNull
  public final RoundCornerProgressBar progressCarbs;

  @NonNull
  public final RoundCornerProgressBar progressFat;

  @NonNull
  public final RoundCornerProgressBar progressProtein;

  /**
   * Shares its id name with the RecyclerView in FragmentMealCategoryBinding; it starts with no
   * layout manager or adapter, as this class sets neither.
   */
  @NonNull
  public final RecyclerView rcViewMealCategory;

  /**
   * Fields, constructor parameters and lookups follow the character-code order of the ids, which
   * is why textView10 precedes textView9 and imgcalender comes after imgPrevDay.
   */
  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final LinearLayout titleView;

  @NonNull
  public final TextView tvBackup;

  @NonNull
  public final TextView tvCalBurned;

  @NonNull
  public final TextView tvCalPlanned;

  @NonNull
  public final TextView tvCarbsLeft;

  @NonNull
  public final TextView tvDateText;

  @NonNull
  public final TextView tvEatenCal;

  @NonNull
  public final TextView tvFatLeft;

  @NonNull
  public final TextView tvLabelCalLeft;

  @NonNull
  public final TextView tvLeftOverCarb;

  @NonNull
  public final TextView tvLeftOverFat;

  @NonNull
  public final TextView tvLeftOverProtein;

  @NonNull
  public final TextView tvPlanName;

  @NonNull
  public final TextView tvProteinLeft;

  /**
   * Uses the same id name as the tvTotalCal of CaltPopupAddPortion3Binding; each binding resolves
   * it only within its own layout.
   */
  @NonNull
  public final TextView tvTotalCal;

  /**
   * Last in the order because a lowercase t sorts after every uppercase letter, so it follows
   * tvTotalCal.
   */
  @NonNull
  public final TextView tvtitleCarb;

  /**
   * Private, so instances come only from bind; it assigns without checks, relying on bind having
   * already rejected every null.
   */
  private FragmentDiaryBinding(@NonNull RelativeLayout rootView,
      @NonNull CircularProgressBar calProgressBar, @NonNull FloatingActionButton fabAddMeal,
      @NonNull LinearLayout fragHolder, @NonNull ImageView imgNextDay, @NonNull ImageView imgPrevDay,
      @NonNull ImageView imgcalender, @NonNull TextView intermittent,
      @NonNull TextView intermittent2, @NonNull LinearLayout layoutCarbs,
      @NonNull LinearLayout layoutEaten, @NonNull LinearLayout layoutPgcarb,
      @NonNull LinearLayout layoutRecommend, @NonNull LinearLayout line1,
      @NonNull LinearLayout line2, @NonNull LinearLayout loprogressfat,
      @NonNull LinearLayout loprogressprotein, @NonNull TextView lotitleFat,
      @NonNull TextView lotitleProtein, @NonNull NestedScrollView nestedScrollView,
      @NonNull RelativeLayout openCalender, @NonNull ViewPager pagermain,
      @NonNull RoundCornerProgressBar progressCarbs, @NonNull RoundCornerProgressBar progressFat,
      @NonNull RoundCornerProgressBar progressProtein,
      @NonNull RecyclerView rcViewMealCategory, @NonNull TextView textView10,
      @NonNull TextView textView9, @NonNull LinearLayout titleView, @NonNull TextView tvBackup,
      @NonNull TextView tvCalBurned, @NonNull TextView tvCalPlanned, @NonNull TextView tvCarbsLeft,
      @NonNull TextView tvDateText, @NonNull TextView tvEatenCal, @NonNull TextView tvFatLeft,
      @NonNull TextView tvLabelCalLeft, @NonNull TextView tvLeftOverCarb,
      @NonNull TextView tvLeftOverFat, @NonNull TextView tvLeftOverProtein,
      @NonNull TextView tvPlanName, @NonNull TextView tvProteinLeft, @NonNull TextView tvTotalCal,
      @NonNull TextView tvtitleCarb) {
    this.rootView = rootView;
    this.calProgressBar = calProgressBar;
    this.fabAddMeal = fabAddMeal;
    this.fragHolder = fragHolder;
    this.imgNextDay = imgNextDay;
    this.imgPrevDay = imgPrevDay;
    this.imgcalender = imgcalender;
    this.intermittent = intermittent;
    this.intermittent2 = intermittent2;
    this.layoutCarbs = layoutCarbs;
    this.layoutEaten = layoutEaten;
    this.layoutPgcarb = layoutPgcarb;
    this.layoutRecommend = layoutRecommend;
    this.line1 = line1;
    this.line2 = line2;
    this.loprogressfat = loprogressfat;
    this.loprogressprotein = loprogressprotein;
    this.lotitleFat = lotitleFat;
    this.lotitleProtein = lotitleProtein;
    this.nestedScrollView = nestedScrollView;
    this.openCalender = openCalender;
    this.pagermain = pagermain;
    this.progressCarbs = progressCarbs;
    this.progressFat = progressFat;
    this.progressProtein = progressProtein;
    this.rcViewMealCategory = rcViewMealCategory;
    this.textView10 = textView10;
    this.textView9 = textView9;
    this.titleView = titleView;
    this.tvBackup = tvBackup;
    this.tvCalBurned = tvCalBurned;
    this.tvCalPlanned = tvCalPlanned;
    this.tvCarbsLeft = tvCarbsLeft;
    this.tvDateText = tvDateText;
    this.tvEatenCal = tvEatenCal;
    this.tvFatLeft = tvFatLeft;
    this.tvLabelCalLeft = tvLabelCalLeft;
    this.tvLeftOverCarb = tvLeftOverCarb;
    this.tvLeftOverFat = tvLeftOverFat;
    this.tvLeftOverProtein = tvLeftOverProtein;
    this.tvPlanName = tvPlanName;
    this.tvProteinLeft = tvProteinLeft;
    this.tvTotalCal = tvTotalCal;
    this.tvtitleCarb = tvtitleCarb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no layout params from a container until it is
    // added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater only borrows the parent's layout params; attachment, when
    // requested, happens through addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_diary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Running bind after addView does not change its result, since it searches only below root.
    return bind(root);
  }

  @NonNull
  public static FragmentDiaryBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Lookups run in the constructor's parameter order, and a null from any of them breaks out
    // with id still holding that lookup's id, so only the first missing view is reported. If
    // pagermain is absent, every lookup before it succeeds, id holds R.id.pagermain, and the lines
    // after the block name it.
    missingId: {
      id = R.id.calProgressBar;
      CircularProgressBar calProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (calProgressBar == null) {
        break missingId;
      }

      id = R.id.fabAddMeal;
      FloatingActionButton fabAddMeal = ViewBindings.findChildViewById(rootView, id);
      if (fabAddMeal == null) {
        break missingId;
      }

      id = R.id.fragHolder;
      LinearLayout fragHolder = ViewBindings.findChildViewById(rootView, id);
      if (fragHolder == null) {
        break missingId;
      }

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

      id = R.id.intermittent;
      TextView intermittent = ViewBindings.findChildViewById(rootView, id);
      if (intermittent == null) {
        break missingId;
      }

      id = R.id.intermittent2;
      TextView intermittent2 = ViewBindings.findChildViewById(rootView, id);
      if (intermittent2 == null) {
        break missingId;
      }

      id = R.id.layoutCarbs;
      LinearLayout layoutCarbs = ViewBindings.findChildViewById(rootView, id);
      if (layoutCarbs == null) {
        break missingId;
      }

      id = R.id.layoutEaten;
      LinearLayout layoutEaten = ViewBindings.findChildViewById(rootView, id);
      if (layoutEaten == null) {
        break missingId;
      }

      id = R.id.layoutPgcarb;
      LinearLayout layoutPgcarb = ViewBindings.findChildViewById(rootView, id);
      if (layoutPgcarb == null) {
        break missingId;
      }

      id = R.id.layoutRecommend;
      LinearLayout layoutRecommend = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecommend == null) {
        break missingId;
      }

      id = R.id.line1;
      LinearLayout line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      LinearLayout line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.loprogressfat;
      LinearLayout loprogressfat = ViewBindings.findChildViewById(rootView, id);
      if (loprogressfat == null) {
        break missingId;
      }

      id = R.id.loprogressprotein;
      LinearLayout loprogressprotein = ViewBindings.findChildViewById(rootView, id);
      if (loprogressprotein == null) {
        break missingId;
      }

      id = R.id.lotitleFat;
      TextView lotitleFat = ViewBindings.findChildViewById(rootView, id);
      if (lotitleFat == null) {
        break missingId;
      }

      id = R.id.lotitleProtein;
      TextView lotitleProtein = ViewBindings.findChildViewById(rootView, id);
      if (lotitleProtein == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.openCalender;
      RelativeLayout openCalender = ViewBindings.findChildViewById(rootView, id);
      if (openCalender == null) {
        break missingId;
      }

      id = R.id.pagermain;
      ViewPager pagermain = ViewBindings.findChildViewById(rootView, id);
      if (pagermain == null) {
        break missingId;
      }

      id = R.id.progressCarbs;
      RoundCornerProgressBar progressCarbs = ViewBindings.findChildViewById(rootView, id);
      if (progressCarbs == null) {
        break missingId;
      }

      id = R.id.progressFat;
      RoundCornerProgressBar progressFat = ViewBindings.findChildViewById(rootView, id);
      if (progressFat == null) {
        break missingId;
      }

      id = R.id.progressProtein;
      RoundCornerProgressBar progressProtein = ViewBindings.findChildViewById(rootView, id);
      if (progressProtein == null) {
        break missingId;
      }

      id = R.id.rcViewMealCategory;
      RecyclerView rcViewMealCategory = ViewBindings.findChildViewById(rootView, id);
      if (rcViewMealCategory == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.titleView;
      LinearLayout titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvBackup;
      TextView tvBackup = ViewBindings.findChildViewById(rootView, id);
      if (tvBackup == null) {
        break missingId;
      }

      id = R.id.tvCalBurned;
      TextView tvCalBurned = ViewBindings.findChildViewById(rootView, id);
      if (tvCalBurned == null) {
        break missingId;
      }

      id = R.id.tvCalPlanned;
      TextView tvCalPlanned = ViewBindings.findChildViewById(rootView, id);
      if (tvCalPlanned == null) {
        break missingId;
      }

      id = R.id.tvCarbsLeft;
      TextView tvCarbsLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvCarbsLeft == null) {
        break missingId;
      }

      id = R.id.tvDateText;
      TextView tvDateText = ViewBindings.findChildViewById(rootView, id);
      if (tvDateText == null) {
        break missingId;
      }

      id = R.id.tvEatenCal;
      TextView tvEatenCal = ViewBindings.findChildViewById(rootView, id);
      if (tvEatenCal == null) {
        break missingId;
      }

      id = R.id.tvFatLeft;
      TextView tvFatLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvFatLeft == null) {
        break missingId;
      }

      id = R.id.tvLabelCalLeft;
      TextView tvLabelCalLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelCalLeft == null) {
        break missingId;
      }

      id = R.id.tvLeftOverCarb;
      TextView tvLeftOverCarb = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftOverCarb == null) {
        break missingId;
      }

      id = R.id.tvLeftOverFat;
      TextView tvLeftOverFat = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftOverFat == null) {
        break missingId;
      }

      id = R.id.tvLeftOverProtein;
      TextView tvLeftOverProtein = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftOverProtein == null) {
        break missingId;
      }

      id = R.id.tvPlanName;
      TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName == null) {
        break missingId;
      }

      id = R.id.tvProteinLeft;
      TextView tvProteinLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvProteinLeft == null) {
        break missingId;
      }

      id = R.id.tvTotalCal;
      TextView tvTotalCal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCal == null) {
        break missingId;
      }

      id = R.id.tvtitleCarb;
      TextView tvtitleCarb = ViewBindings.findChildViewById(rootView, id);
      if (tvtitleCarb == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the cast throws ClassCastException if bind
      // was handed the root of a layout whose top view is not a RelativeLayout.
      return new FragmentDiaryBinding((RelativeLayout) rootView, calProgressBar, fabAddMeal,
          fragHolder, imgNextDay, imgPrevDay, imgcalender, intermittent, intermittent2, layoutCarbs,
          layoutEaten, layoutPgcarb, layoutRecommend, line1, line2, loprogressfat,
          loprogressprotein, lotitleFat, lotitleProtein, nestedScrollView, openCalender, pagermain,
          progressCarbs, progressFat, progressProtein, rcViewMealCategory, textView10, textView9,
          titleView, tvBackup, tvCalBurned, tvCalPlanned, tvCarbsLeft, tvDateText, tvEatenCal,
          tvFatLeft, tvLabelCalLeft, tvLeftOverCarb, tvLeftOverFat, tvLeftOverProtein, tvPlanName,
          tvProteinLeft, tvTotalCal, tvtitleCarb);
    }
    // The resource name comes in package:type/entry form, so for the case above the message ends
    // with id/pagermain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
