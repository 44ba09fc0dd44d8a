/*
 * Builds a home dashboard of cards for today's meal, the assistant, steps, water, stories and
 * shopping, and fills it from the "prefs.xml" shared preferences and from Google Fit step data.
 * onCreateView inflates the layout and loads each card's background through Glide with a bundled
 * fallback. It also sets the date line and both progress bars, decides which cards stay visible
 * from the stored plan JSON, the package name and the language, and gives each card a tap handler
 * that logs an analytics event and then navigates. Step data comes from accessGoogleFit, whose
 * asynchronous result always tries to update the step card. Only when walkingClicked has been set
 * by a card tap or a granted Fit permission does that result also open StepCalculator or show a
 * dialog. onPause clears that flag, and onResume re-reads the day's water total so changes made
 * elsewhere show on return.
 */
package keto.weightloss.diet.plan.walking_files;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.shopping_list.ShoppingFrontPage;
import keto.weightloss.diet.plan.walking_files.step_tracking.StepCalculator;
import keto.weightloss.diet.plan.walking_files.stories.KetoBlogActivity;
import keto.weightloss.diet.plan.walking_files.water_tracking.WaterTracking;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackingFragment extends Fragment {

    /**
     * The inflated layout, created once in onCreateView; every view lookup in that method goes
     * through it.
     */
    private View rootView;
    /**
     * These view fields stay null until onCreateView assigns them. onResume null-checks the two
     * water views before use, while the Fit success callback uses the step views directly inside
     * its try block.
     */
    ProgressBar waterTrackProgress = null;
    TextView waterLevelText = null;
    ProgressBar stepTrackProgress = null;
    TextView walkCountText = null;
    TextView calorieAmountText = null;

    /**
     * Stays null if getInstance throws; every logEvent call sits in its own try/catch, so a null
     * instance only skips the event and never blocks the navigation that follows.
     */
    FirebaseAnalytics mFirebaseAnalytics;

    ImageData workOutImageData;

    ImageView mealImageView, assistantImageView, stepsImageView, waterImageView, shoppingImageView, storiesImageView;

    /**
     * Opened in private mode on "prefs.xml". It supplies the background URLs, calorie text, water
     * total and plan dates, and receives the plan day index and recipe codes written by the helper
     * methods.
     */
    SharedPreferences sharedPreferences;

    public static ArrayList<youCategory> workOutlistDatas;
    public static ArrayList<youCategory> listDatas;

    /**
     * Built in onCreateView and shared by every hasPermissions check and by requestPermissions, so
     * the permission asked for matches the permission checked.
     */
    FitnessOptions fitnessOptions;

    /**
     * Marks that the next Fit read result was asked for by the user rather than by screen setup;
     * only then may the result open a screen or a dialog.
     */
    boolean walkingClicked = false;

    TextView todaysDate, assitentNameText, storiesText, storiesBelowText;
    View ketoAssitantView;

    private static final int REQUEST_OAUTH_REQUEST_CODE = 1007;
    /**
     * This is the code sent with the Fit permission request and matched in onActivityResult; both
     * constants hold 1007.
     */
    private static final int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 1007;

    /**
     * Runs the whole screen setup in one pass. Most steps sit in their own try/catch, so a failure
     * in one step (analytics, one image load, one visibility rule) only prints a stack trace and
     * the rest of the screen still builds.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_tracking, container, false);

        // getRecipeCodes opens the same "prefs.xml" file through the activity.
        sharedPreferences=getContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

        // Asks for read access to both the raw step-delta type and its aggregate.
        fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ).addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .build();

        CardView stepTrackCard = rootView.findViewById(R.id.stepTrackCardView);
        CardView mealCard = rootView.findViewById(R.id.todaysMeal);
        CardView assistantCard = rootView.findViewById(R.id.getAssistantCard);
        CardView waterCard = rootView.findViewById(R.id.waterRemainderCard);
        CardView storiesCard = rootView.findViewById(R.id.storiesCard);
        CardView shoppingCard = rootView.findViewById(R.id.shoppingItmsCard);

        try {

                // An empty or missing "jsonval" plan hides the shopping card. A non-empty plan
                // keeps the layout's visibility, which the package and language checks further
                // down can still override.
                String jsonVal=sharedPreferences.getString("jsonval","");

                if(jsonVal!=null && jsonVal.equals("")){

                    shoppingCard.setVisibility(View.GONE);

                }



        } catch (Exception e) {
            e.printStackTrace();
        }

        todaysDate = rootView.findViewById(R.id.todaysDate);
        ketoAssitantView = rootView.findViewById(R.id.View1);

        mealImageView = rootView.findViewById(R.id.mealImageView);
        assistantImageView = rootView.findViewById(R.id.assistantImageView);
        stepsImageView = rootView.findViewById(R.id.stepsImageView);
        waterImageView = rootView.findViewById(R.id.waterImageView);
        storiesImageView = rootView.findViewById(R.id.storiesImageView);
        shoppingImageView=rootView.findViewById(R.id.shoppingItemsIV);

        try {
            // getActivity is passed as the context; the instance is kept for every later logEvent
            // call, including those from the card listeners.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Bundle bundle = new Bundle();
            // Each analytics event in this class carries the device language code (such as "en")
            // under "language".
            bundle.putString("language", Locale.getDefault().getLanguage());
            mFirebaseAnalytics.logEvent("HomePageLoaded", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
                // The same drawable serves as placeholder while loading and as error image, so a
                // failed load of the "todayDietBg" URL leaves the bundled picture in place.
                RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.home_diet_plan).error(R.drawable.home_diet_plan);
                Glide.with(getActivity()).load(sharedPreferences.getString("todayDietBg", "")).apply(requestOptions).into(mealImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
                // The remaining cards follow the same pattern: assistantBg, shoppingBg,
                // stepsTrackerBg, waterTracker and storiesBg each feed one image view with its own
                // bundled fallback.
                RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.assistant_bg).error(R.drawable.assistant_bg);
                Glide.with(getActivity()).load(sharedPreferences.getString("assistantBg", "")).apply(requestOptions).into(assistantImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.shopping_bg).error(R.drawable.shopping_bg);
            Glide.with(getActivity()).load(sharedPreferences.getString("shoppingBg", "")).apply(requestOptions).into(shoppingImageView);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
                RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.steps_bg).error(R.drawable.steps_bg);
                Glide.with(getActivity()).load(sharedPreferences.getString("stepsTrackerBg", "")).apply(requestOptions).into(stepsImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
                RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.water_minder).error(R.drawable.water_minder);
                Glide.with(getActivity()).load(sharedPreferences.getString("waterTracker", "")).apply(requestOptions).into(waterImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
                RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.stories_bg).error(R.drawable.stories_bg);
                Glide.with(getActivity()).load(sharedPreferences.getString("storiesBg", "")).apply(requestOptions).into(storiesImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The weekday name, a comma and the long localized date are joined, both formatted in the
        // device locale.
        SimpleDateFormat sdfDt = new SimpleDateFormat("EEEE", Locale.getDefault());
        Date now = Calendar.getInstance().getTime();
        DateFormat dateFormatL = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        String date = sdfDt.format(now) + ", " + dateFormatL.format(now);
        todaysDate.setText(date);

        stepTrackProgress = rootView.findViewById(R.id.stepTrackProgress);
        // Both bars use a 4000 maximum. ProgressBar clamps larger values, so a step count or water
        // total above 4000 shows as a full bar while the text still shows the exact number.
        stepTrackProgress.setMax(4000);
        stepTrackProgress.setIndeterminate(false);
        stepTrackProgress.setProgress(0);

        waterTrackProgress = rootView.findViewById(R.id.waterTrackProgress);
        waterTrackProgress.setMax(4000);
        waterTrackProgress.setIndeterminate(false);
        waterTrackProgress.setProgress(0);

        walkCountText = rootView.findViewById(R.id.walkCountText);
        // Every styled text view gets Roboto-Regular.ttf from the app's assets through
        // regular_getTypeface.
        walkCountText.setTypeface(regular_getTypeface(getContext()));

        storiesBelowText = rootView.findViewById(R.id.storiesBelowText);
        storiesBelowText.setTypeface(regular_getTypeface(getContext()));

        calorieAmountText = rootView.findViewById(R.id.calorieAmountText);
        calorieAmountText.setTypeface(regular_getTypeface(getContext()));

        waterLevelText = rootView.findViewById(R.id.waterLevelText);
        waterLevelText.setTypeface(regular_getTypeface(getContext()));

        assitentNameText = rootView.findViewById(R.id.assitentNameText);
        assitentNameText.setTypeface(regular_getTypeface(getContext()));


        assitentNameText.setText(getResources().getString(R.string.ask_questions_about_keto));

        String amount = sharedPreferences.getString("totalCalorieAmount", "");

        // The calorie line keeps the layout's default visibility unless a non-empty amount is
        // stored. In that case it shows the label, a colon and the stored text as is.
        if (amount != null && !amount.equals("")) {

            calorieAmountText.setVisibility(View.VISIBLE);
            calorieAmountText.setText(getResources().getString(R.string.total_calorie_amount) + " : " + amount);
        }

        int waterTotal = sharedPreferences.getInt("todaysTotal", 0);

        // The integer stored under "todaysTotal" drives the water bar and text. It is clamped to
        // the 4000 maximum set above.
        waterTrackProgress.setProgress(waterTotal);

        // Groups thousands according to the default locale; a stored 2500 shows as "2,500" under
        // an English locale.
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        String formattedTotal = formatter.format(waterTotal);

        waterLevelText.setText(getResources().getString(R.string.water_track_text, formattedTotal));

        Date createdDate = Calendar.getInstance().getTime();

        // Both the stored date and today go through this day-only pattern and are parsed back to
        // midnight, so times on the same day compare equal and only a later calendar day passes
        // the check below.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String formattedDate = sdf.format(createdDate);

        String lastDate = sharedPreferences.getString("fCurrentDate", "");

        // No stored "fCurrentDate" means no water entry date exists, and the total read above
        // stays on screen.
        if (lastDate != null && !lastDate.equals("")) {

            try {
                Date lastParseDate = sdf.parse(lastDate);
                Date todayDate = sdf.parse(formattedDate);

                // a new day has started since the last water entry, so show zero
                if (todayDate.getTime() > lastParseDate.getTime()) {


                    Log.d("wefaraefw", "changing value, " + getResources().getString(R.string.water_track_text, "0"));
                    waterTrackProgress.setProgress(0);
                    waterLevelText.setText(getResources().getString(R.string.water_track_text, "0"));
                    Log.d("wefaraefw", "changed value, " + getResources().getString(R.string.water_track_text, "0"));

                }
            } catch (ParseException e) {

                // An unparsable stored date leaves the stored total showing.
                Log.d("wefaraefw", "error " + e.getMessage());
                e.printStackTrace();
            }


        }


        // Without Fit permission the step card shows a fixed placeholder string. With permission,
        // accessGoogleFit fills the card asynchronously; walkingClicked is still false here, so
        // that read only updates the card.
        if (!GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(getContext()), fitnessOptions)) {

            walkCountText.setText(getContext().getResources().getString(R.string.walk_amount));

        } else {

            accessGoogleFit();

        }

        try {

            // The visibility rules run in order and later ones win. The shopping card can stay
            // visible only when the plan JSON is non-empty, the package name contains
            // "keto.weightloss.diet.plan" and the language check below also passes.
            if (getActivity().getPackageName().contains("keto.weightloss.diet.plan")) {

            } else {

                shoppingCard.setVisibility(View.GONE);

            }



        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            String lang = "";

            try {
                // The app's own language choice lives in a preferences file named after the
                // package, separate from "prefs.xml", and defaults to "en". If this read throws,
                // lang stays empty, fails the "en" test and hides the cards below.
                lang = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("lang", "en");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Assistant, its divider view and stories show only when the device locale and the
            // stored app language are both English and the package is the keto one. Any other
            // combination hides them together with the shopping card.
            if (Locale.getDefault().getLanguage().equals("en") && getActivity().getPackageName().contains("keto.weightloss.diet.plan") && lang.equals("en")) {

                assistantCard.setVisibility(View.VISIBLE);
                ketoAssitantView.setVisibility(View.VISIBLE);
                storiesCard.setVisibility(View.VISIBLE);

            } else {

                shoppingCard.setVisibility(View.GONE);
                assistantCard.setVisibility(View.GONE);
                ketoAssitantView.setVisibility(View.GONE);
                storiesCard.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // These two package names hide the stories card.
            if (getActivity().getPackageName().equals("diabetes.apps.sugar.tracker.log") || getActivity().getPackageName().equals("paleo.diet.app")) {

                storiesCard.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each card listener first logs its own analytics event and then navigates. The two parts
        // sit in separate try/catch blocks, so a failed log still lets the navigation run.
        storiesCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", Locale.getDefault().getLanguage());
                    mFirebaseAnalytics.logEvent("StoriesFromHome", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Intent i = new Intent(getContext(), KetoBlogActivity.class);
                    i.putExtra("fromKetoBlog", true);
                    getContext().startActivity(i);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        waterCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", Locale.getDefault().getLanguage());
                    mFirebaseAnalytics.logEvent("WaterReminderFromHome", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // This is started from the fragment, so when the user comes back onResume
                    // re-reads "todaysTotal" and the card shows any change.
                    Intent i = new Intent(getActivity(), WaterTracking.class);
                    startActivity(i);


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        stepTrackCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", Locale.getDefault().getLanguage());
                    mFirebaseAnalytics.logEvent("StepTrackingFromHome", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    // The flag is set before the permission check, so both paths end in a Fit read
                    // whose result knows it came from a tap.
                    walkingClicked = true;

                    if (!GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(getContext()), fitnessOptions)) {

                        // The grant comes back through this fragment's onActivityResult, which
                        // sets walkingClicked again and starts the read that opens StepCalculator.
                        GoogleSignIn.requestPermissions(TrackingFragment.this, GOOGLE_FIT_PERMISSIONS_REQUEST_CODE, GoogleSignIn.getLastSignedInAccount(getContext()), fitnessOptions);

                    } else {

                        accessGoogleFit();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        mealCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", Locale.getDefault().getLanguage());
                    mFirebaseAnalytics.logEvent("TodaysMealFromHome", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Moves the bottom bar to youItem and puts a new YouFragment into
                    // fragment_container directly, so the highlighted tab matches the shown page.
                    BottomNavigationView navView = getActivity().findViewById(R.id.nav_view);

                    Fragment youFragment = new YouFragment();

                    navView.setSelectedItemId(R.id.youItem);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, youFragment).commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        assistantCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", Locale.getDefault().getLanguage());
                    mFirebaseAnalytics.logEvent("AssistantFromHome", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    // This is the fully qualified MainActivity from the Activities package, given
                    // a deeplink URL and the "webview" tag as extras.
                    Intent i = new Intent(getContext(), keto.weightloss.diet.plan.Activities.MainActivity.class);
                    i.putExtra("deeplinkURL", "deeplink.example/openurl/https://assistant.example/zero/keto/index.html?hidetoolbar=true&saveinstance=true&enableappcache=true");
                    i.putExtra("tag", "webview");
                    getContext().startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        shoppingCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {

                    // "shoppingOnboarding" defaults to true. Until something stores false, the
                    // card opens the MainActivity in this package with "fromshopingcard"; after
                    // that it goes straight to ShoppingFrontPage.
                    if(sharedPreferences.getBoolean("shoppingOnboarding",true)){

                        Intent intent=new Intent(getActivity(), MainActivity.class);
                        intent.putExtra("fromshopingcard",true);
                        startActivity(intent);

                    }else{

                        Intent categoryIntent = new Intent(getActivity(), ShoppingFrontPage.class);
                        startActivity(categoryIntent);

                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        return rootView;
    }

    /**
     * Works out which day of the repeating plan today is and stores it as "lastNumberOfDays". The
     * index is the whole days between the stored "startDate" and today, plus the "dateClicked"
     * offset. When it reaches "categorysize", the plan restarts at day 0 from today. Example: a
     * start three days ago with dateClicked 2 gives 5, which is stored with size 7, while size 5
     * resets to 0 and saves today as the new start. With no stored size (0), every call resets to
     * day 0.
     */
    private void getTodaysMeal() {

        int size = sharedPreferences.getInt("categorysize",0);

        int dateClicked;

        dateClicked = sharedPreferences.getInt("dateClicked", 0);

        String startDate = sharedPreferences.getString("startDate", "");
        String categoryNameId = sharedPreferences.getString("categoryName", "");

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");


        try {

            // Today is formatted with a trailing space and may be stored that way as startDate.
            // parse reads only the leading date, so sdf accepts both that form and the form
            // without the space.
            SimpleDateFormat sdfCurrentDate = new SimpleDateFormat("MM/dd/yyyy ");
            Date createdDate = new Date();
            String formattedCurrentDate = sdfCurrentDate.format(createdDate);

            // A missing or blank start date counts as today, which gives a zero-day difference
            // before the offset is added.
            if (startDate == null || startDate.trim().equals("")) {

                startDate = formattedCurrentDate;

            }

            Log.d("errorwhenworkout", "setWorkOutCard: no error");

            Date todayDate = sdf.parse(formattedCurrentDate);
            Date planStartDate = sdf.parse(startDate);


            // Math.abs makes a start date in the future count the same as one in the past. Integer
            // division by 86,400,000 ms then drops any partial day.
            long differenceInMilli = Math.abs(todayDate.getTime() - planStartDate.getTime());

            int noOfDays = (int) (differenceInMilli / (24 * 60 * 60 * 1000));

            noOfDays = noOfDays + dateClicked;

            Log.d("nownoofdays", "noOfDays: " + noOfDays + " , size= " + size);

            // the plan has run past its last day, so start it over from today
            if (noOfDays >= size) {

                // The reset clears the offset and moves the start to today, so the next call
                // counts from zero again.
                sharedPreferences.edit().putInt("dateClicked", 0).apply();
                sharedPreferences.edit().putString("startDate", formattedCurrentDate).apply();

                noOfDays = 0;

            }

            try {
                // The index is saved in every successful case, whether or not the plan was reset.
                sharedPreferences.edit().putInt("lastNumberOfDays", noOfDays).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (ParseException e) {

            // If either date fails to parse, nothing is written and the previous
            // "lastNumberOfDays" stays.
            Log.d("errorwhenworkout", "setWorkOutCard: " + e.getMessage());
            e.printStackTrace();

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or denied permission request leaves the step card showing its placeholder
        // text.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == GOOGLE_FIT_PERMISSIONS_REQUEST_CODE) {

                // Only the step card asks for access, so the grant carries on its tap.
                walkingClicked = true;
                accessGoogleFit();

            }

        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reads today's step total through Fit's history client. The success callback updates the step
     * card and, when walkingClicked is set, navigates; a failure is only logged. The
     * DataReadRequest built here covers the last six days up to now in one-day buckets.
     */
    private void accessGoogleFit() {

        try {

            Calendar cal = Calendar.getInstance();
            Date now = new Date();
            cal.setTime(now);
            long endTime = cal.getTimeInMillis();
            cal.add(Calendar.DAY_OF_WEEK, -6);
            long startTime = cal.getTimeInMillis();

            DateFormat dateFormat = DateFormat.getDateInstance();

            DataReadRequest readRequest = new DataReadRequest.Builder()
                    .aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA)
                    .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                    .bucketByTime(1, TimeUnit.DAYS)
                    .build();

            // The history client uses the last signed-in account, the same account whose
            // permissions were checked before this call.
            Fitness.getHistoryClient(getActivity(), GoogleSignIn.getLastSignedInAccount(getActivity()))
                    .readDailyTotal(DataType.TYPE_STEP_COUNT_DELTA)
                    .addOnSuccessListener(new OnSuccessListener<DataSet>() {
                        @Override
                        public void onSuccess(DataSet dataSet) {

                            try {
                                // An empty data set, or one with no points, counts as 0 steps;
                                // otherwise the steps field of the first point is used. Example:
                                // 5234 steps shows "5,234" in the text and a full bar, since it is
                                // above 4000.
                                long total =
                                        dataSet.isEmpty() || dataSet.getDataPoints().isEmpty()
                                                ? 0
                                                : dataSet.getDataPoints().get(0).getValue(Field.FIELD_STEPS).asInt();

                                int stepCount = (int) total;

                                stepTrackProgress.setProgress(stepCount);


                                DecimalFormat formatter = new DecimalFormat("#,###,###");
                                String formattedSteps = formatter.format(stepCount);

                                // If the fragment has been detached by the time the result
                                // arrives, getResources throws and the catch below skips the card
                                // update; the navigation check still runs.
                                walkCountText.setText(getResources().getString(R.string.step_counter, formattedSteps));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // walkingClicked is set only by a tap on the step card and by the Fit
                            // grant that the tap asked for, so the read started from onCreateView
                            // just updates the card. After a tap, an empty result shows the Google
                            // Fit dialog and a non-empty one opens StepCalculator.
                            if (dataSet.isEmpty()) {

                                if (walkingClicked) {

                                    walkingClicked = false;

                                    try {

                                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                        alertDialog.setMessage(getString(R.string.download_google_fit));
                                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                dialog.dismiss();

                                            }
                                        });

                                        alertDialog.show();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    walkingClicked = false;

                                }


                            } else {

                                if (walkingClicked) {

                                    try {

                                        // The step card opens StepCalculator only after a read
                                        // that returned data.
                                        Intent intent = new Intent(getActivity(), StepCalculator.class);
                                        startActivity(intent);

                                        // The flag is cleared only after startActivity returns. If
                                        // it throws, the flag stays set until the next onPause.
                                        walkingClicked = false;

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // On failure the card keeps its current text and a tap opens nothing.
                            // walkingClicked stays set until onPause or the next successful read
                            // that handles it.
                            Log.w("oneweekstep", "There was a problem getting the step count.", e);
                        }
                    });


        } catch (Exception e) {
            Log.d("oneweekstep", "fitness error " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Joins the "code" of every exercise in the first "you" plan into one comma-separated string
     * under "recipeCodeset", covering at most the first 28 days. Example: day one with codes A and
     * B and day two with C gives "A,B,C".
     */
    public void getRecipeCodes() {

        try {

            SharedPreferences sp = getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
            String jsonVal = sp.getString("jsonval", "");
            if (jsonVal != null && !jsonVal.equals("")) {
                ArrayList<String> recipeCodeList = new ArrayList<>();
                StringBuilder stringBuilder = new StringBuilder("");
                try {
                    JSONObject jsonObject = new JSONObject(jsonVal);
                    JSONObject plans = jsonObject.getJSONObject("plans");
                    JSONArray youPlans = plans.getJSONArray("you");
                    JSONObject firstPlan = youPlans.getJSONObject(0);
                    JSONArray days = firstPlan.getJSONArray("days");
                    int length = days.length();
                    // Caps the walk at 28 days; longer plans keep their extra days in the JSON but
                    // add no codes.
                    if (length > 28) {
                        length = 28;
                    }
                    for (int i = 0; i < length; i++) {
                        // Each element is re-parsed from its string form, so both nested objects
                        // and JSON-encoded strings are read the same way.
                        JSONObject day = new JSONObject(days.get(i).toString());
                        JSONArray exercises = day.getJSONArray("exercises");
                        for (int j = 0; j < exercises.length(); j++) {
                            JSONObject exercise = new JSONObject(exercises.get(j).toString());
                            recipeCodeList.add(exercise.getString("code"));
                            // Only the last exercise of the last included day is appended without
                            // a comma.
                            if (i == length - 1 && j == exercises.length() - 1) {
                                stringBuilder.append(exercise.getString("code"));
                            } else {
                                stringBuilder.append(exercise.getString("code"));
                                stringBuilder.append(",");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This write sits after the inner catch, so a parse error part way through still
                // stores the codes collected before it. An error at the top level stores an empty
                // string.
                sharedPreferences.edit().putString("recipeCodeset", stringBuilder.toString()).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        // Clearing the flag here means a read that finishes after the user comes back cannot open
        // a screen or a dialog unless the card is tapped again (or Fit access is granted).
        walkingClicked = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        String lastDate = sharedPreferences.getString("fCurrentDate", "");
        // This re-reads the stored total on every resume, so a change made in WaterTracking shows
        // on return; a total stored on an earlier day shows as 0, as in onCreateView.
        int waterTotal = lastDate.equals("") || lastDate.equals(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date())) ? sharedPreferences.getInt("todaysTotal", 0) : 0;
        if (waterTrackProgress != null) waterTrackProgress.setProgress(waterTotal);

        DecimalFormat formatter = new DecimalFormat("#,###,###");
        String formattedTotal = formatter.format(waterTotal);

        if (waterLevelText != null)
            waterLevelText.setText(getResources().getString(R.string.water_track_text, formattedTotal));
        super.onResume();
    }

    /**
     * Builds a Typeface from the Roboto-Regular.ttf asset of the given context. onCreateView calls
     * it once for each styled text view.
     */
    public Typeface regular_getTypeface(Context mContext) {
        return Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
    }
}
