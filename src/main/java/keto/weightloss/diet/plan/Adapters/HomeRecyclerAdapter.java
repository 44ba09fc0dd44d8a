/*
 * Builds the scrolling home screen as a RecyclerView whose rows are chosen by two parallel lists:
 * loadOrder gives each row's kind code and loadPosition gives the index into the data list for
 * that kind. Row kinds are a hero ViewPager, a wrap of filter chips, four-tile recipe-category
 * cards, horizontal category and banner strips, single banners, an article strip and native ad
 * cards, and each strip is served by its own inner adapter. Taps either hand a deep link to
 * MainActivity or open a GridFragment or RecipeFragment in frame_container, after bumping
 * MainActivity's ad counters. onCreateViewHolder records which positions hold ad, strip and
 * article rows, so the refresh methods can rebind just those rows when native ads, articles or
 * follow states arrive after the list is shown.
 */
package keto.weightloss.diet.plan.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pnikosis.materialishprogress.ProgressWheel;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.MainFragments.GridFragment;
import keto.weightloss.diet.plan.MainFragments.RecipeFragment;
import keto.weightloss.diet.plan.ModelClasses.Banner;
import keto.weightloss.diet.plan.ModelClasses.BannerList;
import keto.weightloss.diet.plan.ModelClasses.CatList;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.R;

import org.json.JSONArray;

/**
 * Every row gets its own view type, equal to its position, so a holder is only ever rebound to the
 * position it was created for, and onCreateViewHolder can treat its viewType argument as a
 * position and keep per-row bookkeeping. The context is cast to MainActivity in click handlers and
 * follow requests, so it must be that activity for those paths to work; a wrong cast is caught and
 * logged by the surrounding try blocks.
 */
public class HomeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Analytics category shared by every tap logged from this screen, including taps inside the
     * inner strip adapters and the hero pager.
     */
    private static final String TAG_ANALYTICS = "Home Page Interactions";
    /**
     * Hero entries are read for "img", "name", "category" and "displayflag"; chip entries for
     * "name", "category", "displayflag" (a colour) and "premiumflag".
     */
    private final JSONArray heroJsonArray, topChipsJsonArray;
    private final ArrayList<Banner> bannerArrayList;
    /**
     * Row kind per position: 11 hero pager, 12 chip wrap, 13 category strip, 14 banner strip, 145
     * article strip, 3 category cards, 4 single banner and 17 native ad banner. Any other code
     * makes onCreateViewHolder return null.
     */
    private final ArrayList<Integer> loadOrder;
    /**
     * Index per position into the list that matches that row's kind; for 17 it indexes the banner
     * ad list and for 13 it also selects the strip's ad slot.
     */
    private final ArrayList<Integer> loadPosition;
    private final Typeface typefaceNormal, typefaceBold, typefaceExtraBold;
    private final FragmentManager supportFragmentManager;
    private final ImageLoader nostra_imageloader;
    /**
     * Returned as the item count, so loadOrder and loadPosition need at least this many entries or
     * the lookups for the last rows throw.
     */
    private final int homeRowCount;
    /**
     * Read with an index taken mod 4, so four entries are needed; a shorter array throws inside a
     * try that only logs, leaving the card's default colour.
     */
    private final int[] topChipColors;
    /**
     * When true, the category card row at adapter position 4 gets an inline AdView and skips its
     * second recipe tile to make room for it.
     */
    private boolean nativeAd, firsttime = true;
    private Context context;
    private ArrayList<CatList> categoryListArrayList;
    private ArrayList<BannerList> bannerListArrayList;
    private LayoutInflater mLayoutInflater;
    /**
     * width is the pixel width used to size the inline AdView; the padding value set here is
     * replaced in the constructor.
     */
    private int width = 0, paddingSize = 20;
    /**
     * Positions recorded as rows are created: banner ad rows (kind 17) and category strips whose
     * list index is 0 or 1, the only strips that can show a native ad. The refresh methods rebind
     * exactly these positions.
     */
    private ArrayList<Integer> nativeadPositionsBanner = new ArrayList<>(), nativeadPositionsCatList = new ArrayList<>();
    /**
     * One ad slot per category list, indexed like categoryListArrayList, each drawn once in the
     * constructor in the range 1 to 3.
     */
    private ArrayList<Integer> adPositionCatList = new ArrayList<>();
    /**
     * Positions of category strip rows, rebound by updateCatListFollowings after follow flags are
     * reloaded.
     */
    private ArrayList<Integer> catListPositions = new ArrayList<>();
    private DisplayImageOptions defaultOptionsBanner;
    private DisplayImageOptions defaultOptionsHero;
    private int marginSize = 5;
    private Typeface normalTypefaceRoboto;
    private float dpWidth;

    /**
     * Position of the article row, set when its holder is created; until then it stays 0, so an
     * early refreshArticles call notifies row 0 instead.
     */
    private int articlePosition = 0;
    /**
     * Article strip data; may be null until refreshArticles supplies it, in which case the article
     * row is hidden.
     */
    private BannerList mArticleBannerList;
    /**
     * Native ads for kind-17 banner rows, indexed by loadPosition and replaced wholesale by
     * refreshNativeAdBanner.
     */
    private ArrayList<NativeAppInstallAd> nativeAppInstallAdBannerArrayList = new ArrayList<>();
    /**
     * Native ads for the first two category strips, indexed by the strip's list index and replaced
     * by refreshNativeAdCatList.
     */
    private ArrayList<NativeAppInstallAd> nativeAppInstallAdCatList = new ArrayList<>();
    private ArrayList<Category> categoryArrayList = new ArrayList<>();
    /**
     * Single pager adapter shared by every bind of the hero row, so rebinding does not create new
     * page views for the same data.
     */
    private CustomPagerAdapter customPagerAdapter;

    /**
     * Stores the row plan, data lists and shared helpers as given, with no copies, so changes a
     * caller makes to these lists show up on the next bind. It also builds the two image option
     * sets, derives spacing from dpWidth and draws each category list's ad slot;
     * categoryListArrayList must be non-null here because its size is read.
     */
    public HomeRecyclerAdapter(JSONArray heroJsonArray, JSONArray topChipsJsonArray, ArrayList<Category> categoryArrayList, ArrayList<Banner> bannerArrayList, int homeRowCount, ArrayList<Integer> loadOrder, ArrayList<Integer> loadPosition, int[] topChipColors, Typeface typefaceNormal, Typeface typefaceBold, Typeface typefaceExtraBold, FragmentManager supportFragmentManager, ImageLoader nostra_imageloader, LayoutInflater mLayoutInflater, int width, Context context, boolean nativeAd, float dpWidth, ArrayList<CatList> categoryListArrayList, ArrayList<BannerList> bannerListArrayList, Typeface normalTypefaceRoboto, ArrayList<NativeAppInstallAd> nativeAppInstallAdBannerArrayList, BannerList mArticleBannerList) {
        this.heroJsonArray = heroJsonArray;
        this.topChipsJsonArray = topChipsJsonArray;
        this.categoryArrayList = categoryArrayList;
        this.bannerArrayList = bannerArrayList;
        this.homeRowCount = homeRowCount;
        this.loadOrder = loadOrder;
        this.loadPosition = loadPosition;
        this.topChipColors = topChipColors;
        this.typefaceNormal = typefaceNormal;
        this.typefaceBold = typefaceBold;
        this.typefaceExtraBold = typefaceExtraBold;
        this.supportFragmentManager = supportFragmentManager;
        this.nostra_imageloader = nostra_imageloader;
        this.mLayoutInflater = mLayoutInflater;
        this.width = width;
        this.context = context;
        this.normalTypefaceRoboto = normalTypefaceRoboto;
        this.nativeAd = nativeAd;
        this.nativeAppInstallAdBannerArrayList = nativeAppInstallAdBannerArrayList;
        // Banner images cache in memory and on disk, fade in over 800 ms, clear the view before
        // loading so a recycled image never shows, and fall back to banner_default while loading,
        // on an empty URI and on failure. The hero options below differ only in using
        // recipe_default2.
        defaultOptionsBanner = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(800, true, false, false))
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.banner_default)
                .showImageOnFail(R.drawable.banner_default)
                .showImageOnLoading(R.drawable.banner_default).build();
        defaultOptionsHero = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(800, true, false, false))
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.recipe_default2)
                .showImageOnFail(R.drawable.recipe_default2)
                .showImageOnLoading(R.drawable.recipe_default2).build();
        // Padding is a tenth of the dp width on phones and a fifth on tablets, truncated to int:
        // 360 gives 36 on a phone, 365 gives 36 after truncating 36.5, and 720 on a tablet gives
        // 144.
        paddingSize = (int) (0.1 * dpWidth);
        if (!BaseValues.isPhone) paddingSize = (int) (0.2 * dpWidth);
        this.dpWidth = dpWidth;
        // Margin is a quarter of the padding on phones and half on tablets, using integer
        // division: padding 36 gives 9, padding 144 gives 72.
        marginSize = paddingSize / 4;
        if (!BaseValues.isPhone) marginSize = paddingSize / 2;
        this.categoryListArrayList = categoryListArrayList;
        this.bannerListArrayList = bannerListArrayList;
        this.mArticleBannerList = mArticleBannerList;

        // Built after the image options and typefaces are stored, since its pages read them
        // through the outer instance.
        customPagerAdapter = new CustomPagerAdapter(context);

        // nextInt(3) yields 0 to 2, so each slot is 1 to 3; slot 0 would collide with the strip's
        // leading spacer. Entries line up with categoryListArrayList by index, so a list added to
        // it after construction has no slot and its strip's lookup fails.
        for (int i = 0; i < categoryListArrayList.size(); i++) {
            adPositionCatList.add(1 + new Random().nextInt(3));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v;
        int row = loadOrder.get(position);
        switch (row) {
            case 11:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hero_tile_viewpager, viewGroup, false);
                return new heroViewViewPagerHolder(v);
            case 12:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.topchip_wrap_view, viewGroup, false);
                return new topChipsFlexiBox(v);
            case 13:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_lists_cards, viewGroup, false);
                try {
                    // Only strips for category lists 0 and 1 are recorded, matching the strip
                    // adapter's rule that only those two lists show a native ad; the contains
                    // check keeps a re-created holder from adding the same position twice.
                    if (!nativeadPositionsCatList.contains(position) && loadPosition.get(position) < 2) {
                        nativeadPositionsCatList.add(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Every category strip is recorded, whatever its list index, so follow-state
                    // refreshes reach all of them.
                    if (!catListPositions.contains(position)) {
                        catListPositions.add(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return new catListViewHolder(v);

            case 17:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.banner_cards_nativead, viewGroup, false);
                try {

                    // Banner ad rows are recorded whether or not an ad is loaded yet, so
                    // refreshNativeAdBanner can fill them later.
                    if (!nativeadPositionsBanner.contains(position)) {
                        nativeadPositionsBanner.add(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return new bannerNativeADViewHolder(v);
            case 14:
                // Banner strips and the article strip share the category-strip holder; only the
                // inflated layout differs from kind 13.
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.banner_lists_cards, viewGroup, false);
                return new catListViewHolder(v);
            case 145:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.banner_lists_cards, viewGroup, false);
                // Remembered so refreshArticles can rebind this row when article data arrives.
                this.articlePosition = position;
                return new catListViewHolder(v);
            case 3:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_cards, viewGroup, false);
                catViewHolder catHolder = new catViewHolder(v);
                // *** admob ***
                if (position == 4) {
                    try {
                        if (nativeAd) {
                            if (mLayoutInflater != null && width > 0) try {
                                View nativeAdView_container = mLayoutInflater.inflate(R.layout.native_ad, catHolder.catLinContainer, false);
                                AdView view = new AdView(context);
                                // Example: width 1080 gives 1080 / 3 - 12 = 348 for the ad width,
                                // with the height fixed at 208.
                                int adViewWidth = (width / 3) - 12;
                                int adViewHeight = 208;
                                view.setAdSize(new AdSize(adViewWidth, adViewHeight));
                                view.setAdUnitId(context.getString(R.string.native_admob_id));

                                LinearLayout linearLayout = nativeAdView_container.findViewById(R.id.linFix);
                                linearLayout.addView(view);
                                // Inserted at index 1 so the ad sits after the first recipe tile;
                                // onBindViewHolder then skips tile 2 for the same position so the
                                // row keeps its tile count.
                                catHolder.catLinContainer.addView(nativeAdView_container, 1);

                                // The ad request is sent as soon as the holder is built, before
                                // the row is bound.
                                AdRequest adRequest = new AdRequest.Builder().build();
                                view.loadAd(adRequest);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // *** admob ***
                return catHolder;
            case 4:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.banner_cards, viewGroup, false);
                return new bannerViewHolder(v);
        }
        // Reached for any row code without a case above.
        return null;
    }

    /**
     * Replaces the category-strip ad list and rebinds the recorded strip positions; each rebind
     * builds a new strip adapter that reads the new list. Strips not yet created were never
     * recorded, but they read the new list when first bound.
     */
    public void refreshNativeAdCatList(ArrayList<NativeAppInstallAd> nativeAppInstallAdCatList) {
        try {
            this.nativeAppInstallAdCatList = nativeAppInstallAdCatList;

            for (Integer integer : nativeadPositionsCatList) {
                notifyItemChanged(integer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the banner ad list and rebinds the recorded kind-17 rows, which either fill in or
     * hide their ad view depending on whether an ad exists at their index.
     */
    public void refreshNativeAdBanner(ArrayList<NativeAppInstallAd> nativeAppInstallAdBannerArrayList) {
        try {
            this.nativeAppInstallAdBannerArrayList = nativeAppInstallAdBannerArrayList;

            for (Integer integer : nativeadPositionsBanner) {
                notifyItemChanged(integer);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Swaps in the article strip data and rebinds the remembered article row, which shows or hides
     * itself based on whether the new value is null.
     */
    public void refreshArticles(BannerList mArticleBannerList) {
        try {
            this.mArticleBannerList = mArticleBannerList;
            notifyItemChanged(articlePosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills one row using the kind from loadOrder and the index from loadPosition.
     * loadPosition.get(position) indexes into the list that matches the row kind: categories for 3,
     * category lists for 13, banner lists for 14, banners for 4 and banner ads for 17. The two
     * lists must therefore stay aligned position by position. A failure inside a section is logged
     * and usually hides that section, so the rest of the list still renders.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        int row = loadOrder.get(position);
        switch (row) {
            case 11:
                final heroViewViewPagerHolder heroHolderPager = (heroViewViewPagerHolder) viewHolder;
                try {
                    // The shared pager adapter is set on each bind; clipToPadding false lets
                    // neighbouring pages draw into the padding, and a right padding of twice
                    // paddingSize lets the next page peek in on the first page.
                    heroHolderPager.heroViewPager.setAdapter(customPagerAdapter);
                    heroHolderPager.heroViewPager.setClipToPadding(false);
                    heroHolderPager.heroViewPager.setPadding(0, 0, (paddingSize * 2), 0);
                    // Existing listeners are cleared first so repeated binds of this row do not
                    // stack several padding listeners on the same pager.
                    heroHolderPager.heroViewPager.clearOnPageChangeListeners();
                    heroHolderPager.heroViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset,
                                                   int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            try {
                                // Page 0 keeps all padding on the right; other pages split it
                                // evenly so both neighbours peek. With paddingSize 36, page 0 uses
                                // 0 and 72, every other page 36 and 36.
                                if (position == 0) {
                                    heroHolderPager.heroViewPager.setClipToPadding(false);
                                    heroHolderPager.heroViewPager.setPadding(0, 0, paddingSize * 2, 0);
                                } else {
                                    heroHolderPager.heroViewPager.setClipToPadding(false);
                                    heroHolderPager.heroViewPager.setPadding(paddingSize, 0, paddingSize, 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();

                    try {
                        // If the pager setup fails, the pager is hidden rather than left half
                        // configured.
                        heroHolderPager.heroViewPager.setVisibility(View.GONE);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case 12:
                final topChipsFlexiBox topChipHolder = (topChipsFlexiBox) viewHolder;
                try {
                    // Old chips are removed first, since each bind inflates a fresh view per JSON
                    // entry and would otherwise append duplicates.
                    topChipHolder.topChipFlexiBox.removeAllViews();
                    for (int i = 0; i < topChipsJsonArray.length(); i++) {
                        // A final copy of the loop index for the click handler, which reads the
                        // JSON entry again when tapped rather than holding the values read here.
                        final int chipIndex = i;
                        final ViewGroup mViewGroupLayout;
                        mViewGroupLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.topchip_new_chips, topChipHolder.topChipFlexiBox, false);
                        TextView tagTextView = mViewGroupLayout.findViewById(R.id.topchiptext);
                        tagTextView.setText(topChipsJsonArray.getJSONObject(chipIndex).getString("name"));
                        tagTextView.setTypeface(typefaceNormal);

                        mViewGroupLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // A category value containing the deep-link marker goes to
                                    // MainActivity.openDeepLink with the chip name; any other
                                    // value is treated as a category database name and opens a
                                    // grid.
                                    if (topChipsJsonArray.getJSONObject(chipIndex).getString("category").contains("links.example")) {
                                        ((MainActivity) context).openDeepLink(topChipsJsonArray.getJSONObject(chipIndex).getString("category"), topChipsJsonArray.getJSONObject(chipIndex).getString("name"), supportFragmentManager, false);
                                    } else {
                                        try {
                                            // Until MainActivity's static adShown is set, the
                                            // first category opened shows an interstitial and
                                            // zeroes both static ad counters; the counters are
                                            // then incremented in the next block, so the reset
                                            // happens before this open is counted.
                                            if (!MainActivity.adShown) {
                                                ((MainActivity) context).showInter("First category");
                                                MainActivity.networkAdCount = 0;
                                                MainActivity.offlineAdCount = 0;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The offline counter is bumped first; if it throws, the
                                        // network counter is skipped, while a failure in the
                                        // network counter alone is logged and ignored.
                                        try {
                                            ((MainActivity) context).incrOfflineAdCounter("category ad");
                                            try {
                                                ((MainActivity) context).incrNetworkAdCounter("category ad");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            try {
                                                e.printStackTrace();
                                            } catch (Exception ed) {
                                                ed.printStackTrace();
                                            }
                                        }
                                        // The grid replaces whatever is in frame_container with a
                                        // fade, and the back-stack entry is named after the chip
                                        // so Back returns to this screen. The Category passed here
                                        // only carries the database name and display name.
                                        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                                        final Fragment gridFragment = new GridFragment();
                                        try {
                                            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Bundle args = new Bundle();
                                        // A Category is built on the fly from the chip's JSON
                                        // because chips carry no Category object of their own.
                                        Category category = new Category();
                                        category.setDbname(topChipsJsonArray.getJSONObject(chipIndex).getString("category"));
                                        category.setName(topChipsJsonArray.getJSONObject(chipIndex).getString("name"));
                                        args.putSerializable("category", category);
                                        args.putString("type", "category");
                                        gridFragment.setArguments(args);
                                        fragmentTransaction.replace(R.id.frame_container, gridFragment);
                                        fragmentTransaction.addToBackStack(topChipsJsonArray.getJSONObject(chipIndex).getString("name"));
                                        fragmentTransaction.commit();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Analytics runs in its own try, so a tap is logged even when
                                // navigation failed; the label is the chip name, " #", then its
                                // category value.
                                try {
                                    BaseValues.logAnalytics(TAG_ANALYTICS, "Topchip clicked", topChipsJsonArray.getJSONObject(chipIndex).getString("name") + " #" + topChipsJsonArray.getJSONObject(chipIndex).getString("category"), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                        try {
                            String chipColorCode;
                            Exception e1 = null;
                            boolean val1 = false;

                            // The displayflag value is used as a colour only if it contains '#'; a
                            // missing key or a value without '#' falls back to the light grey
                            // default.
                            try {
                                chipColorCode = topChipsJsonArray.getJSONObject(i).getString("displayflag");
                                if (!chipColorCode.contains("#")) {
                                    chipColorCode = "#e4e4e4";
                                }
                            } catch (Exception e) {
                                chipColorCode = "#e4e4e4";
                            }

                            // Color.parseColor throws IllegalArgumentException for a string it
                            // cannot read even with '#', such as "#zz"; that exception is kept in
                            // e1 rather than ending the chip.
                            try {
                                CardView topChipCardView = mViewGroupLayout.findViewById(R.id.topchipview);
                                topChipCardView.setCardBackgroundColor(Color.parseColor(chipColorCode));
                                val1 = true;
                            } catch (Exception e) {
                                e1 = e;
                            }

                            // A colour failure is logged and val1 is then forced true, so val1 is
                            // true in every path and the chip still reaches the visibility check
                            // with its layout's default colour.
                            if (!val1) {
                                e1.printStackTrace();
                                val1 = true;
                            }

                            if (val1) {
                                try {

                                    String chipPremiumFlag = null;
                                    boolean val = false;

                                    // A missing premiumflag key makes getString throw, and the
                                    // flag then falls back to "all", which shows the chip to
                                    // everyone.
                                    try {
                                        chipPremiumFlag = topChipsJsonArray.getJSONObject(i).getString("premiumflag");
                                        val = true;
                                    } catch (Exception e) {
                                        e1 = e;
                                    }

                                    if (!val) {
                                        chipPremiumFlag = "all";
                                    }


                                    // "premium" chips show only to premium or referral-premium
                                    // users, "nonpremium" only to users with neither, and
                                    // "nonadfree" additionally requires that the remove-ads
                                    // purchase is absent; any other value leaves the inflated chip
                                    // out of the wrap. Example: "nonadfree" with premium false,
                                    // referalPremium false and removeads_IAP true is hidden.
                                    try {
                                        // Chips without a flag are shown to everyone
                                        if (chipPremiumFlag == null || chipPremiumFlag.isEmpty() || chipPremiumFlag.equals("all") || (chipPremiumFlag.equals("premium") && (BaseValues.premium || BaseValues.referalPremium)) || (chipPremiumFlag.equals("nonpremium") && !BaseValues.premium && !BaseValues.referalPremium) || (chipPremiumFlag.equals("nonadfree") && !BaseValues.premium && !BaseValues.referalPremium && !BaseValues.removeads_IAP)) {
                                            topChipHolder.topChipFlexiBox.addView(mViewGroupLayout);
                                        }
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

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case 14:
                catListViewHolder bannerListHolder = (catListViewHolder) viewHolder;
                try {
                    // The banner list is found through loadPosition; a new horizontal
                    // LayoutManager and strip adapter are attached on each bind, and
                    // setHasFixedSize tells the strip its size does not depend on its content.
                    BannerList categoryList = bannerListArrayList.get(loadPosition.get(position));
                    if (categoryList != null) {
                        bannerListHolder.catRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        bannerListHolder.catRecyclerView.setHasFixedSize(true);

                        HorizondalScrollBannerRecyclerAdapter horizondalScrollRecyclerAdapter = new HorizondalScrollBannerRecyclerAdapter(categoryList.getChildCatArrayList());
                        bannerListHolder.catRecyclerView.setAdapter(horizondalScrollRecyclerAdapter);

                        bannerListHolder.catHeaderText.setTypeface(typefaceExtraBold);
                        // A null list name throws here, and the catch below hides the whole
                        // section rather than showing a strip without a header.
                        bannerListHolder.catHeaderText.setText(categoryList.getName().toUpperCase());

                        bannerListHolder.moreButton.setTypeface(typefaceNormal);
                    }
                } catch (Exception e) {
                    try {
                        // Any failure, such as an out-of-range loadPosition, hides the section so
                        // the outer list keeps rendering.
                        bannerListHolder.catRelativeLayout.setVisibility(View.GONE);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }

                break;

            case 145:
                catListViewHolder articleListHolder = (catListViewHolder) viewHolder;
                try {
                    // Both layouts are made visible again when data exists, because this row may
                    // first bind with null data and later be rebound by refreshArticles with real
                    // articles.
                    BannerList categoryList = mArticleBannerList;
                    if (categoryList != null) {
                        articleListHolder.catRelativeLayout.setVisibility(View.VISIBLE);
                        articleListHolder.catRel2.setVisibility(View.VISIBLE);
                        articleListHolder.catRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        articleListHolder.catRecyclerView.setHasFixedSize(true);
                        HorizondalScrollBannerRecyclerAdapter horizondalScrollRecyclerAdapter = new HorizondalScrollBannerRecyclerAdapter(categoryList.getChildCatArrayList());
                        articleListHolder.catRecyclerView.setAdapter(horizondalScrollRecyclerAdapter);
                        articleListHolder.catHeaderText.setTypeface(typefaceExtraBold);
                        articleListHolder.catHeaderText.setText(categoryList.getName().toUpperCase());
                        articleListHolder.moreButton.setTypeface(typefaceNormal);

                    } else {

                        try {
                            // With no article data yet, both the header and the strip container
                            // are hidden so the row takes no space.
                            articleListHolder.catRel2.setVisibility(View.GONE);
                            articleListHolder.catRelativeLayout.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    try {
                        articleListHolder.catRelativeLayout.setVisibility(View.GONE);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }

                break;

            case 13:
                catListViewHolder catListViewHolder = (catListViewHolder) viewHolder;
                try {
                    // The list index is passed to the strip adapter as well, so the strip can pick
                    // its random ad slot and, for lists 0 and 1, its native ad.
                    CatList categoryList = categoryListArrayList.get(loadPosition.get(position));
                    if (categoryList != null) {
                        catListViewHolder.catRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        HorizondalScrollRecyclerAdapter horizondalScrollRecyclerAdapter = new HorizondalScrollRecyclerAdapter(categoryList.getChildCatArrayList(), loadPosition.get(position));
                        catListViewHolder.catRecyclerView.setAdapter(horizondalScrollRecyclerAdapter);
                        catListViewHolder.catHeaderText.setTypeface(typefaceExtraBold);
                        catListViewHolder.catHeaderText.setText(categoryList.getName().toUpperCase());

                        catListViewHolder.moreButton.setTypeface(typefaceNormal);
                    }
                } catch (Exception e) {
                    try {
                        catListViewHolder.catRelativeLayout.setVisibility(View.GONE);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }
                break;
            case 3:
                final catViewHolder catCatHolder = (catViewHolder) viewHolder;
                try {
                    // A category card shows its header, a MORE control and up to three recipe
                    // tiles on phones or four on tablets; each tile is filled in its own try so a
                    // short recipe list hides just the missing tiles.
                    final Category mCategory = categoryArrayList.get(loadPosition.get(position));
                    if (mCategory != null) {
                        catCatHolder.catHeaderText.setTypeface(typefaceBold);
                        catCatHolder.catHeaderText.setText(mCategory.getName().toUpperCase());
                        catCatHolder.moreButton.setTypeface(typefaceNormal);

                        try {
                            // The MORE card colour cycles by adapter position: position 6 uses
                            // index (6 + 1) % 4 = 3, position 7 uses index 0.
                            catCatHolder.moreCardView.setCardBackgroundColor(topChipColors[(position + 1) % 4]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Tapping the MORE area opens the whole category as a grid, or a deep link
                        // when its database name carries the marker.
                        catCatHolder.catRel2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (mCategory.getDbname().contains("links.example")) {
                                        ((MainActivity) context).openDeepLink(mCategory.getDbname(), mCategory.getName(), supportFragmentManager, false);
                                    } else {
                                        try {
                                            if (!MainActivity.adShown) {
                                                ((MainActivity) context).showInter("First category");
                                                MainActivity.networkAdCount = 0;
                                                MainActivity.offlineAdCount = 0;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            ((MainActivity) context).incrOfflineAdCounter("category ad");
                                            try {
                                                ((MainActivity) context).incrNetworkAdCounter("category ad");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            try {
                                                e.printStackTrace();
                                            } catch (Exception ed) {
                                                ed.printStackTrace();
                                            }
                                        }
                                        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                                        final Fragment gridFragment = new GridFragment();
                                        try {
                                            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Bundle args = new Bundle();

                                        // Before opening the grid, the category's image is set to
                                        // its first recipe's image; with an empty recipe list this
                                        // throws, is logged, and the grid still opens with
                                        // whatever image the category had.
                                        try {
                                            mCategory.setImgUrl(mCategory.getRecipeArraylist().get(0).getImgUrl());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // The category object itself is passed, so the grid
                                        // receives its recipe list and the image set just above.
                                        args.putSerializable("category", mCategory);
                                        args.putString("type", "category");
                                        gridFragment.setArguments(args);
                                        fragmentTransaction.replace(R.id.frame_container, gridFragment);
                                        fragmentTransaction.addToBackStack(mCategory.getName());
                                        fragmentTransaction.commit();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics(TAG_ANALYTICS, "Category MORE button clicked", mCategory.getName() + " #" + mCategory.getDbname(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Example: a category with two recipes fills tiles 1 and 2, and tile 3's
                        // get(2) throws, so tile 3 is hidden; on a tablet tile 4 is hidden the
                        // same way.
                        final ArrayList<Recipe> recipeArrayList = mCategory.getRecipeArraylist();
                        try {
                            catCatHolder.cattitleText1.setText(recipeArrayList.get(0).getRecipeName());
                            catCatHolder.cattitleText1.setTypeface(normalTypefaceRoboto);
                            nostra_imageloader.displayImage(recipeArrayList.get(0).getImgUrl(), catCatHolder.catImageView1);
                            catCatHolder.catCardView1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // A recipe whose short code carries the deep-link marker
                                        // opens through MainActivity using the app title; any
                                        // other recipe opens a RecipeFragment with that recipe in
                                        // its arguments, named on the back stack by recipe name.
                                        if (recipeArrayList.get(0).getShortCode().contains("links.example")) {
                                            ((MainActivity) context).openDeepLink(recipeArrayList.get(0).getShortCode(), BaseValues.appnameTitle, supportFragmentManager, false);
                                        } else {
                                            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                                            final Fragment recipeFragment = new RecipeFragment();
                                            try {
                                                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Bundle args = new Bundle();
                                            args.putSerializable("recipe", recipeArrayList.get(0));
                                            recipeFragment.setArguments(args);
                                            fragmentTransaction.replace(R.id.frame_container, recipeFragment);
                                            fragmentTransaction.addToBackStack(recipeArrayList.get(0).getRecipeName());
                                            fragmentTransaction.commit();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // The label carries the tile's index, here 0, so the logs
                                        // tell which of the four tiles was tapped.
                                        BaseValues.logAnalytics(TAG_ANALYTICS, "Recipe from home category #" + 0, recipeArrayList.get(0).getRecipeName() + " #" + recipeArrayList.get(0).getShortCode(), false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // Set back to visible on success so a tile hidden by an earlier bind
                            // of this row reappears once the data is there.
                            catCatHolder.catCardView1.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                catCatHolder.catCardView1.setVisibility(View.GONE);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        // Tile 2 is skipped only for the row at position 4 when the inline ad was
                        // added, because the ad sits in that slot; its views are left untouched.
                        if (!nativeAd || position != 4) {
                            try {
                                catCatHolder.cattitleText2.setText(recipeArrayList.get(1).getRecipeName());
                                catCatHolder.cattitleText2.setTypeface(normalTypefaceRoboto);
                                nostra_imageloader.displayImage(recipeArrayList.get(1).getImgUrl(), catCatHolder.catImageView2);
                                catCatHolder.catCardView2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            if (recipeArrayList.get(1).getShortCode().contains("links.example")) {
                                                ((MainActivity) context).openDeepLink(recipeArrayList.get(1).getShortCode(), BaseValues.appnameTitle, supportFragmentManager, false);
                                            } else {
                                                FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                                                final Fragment recipeFragment = new RecipeFragment();
                                                try {
                                                    fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                Bundle args = new Bundle();
                                                args.putSerializable("recipe", recipeArrayList.get(1));
                                                recipeFragment.setArguments(args);
                                                fragmentTransaction.replace(R.id.frame_container, recipeFragment);
                                                fragmentTransaction.addToBackStack(recipeArrayList.get(1).getRecipeName());
                                                fragmentTransaction.commit();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            BaseValues.logAnalytics(TAG_ANALYTICS, "Recipe from home category #" + 1, recipeArrayList.get(1).getRecipeName() + " #" + recipeArrayList.get(1).getShortCode(), false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                catCatHolder.catCardView2.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    catCatHolder.catCardView2.setVisibility(View.GONE);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                        try {
                            catCatHolder.cattitleText3.setText(recipeArrayList.get(2).getRecipeName());
                            catCatHolder.cattitleText3.setTypeface(normalTypefaceRoboto);
                            nostra_imageloader.displayImage(recipeArrayList.get(2).getImgUrl(), catCatHolder.catImageView3);
                            catCatHolder.catCardView3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        if (recipeArrayList.get(2).getShortCode().contains("links.example")) {
                                            ((MainActivity) context).openDeepLink(recipeArrayList.get(2).getShortCode(), BaseValues.appnameTitle, supportFragmentManager, false);
                                        } else {
                                            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                                            final Fragment recipeFragment = new RecipeFragment();
                                            try {
                                                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Bundle args = new Bundle();
                                            args.putSerializable("recipe", recipeArrayList.get(2));
                                            recipeFragment.setArguments(args);
                                            fragmentTransaction.replace(R.id.frame_container, recipeFragment);
                                            fragmentTransaction.addToBackStack(recipeArrayList.get(2).getRecipeName());
                                            fragmentTransaction.commit();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        BaseValues.logAnalytics(TAG_ANALYTICS, "Recipe from home category #" + 2, recipeArrayList.get(2).getRecipeName() + " #" + recipeArrayList.get(2).getShortCode(), false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            catCatHolder.catCardView3.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                catCatHolder.catCardView3.setVisibility(View.GONE);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        // Tile 4 exists only in the tablet layout, so phones skip it entirely.
                        if (!BaseValues.isPhone) {

                            try {
                                catCatHolder.cattitleText4.setText(recipeArrayList.get(3).getRecipeName());
                                catCatHolder.cattitleText4.setTypeface(normalTypefaceRoboto);
                                nostra_imageloader.displayImage(recipeArrayList.get(3).getImgUrl(), catCatHolder.catImageView4);
                                catCatHolder.catCardView4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            if (recipeArrayList.get(3).getShortCode().contains("links.example")) {
                                                ((MainActivity) context).openDeepLink(recipeArrayList.get(3).getShortCode(), BaseValues.appnameTitle, supportFragmentManager, false);
                                            } else {
                                                FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                                                final Fragment recipeFragment = new RecipeFragment();
                                                try {
                                                    fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                Bundle args = new Bundle();
                                                args.putSerializable("recipe", recipeArrayList.get(3));
                                                recipeFragment.setArguments(args);
                                                fragmentTransaction.replace(R.id.frame_container, recipeFragment);
                                                fragmentTransaction.addToBackStack(recipeArrayList.get(3).getRecipeName());
                                                fragmentTransaction.commit();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            BaseValues.logAnalytics(TAG_ANALYTICS, "Recipe from home category #" + 3, recipeArrayList.get(3).getRecipeName() + " #" + recipeArrayList.get(3).getShortCode(), false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                catCatHolder.catCardView4.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    catCatHolder.catCardView4.setVisibility(View.GONE);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    try {
                        // A failure before the tiles, such as a bad list index or a null category
                        // name, hides the whole card.
                        catCatHolder.catRelativeLayout.setVisibility(View.GONE);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }

                break;
            case 4:
                final bannerViewHolder bannerViewHolder = (bannerViewHolder) viewHolder;
                try {
                    // The banner is looked up through loadPosition, and the banner image options
                    // show banner_default while loading or on failure.
                    nostra_imageloader.displayImage(bannerArrayList.get(loadPosition.get(position)).getImgUrl(), bannerViewHolder.bannerImageView, defaultOptionsBanner);
                    try {
                        bannerViewHolder.bannerTextView.setText(bannerArrayList.get(loadPosition.get(position)).getName().toUpperCase());
                        bannerViewHolder.bannerTextView.setTypeface(typefaceBold);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Banners flagged to hide their text lose the caption strip; since each
                        // position has its own view type, this holder is not rebound to a
                        // different banner that would need it back.
                        if (bannerArrayList.get(loadPosition.get(position)).isDisplayTextFalse()) {
                            bannerViewHolder.bannerLinearLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bannerViewHolder.bannerCardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The banner is looked up again at tap time through the same
                                // position, so the click reflects the list contents when tapped.
                                if (bannerArrayList.get(loadPosition.get(position)).getDbName().contains("links.example")) {
                                    ((MainActivity) context).openDeepLink(bannerArrayList.get(loadPosition.get(position)).getDbName(), bannerArrayList.get(loadPosition.get(position)).getName(), supportFragmentManager, false);
                                } else {
                                    try {
                                        if (!MainActivity.adShown) {
                                            ((MainActivity) context).showInter("First category");
                                            MainActivity.networkAdCount = 0;
                                            MainActivity.offlineAdCount = 0;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        ((MainActivity) context).incrOfflineAdCounter("category ad");
                                        try {
                                            ((MainActivity) context).incrNetworkAdCounter("category ad");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception ed) {
                                            ed.printStackTrace();
                                        }
                                    }
                                    FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                                    final Fragment gridFragment = new GridFragment();
                                    try {
                                        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Bundle args = new Bundle();
                                    // The Category built for the grid carries the banner's
                                    // database name, title and image.
                                    Category category = new Category();
                                    category.setDbname(bannerArrayList.get(loadPosition.get(position)).getDbName());
                                    category.setName(bannerArrayList.get(loadPosition.get(position)).getName());
                                    category.setImgUrl(bannerArrayList.get(loadPosition.get(position)).getImgUrl());
                                    args.putSerializable("category", category);
                                    args.putString("type", "category");
                                    gridFragment.setArguments(args);
                                    fragmentTransaction.replace(R.id.frame_container, gridFragment);
                                    fragmentTransaction.addToBackStack(category.getName());
                                    fragmentTransaction.commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                BaseValues.logAnalytics(TAG_ANALYTICS, "Banner tile clicked", bannerArrayList.get(loadPosition.get(position)).getName() + " #" + bannerArrayList.get(loadPosition.get(position)).getDbName(), false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // If the image load or click setup throws, the image is hidden so a broken
                        // banner does not show.
                        bannerViewHolder.bannerImageView.setVisibility(View.GONE);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case 17:
                try {
                    final bannerNativeADViewHolder bannerNativeADViewHolder = (HomeRecyclerAdapter.bannerNativeADViewHolder) viewHolder;
                    NativeAppInstallAd nativeAppInstallAd = null;
                    // The ad index comes from loadPosition; if the ad list is not that long yet,
                    // no ad is bound. Example: one loaded ad and index 1 hides the view until
                    // refreshNativeAdBanner brings a second ad.
                    int adIndex = loadPosition.get(position);
                    if (nativeAppInstallAdBannerArrayList.size() > adIndex) {
                        try {
                            nativeAppInstallAd = nativeAppInstallAdBannerArrayList.get(adIndex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (nativeAppInstallAd != null) {

                        // Each asset view is registered with the ad view and filled before
                        // setNativeAd links the ad to them.
                        bannerNativeADViewHolder.adView.setHeadlineView(bannerNativeADViewHolder.appinstall_headline);
                        bannerNativeADViewHolder.adView.setBodyView(bannerNativeADViewHolder.appinstall_body);
                        bannerNativeADViewHolder.adView.setCallToActionView(bannerNativeADViewHolder.appinstall_call_to_action);
                        bannerNativeADViewHolder.adView.setIconView(bannerNativeADViewHolder.appinstall_app_icon);
                        bannerNativeADViewHolder.adView.setPriceView(bannerNativeADViewHolder.appinstall_price);
                        bannerNativeADViewHolder.adView.setStoreView(bannerNativeADViewHolder.appinstall_store);

                        // The icon is fetched through the image loader from the ad's icon URI; a
                        // missing icon throws, which the outer catch logs, leaving the ad view as
                        // it was.
                        nostra_imageloader.displayImage(nativeAppInstallAd.getIcon().getUri().toString(), bannerNativeADViewHolder.appinstall_app_icon);

                        MediaView mediaView = bannerNativeADViewHolder.adView.findViewById(R.id.appinstall_media);
                        bannerNativeADViewHolder.adView.setMediaView(mediaView);


                        ((TextView) bannerNativeADViewHolder.adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
                        ((TextView) bannerNativeADViewHolder.adView.getBodyView()).setText(nativeAppInstallAd.getBody());
                        ((Button) bannerNativeADViewHolder.adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

                        ((TextView) bannerNativeADViewHolder.adView.getHeadlineView()).setTypeface(typefaceExtraBold);
                        ((TextView) bannerNativeADViewHolder.adView.getBodyView()).setTypeface(typefaceNormal);

                        try {
                            // Colors cycle through topChipColors by row position. Category cards
                            // use (position + 1) % 4 instead, so the two kinds are offset by one.
                            bannerNativeADViewHolder.moreCardView.setCardBackgroundColor(topChipColors[position % 4]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Price and store are made INVISIBLE rather than GONE when absent, so they
                        // keep their space and the card layout does not shift between ads.
                        if (nativeAppInstallAd.getPrice() == null) {
                            bannerNativeADViewHolder.adView.getPriceView().setVisibility(View.INVISIBLE);
                        } else {
                            bannerNativeADViewHolder.adView.getPriceView().setVisibility(View.VISIBLE);
                            ((TextView) bannerNativeADViewHolder.adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
                            ((TextView) bannerNativeADViewHolder.adView.getPriceView()).setTypeface(typefaceNormal);

                        }

                        if (nativeAppInstallAd.getStore() == null) {
                            bannerNativeADViewHolder.adView.getStoreView().setVisibility(View.INVISIBLE);
                        } else {
                            bannerNativeADViewHolder.adView.getStoreView().setVisibility(View.VISIBLE);
                            ((TextView) bannerNativeADViewHolder.adView.getStoreView()).setText(nativeAppInstallAd.getStore());
                            ((TextView) bannerNativeADViewHolder.adView.getStoreView()).setTypeface(typefaceNormal);

                        }

                        bannerNativeADViewHolder.adView.setVisibility(View.VISIBLE);
                        bannerNativeADViewHolder.adView.setNativeAd(nativeAppInstallAd);

                    } else {
                        // No ad at this index yet: the ad view is removed from layout until a
                        // refresh brings one.
                        bannerNativeADViewHolder.adView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the fixed count passed in, not the size of any data list.
        return homeRowCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView never reuses
        // one row's holder for another position; onCreateViewHolder relies on this to index
        // loadOrder.
        return position;
    }

    /**
     * Holder for the hero row; only the pager is configured in binding.
     */
    public static class heroViewViewPagerHolder extends RecyclerView.ViewHolder {
        public LinearLayout heroLinearLayout;
        public ViewPager heroViewPager;
        public TextView heroTextView;
        public CardView heroCardView;

        public heroViewViewPagerHolder(View view) {
            super(view);
            heroViewPager = view.findViewById(R.id.viewpager);
            heroTextView = view.findViewById(R.id.herotext);
            heroCardView = view.findViewById(R.id.hero_rel);
            heroLinearLayout = view.findViewById(R.id.hero_lin);
        }
    }

    public static class heroViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout heroLinearLayout;
        public ImageView heroImageView;
        public TextView heroTextView;
        public CardView heroCardView;

        public heroViewHolder(View view) {
            super(view);
            heroImageView = view.findViewById(R.id.hero_image);
            heroTextView = view.findViewById(R.id.herotext);
            heroCardView = view.findViewById(R.id.hero_rel);
            heroLinearLayout = view.findViewById(R.id.hero_lin);
        }
    }

    public static class CategoryViewPagerHolder extends RecyclerView.ViewHolder {
        public ViewPager heroViewPager;
        public TextView heroTextView;
        public CardView heroCardView;

        public CategoryViewPagerHolder(View view) {
            super(view);
            heroViewPager = view.findViewById(R.id.viewpager);
            heroTextView = view.findViewById(R.id.catHeading);
            heroCardView = view.findViewById(R.id.moreCardView);
        }
    }

    public static class topChipsViewHolder extends RecyclerView.ViewHolder {
        public TextView topChipTextView, topChipTextView2;
        public CardView topChipCardView, topChipCardView2;

        public topChipsViewHolder(View view) {
            super(view);
            topChipCardView = view.findViewById(R.id.topchipview);
            topChipCardView2 = view.findViewById(R.id.topchipview2);

            topChipTextView = view.findViewById(R.id.topchiptext);
            topChipTextView2 = view.findViewById(R.id.topchiptext2);
        }
    }

    /**
     * Holder for a category card with four fixed recipe tiles; catLinContainer is where the inline
     * AdView is inserted for position 4.
     */
    public static class catViewHolder extends RecyclerView.ViewHolder {
        public CardView moreCardView;
        public TextView catHeaderText, moreButton;
        public TextView cattitleText1, cattitleText2, cattitleText3, cattitleText4;
        public TextView catfavText1, catfavText2, catfavText3, catfavText4;
        public ImageView catImageView1, catImageView2, catImageView3, catImageView4;
        public CardView catCardView1, catCardView2, catCardView3, catCardView4;
        public LinearLayout catLinContainer;
        public RelativeLayout catRelativeLayout, catRel2;

        public catViewHolder(View view) {
            super(view);
            catHeaderText = view.findViewById(R.id.catHeading);
            moreButton = view.findViewById(R.id.moreButton);
            catRelativeLayout = view.findViewById(R.id.catRelLayout);
            catRel2 = view.findViewById(R.id.cat_rel2);

            catLinContainer = view.findViewById(R.id.lin_cards_container);

            moreCardView = view.findViewById(R.id.moreCardView);

            catCardView1 = view.findViewById(R.id.catview1);
            catCardView2 = view.findViewById(R.id.catview2);
            catCardView3 = view.findViewById(R.id.catview3);
            catCardView4 = view.findViewById(R.id.catview4);

            cattitleText1 = view.findViewById(R.id.cattitletext1);
            cattitleText2 = view.findViewById(R.id.cattitletext2);
            cattitleText3 = view.findViewById(R.id.cattitletext3);
            cattitleText4 = view.findViewById(R.id.cattitletext4);

            catfavText1 = view.findViewById(R.id.catfavstext1);
            catfavText2 = view.findViewById(R.id.catfavstext2);
            catfavText3 = view.findViewById(R.id.catfavstext3);
            catfavText4 = view.findViewById(R.id.catfavstext4);

            catImageView1 = view.findViewById(R.id.catimageView1);
            catImageView2 = view.findViewById(R.id.catimageView2);
            catImageView3 = view.findViewById(R.id.catimageView3);
            catImageView4 = view.findViewById(R.id.catimageView4);
        }
    }

    /**
     * Holder shared by category strips, banner strips and the article strip; catRelativeLayout is
     * what gets hidden when a strip fails, and catRel2 is also toggled for the article strip.
     */
    public static class catListViewHolder extends RecyclerView.ViewHolder {

        public CardView moreCardView;
        public TextView catHeaderText, moreButton;
        public RecyclerView catRecyclerView;
        public RelativeLayout catRelativeLayout, catRel2;
        public LinearLayout catLinContainer;

        public catListViewHolder(View view) {
            super(view);
            catHeaderText = view.findViewById(R.id.catHeading);
            moreButton = view.findViewById(R.id.moreButton);
            catRelativeLayout = view.findViewById(R.id.catRelLayout);
            catRel2 = view.findViewById(R.id.cat_rel2);

            catLinContainer = view.findViewById(R.id.lin_cards_container);

            moreCardView = view.findViewById(R.id.moreCardView);

            catRecyclerView = view.findViewById(R.id.catlist_recycleView);
        }
    }


    /**
     * Holder for a single banner; bannerLinearLayout is the caption strip that can be hidden per
     * banner.
     */
    public static class bannerViewHolder extends RecyclerView.ViewHolder {
        public CardView bannerCardView;
        public LinearLayout bannerLinearLayout;
        public TextView bannerTextView;
        public ImageView bannerImageView;

        public bannerViewHolder(View view) {
            super(view);
            bannerImageView = view.findViewById(R.id.bannerimageView);
            bannerTextView = view.findViewById(R.id.bannertext);
            bannerCardView = view.findViewById(R.id.banner_rel);
            bannerLinearLayout = view.findViewById(R.id.banner_lin);

        }
    }

    /**
     * Holder for the chip row; chips are added to the flexbox on each bind after clearing it.
     */
    public static class topChipsFlexiBox extends RecyclerView.ViewHolder {

        public FlexboxLayout topChipFlexiBox;

        public topChipsFlexiBox(View view) {
            super(view);
            topChipFlexiBox = view.findViewById(R.id.flexibox);
        }
    }

    /**
     * Holder for a kind-17 native ad card; the asset views found here are later registered with
     * adView during binding.
     */
    public static class bannerNativeADViewHolder extends RecyclerView.ViewHolder {
        public ImageView appinstall_app_icon;
        public TextView appinstall_headline;
        public TextView appinstall_body;
        public Button appinstall_call_to_action;
        public TextView appinstall_price;
        public TextView appinstall_store;
        public MediaView appinstall_media;
        public NativeAppInstallAdView adView;
        public CardView moreCardView;
        public LinearLayout adviewLinearLayout;

        public bannerNativeADViewHolder(View view) {
            super(view);
            appinstall_app_icon = view.findViewById(R.id.appinstall_app_icon);
            appinstall_headline = view.findViewById(R.id.appinstall_headline);
            appinstall_body = view.findViewById(R.id.appinstall_body);
            appinstall_price = view.findViewById(R.id.appinstall_price);
            appinstall_store = view.findViewById(R.id.appinstall_store);
            appinstall_media = view.findViewById(R.id.appinstall_media);
            adView = view.findViewById(R.id.adviewNative);
            moreCardView = view.findViewById(R.id.moreCardView);
            appinstall_call_to_action = view.findViewById(R.id.appinstall_call_to_action);
            adviewLinearLayout = view.findViewById(R.id.adviewLinear);
        }
    }

    /**
     * Pages come from heroJsonArray. Each entry needs "img", "name" and "category", and may carry
     * "displayflag".
     */
    private class CustomPagerAdapter extends PagerAdapter {
        /**
         * Holds 16 dp converted to pixels; if the conversion fails it keeps the raw value 16.
         */
        float px = 16;
        private Context mContext;

        public CustomPagerAdapter(Context context) {
            try {
                this.mContext = context;
                px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup collection, final int position) {
            ViewGroup layout = null;
            try {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                layout = (ViewGroup) inflater.inflate(R.layout.hero_cards, collection, false);
                collection.addView(layout);

                final CardView heroCardView = layout.findViewById(R.id.banner_rel);
                try {
                    // The hero image loads with the hero options, so recipe_default2 shows while
                    // loading or when the URL fails.
                    nostra_imageloader.displayImage(heroJsonArray.getJSONObject(position).getString("img"), (ImageView) layout.findViewById(R.id.heroimageView), defaultOptionsHero);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The title strip is shown only when "displayflag" equals the string "true";
                // otherwise it keeps the visibility from the hero_cards layout.
                if (heroJsonArray.getJSONObject(position).has("displayflag") && heroJsonArray.getJSONObject(position).getString("displayflag") != null && heroJsonArray.getJSONObject(position).getString("displayflag").equals("true")) {
                    ((TextView) layout.findViewById(R.id.bannertext)).setText(heroJsonArray.getJSONObject(position).getString("name").toUpperCase());
                    ((TextView) layout.findViewById(R.id.bannertext)).setTypeface(typefaceBold);
                    layout.findViewById(R.id.banner_lin).setVisibility(View.VISIBLE);
                }
                heroCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The same routing as the chips: a category with the deep-link marker
                            // goes to MainActivity, anything else opens a grid after the ad
                            // bookkeeping.
                            if (heroJsonArray.getJSONObject(position).getString("category").contains("links.example")) {
                                ((MainActivity) context).openDeepLink(heroJsonArray.getJSONObject(position).getString("category"), heroJsonArray.getJSONObject(position).getString("name"), supportFragmentManager, false);
                            } else {
                                try {
                                    if (!MainActivity.adShown) {
                                        ((MainActivity) context).showInter("First category");
                                        MainActivity.networkAdCount = 0;
                                        MainActivity.offlineAdCount = 0;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    ((MainActivity) context).incrOfflineAdCounter("category ad");
                                    try {
                                        ((MainActivity) context).incrNetworkAdCounter("category ad");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    try {
                                        e.printStackTrace();
                                    } catch (Exception ed) {
                                        ed.printStackTrace();
                                    }
                                }
                                FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                                final Fragment gridFragment = new GridFragment();
                                try {
                                    fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Bundle args = new Bundle();
                                Category category = new Category();
                                category.setDbname(heroJsonArray.getJSONObject(position).getString("category"));
                                category.setName(heroJsonArray.getJSONObject(position).getString("name"));
                                try {
                                    category.setImgUrl(heroJsonArray.getJSONObject(position).getString("img"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                args.putSerializable("category", category);
                                args.putString("type", "category");
                                gridFragment.setArguments(args);
                                // Unlike the other grid openings, this replace also tags the
                                // fragment with the category name.
                                fragmentTransaction.replace(R.id.frame_container, gridFragment, category.getName());
                                fragmentTransaction.addToBackStack(category.getName());
                                fragmentTransaction.commit();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On failure this handler returns before logging, so a failed hero tap
                            // is not recorded in analytics.
                            return;
                        }
                        try {
                            BaseValues.logAnalytics(TAG_ANALYTICS, "Hero tile clicked", heroJsonArray.getJSONObject(position).getString("name") + " #" + heroJsonArray.getJSONObject(position).getString("category"), false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return layout;

        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // Removes the page view that instantiateItem added and returned as its key.
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            // One page per hero JSON entry.
            return heroJsonArray.length();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                // Page titles are the uppercased names; a failure yields an empty title.
                return heroJsonArray.getJSONObject(position).getString("name").toUpperCase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * Horizontal strip for one category list: a leading spacer at 0, the child categories, one
     * native ad slot at adpos, and a trailing spacer at size. With three children, size is 5,
     * there are 6 positions, and adpos 2 gives spacer, child 0, ad, child 1, child 2, spacer. Each
     * card offers a follow toggle and opens its category on tap.
     */
    public class HorizondalScrollRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int adpos;
        int catListIndex = 0;
        int size = 0;
        private ArrayList<Category> childArrayList;

        public HorizondalScrollRecyclerAdapter(ArrayList<Category> childArrayList, Integer pos) {
            try {
                this.childArrayList = childArrayList;
                // size is the child count plus 2, and getItemCount adds one more, so n children
                // give n + 3 positions: n children plus two spacers plus the ad slot.
                size = (childArrayList.size() + 1) + 1;
                // pos is the category-list index from loadPosition, and adpos is that list's
                // random slot from the outer constructor. If the lookup throws, the failure is
                // caught and adpos and catListIndex keep their initial value of 0.
                adpos = adPositionCatList.get(pos);
                catListIndex = pos;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View view;
            RecyclerView.ViewHolder viewHolder = null;
            try {
                if (position == size || position == 0) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.catlist_single_card_empty, viewGroup, false);
                    viewHolder = new ViewHolder_2Grid(view);

                } else {
                    if (position == adpos) {
                        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.catlist_single_nativead_card, viewGroup, false);
                        viewHolder = new ViewHolder_2Grid_nativead(view);

                    } else {
                        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.catlist_single_card, viewGroup, false);
                        viewHolder = new ViewHolder_2Grid(view);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return viewHolder;
        }

        /**
         * Regular strip card; progressWheel is shown briefly while a follow toggle is in progress
         * and overlayRel holds the caption overlay.
         */
        class ViewHolder_2Grid extends RecyclerView.ViewHolder {
            final TextView mainTitle;
            final TextView subHeader;
            final ImageView imageView;
            final CardView single_card;
            final LinearLayout MainLinearLayout;
            final ProgressWheel progressWheel;
            final RelativeLayout overlayRel;

            public ViewHolder_2Grid(View itemView) {
                super(itemView);
                mainTitle = itemView.findViewById(R.id.cattitletext1);
                subHeader = itemView.findViewById(R.id.catfavstext1);
                imageView = itemView.findViewById(R.id.catimageView1);
                single_card = itemView.findViewById(R.id.cardSingleList);
                MainLinearLayout = itemView.findViewById(R.id.mMainLinCards);

                progressWheel = itemView.findViewById(R.id.progress_wheel);
                overlayRel = itemView.findViewById(R.id.overlayRel);

            }
        }


        /**
         * Ad card for the strip; the headline and call to action reuse the regular card's title
         * and subheader slots.
         */
        class ViewHolder_2Grid_nativead extends RecyclerView.ViewHolder {
            final TextView mainTitle;
            final TextView subHeader;
            final ImageView imageView;
            final ImageView icon;
            final CardView single_card;
            final LinearLayout MainLinearLayout;

            final NativeAppInstallAdView adView;
            final LinearLayout adviewLinear;

            public ViewHolder_2Grid_nativead(View itemView) {
                super(itemView);
                mainTitle = itemView.findViewById(R.id.cattitletext1);
                subHeader = itemView.findViewById(R.id.catfavstext1);
                adView = itemView.findViewById(R.id.adviewNative);
                imageView = itemView.findViewById(R.id.catimageView1);
                icon = itemView.findViewById(R.id.appinstall_app_icon);
                single_card = itemView.findViewById(R.id.cardSingleList);
                adviewLinear = itemView.findViewById(R.id.adviewLinear);
                MainLinearLayout = itemView.findViewById(R.id.mMainLinCards);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // Position 0 is the leading spacer and has nothing to bind. The trailing spacer at
            // size also binds nothing, because it fails the position < size check below.
            if (position == 0) {

            } else {
                try {

                    int i;

                    if (position == adpos) {
                        try {
                            final ViewHolder_2Grid_nativead adHolder = (ViewHolder_2Grid_nativead) viewHolder;
                            NativeAppInstallAd nativeAppInstallAd = null;

                            // Only category lists 0 and 1 get a native ad, indexed by list number
                            // into the ad list; example: list 1 with only one loaded ad leaves the
                            // slot hidden until refreshNativeAdCatList supplies more.
                            if (catListIndex < 2 && nativeAppInstallAdCatList.size() > catListIndex) {
                                try {
                                    nativeAppInstallAd = nativeAppInstallAdCatList.get(catListIndex);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (nativeAppInstallAd != null) {
                                nativeAppInstallAd.getVideoController();

                                // Headline goes into the title slot and the call to action into
                                // the subheader; the views are registered before setNativeAd binds
                                // the ad to them.
                                adHolder.adView.setHeadlineView(adHolder.mainTitle);
                                adHolder.adView.setCallToActionView(adHolder.subHeader);
                                adHolder.adView.setIconView(adHolder.icon);

                                MediaView mediaView = adHolder.adView.findViewById(R.id.appinstall_media);
                                adHolder.adView.setMediaView(mediaView);

                                ((TextView) adHolder.adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
                                ((TextView) adHolder.adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
                                ((TextView) adHolder.adView.getHeadlineView()).setTypeface(typefaceBold);
                                ((TextView) adHolder.adView.getCallToActionView()).setTypeface(typefaceNormal);
                                adHolder.adView.setNativeAd(nativeAppInstallAd);

                                adHolder.adView.setVisibility(View.VISIBLE);
                            } else {
                                adHolder.adView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (position < size) {
                        // Skip the leading spacer and the ad slot when mapping to list indices
                        if (position > adpos) {
                            i = position - 1;
                        } else {
                            i = position;
                        }
                        // Example with adpos 2: position 1 gives child 0, position 3 gives 3 - 1 -
                        // 1 = 1, and position 4 gives child 2.
                        i--;

                        try {
                            final ViewHolder_2Grid viewHolder_2Grid = (ViewHolder_2Grid) viewHolder;

                            // Made visible on every bind so a card hidden elsewhere in its layout
                            // shows again.
                            viewHolder_2Grid.single_card.setVisibility(View.VISIBLE);


                            try {
                                nostra_imageloader.displayImage(childArrayList.get(i).getImgUrl(), viewHolder_2Grid.imageView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                viewHolder_2Grid.mainTitle.setText(childArrayList.get(i).getName().toUpperCase());
                                viewHolder_2Grid.mainTitle.setTypeface(typefaceBold);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            try {
                                if (childArrayList.get(i).isDisplayTextFalse()) {
                                    // Categories flagged to hide text lose their overlay caption.
                                    viewHolder_2Grid.overlayRel.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                viewHolder_2Grid.subHeader.setTypeface(typefaceNormal);
                                // The subheader doubles as the follow button: following categories
                                // show the following text on shaperect2, others the follow text on
                                // shaperect, both white with 20 by 12 pixel padding.
                                if (childArrayList.get(i).isFollowing()) {
                                    viewHolder_2Grid.subHeader.setText(context.getString(R.string.following));
                                    try {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                            viewHolder_2Grid.subHeader.setBackgroundResource(R.drawable.shaperect2);
                                            viewHolder_2Grid.subHeader.setTextColor(Color.parseColor("#FFFFFF"));
                                            viewHolder_2Grid.subHeader.setPadding(20, 12, 20, 12);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    viewHolder_2Grid.subHeader.setText(context.getString(R.string.follow));
                                    try {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                            viewHolder_2Grid.subHeader.setBackgroundResource(R.drawable.shaperect);
                                            viewHolder_2Grid.subHeader.setTextColor(Color.parseColor("#FFFFFF"));
                                            viewHolder_2Grid.subHeader.setPadding(20, 12, 20, 12);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                viewHolder_2Grid.subHeader.setVisibility(View.VISIBLE);
                                // childIndex is the child index, not the adapter position, so the click
                                // handler reads the right Category even though the ad slot shifts
                                // positions.
                                final int childIndex = i;
                                viewHolder_2Grid.subHeader.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            // Offline taps only show a snackbar. Online taps start
                                            // the server request, flip the local flag immediately,
                                            // hide the label behind a spinner for half a second,
                                            // then show the new label and a snackbar, whatever the
                                            // server later answers.
                                            if (BaseValues.isOnline(context, true)) {
                                                if (childArrayList.get(childIndex).isFollowing()) {
                                                    // Unfollow: the request is sent, the in-memory flag
                                                    // flips to false, and the label is blanked with
                                                    // spaces and hidden while the spinner shows.
                                                    asyncFollowingExecute(false, childArrayList.get(childIndex).getDbname(), childArrayList.get(childIndex).getName());
                                                    childArrayList.get(childIndex).setFollowing(false);
                                                    viewHolder_2Grid.subHeader.setText("          ");
                                                    viewHolder_2Grid.subHeader.setVisibility(View.INVISIBLE);

                                                    try {
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                            viewHolder_2Grid.subHeader.setBackgroundResource(R.drawable.shaperect);
                                                            viewHolder_2Grid.subHeader.setTextColor(Color.parseColor("#FFFFFF"));
                                                            viewHolder_2Grid.subHeader.setPadding(20, 12, 20, 12);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    viewHolder_2Grid.progressWheel.setVisibility(View.VISIBLE);

                                                    // Runs for 500 ms with a 1000 ms tick interval, so
                                                    // only onFinish does work; it swaps the spinner back
                                                    // to the label in the new state.
                                                    new CountDownTimer(500, 1000) {
                                                        public void onTick(long millisUntilFinished) {
                                                        }

                                                        public void onFinish() {
                                                            try {
                                                                viewHolder_2Grid.subHeader.setVisibility(View.VISIBLE);
                                                                viewHolder_2Grid.progressWheel.setVisibility(View.INVISIBLE);
                                                                viewHolder_2Grid.subHeader.setText(context.getString(R.string.follow));
                                                                try {
                                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                        viewHolder_2Grid.subHeader.setBackgroundResource(R.drawable.shaperect);
                                                                        viewHolder_2Grid.subHeader.setTextColor(Color.parseColor("#FFFFFF"));
                                                                        viewHolder_2Grid.subHeader.setPadding(20, 12, 20, 12);
                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            try {
                                                                String msg;
                                                                // The unfollow message puts the category name before
                                                                // the message text, while the follow message below
                                                                // puts the text first.
                                                                msg = childArrayList.get(childIndex).getName() + " " + context.getString(R.string.unfollowingcategory_msg);


                                                                try {
                                                                    BaseValues.logAnalytics("Following", "Category unfollowed", childArrayList.get(childIndex).getDbname(), false);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                ((MainActivity) context).showSnackBar(msg, false, null, "", "");


                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                        }
                                                    }.start();
                                                } else {

                                                    // Follow: mirror of the unfollow branch, ending with
                                                    // the following label and a followed message.
                                                    asyncFollowingExecute(true, childArrayList.get(childIndex).getDbname(), childArrayList.get(childIndex).getName());
                                                    childArrayList.get(childIndex).setFollowing(true);
                                                    viewHolder_2Grid.subHeader.setText("          ");
                                                    viewHolder_2Grid.subHeader.setVisibility(View.INVISIBLE);

                                                    try {
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                            viewHolder_2Grid.subHeader.setBackgroundResource(R.drawable.shaperect);
                                                            viewHolder_2Grid.subHeader.setTextColor(Color.parseColor("#FFFFFF"));
                                                            viewHolder_2Grid.subHeader.setPadding(20, 12, 20, 12);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    viewHolder_2Grid.progressWheel.setVisibility(View.VISIBLE);

                                                    new CountDownTimer(500, 1000) {
                                                        public void onTick(long millisUntilFinished) {
                                                        }

                                                        public void onFinish() {
                                                            try {
                                                                viewHolder_2Grid.subHeader.setVisibility(View.VISIBLE);
                                                                viewHolder_2Grid.progressWheel.setVisibility(View.INVISIBLE);
                                                                viewHolder_2Grid.subHeader.setText(context.getString(R.string.following));
                                                                try {
                                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                        viewHolder_2Grid.subHeader.setBackgroundResource(R.drawable.shaperect2);
                                                                        viewHolder_2Grid.subHeader.setTextColor(Color.parseColor("#FFFFFF"));
                                                                        viewHolder_2Grid.subHeader.setPadding(20, 12, 20, 12);
                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                            try {
                                                                String msg;
                                                                msg = context.getString(R.string.followingcategory_msg) + " " + childArrayList.get(childIndex).getName();

                                                                try {
                                                                    BaseValues.logAnalytics("Following", "Category followed", childArrayList.get(childIndex).getDbname(), false);
                                                                    // Following logs two events with the same database
                                                                    // name, one as a category follow and one as a
                                                                    // category page follow.
                                                                    BaseValues.logAnalytics("Following", "Category page followed", childArrayList.get(childIndex).getDbname(), false);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }

                                                                ((MainActivity) context).showSnackBar(msg, false, null, "", "");


                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }.start();
                                                }

                                                try {
                                                    // Logged for every online follow tap after the
                                                    // toggle starts, whichever direction it went.
                                                    BaseValues.logAnalytics(TAG_ANALYTICS, "cat follow button clicked", childArrayList.get(childIndex).getName() + " #" + childArrayList.get(childIndex).getDbname(), false);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            } else {
                                                try {
                                                    ((MainActivity) context).showSnackBar(context.getString(R.string.go_online_to_follow), false, null, "", "");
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


                            // childIndex is the child index captured for the tile click, not the adapter
                            // position.
                            final int childIndex = i;
                            // Tapping the card follows the same routing as other category taps: a
                            // deep link when the database name has the marker, otherwise the ad
                            // bookkeeping and a grid.
                            viewHolder_2Grid.single_card.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        if (childArrayList.get(childIndex).getDbname().contains("links.example")) {
                                            ((MainActivity) context).openDeepLink(childArrayList.get(childIndex).getDbname(), childArrayList.get(childIndex).getName(), supportFragmentManager, false);
                                        } else {
                                            try {
                                                if (!MainActivity.adShown) {
                                                    ((MainActivity) context).showInter("First category");
                                                    MainActivity.networkAdCount = 0;
                                                    MainActivity.offlineAdCount = 0;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                ((MainActivity) context).incrOfflineAdCounter("category ad");
                                                try {
                                                    ((MainActivity) context).incrNetworkAdCounter("category ad");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } catch (Exception e) {
                                                try {
                                                    e.printStackTrace();
                                                } catch (Exception ed) {
                                                    ed.printStackTrace();
                                                }
                                            }
                                            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                                            final Fragment gridFragment = new GridFragment();
                                            try {
                                                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Bundle args = new Bundle();
                                            // The child Category object itself is passed, so the
                                            // grid gets all its fields, including the following
                                            // flag as last set here.
                                            args.putSerializable("category", childArrayList.get(childIndex));
                                            args.putString("type", "category");
                                            gridFragment.setArguments(args);
                                            fragmentTransaction.replace(R.id.frame_container, gridFragment);
                                            fragmentTransaction.addToBackStack(childArrayList.get(childIndex).getName());
                                            fragmentTransaction.commit();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        BaseValues.logAnalytics(TAG_ANALYTICS, "Scroll Category Tile clicked", childArrayList.get(childIndex).getName() + " #" + childArrayList.get(childIndex).getDbname(), false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getItemCount() {
            // One more than size, so the trailing spacer at position size exists.
            return size + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so onCreateViewHolder can choose spacer, ad or
            // card from the position alone.
            return position;
        }
    }

    /**
     * Horizontal strip of banners for a banner list or the articles, with spacers at both ends and
     * no ad slot. With three children, size is 5 and positions 1 to 3 show children 0 to 2.
     */
    public class HorizondalScrollBannerRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int size = 0;
        private ArrayList<Category> childArrayList;

        public HorizondalScrollBannerRecyclerAdapter(ArrayList<Category> childArrayList) {
            try {
                this.childArrayList = childArrayList;
                // size is the child count plus 2 and is also the item count, so the trailing
                // spacer sits at size - 1.
                size = (childArrayList.size() + 1) + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View view;
            // The argument is the view type, equal to the position; the two end positions get the
            // empty spacer card.
            if (position == 0 || position == (size - 1)) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.banner_cards_single_empty, viewGroup, false);
            } else {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.banner_cards_single, viewGroup, false);
            }
            return new ViewHolder_2Grid(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            if (position != 0 && position != (size - 1)) {
                try {

                    int i;
                    // Position 1 maps to child 0, so position p shows child p - 1.
                    i = position - 1;
                    try {

                        final ViewHolder_2Grid viewHolder_2Grid = (ViewHolder_2Grid) viewHolder;

                        viewHolder_2Grid.single_card.setVisibility(View.VISIBLE);


                        try {
                            nostra_imageloader.displayImage(childArrayList.get(i).getImgUrl(), viewHolder_2Grid.imageView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {
                            viewHolder_2Grid.mainTitle.setText(childArrayList.get(i).getName().toUpperCase());
                            viewHolder_2Grid.mainTitle.setTypeface(typefaceBold);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if (childArrayList.get(i).isDisplayTextFalse()) {
                                // Banners flagged to hide text lose their caption strip.
                                viewHolder_2Grid.mLinearLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        final int childIndex = i;
                        viewHolder_2Grid.single_card.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (childArrayList.get(childIndex).getDbname().contains("links.example")) {
                                        ((MainActivity) context).openDeepLink(childArrayList.get(childIndex).getDbname(), childArrayList.get(childIndex).getName(), supportFragmentManager, false);
                                    } else {
                                        try {
                                            if (!MainActivity.adShown) {
                                                ((MainActivity) context).showInter("First category");
                                                MainActivity.networkAdCount = 0;
                                                MainActivity.offlineAdCount = 0;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            ((MainActivity) context).incrOfflineAdCounter("category ad");
                                            try {
                                                ((MainActivity) context).incrNetworkAdCounter("category ad");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            try {
                                                e.printStackTrace();
                                            } catch (Exception ed) {
                                                ed.printStackTrace();
                                            }
                                        }
                                        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                                        final Fragment gridFragment = new GridFragment();
                                        try {
                                            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Bundle args = new Bundle();
                                        args.putSerializable("category", childArrayList.get(childIndex));
                                        args.putString("type", "category");
                                        gridFragment.setArguments(args);
                                        fragmentTransaction.replace(R.id.frame_container, gridFragment);
                                        fragmentTransaction.addToBackStack(childArrayList.get(childIndex).getName());
                                        fragmentTransaction.commit();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics(TAG_ANALYTICS, "Scroll Banner clicked", childArrayList.get(childIndex).getName() + " #" + childArrayList.get(childIndex).getDbname(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getItemCount() {
            return size;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Banner card in the strip; mLinearLayout is the caption strip that may be hidden.
         */
        private class ViewHolder_2Grid extends RecyclerView.ViewHolder {
            final TextView mainTitle;
            LinearLayout mLinearLayout;
            final ImageView imageView;
            final CardView single_card;


            public ViewHolder_2Grid(View itemView) {
                super(itemView);
                mainTitle = itemView.findViewById(R.id.bannertext);
                mLinearLayout = itemView.findViewById(R.id.banner_lin);
                imageView = itemView.findViewById(R.id.bannerimageView);
                single_card = itemView.findViewById(R.id.banner_rel);

            }
        }
    }

    /**
     * Pager of recipe thumbnails from a given list, each page using the regular strip card layout
     * and 31 percent of the pager width.
     */
    private class SmallCatPagerAdapter extends PagerAdapter {
        ArrayList<Recipe> recipeArraylist;
        private Context mContext;

        public SmallCatPagerAdapter(Context context, ArrayList<Recipe> recipeArraylist) {
            this.mContext = context;
            this.recipeArraylist = recipeArraylist;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            ViewGroup layout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.catlist_single_card, collection, false);

            collection.addView(layout);
            try {
                // Uses the recipe thumbnail URL with the hero options, so recipe_default2 shows
                // while loading or on failure.
                nostra_imageloader.displayImage(recipeArraylist.get(position).getThumb_url(), (ImageView) layout.findViewById(R.id.catimageView1), defaultOptionsHero);
                TextView catTitleText1 = layout.findViewById(R.id.cattitletext1);
                TextView catFavsText1 = layout.findViewById(R.id.catfavstext1);
                catTitleText1.setText(recipeArraylist.get(position).getRecipeName().toUpperCase());
                catTitleText1.setTypeface(typefaceBold);

                catFavsText1.setTypeface(typefaceNormal);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return layout;

        }

        @Override
        public int getCount() {
            return recipeArraylist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes 0.31 of the width, so three pages fill 0.93 of it and the fourth
            // peeks in.
            return (float) (0.31);
        }
    }

    /**
     * Sends a follow or unfollow request for one category and, only if the response body contains
     * "true" in any case, records the new state in the local following table. Failures and other
     * replies leave the local table unchanged, while the caller has already flipped the in-memory
     * flag and label.
     */
    private void asyncFollowingExecute(final boolean follow, final String catDBName, final String catName) {
        try {
            // The follow flag is sent twice, as followCat and as follow; both branches below
            // differ only in followCat.
            String followvar = "&follow=true";
            if (!follow) {
                followvar = "&follow=false";
            }
            String uri;

            if (follow) {
                // The endpoint is decoded from a Base64 constant, then the category is URL-encoded
                // and the extra parameters from BaseValues are appended.
                uri = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", Base64.DEFAULT)) + "?followCat=true&category=" + URLEncoder.encode(catDBName) + followvar + ((MainActivity) context).mBaseValues.append_UrlParameters();
            } else {
                uri = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", Base64.DEFAULT)) + "?followCat=false&category=" + URLEncoder.encode(catDBName) + followvar + ((MainActivity) context).mBaseValues.append_UrlParameters();
            }

            ((MainActivity) context).mBaseValues.get_asyncObj().get(uri, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int status, Header[] headers, byte[] response) {
                    try {

                        // The response bytes are decoded with the platform charset and lowercased
                        // before the "true" check.
                        if (new String(response).toLowerCase().contains("true")) {

                            ((MainActivity) context).mBaseValues.db_sqlite_operations_clearables.openWritable();
                            ((MainActivity) context).mBaseValues.db_sqlite_operations_clearables.insertFollowing(catDBName, catName, follow);
                            ((MainActivity) context).mBaseValues.db_sqlite_operations_clearables.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int status, Header[] headers, byte[] response, Throwable e) {

                }

                @Override
                public void onRetry(int retryNo) {
                    // called when request is retried
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads every category-list child's following flag from the local table, then rebinds the
     * recorded strip positions so their follow labels match. Banner strips and articles are not
     * touched. Strips not created yet are not in catListPositions, but they read the updated flags
     * when first bound.
     */
    public void updateCatListFollowings() {
        try {


            ((MainActivity) context).mBaseValues.db_sqlite_operations_clearables.openReadable();
            // Each child's flag is set from isFollowing by database name while the database is
            // open for reading; it is closed before any rows are rebound.
            for (int i = 0; i < categoryListArrayList.size(); i++) {
                for (int i1 = 0; i1 < categoryListArrayList.get(i).getChildCatArrayList().size(); i1++) {
                    categoryListArrayList.get(i).getChildCatArrayList().get(i1).setFollowing(((MainActivity) context).mBaseValues.db_sqlite_operations_clearables.isFollowing(categoryListArrayList.get(i).getChildCatArrayList().get(i1).getDbname()));
                }
            }

            ((MainActivity) context).mBaseValues.db_sqlite_operations_clearables.close();

            // Rebinding creates new strip adapters that read the refreshed flags.
            for (Integer integer : catListPositions) {

                notifyItemChanged(integer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
