/*
 * Feeds a RecyclerView that mixes a category header card, category chips (one per row or wrapped
 * in a flexbox), banner ads, native install ads and collection cards. Two parallel lists drive
 * every row. getItemViewType returns the position, onCreateViewHolder inflates a layout by the
 * kind named in loadOrder, and onBindViewHolder fills it from topChipsJsonArray,
 * nativeAdCategoryPageList or collections_ArrayList at the index loadPosition gives. The header's
 * follow button flips the shared following flag and sends a request through asyncFollowingExecute,
 * whose callbacks keep or reverse the flag and rebind row 0. Chip and card taps open a
 * GridFragment or a deep link and then drive the activity's interstitial counters, while the owner
 * pushes new data in through updateGridCounts and refreshNativeAdCategory.
 */
package keto.weightloss.diet.plan.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Pattern;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.MainFragments.CollectionsFragment;
import keto.weightloss.diet.plan.MainFragments.GridFragment;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.ModelClasses.Collection;
import keto.weightloss.diet.plan.R;

import org.json.JSONArray;

//Adapter for the collections grid: a top card, top chips, ad cards and collection cards.
//
//The top card is left empty for search, favourites, forks and collections.
public class CollectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final Pattern ASTERISKS_PATTERN = Pattern.compile("\\*\\*");
    /**
     * Source for the collection card rows; loadPosition gives each card row's index into it, and
     * the constructor picks the header's fallback image from it.
     */
    private final ArrayList<Collection> collections_ArrayList;
    /**
     * Chip data shared by single-chip rows and the flexbox row. Each entry is read as an object
     * with string keys "name" (the label, also the back stack name) and "category" (a category
     * dbname or a deep link).
     */
    private final JSONArray topChipsJsonArray;
    /**
     * One string per adapter row naming its kind: "topCard", "topChip", "topChipList", "nativeAD"
     * or "nativeADAdvanced". Any other value is built and bound as a collection card. Its size is
     * the item count.
     */
    private final ArrayList<String> loadOrder;
    /**
     * Parallel to loadOrder: for each row, the index within that row kind's own source list.
     */
    private final ArrayList<Integer> loadPosition;
    /**
     * Screen kind. "search", "favourites", "forks" and "collections" get the empty header layout
     * and skip all header binding; null or any other value gets the full header.
     */
    private final String type;
    private final Typeface normalTypeface;
    private final Typeface subheadingTypeface;
    /**
     * Fragment manager used for the GridFragment transactions opened from chips and cards, and
     * passed to openDeepLink for chip taps.
     */
    private final FragmentManager transactionManager;
    private final ImageLoader nostra_imageloader;
    /**
     * Asked to fetch fresh counts after the server confirms a follow change.
     */
    CollectionsFragment mCollectionsFragment;
    boolean nativeAd, searchAd = false;
    MainActivity activity;
    //Card-ads
    ArrayList<NativeAppInstallAd> nativeAdCategoryPageList;
    Context mContext;
    /**
     * Adapter positions of rows built as "nativeADAdvanced", in the order their holders were first
     * created; refreshNativeAdCategory picks a row from it by ad count.
     */
    private ArrayList<Integer> nativeadPositionsAdvanced = new ArrayList<>();
    private final Typeface boldTypeface;
    private final Category mMainCategory;
    /**
     * Header counts. updateGridCounts replaces them, and the top card shows them on its next bind.
     */
    private int recipeCount, followingCount;
    private final BaseValues mBaseValues;
    /**
     * Header follow state. A button tap flips it before the request is sent, and the response
     * handlers flip it back when the server does not confirm.
     */
    private boolean following = false;
    /**
     * Background colors for single chips, chosen by the chip's index modulo 4.
     */
    private int[] topChipColors;

    /**
     * Stores each argument as given. The lists and the JSON array are held by reference, so
     * changes the owner makes to them show on the next bind. The only work here is the header
     * image fallback below.
     */
    public CollectionsAdapter(ArrayList<Collection> collections_ArrayList, JSONArray topChipsJsonArray,
                              ArrayList<String> loadOrder, ArrayList<Integer> loadPosition,
                              String type, int[] topChipColors, Typeface normalTypeface, Typeface subheadingTypeface,
                              Typeface boldTypeface, FragmentManager transactionManager, ImageLoader nostra_imageloader, CollectionsFragment mCollectionsFragment, boolean nativeAd, MainActivity activity,
                              Category mMainCategory, int recipeCount, int followingCount,
                              BaseValues mBaseValues, boolean following, ArrayList<NativeAppInstallAd> nativeAdCategoryPageList, Context mContext) {
        this.topChipColors = topChipColors;
        this.collections_ArrayList = collections_ArrayList;
        this.topChipsJsonArray = topChipsJsonArray;
        this.loadOrder = loadOrder;
        this.loadPosition = loadPosition;
        this.type = type;
        this.normalTypeface = normalTypeface;
        this.subheadingTypeface = subheadingTypeface;
        this.transactionManager = transactionManager;
        this.nostra_imageloader = nostra_imageloader;
        this.mCollectionsFragment = mCollectionsFragment;
        this.nativeAd = nativeAd;
        this.activity = activity;
        this.boldTypeface = boldTypeface;
        this.mMainCategory = mMainCategory;
        this.recipeCount = recipeCount;
        this.followingCount = followingCount;
        this.mBaseValues = mBaseValues;
        this.following = following;
        this.nativeAdCategoryPageList = nativeAdCategoryPageList;
        this.mContext = mContext;
        try {
            // Only a missing header image is filled in; a category that already has an image URL
            // keeps it.
            if(mMainCategory.getImgUrl() == null || mMainCategory.getImgUrl().isEmpty()) {
                // The image of any one collection. With no collections nextInt throws, the catch
                // swallows it, and the header image stays unset.
                mMainCategory.setImgUrl(collections_ArrayList.get(new Random().nextInt(collections_ArrayList.size())).getImgUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Because getItemViewType returns the position, viewType is an adapter position, and
     * loadOrder.get(viewType) gives the row kind. The holder class made for each kind must match
     * the cast onBindViewHolder applies to the same kind, or that bind throws.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (loadOrder.get(viewType).equals("topCard")) {
            View view;
            // These screen types get a layout without counts or a follow button. onBindViewHolder
            // returns early for the same four types, so the two checks must stay in step.
            if (type != null && (type.equals("search") || type.equals("favourites") || type.equals("forks") || type.equals("collections")))
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.grid_top_card_empty, parent, false);
            else
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.grid_top_card, parent, false);
            holder = new topCard_2Grid(view);
        } else if (loadOrder.get(viewType).equals("topChip")) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.topchip_single, parent, false);
            holder = new topChipsViewHolder(view);
        } else if (loadOrder.get(viewType).equals("topChipList")) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.topchip_wrap_view_grid, parent, false);
            holder = new topChipsFlexiBox(view);
        } else if (loadOrder.get(viewType).equals("nativeAD")) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.native_ad_grid_final, parent, false);
            holder = new adsViewHolder(view);
        } else if (loadOrder.get(viewType).equals("nativeADAdvanced")) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grid_single_nativead_card, parent, false);
            holder = new ViewHolder_2Grid_nativead(view);
            //Store positions in a list
            try {
                // viewType is the position, so this records where advanced ad rows sit. A holder
                // can be created again for the same position, and contains keeps that position
                // from being listed twice.
                if (!nativeadPositionsAdvanced.contains((viewType)))
                    nativeadPositionsAdvanced.add((viewType));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grid_card, parent, false);
            holder = new ViewHolder_2Grid(view);
        }
        return holder;
    }

    /**
     * Each row kind's work sits in try/catch blocks that only print the exception, so a bad JSON
     * entry, a missing view or an index beyond a source list leaves that row partly filled instead
     * of stopping the bind.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // loadOrder and loadPosition run in parallel. loadOrder gives the row kind, and
        // loadPosition gives the index inside that kind's own source: topChipsJsonArray for chips,
        // nativeAdCategoryPageList for advanced ads, collections_ArrayList for cards. Both lists
        // must be at least getItemCount() long.
        final int pos = loadPosition.get(position);
        if (loadOrder.get(position).equals("topCard")) {
            //Cast holder from holder
            final topCard_2Grid topCard2Grid = (topCard_2Grid) holder;
            //Update from the followingCount and recipeCount
            if (type != null && (type.equals("search") || type.equals("favourites") || type.equals("forks") || type.equals("collections"))) {
                // Empty header: nothing to fill, and no follow listener is attached.
                return;
            }
            try {
                //Set typefaces
                topCard2Grid.recipeCount.setTypeface(boldTypeface);
                topCard2Grid.recipe_label.setTypeface(normalTypeface);
                topCard2Grid.followCount.setTypeface(boldTypeface);
                topCard2Grid.follow_label.setTypeface(normalTypeface);
                topCard2Grid.followTextButton.setTypeface(normalTypeface);
                //Show the following style on button
                try {
                    // Row 0 is rebound after every follow change, and this block restores the
                    // button from the current flag: the following text in white on shaperect2, or
                    // the follow text in black on shaperect3. Backgrounds are only set from API 16
                    // up.
                    if (following) {
                        topCard2Grid.followTextButton.setText(activity.getString(R.string.following));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            topCard2Grid.followTextButton.setBackgroundResource(R.drawable.shaperect2);
                        topCard2Grid.followTextButton.setPadding(20, 12, 20, 12);
                        topCard2Grid.followTextButton.setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        topCard2Grid.followTextButton.setText(activity.getString(R.string.follow));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            topCard2Grid.followTextButton.setBackgroundResource(R.drawable.shaperect3);
                        topCard2Grid.followTextButton.setPadding(20, 12, 20, 12);
                        topCard2Grid.followTextButton.setTextColor(Color.parseColor("#000000"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //Hide and show progresswheel
                try {
                    // The wheel shows only while a follow request is pending. Each bind hides it
                    // again, which is how the pending state ends once row 0 is rebound.
                    topCard2Grid.progressWheel.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Made visible again because the click handler hides it while the request runs.
                topCard2Grid.followTextButton.setVisibility(View.VISIBLE);
                topCard2Grid.followTextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The online check comes before any change to the flag, so an offline tap
                        // leaves the state alone and only shows the offline message.
                        if (BaseValues.isOnline(activity, true)) {
                            try {
                                //Hide button and show progresswheel
                                try {
                                    // While the request runs, the button is hidden with blank text
                                    // and the wheel is shown. The normal button look comes back
                                    // only when row 0 is rebound, for example through
                                    // notifyItemChanged(0) once the request ends or through
                                    // updateGridCounts.
                                    topCard2Grid.followTextButton.setText("      ");
                                    topCard2Grid.followTextButton.setVisibility(View.INVISIBLE);
                                    topCard2Grid.progressWheel.setVisibility(View.VISIBLE);
                                    //Color changing
                                    try {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                            topCard2Grid.followTextButton.setBackgroundResource(R.drawable.shaperect);
                                            topCard2Grid.followTextButton.setTextColor(Color.parseColor("#FFFFFF"));
                                            topCard2Grid.followTextButton.setPadding(20, 12, 20, 12);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                //Sets follow text and performs execution
                                following = !following;
                                asyncFollowingExecute(following);
                                //Show a snackbar as well
                                String message = "";
                                if (!following) {
                                    message = mMainCategory.getName() + " " + activity.getString(R.string.unfollowingcategory_msg);
                                    //Analytics
                                    try {
                                        BaseValues.logAnalytics("Following", "Category unfollowed", mMainCategory.getDbname(), false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    message = activity.getString(R.string.followingcategory_msg) + " " + mMainCategory.getName();
                                    //Analytics
                                    try {
                                        BaseValues.logAnalytics("Following", "Category followed", mMainCategory.getDbname(), false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                //Show snackbar
                                activity.showSnackBar(message, false, null, "", "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            activity.showSnackBar(activity.getString(R.string.offline_to_follow), false, null, "", "");
                        }
                    }
                });
                //Set follow-counts when type is not favourites.
                try {
                    // Both counts come from the adapter's fields, so a rebind after
                    // updateGridCounts shows the new numbers.
                    topCard2Grid.followCount.setText(String.valueOf(followingCount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //Set recipe-counts when type is not favourites.
                try {
                    //Set empty if 0 else real count
                    if (recipeCount == 0) {
                        topCard2Grid.recipeCount.setText("");
                    } else {
                        topCard2Grid.recipeCount.setText(String.valueOf(recipeCount));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //Now the category picture
                try {
                    if (mMainCategory.getImgUrl() == null || !mMainCategory.getImgUrl().equals("")) {
                        // Loaded into catpic through the universal image loader; the listener
                        // takes no action on any loading event.
                        nostra_imageloader.displayImage(mMainCategory.getImgUrl(),
                                topCard2Grid.catpic, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view,
                                                                FailReason failReason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view,
                                                                  Bitmap loadedImage) {

                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {

                                    }
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (loadOrder.get(position).equals("topChipList")) {
            //Cast the holder to topChipsFlexiBox
            final topChipsFlexiBox topChipsFlexiboxHolder = (topChipsFlexiBox) holder;
            // The whole chip list is rebuilt on each bind. Old chips are removed first so a rebind
            // never doubles them, and every chip shares one gray background, unlike the colored
            // single chips.
            try {
                //Remove all the view from the flexibox
                topChipsFlexiboxHolder.topChipFlexiBox.removeAllViews();
                //Run a for loop
                for (int i = 0; i < topChipsJsonArray.length(); i++) {
                    //Get view
                    ViewGroup relativeView = (ViewGroup) LayoutInflater.from(activity.getApplicationContext())
                            .inflate(R.layout.topchip_new_chips, topChipsFlexiboxHolder.topChipFlexiBox,
                                    false);
                    //Get some inside views
                    TextView topChipTextView = relativeView.findViewById(R.id.topchiptext);
                    //Set topChip text
                    topChipTextView.setText(topChipsJsonArray.getJSONObject(i).getString("name"));
                    topChipTextView.setTypeface(normalTypeface);
                    //Set cardviewcolor
                    CardView topChipCardView = relativeView.findViewById(R.id.topchipview);
                    topChipCardView.setCardBackgroundColor(Color.parseColor("#e4e4e4"));

                    //Keep the index for the listener
                    final int chipIndex = i;
                    //OnClick listener
                    relativeView.setOnClickListener(new View.OnClickListener() {                        @Override
                    public void onClick(View v) {
                        // A chip whose "category" value contains the app's link host goes to the
                        // activity's deep link handler; any other value is treated as a category
                        // dbname and opens a GridFragment.
                        try {
                            //Open app links as deep links
                            if (topChipsJsonArray.getJSONObject(chipIndex).getString("category")
                                    .contains("recipehub.example")) {
                                ((MainActivity) mContext).openDeepLink(
                                        topChipsJsonArray.getJSONObject(chipIndex).getString("category"),
                                         topChipsJsonArray.getJSONObject(chipIndex).getString("name"),
                                         transactionManager,false);
                            } else {
                                // The new GridFragment replaces what is in frame_container, and
                                // the transaction goes on the back stack under the chip name, so
                                // Back returns to this grid.
                                FragmentTransaction transaction = transactionManager.beginTransaction();
                                GridFragment grid = new GridFragment();
                                try{
                                    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                }catch (Exception e){e.printStackTrace();}
                                Bundle args = new Bundle();
                                //Create a new category
                                Category category = new Category();
                                category.setDbname(topChipsJsonArray.getJSONObject(chipIndex).getString("category"));
                                category.setName(topChipsJsonArray.getJSONObject(chipIndex).getString("name"));
                                //Send category and type to open in query mode
                                args.putSerializable("category", category);
                                args.putString("type", "category");
                                grid.setArguments(args);
                                transaction.replace(R.id.frame_container, grid);
                                transaction.addToBackStack(topChipsJsonArray.getJSONObject(chipIndex).getString("name"));
                                transaction.commit();
                                try {
                                    // While MainActivity.adShown is false, each category opening
                                    // asks showInter for an interstitial and resets networkAdCount
                                    // and offlineAdCount to 0; the increments below then run
                                    // either way.
                                    if (MainActivity.adShown == false) {
                                        ((MainActivity)mContext).showInter("First category");
                                        MainActivity.networkAdCount = 0;
                                        MainActivity.offlineAdCount = 0;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    ((MainActivity) mContext).incrOfflineAdCounter("category ad");
                                    try{
                                        ((MainActivity) mContext).incrNetworkAdCounter("category ad");
                                    }catch (Exception e){e.printStackTrace();}
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //Log analytics
                        try {
                            // Logged on every tap after the navigation attempt, whether or not
                            // that attempt threw. The label joins the chip name and category with
                            // " #".
                            BaseValues.logAnalytics("topchip category page",
                                    "Topchip clicked", topChipsJsonArray.getJSONObject(chipIndex).getString("name") + " #" +
                                    topChipsJsonArray.getJSONObject(chipIndex).getString("category"), false);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    });
                    //Add the card view in TopChip-list
                    topChipsFlexiboxHolder.topChipFlexiBox.addView(relativeView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (loadOrder.get(position).equals("topChip")) {
            //Cast the holder to fix it as topChipsHolder
            topChipsViewHolder topChipsHolder = (topChipsViewHolder) holder;
            //proceed
            if (topChipsJsonArray.length() > pos) {
                try {
                    //Set topChip text
                    String topChipText = topChipsJsonArray.getJSONObject(pos).getString("name");
                    if (topChipText != null) {
                        // Single chips show their label upper-cased: "Low carb" shows as "LOW
                        // CARB".
                        topChipText = topChipText.toUpperCase();
                    }
                    topChipsHolder.topChipTextView.setText(topChipText);
                    topChipsHolder.topChipTextView.setTypeface(normalTypeface);
                    //Set Tag on card
                    topChipsHolder.topChipCardView.setTag(topChipsJsonArray.getJSONObject(pos).getString("category"));
                    //Check visibility
                    topChipsHolder.topChipCardView.setVisibility(View.VISIBLE);
                    //Set cardviewcolor
                    try {
                        //set background from the chip colors
                        topChipsHolder.topChipCardView.setCardBackgroundColor(topChipColors[pos % 4]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //OnClick listener
                    topChipsHolder.topChipCardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                //Open app links as deep links
                                if (topChipsJsonArray.getJSONObject(pos).getString("category")
                                        .contains("recipehub.example")) {
                                    ((MainActivity) mContext).openDeepLink(
                                            topChipsJsonArray.getJSONObject(pos).getString("category"),
                                            topChipsJsonArray.getJSONObject(pos).getString("name"),
                                            transactionManager,false);
                                } else {
                                    try {
                                        //Create grid fragment
                                        GridFragment grid = new GridFragment();
                                        FragmentTransaction transaction = transactionManager.beginTransaction();
                                        try{
                                            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                        }catch (Exception e){e.printStackTrace();}
                                        Bundle args = new Bundle();
                                        //Create a new category
                                        Category category = new Category();
                                        category.setDbname(topChipsJsonArray.getJSONObject(pos).getString("category"));
                                        category.setName(topChipsJsonArray.getJSONObject(pos).getString("name"));
                                        //Send category and type to open in query mode
                                        args.putSerializable("category", category);
                                        args.putString("type", "category");
                                        grid.setArguments(args);
                                        transaction.replace(R.id.frame_container, grid);
                                        transaction.addToBackStack(category.getName());
                                        transaction.commit();
                                        try {
                                            if (MainActivity.adShown == false) {
                                                ((MainActivity)mContext).showInter("First category");
                                                MainActivity.networkAdCount = 0;
                                                MainActivity.offlineAdCount = 0;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            ((MainActivity) mContext).incrOfflineAdCounter("category ad");
                                            try{
                                                ((MainActivity) mContext).incrNetworkAdCounter("category ad");
                                            }catch (Exception e){e.printStackTrace();}
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if (loadOrder.get(position).equals("nativeAD")) {
            //Cast the holder to ViewHolder
            adsViewHolder adsHolder = (adsViewHolder) holder;
            try {
                // Each bind replaces the row's AdView with a fresh one and starts a new load. The
                // ad size comes from the activity's nativeAdSize.
                AdView adView = new AdView(activity);
                adView.setAdSize(activity.nativeAdSize);
                adView.setAdUnitId(activity.getString(R.string.native_admob_id));
                // The previous AdView is removed first, so the container holds at most one, and a
                // fresh load starts each time the row is bound.
                adsHolder.linearGridNative.removeAllViews();
                adsHolder.linearGridNative.addView(adView);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (loadOrder.get(position).equals("nativeADAdvanced")) {
            //Cast the holder to ViewHolder
            try {
                ViewHolder_2Grid_nativead adsHolderAdvanced = (ViewHolder_2Grid_nativead) holder;
                NativeAppInstallAd advert_nativeAd = null;
                // pos indexes the ad list. While the list has no ad at that index, the ad stays
                // null and the row shows the dummy image until refreshNativeAdCategory rebinds it.
                if (nativeAdCategoryPageList.size() > pos) {
                    advert_nativeAd = nativeAdCategoryPageList.get(pos);
                }
                if (advert_nativeAd != null) {
                    // Asset views are registered on the NativeAppInstallAdView before setNativeAd
                    // is called below, and the texts are then set through the registered getters.
                    adsHolderAdvanced.adView.setHeadlineView(adsHolderAdvanced.mainTitle);
                    adsHolderAdvanced.adView.setCallToActionView(adsHolderAdvanced.subHeader);
                    adsHolderAdvanced.adView.setIconView(adsHolderAdvanced.icon);
                    adsHolderAdvanced.adView.setPriceView(adsHolderAdvanced.appinstall_price);
                    MediaView mMedia = adsHolderAdvanced.adView.findViewById(R.id.appinstall_media);
                    adsHolderAdvanced.adView.setMediaView(mMedia);
                    //Set typefaces
                    try {
                        ((TextView) adsHolderAdvanced.adView.getHeadlineView()).
                                setText(advert_nativeAd.getHeadline());
                        ((TextView) adsHolderAdvanced.adView.getCallToActionView()).
                                setText(advert_nativeAd.getCallToAction());
                        ((TextView) adsHolderAdvanced.adView.getHeadlineView()).
                                setTypeface(normalTypeface);
                        ((TextView) adsHolderAdvanced.adView.getCallToActionView()).
                                setTypeface(normalTypeface);
                    } catch (Exception e) {
                        //Its okay if the text-views are null, it means that the asset is not available.
                        e.printStackTrace();
                    }
                    //Now the price
                    try {
                        // A missing price is made INVISIBLE rather than GONE, so the card keeps
                        // the height of the price line.
                        if (advert_nativeAd.getPrice() == null) {
                            adsHolderAdvanced.adView.getPriceView().setVisibility(View.INVISIBLE);
                        } else {
                            adsHolderAdvanced.adView.getPriceView().setVisibility(View.VISIBLE);
                            ((TextView) adsHolderAdvanced.adView.getPriceView()).
                                    setText(advert_nativeAd.getPrice());
                            ((TextView) adsHolderAdvanced.adView.getPriceView()).setTypeface(subheadingTypeface);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //Set advert_nativeAd
                    adsHolderAdvanced.adView.setNativeAd(advert_nativeAd);
                    //Check visibility for views here onwards
                    adsHolderAdvanced.dummyImage.setVisibility(View.GONE);
                    adsHolderAdvanced.adView.setVisibility(View.VISIBLE);
                } else {
                    adsHolderAdvanced.adView.setVisibility(View.GONE);
                    adsHolderAdvanced.dummyImage.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                //Cast the holder to ViewHolder_2Grid
                ViewHolder_2Grid grid2Holder = (ViewHolder_2Grid) holder;
                //Check if collection exists
                if (collections_ArrayList.get(pos) != null) {
                    //Now check if plain image or drawable resource
                    try {
                        //If image does not exists then set the drawable-resource.
                        //Note the source can be either as/drawable or from other sources
                        if (collections_ArrayList.get(pos).getImgUrl() == null
                                || collections_ArrayList.get(pos).getImgUrl().isEmpty()
                                || !(collections_ArrayList.get(pos).getImgUrl().toLowerCase().contains(".jpg") ||
                                collections_ArrayList.get(pos).getImgUrl().toLowerCase().contains(".webp") ||
                                collections_ArrayList.get(pos).getImgUrl().toLowerCase().contains("http")
                        )) {
                            //Look up the drawable resource by name
                            try {
                                // getIdentifier returns 0 for a name that is not found. That, or
                                // a thrown exception, falls back to the collection's own getImgResource().
                                int imageResource = activity.getResources().getIdentifier(
                                        collections_ArrayList.get(pos).getImgUrl(),
                                        "drawable", activity.getPackageName());
                                grid2Holder.imageView.setImageResource(imageResource != 0 ? imageResource : collections_ArrayList.get(pos).getImgResource());
                            } catch (Exception e) {
                                grid2Holder.imageView.setImageResource(collections_ArrayList.get(pos).getImgResource());
                                e.printStackTrace();
                            }
                        } else {
                            //Open the picture from imageloader
                            nostra_imageloader.displayImage(
                                    collections_ArrayList.get(pos).getImgUrl(),
                                    grid2Holder.imageView, new ImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {
                                        }

                                        @Override
                                        public void onLoadingFailed(String imageUri, View view,
                                                                    FailReason failReason) {
                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri, View view,
                                                                      Bitmap loadedImage) {
                                        }

                                        @Override
                                        public void onLoadingCancelled(String imageUri, View view) {
                                        }

                                    });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //Set Text
                    try {
                        grid2Holder.desc_text.setText(collections_ArrayList.get(pos).getName());
                        //set Typefaces
                        grid2Holder.desc_text.setTypeface(normalTypeface);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //Set recipe count
                    try {
                        // Shows the count, a space, then the R.string.recipes text.
                        grid2Holder.time_text.setText(collections_ArrayList.get(pos).getRecipeCount() + " " + activity.getString(R.string.recipes));
                        grid2Holder.time_text.setTypeface(subheadingTypeface);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //Also set the category favourite global count
                    //Setup the count
                    try {
                        // The count and heart icon are only made visible for a nonzero count and
                        // are not hidden here. Each position has its own view type, so a holder is
                        // only reused for the same card and a count does not carry over to another
                        // collection.
                        if (collections_ArrayList.get(pos).getFollowingCount() != 0) {
                            grid2Holder.fav_global_txtview.setText(String.valueOf(collections_ArrayList.get(pos).getFollowingCount()));
                            grid2Holder.fav_global_txtview.setTypeface(subheadingTypeface);
                            grid2Holder.fav_global_txtview.setVisibility(View.VISIBLE);
                            grid2Holder.favIcon.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //Let us make the grid_card clickable
                    grid2Holder.grid_card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                //Get The collection
                                Collection collection_m = collections_ArrayList.get(pos);
                                //Check if recipe-count is greater than 0
                                if(collection_m.getRecipeCount()>0 || (collection_m.getDeeplink()!=null && (collection_m.getDeeplink().contains("fork") || collection_m.getDeeplink().contains("favourites")))) {
                                    //Open indside the application
                                    try {
                                        //Open app links as deep links, except collection links
                                        if((collection_m.getDeeplink()!=null && !collection_m.getDeeplink().isEmpty()) && (!collection_m.getDeeplink().contains("/collections/") && collection_m.getDeeplink().contains("recipehub.example"))){
                                            ((MainActivity) mContext).openDeepLink(collection_m.getDeeplink(), collection_m.getName(), activity.getSupportFragmentManager(),false);
                                        }else {
                                            GridFragment grid = new GridFragment();
                                            FragmentTransaction transaction = transactionManager.beginTransaction();
                                            try{
                                                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                            }catch (Exception e){e.printStackTrace();}
                                            Bundle args = new Bundle();
                                            //Create a new category
                                            Category category = new Category();
                                            category.setName(collection_m.getName());
                                            category.setImgUrl(collection_m.getImgUrl());
                                            // The GridFragment gets type "categorycollection" and
                                            // a dbname built from the name, so "Soups" becomes
                                            // "Soups-collection"; the collection's image URL is
                                            // copied onto the category too.
                                            category.setDbname(collection_m.getName() + "-collection");
                                            //Send category and type to open in query mode
                                            args.putSerializable("category", category);
                                            args.putString("type", "categorycollection");
                                            grid.setArguments(args);
                                            transaction.replace(R.id.frame_container, grid);
                                            transaction.addToBackStack(category.getName());
                                            transaction.commit();
                                            try {
                                                if (MainActivity.adShown == false) {
                                                    ((MainActivity)mContext).showInter("First category");
                                                    MainActivity.networkAdCount = 0;
                                                    MainActivity.offlineAdCount = 0;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                ((MainActivity) mContext).incrOfflineAdCounter("category ad");
                                                try{
                                                    ((MainActivity) mContext).incrNetworkAdCounter("category ad");
                                                }catch (Exception e){e.printStackTrace();}
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                else
                                {
                                    //Show snackbar for no recipes
                                    try{
                                        activity.showSnackBar(activity.getString(R.string.no_recipes_collection),false,null,"","");
                                    } catch (Exception e){e.printStackTrace();}
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Each entry in loadOrder is one row, so loadPosition must be at least as long.
        return loadOrder.size();
    }

    /**
     * Replaces the header counts and rebinds row 0, so the new counts show only when loadOrder
     * puts "topCard" first. That rebind also restores the follow button and hides the progress
     * wheel.
     */
    public void updateGridCounts(int recipeCount_arg, int followingCount_arg) {
        try {
            this.recipeCount = recipeCount_arg;
            this.followingCount = followingCount_arg;
            //Update the item at 0 position
            notifyItemChanged(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder for a card layout with a name, a time line, a global favourite count, a tag line, a
     * heart layout and four tag views, which are also reachable by index through tagViews.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tagViews[] = new TextView[4];
        final TextView desc_text;
        final TextView time_text;
        final TextView fav_global_txtview;
        final TextView tag_text;
        final TextView tag1;
        final TextView tag2;
        final TextView tag3;
        final TextView tag4;
        final LinearLayout fav_view;
        final ImageView imageView;
        final CardView grid_card;

        public ViewHolder(View view) {
            super(view);
            desc_text = view.findViewById(R.id.dishname);
            time_text = view.findViewById(R.id.time_text_grid);
            fav_global_txtview = view.findViewById(R.id.fav_global_count);
            tag_text = view.findViewById(R.id.textView2);
            fav_view = view.findViewById(R.id.heart_layout);
            imageView = view.findViewById(R.id.thumb1);
            grid_card = view.findViewById(R.id.grid_card);
            tag1 = view.findViewById(R.id.tag1);
            tag2 = view.findViewById(R.id.tag2);
            tag3 = view.findViewById(R.id.tag3);
            tag4 = view.findViewById(R.id.tag4);
            // tagViews holds tag1 to tag4 in order, so the tags can be reached by index 0 to 3.
            tagViews[0] = tag1;
            tagViews[1] = tag2;
            tagViews[2] = tag3;
            tagViews[3] = tag4;
        }
    }

    /**
     * Holder for advanced native ad rows. adView is the NativeAppInstallAdView the ad's assets are
     * registered on, dummyImage shows while the row has no ad, and the price view reuses the
     * time_text_grid id.
     */
    private class ViewHolder_2Grid_nativead extends RecyclerView.ViewHolder {
        final TextView mainTitle;
        final TextView subHeader;
        final NativeAppInstallAdView adView;
        final ImageView imageView;
        final ImageView dummyImage;
        final ImageView icon;
        final CardView single_card;
        final LinearLayout MainLinearLayout;
        final LinearLayout adviewLinear;
        public TextView appinstall_price;

        public ViewHolder_2Grid_nativead(View view) {
            super(view);
            mainTitle = view.findViewById(R.id.cattitletext1);
            subHeader = view.findViewById(R.id.catfavstext1);
            adView = view.findViewById(R.id.adviewNative);
            imageView = view.findViewById(R.id.catimageView1);
            dummyImage = view.findViewById(R.id.dummy_img);
            icon = view.findViewById(R.id.appinstall_app_icon);
            single_card = view.findViewById(R.id.cardSingleList);
            MainLinearLayout = view.findViewById(R.id.mMainLinCards);
            adviewLinear = view.findViewById(R.id.adviewLinear);
            appinstall_price = view.findViewById(R.id.time_text_grid);
        }
    }

    /**
     * Holder for the category header. Both the full and the empty header layouts use it; the empty
     * one's bind returns before any field is read, so its views may be absent.
     */
    public static class topCard_2Grid extends RecyclerView.ViewHolder {
        final TextView follow_label;
        final TextView followCount;
        final TextView recipe_label;
        final TextView recipeCount;
        final LinearLayout topLin;
        final TextView followTextButton;
        final ProgressWheel progressWheel;
        final ImageView catpic;

        public topCard_2Grid(View view) {
            super(view);
            follow_label = view.findViewById(R.id.following_label);
            followCount = view.findViewById(R.id.following_count);
            recipe_label = view.findViewById(R.id.recipe_count_label);
            recipeCount = view.findViewById(R.id.recipe_count);
            topLin = view.findViewById(R.id.topLin);
            followTextButton = view.findViewById(R.id.followtextButton);
            progressWheel = view.findViewById(R.id.progress_wheel);
            catpic = view.findViewById(R.id.catpic);
        }
    }

    /**
     * Holder for collection cards; favIcon and fav_global_txtview are the pair that shows only for
     * a nonzero following count.
     */
    public static class ViewHolder_2Grid extends RecyclerView.ViewHolder {
        final TextView desc_text;
        final TextView time_text;
        final TextView fav_global_txtview;
        final ImageView imageView;
        final ImageView favIcon;
        final CardView grid_card;

        public ViewHolder_2Grid(View view) {
            super(view);
            desc_text = view.findViewById(R.id.dishname);
            time_text = view.findViewById(R.id.time_text_grid);
            fav_global_txtview = view.findViewById(R.id.fav_global_count);
            imageView = view.findViewById(R.id.thumb1);
            favIcon = view.findViewById(R.id.favIcon);
            grid_card = view.findViewById(R.id.grid_card);
        }
    }

    /**
     * Holder for one chip on its own row; the card is the tap target and carries the chip's
     * category as its tag.
     */
    public static class topChipsViewHolder extends RecyclerView.ViewHolder {
        public TextView topChipTextView;
        public CardView topChipCardView;

        public topChipsViewHolder(View view) {
            super(view);
            topChipCardView = view.findViewById(R.id.topchipview);
            topChipTextView = view.findViewById(R.id.topchiptext);
        }
    }

    /**
     * This holder's flexbox receives one inflated chip per entry of topChipsJsonArray on every
     * bind.
     */
    public static class topChipsFlexiBox extends RecyclerView.ViewHolder {
        public FlexboxLayout topChipFlexiBox;

        public topChipsFlexiBox(View view) {
            super(view);
            topChipFlexiBox = view.findViewById(R.id.flexibox);
        }
    }

    //List view for banner ads
    public static class adsViewHolder extends RecyclerView.ViewHolder {
        /**
         * Emptied and given a new AdView on every bind.
         */
        public LinearLayout linearGridNative;

        public adsViewHolder(View view) {
            super(view);
            linearGridNative = view.findViewById(R.id.linNativeGrid);
        }
    }

    /**
     * Sends a follow or unfollow request for mMainCategory. The parameter shadows the field:
     * inside the callbacks, following is the requested state and CollectionsAdapter.this.following
     * is the adapter's field. The query carries followCat and follow, both from the request, plus
     * the URL-encoded category dbname and the parameters from append_UrlParameters.
     */
    private void asyncFollowingExecute(final boolean following) {
        String followingUrl = "";
        //Create url
        String followingString = "";
        if (following == false)
            followingString = "&follow=false";
        else
            followingString = "&follow=true";
        // The base URL is stored Base64-encoded and decoded here before the query is appended; the
        // two branches differ only in the followCat value.
        if (following) {
            followingUrl = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", Base64.DEFAULT)) + "?followCat=true&category=" + URLEncoder.encode(mMainCategory.getDbname()) + followingString + mBaseValues.append_UrlParameters();
        } else {
            followingUrl = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", Base64.DEFAULT)) + "?followCat=false&category=" + URLEncoder.encode(mMainCategory.getDbname()) + followingString + mBaseValues.append_UrlParameters();
        }
        // Runs on the shared async client from BaseValues. Each callback path that ends normally
        // calls notifyItemChanged(0), which is what hides the progress wheel again on the header.
        mBaseValues.get_asyncObj().get(followingUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // called when response HTTP status is "200 OK"
                try {
                    //Effects on changing follow status
                    //true status effects
                    if (new String(response).toLowerCase().contains("true")) {
                        //Make the change in sqlite
                        mBaseValues.db_sqlite_operations_clearables.openWritable();
                        // The writable handle is opened only for this insert and closed right
                        // after it.
                        mBaseValues.db_sqlite_operations_clearables.insertFollowing(mMainCategory.getDbname(), mMainCategory.getName(), following);

                        mBaseValues.db_sqlite_operations_clearables.close();
                        //Refresh the recipe and following counts
                        mCollectionsFragment.asyncGetCountsExecute(new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=category&page=" + URLEncoder.encode(mMainCategory.getDbname()) + "&moreDetails=1" + mBaseValues.append_UrlParameters());
                        notifyItemChanged(0);
                    } else {
                        // Nothing changed on the server: the flag goes back and row 0 shows it.
                        CollectionsAdapter.this.following = !following;
                        notifyItemChanged(0);
                    }
                    // Set on any successful HTTP response, whether the change was confirmed or
                    // reversed.
                    activity.followingUpdated = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                // The follow did not happen: the flag goes back and row 0 shows it.
                CollectionsAdapter.this.following = !following;
                notifyItemChanged(0);
            }
        });
    }

    /**
     * Swaps in the new ad list, then rebinds a single advanced ad row: the recorded position at
     * index size minus 1. Example: with 3 ads and recorded positions [4, 9, 14], row 14 rebinds,
     * and rows 4 and 9 show their ads on their next bind. An empty list, or fewer recorded
     * positions than ads, throws inside the try, and the empty catch drops it after the list has
     * already been replaced.
     */
    public void refreshNativeAdCategory(ArrayList<NativeAppInstallAd> nativeAdCategoryPageList_arg) {
        try {
            this.nativeAdCategoryPageList = nativeAdCategoryPageList_arg;
            notifyItemChanged(nativeadPositionsAdvanced.get(nativeAdCategoryPageList_arg.size() - 1));
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position itself makes every row its own view type, so onCreateViewHolder
        // can look the row kind up with loadOrder.get(viewType). It also means
        // nativeadPositionsAdvanced records adapter positions, and holders are only reused for the
        // same position.
        return position;
    }
}
