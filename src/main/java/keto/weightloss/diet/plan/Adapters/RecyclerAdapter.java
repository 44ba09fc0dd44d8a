/*
 * Fills a recipe grid whose rows are described by two parallel lists: loadOrder gives each row's
 * kind ("topCard", "topChip", "topChipList", "nativeAD", "nativeADAdvanced", or any other string
 * for a recipe card), and loadPosition gives the index into that kind's data (recipe list, chip
 * JSON array or native ad list). getItemViewType returns the position itself, so
 * onCreateViewHolder picks a layout from loadOrder and onBindViewHolder fills it. The top card at
 * row 0 shows follow state and counts. A follow tap flips the shared `following` flag, then
 * asyncFollowingExecute's response handlers keep or revert it and rebind row 0. Chip and recipe
 * taps swap frame_container to a new GridFragment or RecipeFragment.
 */
package keto.weightloss.diet.plan.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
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
import java.util.regex.Pattern;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.MainFragments.GridFragment;
import keto.weightloss.diet.plan.MainFragments.RecipeFragment;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.R;

import org.json.JSONArray;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Recipes for card rows, indexed by the row's loadPosition value; a null entry leaves that
     * card unbound.
     */
    private final ArrayList<Recipe> recipes_ArrayList;
    /**
     * Each entry is read for its "name" and "category" strings, both when a chip is drawn and
     * again when it is tapped.
     */
    private final JSONArray topChipsJsonArray;
    /**
     * One entry per row. Its size is the item count, and its string picks both the holder type and
     * the bind branch.
     */
    private final ArrayList<String> loadOrder;
    /**
     * Parallel to loadOrder. It is read at the top of every bind, outside any try, so every row
     * needs an entry, including rows that do not use it such as the top card.
     */
    private final ArrayList<Integer> loadPosition;
    private final String type;
    private final Typeface normalTypeface;
    private final Typeface subheadingTypeface;
    private final FragmentManager transactionManager;
    private final ImageLoader nostra_imageloader;
    /**
     * Read as topChipColors[posRec % 4], so the first four entries are used. With fewer, the
     * failing lookup is caught and the chip keeps its layout colour.
     */
    private int[] topChipColors;
    /**
     * Splits "forks" durations on a literal "**". For example, "Prep ** 20 min" gives ["Prep ", "
     * 20 min"], and the card shows "20 min".
     */
    private static final Pattern ASTERISKS_PATTERN = Pattern.compile("\\*\\*");
    MainActivity activity;

    GridFragment mGridFragment;
    boolean nativeAd;
    Context context;
    private final Typeface boldTypeface;

    private final Category mMainCategory;
    /**
     * Top card counters. They start from the constructor and are replaced through
     * updateGridCounts, which rebinds row 0.
     */
    private int recipeCount;
    private int followingCount;
    private final BaseValues mBaseValues;
    /**
     * Shared by the follow click listener and the network callbacks. It is flipped at once on tap
     * and flipped back when the server does not confirm or the request fails.
     */
    private boolean following = false;
    /**
     * Set on the first recipe tap in a "search" grid, so that grid's interstitial is shown at most
     * once per adapter instance.
     */
    boolean searchAd = false;

    /**
     * Ads for "nativeADAdvanced" rows, indexed by loadPosition. A row whose index is past the end
     * shows the placeholder image instead.
     */
    ArrayList<NativeAppInstallAd> nativeAdCategoryPageList;
    /**
     * Positions of advanced native ad rows, in the order their holders were first created, without
     * duplicates. refreshNativeAdCategory uses it to choose which row to rebind.
     */
    private ArrayList<Integer> nativeadPositionsAdvanced = new ArrayList<>();

    /**
     * Stores the given references as adapter state. The lists are kept by reference and read at
     * bind time, so later changes to them appear once the matching rows are notified.
     */
    public RecyclerAdapter(ArrayList<Recipe> recipeslist, JSONArray top_chips, ArrayList<String> loadOrder, ArrayList<Integer> loadPosition, String type, int[] topChipColors, Typeface normalTypeface, Typeface subheadingTypeface, Typeface boldTypeface, FragmentManager transactionManager, ImageLoader nostra_imageloader,GridFragment mGridFragment, boolean nativeAd, MainActivity activity,Category mMainCategory, int recipeCount, int followingCount, BaseValues mBaseValues, boolean following, ArrayList<NativeAppInstallAd> nativeAdCategoryPageList, Context context)
    {
        this.topChipColors = topChipColors;
        this.recipes_ArrayList = recipeslist;
        this.topChipsJsonArray = top_chips;
        this.loadOrder = loadOrder;
        this.loadPosition = loadPosition;
        this.type = type;
        this.normalTypeface = normalTypeface;
        this.subheadingTypeface = subheadingTypeface;
        this.transactionManager = transactionManager;
        this.nostra_imageloader = nostra_imageloader;
        this.mGridFragment = mGridFragment;
        this.nativeAd = nativeAd;
        this.context = context;
        this.activity = activity;
        this.boldTypeface = boldTypeface;
        this.mMainCategory = mMainCategory;
        this.recipeCount = recipeCount;
        this.followingCount = followingCount;
        this.mBaseValues = mBaseValues;
        this.following = following;
        this.nativeAdCategoryPageList = nativeAdCategoryPageList;
    }

    /**
     * Holder for an app-install native ad card. Its text, icon and price views are registered with
     * the NativeAppInstallAdView during bind.
     */
    private class ViewHolder_2Grid_nativead extends RecyclerView.ViewHolder
    {
        final TextView mainTitle, subHeader;
        final NativeAppInstallAdView adView;
        final ImageView imageView,dummyImage;
        final ImageView icon;
        final CardView single_card;
        final LinearLayout MainLinearLayout;
        final LinearLayout adviewLinear;
        public TextView appinstall_price;
        public ViewHolder_2Grid_nativead(View view)
        {
            super(view);
            mainTitle = view.findViewById(R.id.cattitletext1);
            subHeader = view.findViewById(R.id.catfavstext1);
            adView = view.findViewById(R.id.adviewNative);
            imageView = view.findViewById(R.id.catimageView1);
            dummyImage = view.findViewById(R.id.dummy_img);
            icon = view.findViewById(R.id.appinstall_app_icon);
            single_card= view.findViewById(R.id.cardSingleList);

            MainLinearLayout= view.findViewById(R.id.mMainLinCards);
            adviewLinear= view.findViewById(R.id.adviewLinear);
            appinstall_price = view.findViewById(R.id.time_text_grid);
        }
    }

    /**
     * Holder whose Flexbox gets one freshly inflated chip per JSON entry on each bind.
     */
    public static class topChipsFlexiBox extends RecyclerView.ViewHolder
    {
        public FlexboxLayout topChipFlexiBox;

        public topChipsFlexiBox(View view)
        {
            super(view);
            topChipFlexiBox = view.findViewById(R.id.flexibox);
        }
    }

    /**
     * Holder for the container that receives a newly built banner AdView on every bind.
     */
    public static class adsViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout linearGridNative;

        public adsViewHolder(View itemView)
        {
            super(itemView);
            linearGridNative = itemView.findViewById(R.id.linNativeGrid);
        }
    }

    /**
     * Used for both top card layouts. Bind fills the counts and follow button only for types
     * outside the four collection types, which get the empty layout.
     */
    public static class topCard_2Grid extends RecyclerView.ViewHolder
    {
        final TextView follow_label, titleTextView, followCount, recipe_label, recipeCount, followTextButton;
        final LinearLayout topLin;
        final ProgressWheel progressWheel;
        final ImageView catpic;

        public topCard_2Grid(View itemView)
        {
            super(itemView);
            follow_label = itemView.findViewById(R.id.following_label);
            titleTextView = itemView.findViewById(R.id.titleTextView);
            followCount = itemView.findViewById(R.id.following_count);
            recipe_label = itemView.findViewById(R.id.recipe_count_label);
            recipeCount = itemView.findViewById(R.id.recipe_count);
            topLin = itemView.findViewById(R.id.topLin);
            followTextButton = itemView.findViewById(R.id.followtextButton);
            progressWheel = itemView.findViewById(R.id.progress_wheel);
            catpic = itemView.findViewById(R.id.catpic);
        }
    }

    /**
     * Holder for a single coloured chip tied to one JSON entry by loadPosition.
     */
    public static class topChipsViewHolder extends RecyclerView.ViewHolder
    {
        public CardView topChipCardView;
        public TextView topChipTextView;

        public topChipsViewHolder(View itemView)
        {
            super(itemView);
            topChipCardView = itemView.findViewById(R.id.topchipview);
            topChipTextView = itemView.findViewById(R.id.topchiptext);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // viewType is the adapter position (see getItemViewType), so loadOrder.get(viewType) gives
        // this row's kind. With one type per position, the RecyclerView pool only hands a recycled
        // holder back to the same position.
        if (loadOrder.get(viewType).equals("topCard"))
        {
            View v;

            // Collection, search, favourites and forks grids use the empty top card; a null type
            // or any other value gets the full card.
            if(type != null && (type.equals("categorycollection") || type.equals("search") || type.equals("favourites") || type.equals("forks")))
            {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_top_card_empty, parent, false);
            }
            else
            {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_top_card_new, parent, false);
            }
            viewHolder = new topCard_2Grid(v);
        }
        else if(loadOrder.get(viewType).equals("topChip"))
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.topchip_single, parent, false);
            viewHolder = new topChipsViewHolder(v);
        }
        else if(loadOrder.get(viewType).equals("topChipList"))
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.topchip_wrap_view_grid, parent, false);
            viewHolder = new topChipsFlexiBox(v);
        }
        else if (loadOrder.get(viewType).equals("nativeAD"))
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_grid_final, parent, false);
            viewHolder = new adsViewHolder(v);
        }
        else if (loadOrder.get(viewType).equals("nativeADAdvanced"))
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_single_nativead_card, parent, false);
            viewHolder = new ViewHolder_2Grid_nativead(v);
            try
            {
                // Records this ad row's position for refreshNativeAdCategory. The contains check
                // prevents a second entry if a holder for the same position is created again.
                if(!(nativeadPositionsAdvanced.contains(viewType)))
                    nativeadPositionsAdvanced.add(viewType);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            // Any unrecognised loadOrder string falls through to a recipe card.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_card_new, parent, false);
            viewHolder = new ViewHolder_2Grid(v);
        }

        return viewHolder;
    }

    // Every position gets its own view type, so onCreateViewHolder can look up loadOrder by it
    @Override
    public int getItemViewType(int position)
    {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Index into the data source of this row's kind: recipes, chips or native ads, depending
        // on the branch below.
        int posRec = loadPosition.get(position);

        if (loadOrder.get(position).equals("topCard"))
        {
            final topCard_2Grid mainCardViewHolder = (topCard_2Grid) holder;



            // Counts, follow button and category image are bound only for types that got the full
            // top card layout. A null type counts as such a type.
            if(type == null || (!type.equals("categorycollection") && !type.equals("search") && !type.equals("favourites") && !type.equals("forks")))
            {
                try
                {
                    mainCardViewHolder.recipeCount.setTypeface(boldTypeface);
                    mainCardViewHolder.recipe_label.setTypeface(normalTypeface);
                    mainCardViewHolder.followCount.setTypeface(boldTypeface);
                    mainCardViewHolder.follow_label.setTypeface(normalTypeface);
                    mainCardViewHolder.followTextButton.setTypeface(normalTypeface);

                    try {
                        // The button shows the current `following` value: shaperect2 with white
                        // text when following, shaperect3 with black text otherwise. Padding is
                        // set after the background, because a new background drawable can replace
                        // the view's padding.
                        if (following) {
                            mainCardViewHolder.followTextButton.setText(activity.getString(R.string.following));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                mainCardViewHolder.followTextButton.setBackgroundResource(R.drawable.shaperect2);
                            }
                            mainCardViewHolder.followTextButton.setPadding(20, 12, 20, 12);
                            mainCardViewHolder.followTextButton.setTextColor(Color.parseColor("#FFFFFF"));
                        } else {
                            mainCardViewHolder.followTextButton.setText(activity.getString(R.string.follow));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                mainCardViewHolder.followTextButton.setBackgroundResource(R.drawable.shaperect3);
                            }
                            mainCardViewHolder.followTextButton.setPadding(20, 12, 20, 12);
                            mainCardViewHolder.followTextButton.setTextColor(Color.parseColor("#000000"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try
                    {
                        // Hidden on every bind, so the notifyItemChanged(0) sent when a follow
                        // request ends clears the loading wheel.
                        mainCardViewHolder.progressWheel.setVisibility(View.INVISIBLE);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    mainCardViewHolder.followTextButton.setVisibility(View.VISIBLE);

                    mainCardViewHolder.followTextButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v)
                        {



                            // While offline the flag is not touched and only the offline message
                            // is shown.
                            if (BaseValues.isOnline(activity,true)) {
                                try {

                                    // The button is hidden and the wheel shown while the request
                                    // runs. A rebind of position 0, triggered when the request
                                    // ends, restores the button from the `following` value. This
                                    // assumes the top card is row 0.
                                    mainCardViewHolder.followTextButton.setText("      ");
                                    mainCardViewHolder.followTextButton.setVisibility(View.INVISIBLE);
                                    mainCardViewHolder.progressWheel.setVisibility(View.VISIBLE);



                                    try {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                            // The invisible button gets the shaperect style during
                                            // loading. On the next bind, the `following` branch
                                            // above overwrites it.
                                            mainCardViewHolder.followTextButton.setBackgroundResource(R.drawable.shaperect);
                                            mainCardViewHolder.followTextButton.setTextColor(Color.parseColor("#FFFFFF"));
                                            mainCardViewHolder.followTextButton.setPadding(20, 12, 20, 12);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // The flag is flipped before the request, and the new value is
                                    // passed on. The snackbar reports the change at once, and the
                                    // response handlers undo the flip if it is not confirmed.
                                    following = !following;
                                    asyncFollowingExecute(following);
                                    String message; // Snackbar message
                                    // Unfollow messages put the category name first; follow
                                    // messages put it last. A follow logs two analytics events and
                                    // an unfollow logs one.
                                    if (!following) {
                                        message = mMainCategory.getName() + " " + activity.getString(R.string.unfollowingcategory_msg);
                                        try {
                                            BaseValues.logAnalytics("Following", "Category unfollowed", mMainCategory.getDbname(), false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        message = activity.getString(R.string.followingcategory_msg) + " " + mMainCategory.getName();
                                        try {
                                            BaseValues.logAnalytics("Following", "Category followed" , mMainCategory.getDbname(), false);
                                            BaseValues.logAnalytics("Following", "Category homepage followed" , mMainCategory.getDbname(), false);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    activity.showSnackBar(message, false, null, "", "");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                activity.showSnackBar(activity.getString(R.string.offline_to_follow), false, null, "", "");
                            }

                        }
                    });


                    try
                    {
                        // The follower count is shown as is, including zero. A zero recipe count
                        // below shows empty text instead.
                        mainCardViewHolder.followCount.setText(String.valueOf(followingCount));
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    try
                    {
                        if(recipeCount == 0)
                        {
                            mainCardViewHolder.recipeCount.setText("");
                        }
                        else
                        {
                            mainCardViewHolder.recipeCount.setText(String.valueOf(recipeCount));
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    //LOAD MAIN CATEGORY IMAGE
                    try
                    {
                        // Only an image URL exactly equal to "" skips loading. A null URL still
                        // reaches displayImage. The listener callbacks are all empty.
                        if(!(mMainCategory.getImgUrl() != null && mMainCategory.getImgUrl().equals("")))
                        {
                            nostra_imageloader.displayImage(mMainCategory.getImgUrl(), mainCardViewHolder.catpic, new ImageLoadingListener()
                            {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {}

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {}

                                @Override
                                public void onLoadingCancelled(String imageUri, View v) {}
                            });
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }

            try
            {
                // The title is replaced with the category name only in "category" grids; other
                // types keep the layout's title text.
                if(type != null && type.equals("category") && (mMainCategory != null & mMainCategory.getName() != null))
                {
                    mainCardViewHolder.titleTextView.setText(mMainCategory.getName());
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        else if(loadOrder.get(position).equals("topChipList"))
        {
            topChipsFlexiBox flexibleViewHolder = (topChipsFlexiBox) holder;
            try
            {
                // The chips are rebuilt from scratch on each bind. Without this clear, a rebind
                // would add a second copy of every chip.
                flexibleViewHolder.topChipFlexiBox.removeAllViews();
                for (int i = 0; i < topChipsJsonArray.length(); i++)
                {

                    // Each chip is inflated with attachToRoot false and added to the flexbox at
                    // the end of its loop pass. A JSON error stops the loop, leaving the chips
                    // added so far.
                    final ViewGroup chipview = (ViewGroup) LayoutInflater.from( activity.getApplicationContext() ).inflate( R.layout.topchip_new_chips, flexibleViewHolder.topChipFlexiBox, false );
                    TextView chipText = chipview.findViewById( R.id.topchiptext );
                    chipText.setText( topChipsJsonArray.getJSONObject(i).getString("name") );
                    chipText.setTypeface(normalTypeface);
                    CardView topChipCardView = chipview.findViewById(R.id.topchipview);
                    // Every chip in the wrapped list gets the same grey card, unlike single chips,
                    // which cycle through topChipColors.
                    topChipCardView.setCardBackgroundColor(Color.parseColor("#e4e4e4"));
                    // A final copy of i, so each listener reads the JSON entry of the chip it was
                    // built for.
                    final int chipIndex = i;
                    chipview.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            try {
                                // A category string containing the literal "recipes.example" is
                                // handed to MainActivity.openDeepLink. Any other value opens a
                                // category grid. If context is not a MainActivity, the cast throws
                                // and the outer catch logs it.
                                if(topChipsJsonArray.getJSONObject(chipIndex).getString("category").contains("recipes.example")){
                                    ((MainActivity) context).openDeepLink(topChipsJsonArray.getJSONObject(chipIndex).getString("category"),topChipsJsonArray.getJSONObject(chipIndex).getString("name"), transactionManager, false);
                                }else{
                                    try{
                                        // An interstitial is shown only while MainActivity.adShown
                                        // is false, and both ad counters are then reset. The
                                        // offline and network counters are incremented on every
                                        // non-deep-link tap.
                                        if(!MainActivity.adShown){
                                            ((MainActivity) context).showInter( "First category" );
                                            MainActivity.networkAdCount = 0;
                                            MainActivity.offlineAdCount = 0;
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        ((MainActivity) context).incrOfflineAdCounter("category ad");
                                        try{
                                            ((MainActivity) context).incrNetworkAdCounter("category ad");
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }catch (Exception e){
                                        try {
                                            e.printStackTrace();
                                        }catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    // Opens a GridFragment of type "category". Its Category gets
                                    // dbname from the chip's "category" and name from its "name",
                                    // and the back stack entry is named after the chip.
                                    final FragmentTransaction transaction = transactionManager.beginTransaction();
                                    final Fragment fragment = new GridFragment();
                                    try
                                    {
                                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                    final Bundle bundle = new Bundle();
                                    final Category cat = new Category();
                                    cat.setDbname(topChipsJsonArray.getJSONObject(chipIndex).getString("category"));
                                    cat.setName(topChipsJsonArray.getJSONObject(chipIndex).getString("name"));
                                    bundle.putSerializable( "category",cat);
                                    bundle.putString("type", "category");
                                    fragment.setArguments( bundle );
                                    transaction.replace(R.id.frame_container, fragment);
                                    transaction.addToBackStack(topChipsJsonArray.getJSONObject(chipIndex).getString("name") );
                                    transaction.commit();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try
                            {
                                // Logged after either route, even if navigation failed, with the
                                // label "<name> #<category>".
                                BaseValues.logAnalytics("topchip category page", "Topchip clicked", topChipsJsonArray.getJSONObject(chipIndex).getString("name") + " #" + topChipsJsonArray.getJSONObject(chipIndex).getString("category"), false);
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                    flexibleViewHolder.topChipFlexiBox.addView( chipview );
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        else if(loadOrder.get(position).equals("topChip"))
        {
            topChipsViewHolder topChipsViewHolder = (topChipsViewHolder) holder;
            // A row whose index is past the chip array is left unbound, so its views keep what the
            // layout or an earlier bind set.
            if (topChipsJsonArray.length() > posRec) {
                try
                {
                    String text = topChipsJsonArray.getJSONObject(posRec).getString("name");
                    if(text != null)
                    {
                        // Chip labels are upper-cased for display only; navigation below re-reads
                        // the original name from the JSON.
                        text = text.toUpperCase();
                    }

                    topChipsViewHolder.topChipTextView.setText(text);
                    topChipsViewHolder.topChipTextView.setTypeface(normalTypeface);
                    // The category string is also kept as the card's tag; the click listener reads
                    // it again from the JSON instead.
                    topChipsViewHolder.topChipCardView.setTag(topChipsJsonArray.getJSONObject(posRec).getString("category"));
                    topChipsViewHolder.topChipCardView.setVisibility(View.VISIBLE);
                    try {
                        // Colours cycle by index: posRec 0 to 3 use entries 0 to 3, and posRec 5
                        // uses entry 1.
                        topChipsViewHolder.topChipCardView.setCardBackgroundColor(topChipColors[posRec % 4]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    topChipsViewHolder.topChipCardView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            try
                            {
                                // Same routing as the wrapped chips: deep link for
                                // "recipes.example" categories, otherwise an optional
                                // interstitial, counter updates and a new category GridFragment.
                                if(topChipsJsonArray.getJSONObject(posRec).getString("category").contains("recipes.example")){
                                    try{
                                        ((MainActivity) context).openDeepLink(topChipsJsonArray.getJSONObject(posRec).getString("category"),topChipsJsonArray.getJSONObject(posRec).getString("name"), transactionManager, false);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }else{
                                    try{
                                        if(!MainActivity.adShown){
                                            ((MainActivity) context).showInter( "First category" );
                                            MainActivity.networkAdCount = 0;
                                            MainActivity.offlineAdCount = 0;
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        ((MainActivity) context).incrOfflineAdCounter("category ad");
                                        try{
                                            ((MainActivity) context).incrNetworkAdCounter("category ad");
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }catch (Exception e){
                                        try {
                                            e.printStackTrace();
                                        }catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    try {
                                        GridFragment fragment = new GridFragment();
                                        FragmentTransaction transaction = transactionManager.beginTransaction();
                                        try
                                        {
                                            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                        try
                                        {
                                            Bundle bundle = new Bundle();
                                            Category cat = new Category();
                                            cat.setDbname((topChipsJsonArray.getJSONObject(posRec).getString("category")));
                                            cat.setName((topChipsJsonArray.getJSONObject(posRec).getString("name")));
                                            bundle.putSerializable("category", cat);
                                            bundle.putString("type", "category");
                                            fragment.setArguments(bundle);
                                            transaction.replace(R.id.frame_container, fragment);
                                            // The back stack name is the chip's "name" value, the
                                            // same as cat.getName().
                                            transaction.addToBackStack(cat.getName());
                                            transaction.commit();
                                        } catch (Exception e) {
                                            try {
                                                e.printStackTrace();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else if (loadOrder.get(position).equals("nativeAD"))
        {
            adsViewHolder adsHolder = (adsViewHolder) holder;
            try {
                // A fresh banner AdView is built, put in place of the row's old one and loaded on
                // every bind of this row.
                AdView mAdView = new AdView(activity);
                // Ad size comes from the activity's nativeAdSize field and the unit id from a
                // string resource, so both are fixed for every banner row.
                mAdView.setAdSize(activity.nativeAdSize);
                mAdView.setAdUnitId(activity.getString(R.string.native_admob_id));
                adsHolder.linearGridNative.removeAllViews();
                adsHolder.linearGridNative.addView(mAdView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (loadOrder.get(position).equals("nativeADAdvanced"))
        {
            try
            {
                ViewHolder_2Grid_nativead adHolder = (ViewHolder_2Grid_nativead) holder;
                NativeAppInstallAd nativeAppInstallAd = null;
                // Uses the ad at this row's index if the list is long enough; otherwise the null
                // case below shows the placeholder.
                if (nativeAdCategoryPageList.size() > posRec)
                {
                    nativeAppInstallAd = nativeAdCategoryPageList.get(posRec);
                }
                if (nativeAppInstallAd != null)
                {
                    // Views are registered with the ad view before setNativeAd, so clicks and
                    // impressions are tied to the headline, call-to-action, icon, price and media
                    // views.
                    adHolder.adView.setHeadlineView(adHolder.mainTitle);
                    adHolder.adView.setCallToActionView(adHolder.subHeader);
                    adHolder.adView.setIconView(adHolder.icon);
                    adHolder.adView.setPriceView(adHolder.appinstall_price);
                    MediaView mediaView = adHolder.adView.findViewById(R.id.appinstall_media);
                    adHolder.adView.setMediaView(mediaView);

                    try
                    {
                        ((TextView) adHolder.adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
                        ((TextView) adHolder.adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
                        ((TextView) adHolder.adView.getHeadlineView()).setTypeface(normalTypeface);
                        ((TextView) adHolder.adView.getCallToActionView()).setTypeface(normalTypeface);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    try
                    {
                        // A null price hides the price view with INVISIBLE, so its space stays in
                        // the card.
                        if (nativeAppInstallAd.getPrice() == null)
                        {
                            adHolder.adView.getPriceView().setVisibility(View.INVISIBLE);
                        }
                        else
                        {
                            adHolder.adView.getPriceView().setVisibility(View.VISIBLE);
                            ((TextView) adHolder.adView.getPriceView()).setText( nativeAppInstallAd.getPrice());
                            ((TextView) adHolder.adView.getPriceView()).setTypeface(subheadingTypeface);
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    // Called after every view is registered and filled, and only then is the ad
                    // shown and the placeholder removed.
                    adHolder.adView.setNativeAd(nativeAppInstallAd);
                    adHolder.dummyImage.setVisibility(View.GONE);
                    adHolder.adView.setVisibility(View.VISIBLE);

                }
                else
                {
                    // With no ad for this index, the ad view is removed from layout and the
                    // placeholder image takes its place.
                    adHolder.adView.setVisibility(View.GONE);
                    adHolder.dummyImage.setVisibility(View.VISIBLE);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            try
            {
                // Recipe card branch. A null recipe returns before any view is touched.
                ViewHolder_2Grid holder_2Grid = (ViewHolder_2Grid) holder;

                if (recipes_ArrayList.get(posRec) == null) {
                    return;
                }

                Log.d("fromfav", "grid: "+type);

                try {
                    // Reads "prefs.xml" in private mode. Subscribers (premium test, monthly,
                    // six-month) and buyers ("purchased") get no change to the free badge. For
                    // everyone else the badge is shown on the first two recipes (posRec 0 and 1)
                    // of a "category" grid and hidden elsewhere.
                    if(context.getSharedPreferences("prefs.xml", 0).getBoolean("cookbookPremiumTest", false) || context.getSharedPreferences("prefs.xml", 0).getBoolean("monthlySubscribed", false) || context.getSharedPreferences("prefs.xml", 0).getBoolean("sixMonthSubscribed", false))
                    {

                    }
                    else if(context.getSharedPreferences("prefs.xml", 0).getBoolean("purchased", false))
                    {

                    }
                    else
                    {
                        if(posRec < 2 && (type != null && type.equals("category")))
                        {
                            Log.d("catRecipeList", "pos else: "+posRec+" name: "+recipes_ArrayList.get(posRec).getRecipeName());
                            holder_2Grid.free_card.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            holder_2Grid.free_card.setVisibility(View.INVISIBLE);
                            Log.d("catRecipeList", "position else: "+posRec+" name: "+recipes_ArrayList.get(posRec).getRecipeName());
                        }
                    }

                }catch (Exception e)
                {
                    Log.d("catRecipeList", "pos error: "+e.getMessage());
                    e.printStackTrace();
                }

                try {
                    // Every "-s" in the thumbnail URL becomes "-l"; for example, "pic-s.jpg" loads
                    // as "pic-l.jpg". A null thumbnail URL throws here and is caught, so no image
                    // is requested.
                    nostra_imageloader.displayImage(recipes_ArrayList.get(posRec).getThumb_url().replace("-s", "-l"), holder_2Grid.imageView, new ImageLoadingListener()
                    {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View v) {
                        }
                    });
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                try
                {
                    holder_2Grid.desc_text.setText(recipes_ArrayList.get(posRec).getRecipeName());
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                try
                {
                    // Visibility is only ever set to VISIBLE here, so a card with no usable
                    // duration keeps the layout's default. For "forks" the text after the first
                    // "**" is shown; other types show the whole duration when it is non-empty.
                    if (recipes_ArrayList.get(posRec).getDuration() != null)
                    {
                        if(type != null && type.equals("forks"))
                        {

                            String [] durationParts =  ASTERISKS_PATTERN.split(recipes_ArrayList.get(posRec).getDuration());
                            if(durationParts != null && durationParts.length > 1)
                            {
                                holder_2Grid.time_text.setText(durationParts[1].trim());
                                holder_2Grid.time_text.setVisibility( View.VISIBLE);
                            }
                        }
                        else
                        {
                            holder_2Grid.time_text.setText(recipes_ArrayList.get(posRec).getDuration());
                            if (!recipes_ArrayList.get(posRec).getDuration().isEmpty()) {
                                holder_2Grid.time_text.setVisibility(View.VISIBLE);
                            }
                        }
                        holder_2Grid.time_text.setTypeface(subheadingTypeface);
                    }

                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                try
                {
                    // The favourite count and heart are shown only for a non-null, non-blank value
                    // other than exactly "0". A value such as "00" is still shown.
                    if (recipes_ArrayList.get(posRec).getFavcount() != null && !recipes_ArrayList.get(posRec).getFavcount().trim().isEmpty() && !recipes_ArrayList.get(posRec).getFavcount().equals("0"))
                    {
                        holder_2Grid.fav_global_txtview.setText(recipes_ArrayList.get(posRec).getFavcount());
                        holder_2Grid.fav_global_txtview.setTypeface(subheadingTypeface);
                        holder_2Grid.fav_global_txtview.setVisibility(View.VISIBLE);
                        holder_2Grid.favIcon.setVisibility(View.VISIBLE);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                try
                {

                    // Stars are shown only when the layout has a rating bar, the grid is not a
                    // collection or forks grid, and BaseValues.enableStarRating is on.
                    if(holder_2Grid.ratingBar !=null && !type.equals("categorycollection") && !type.equals("forks") && BaseValues.enableStarRating)
                    {
                        holder_2Grid.ratingBar.setRating(recipes_ArrayList.get(posRec).getRating());
                        holder_2Grid.ratingBar.setVisibility(View.VISIBLE);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                // A tap opens a RecipeFragment for this recipe, replacing frame_container and
                // adding a back stack entry named after the recipe.
                holder_2Grid.grid_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            final Fragment fragment = new RecipeFragment();
                            final FragmentTransaction transaction = transactionManager.beginTransaction();
                            Log.d("itemPremium", "on recycle adapter "+posRec);
                            Log.d("itemPremium", "recipe name "+recipes_ArrayList.get(posRec).getRecipeName());
                            Log.d("itemPremium", "image url "+recipes_ArrayList.get(posRec).getImgUrl());
                            try {
                                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                            } catch (Exception f) {
                                f.printStackTrace();
                            }
                            final Bundle bundle = new Bundle();
                            final Recipe recipe = recipes_ArrayList.get(posRec);
                            try
                            {
                                // "itemPremium" is false for subscribers and buyers. For other
                                // users it is true only when posRec > 1, so posRec 0 and 1 open
                                // with the key absent, matching the two free badges.
                                if(context.getSharedPreferences("prefs.xml", 0).getBoolean("cookbookPremiumTest", false) || context.getSharedPreferences("prefs.xml", 0).getBoolean("monthlySubscribed", false) || context.getSharedPreferences("prefs.xml", 0).getBoolean("sixMonthSubscribed", false))
                                {
                                    bundle.putBoolean("itemPremium",false);
                                }
                                else if(context.getSharedPreferences("prefs.xml", 0).getBoolean("purchased", false))
                                {
                                    bundle.putBoolean("itemPremium",false);
                                }
                                else
                                {
                                    if(posRec > 1)
                                        bundle.putBoolean("itemPremium", true);
                                }
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                            try{
                                // The pop-in ad string and the "forks" type are set on the recipe
                                // object held in recipes_ArrayList, so the change stays on that
                                // list entry.
                                if(mGridFragment.mPopInAdObject != null)
                                    recipe.setmPopInAdString(mGridFragment.mPopInAdObject.toString());

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            if (type != null && type.equals("forks"))
                            {
                                recipe.setType("forks");
                            }
                            bundle.putSerializable("recipe", recipe);
                            fragment.setArguments(bundle);
                            transaction.replace(R.id.frame_container, fragment);
                            transaction.addToBackStack(recipes_ArrayList.get(posRec).getRecipeName());
                            transaction.commit();
                        } catch (Exception f) {
                            f.printStackTrace();
                        }

                        try {
                            // In a search grid, users who are neither premium nor ad-free see one
                            // interstitial on their first recipe tap; searchAd then blocks any
                            // more. Both ad counters are reset after it.
                            if(!BaseValues.premium && !BaseValues.removeads_IAP && (type != null && type.equals("search") && !searchAd)){
                                searchAd = true;
                                activity.showInter("search recipe");
                                MainActivity.networkAdCount = 0;
                                MainActivity.offlineAdCount = 0;
                            }
                        }catch (Exception f){
                            f.printStackTrace();
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the views of the 'grid_card_new.xml' layout.
     */
    public static class ViewHolder_2Grid extends RecyclerView.ViewHolder
    {
        final TextView desc_text, time_text, fav_global_txtview, freeTextView;
        final RatingBar ratingBar;
        final ImageView imageView,favIcon;
        /**
         * free_card is shown or hidden by onBindViewHolder only for users with no subscription or
         * purchase.
         */
        final CardView grid_card,free_card;

        public ViewHolder_2Grid(View v)
        {
            super(v);
            desc_text = v.findViewById(R.id.dishname);
            time_text = v.findViewById(R.id.time_text_grid);
            fav_global_txtview = v.findViewById(R.id.fav_global_count);
            imageView = v.findViewById(R.id.thumb1);
            favIcon = v.findViewById(R.id.favIcon);
            ratingBar = v.findViewById(R.id.ratingBar);
            grid_card= v.findViewById(R.id.grid_card);
            free_card = v.findViewById(R.id.freeCard);
            freeTextView = v.findViewById(R.id.freeTextView);
        }
    }

    /**
     * Holds the views of a recipe card with up to four tags.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        final TextView desc_text, time_text, fav_global_txtview, tag_text, tag1, tag2, tag3, tag4, freeTextView;
        /**
         * Gives indexed access to tag1 to tag4, in that order, for code that loops over tags.
         */
        final TextView[] tagViews = new TextView[4];
        final LinearLayout fav_view;
        final ImageView imageView;
        final CardView grid_card,free_card;

        public ViewHolder(View v)
        {
            super(v);
            desc_text = v.findViewById(R.id.dishname);
            time_text = v.findViewById(R.id.time_text_grid);
            fav_global_txtview = v.findViewById(R.id.fav_global_count);
            tag_text = v.findViewById(R.id.textView2);
            fav_view = v.findViewById(R.id.heart_layout);
            imageView = v.findViewById(R.id.thumb1);
            grid_card = v.findViewById(R.id.grid_card);
            free_card = v.findViewById(R.id.freeCard);
            freeTextView = v.findViewById(R.id.freeTextView);
            tag1 = v.findViewById(R.id.tag1);
            tag2 = v.findViewById(R.id.tag2);
            tag3 = v.findViewById(R.id.tag3);
            tag4 = v.findViewById(R.id.tag4);
            tagViews[0] = tag1;
            tagViews[1] = tag2;
            tagViews[2] = tag3;
            tagViews[3] = tag4;
        }
    }

    /**
     * Sends the follow or unfollow request for mMainCategory. The parameter shadows the field, so
     * the callbacks see the value requested. A revert writes its inverse back to the field through
     * RecyclerAdapter.this.
     */
    private void asyncFollowingExecute(final boolean following)
    {
        String url;

        // Both query flags carry the same boolean. For a follow, the query is
        // "?followCat=true&category=<encoded dbname>&follow=true" plus the shared parameters from
        // append_UrlParameters.
        String following_String = "&follow=false";
        if (following)
        {
            following_String = "&follow=true";
        }

        if (following)
        {
            // The base address is stored Base64-encoded and decoded on each call. The category
            // dbname is URL-encoded with the platform default charset.
            url = new String(android.util.Base64.decode( "aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", android.util.Base64.DEFAULT )) + "?followCat=true&category=" + URLEncoder.encode(mMainCategory.getDbname()) + following_String + mBaseValues.append_UrlParameters();
        }
        else
        {
            url = new String(android.util.Base64.decode( "aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", android.util.Base64.DEFAULT )) + "?followCat=false&category=" + URLEncoder.encode(mMainCategory.getDbname()) + following_String + mBaseValues.append_UrlParameters();
        }

        mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onStart(){}

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                try
                {
                    // Any response text containing "true" in any letter case counts as confirmed;
                    // any other body takes the revert path below.
                    String check = new String(responseBody);

                    if(check.toLowerCase().contains("true"))
                    {
                        // The follow state is saved in the local clearable database. It is opened
                        // writable, written and closed in that order.
                        mBaseValues.db_sqlite_operations_clearables.openWritable();
                        mBaseValues.db_sqlite_operations_clearables.insertFollowing(mMainCategory.getDbname(), mMainCategory.getName(), following);
                        mBaseValues.db_sqlite_operations_clearables.close();

                        // Asks the grid fragment to fetch the counts again for this category with
                        // moreDetails=1, then rebinds row 0 so the button shows the confirmed
                        // state.
                        mGridFragment.asyncGetCountsExecute(new String(android.util.Base64.decode( "aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", android.util.Base64.DEFAULT)) + "?type=category&page=" + URLEncoder.encode(mMainCategory.getDbname()) + "&moreDetails=1" + mBaseValues.append_UrlParameters());
                        notifyItemChanged(0);
                    }
                    else
                    {
                        // Nothing changed on the server: the flag goes back and row 0 shows it.
                        RecyclerAdapter.this.following = !following;
                        notifyItemChanged(0);
                    }
                    // Set after any response that is read, confirmed or not, but not by onFailure.
                    activity.followingUpdated = true;
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry(int retryNo){}

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                // The follow did not happen: the flag goes back and row 0 shows it.
                RecyclerAdapter.this.following = !following;
                notifyItemChanged(0);
            }

        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from loadOrder alone. loadPosition must have at least as many
        // entries.
        return loadOrder.size();
    }

    /**
     * Replaces both top card counters and rebinds only row 0, so the top card must sit at position
     * 0 for the new values to show.
     */
    public void updateGridCounts(int recipeCount, int followingCount)
    {
        try
        {
            this.recipeCount = recipeCount;
            this.followingCount = followingCount;

            notifyItemChanged(0);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }




    //insertAds Advance Native
 public void refreshNativeAdCategory(ArrayList<NativeAppInstallAd> nativeAppInstallAds){
        // Swaps in the new ad list and rebinds only the row recorded at index size-1 of
        // nativeadPositionsAdvanced. For example, 3 ads with recorded rows [4, 9, 14] rebind row
        // 14. An empty list, or fewer recorded rows than ads, throws inside the try, and nothing
        // is rebound.
        try {
            nativeAdCategoryPageList=nativeAppInstallAds;
            notifyItemChanged(nativeadPositionsAdvanced.get(nativeAdCategoryPageList.size()-1));
        }catch (Exception e){

        }
    }
}
