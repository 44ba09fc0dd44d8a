/*
 * Builds the settings screen: it inflates the layout, reads flags from the "prefs.xml" preferences
 * to decide which cards are shown and what the on/off labels say, then wires each card either to a
 * preference toggle or to an activity launch. Login, logout and backup all go through
 * SyncLoginActivity via one shared result launcher. A field flag records when a backup click
 * started the login, so the result callback can finish turning backup on. onResume rebuilds the
 * login and backup labels from FirebaseAuth and AppPref, and hides both cards unless the stored
 * language is English. Most steps sit in try/catch blocks that print the stack trace and carry on.
 */
package keto.weightloss.diet.plan.walking_files;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.zenrarel.activities.SyncLoginActivity;
import com.zenrarel.service.DbOperation;
import com.zenrarel.utils.AppPref;
import com.zenrarel.utils.AppUtils;

import java.util.Locale;
import java.util.Objects;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

public class SettingsFragment extends Fragment {
    private static final String TAG = "SettingsFragment";
    /**
     * Loads Roboto-Regular.ttf from the app's assets folder anew on every call, so each styled
     * view gets a separately created Typeface object rather than a shared one.
     */
    public Typeface regular_getTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(),  "Roboto-Regular.ttf");
    }

    Boolean automayBool = true;
    /**
     * True when any one of the three purchase flags in prefs.xml is set; in this class it is only
     * used to hide the remove-ads card.
     */
    boolean isPurchased = false;
    /**
     * Read once in onCreateView to choose the first on/off label; the click listeners read
     * SharedPreferences directly and never update these two fields.
     */
    boolean notification = true;
    boolean waterNotifications = true;
    /**
     * Set only by the backup card when nobody is signed in, and cleared by the login card and by
     * the callback once backup is enabled; it tells the shared result callback whether a
     * successful login should also switch backup on.
     */
    boolean isAutoLoginAndBackupRequested = false;
    boolean hdout;
    /**
     * Kept so the listeners, the result callback and onResume can look views up after onCreateView
     * has returned.
     */
    View rootView;
    TextView notificationOnOff,highqualityText1,waterNotificationText;
    /**
     * Opened on the "prefs.xml" file in private mode; this is a different file from the
     * package-named preferences that onResume reads the language from.
     */
    SharedPreferences sharedPreferences;
    /**
     * Registered in a field initializer, which runs while the fragment is constructed; the
     * Activity Result API requires registration before the fragment is created, so moving this
     * call into a click handler would fail at runtime.
     */
    ActivityResultLauncher<Intent> loginLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Results other than RESULT_OK are ignored entirely: no toast appears and no
                    // label is changed by this callback.
                    if (result.getResultCode() == Activity.RESULT_OK) {

                        Intent data = result.getData();

                        Log.e("sajfkhldf", data.getExtras().getString("result") + "");

                        // SyncLoginActivity reports its outcome in the "result" string extra; only
                        // "logout_success" is matched here, and every other value goes straight on
                        // to the sign-in check below.
                        if (data.getExtras().getString("result").equals("logout_success")) {
                            new AppUtils(getContext()).showErrorToasty("Logout Successful");
                            // Backup goes off only once the logout is done.
                            new AppPref(getContext()).setBackupEnabled(false);
                        }
                        // The label follows the live Firebase session rather than the result
                        // string, so one check covers both login and logout. Example: backup
                        // clicked while signed out sets the flag, the login succeeds, and this
                        // branch sets log_out, enables backup, shows on, starts a full backup and
                        // toasts "Backup Enabled".
                        TextView loginText = rootView.findViewById(R.id.loginText);
                        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                            loginText.setText(R.string.log_out);

                            if (isAutoLoginAndBackupRequested) {
                                AppPref appPref = new AppPref(getContext());
                                appPref.setBackupEnabled(true);
                                ((TextView) rootView.findViewById(R.id.cardbackuparrow))
                                        .setText(R.string.on);


                                DbOperation dbOperation = new DbOperation();
                                dbOperation.startFullBackup(getContext());

                                // Cleared here so that a later plain login from the login card
                                // does not turn backup on again.
                                isAutoLoginAndBackupRequested = false;
                                new AppUtils(getContext()).showToasty("Backup Enabled");
                            } else {
                                new AppUtils(getContext()).showToasty("Login Success");
                            }
                        } else {
                            loginText.setText(R.string.login_signup);
                        }
                    }
                }
            });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings_new, container, false);


        // requireNonNull makes a missing context fail at once with a NullPointerException instead
        // of failing at a later lookup.
        sharedPreferences =  Objects.requireNonNull(getContext()).getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // Example: purchased false, monthlySubscribed true, sixMonthSubscribed false gives
        // isPurchased true, so the remove-ads card is hidden further down.
        isPurchased = sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false) || sharedPreferences.getBoolean("sixMonthSubscribed", false);
        Log.d("thelangis","lanugage settings : "+ Locale.getDefault().getLanguage());


        // Absent keys default to true, so on a fresh install both notification labels read on.
        notification = sharedPreferences.getBoolean("notification", true);
        waterNotifications = sharedPreferences.getBoolean("WaterNotification", true);

        //Declaring the Cards in the layout file
        CardView writeReviewRelative = rootView.findViewById(R.id.tellFriendRelative);
        CardView privacyPolicyRelative = rootView.findViewById(R.id.privacyPolicy);
        CardView TermsOfUseRelative = rootView.findViewById(R.id.TermsOfUse);
        CardView instagramRelative = rootView.findViewById(R.id.InstagramRelative);
        CardView RateAppRelative = rootView.findViewById(R.id.RateApp);
        CardView NeedHelpRelative = rootView.findViewById(R.id.NeedHelpRelative);
        CardView moreAppsRelative = rootView.findViewById(R.id.moreappsRelative);
        CardView fbShare = rootView.findViewById(R.id.fbShare);
        CardView removeAds = rootView.findViewById(R.id.RemoveAds);
        // Starts as null and is assigned in its own try block below; it is only used again when
        // the ripple foregrounds are set.
        CardView hdQuality = null;

        CardView autoMay = rootView.findViewById(R.id.autoMay);
        CardView changePrefs = rootView.findViewById(R.id.changePrefs);
        CardView shoppinglistCard = rootView.findViewById(R.id.shoppinglist);
        CardView favsCard = rootView.findViewById(R.id.favs);
        CardView mealPLannerCard = rootView.findViewById(R.id.mealplanner);
        CardView changeLanguage = rootView.findViewById(R.id.changelanguage);
        CardView journalCard = rootView.findViewById(R.id.journal);
        CardView cardMyPlan = rootView.findViewById(R.id.myPlan);
        CardView cardLogin = rootView.findViewById(R.id.cardlogin);
        CardView cardBackup = rootView.findViewById(R.id.cardBackup);
        TextView cardBackupArrow = rootView.findViewById(R.id.cardbackuparrow);
        CardView waterNotificationCardView = rootView.findViewById(R.id.waterNotificationCardView);
        try {
            hdQuality = rootView.findViewById(R.id.highquality);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // The label reads "Version " followed by versionName from this app's own PackageInfo,
            // looked up by its own package name.
            String version = "Version " + getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            TextView versionTextview = rootView.findViewById(R.id.version);
            versionTextview.setText(version);
            versionTextview.setTypeface(regular_getTypeface(getContext()));


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {

            // Logs one settingsLoaded analytics event each time the view is created, carrying the
            // language code of the default locale.
            Bundle params = new Bundle();
            params.putString("language", Locale.getDefault().getLanguage());
            FirebaseAnalytics.getInstance(getActivity()).logEvent("settingsLoaded", params);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // All of these lookups share one try block, so an exception on any one of them leaves the
        // views after it in their default typeface. notificationOnOff and waterNotificationText
        // are assigned inside this block and are used afterwards by the label code and the toggle
        // listeners.
        try {
            TextView privacyPolicyText = rootView.findViewById(R.id.privacyPolicyText1);
            privacyPolicyText.setTypeface(regular_getTypeface(getContext()));

            TextView changeLanguageTextView = rootView.findViewById(R.id.changelanguageText);
            changeLanguageTextView.setTypeface(regular_getTypeface(getContext()));

            TextView termsOfUseText = rootView.findViewById(R.id.TermsOfUseText1);
            termsOfUseText.setTypeface(regular_getTypeface(getContext()));

            TextView writeReviewText = rootView.findViewById(R.id.text1);
            writeReviewText.setTypeface(regular_getTypeface(getContext()));

            TextView fbShareText = rootView.findViewById(R.id.fbSharetext1);
            fbShareText.setTypeface(regular_getTypeface(getContext()));

            TextView instagramText = rootView.findViewById(R.id.text2);
            instagramText.setTypeface(regular_getTypeface(getContext()));

            TextView feedbackText = rootView.findViewById(R.id.textTag);
            feedbackText.setTypeface(regular_getTypeface(getContext()));

            TextView changePlan = rootView.findViewById(R.id.changePlanText);
            changePlan.setTypeface(regular_getTypeface(getContext()));

            TextView needHelpText = rootView.findViewById(R.id.text5);
            needHelpText.setTypeface(regular_getTypeface(getContext()));

            TextView moreAppText = rootView.findViewById(R.id.text3);
            moreAppText.setTypeface(regular_getTypeface(getContext()));

            TextView rateApp = rootView.findViewById(R.id.text4);
            rateApp.setTypeface(regular_getTypeface(getContext()));

            TextView removeAdstext = rootView.findViewById(R.id.RemoveAdsText);
            removeAdstext.setTypeface(regular_getTypeface(getContext()));

            TextView journalTextView = rootView.findViewById(R.id.journalText);
            journalTextView.setTypeface(regular_getTypeface(getContext()));


            waterNotificationText = rootView.findViewById(R.id.waterNotificationarrow);
            waterNotificationText.setTypeface(regular_getTypeface(getContext()));
            // Provisional label; the stored WaterNotification value replaces it further down,
            // before the view is returned.
            waterNotificationText.setText(getResources().getString(R.string.on));


            TextView autoMayText = rootView.findViewById(R.id.autoMayText);
            autoMayText.setTypeface(regular_getTypeface(getContext()));

            TextView favsText = rootView.findViewById(R.id.favsText);
            favsText.setTypeface(regular_getTypeface(getContext()));

            TextView shoppingListText = rootView.findViewById(R.id.shoppinglistText);
            shoppingListText.setTypeface(regular_getTypeface(getContext()));

            TextView mealplannerText = rootView.findViewById(R.id.mealplannerText);
            mealplannerText.setTypeface(regular_getTypeface(getContext()));
            TextView changePrefsText = rootView.findViewById(R.id.changePrefsText);
            changePrefsText.setTypeface(regular_getTypeface(getContext()));


            notificationOnOff = rootView.findViewById(R.id.autoMayarrow);
            notificationOnOff.setTypeface(regular_getTypeface(getContext()));

        } catch (Exception e) {
            e.printStackTrace();
        }


        if (isPurchased) {
            removeAds.setVisibility(View.GONE);
        }

        removeAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears premiumFromSettings, then opens the MainActivity in this package (not the
                // one under Activities) with the fromCardView extra.
                sharedPreferences.edit().putBoolean("premiumFromSettings",false).apply();
                try {
                    Intent intent = new Intent(getContext(),MainActivity.class);
                    intent.putExtra("fromCardView","fromCardView");
                    getContext().startActivity(intent);
                    Log.d("clickedcard", "ads");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        if (notification) {
            notificationOnOff.setText(getResources().getString(R.string.on));
        } else {
            notificationOnOff.setText(getResources().getString(R.string.off));
        }

        autoMay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each click reads the stored value again instead of the notification field, so
                // repeated clicks alternate. Example: key absent, so it reads true, the else
                // branch writes false and shows off; the next click reads false, writes true and
                // shows on. The else-if test is the negation of the first test, so exactly one
                // branch runs.
                if (!sharedPreferences.getBoolean("notification", true)) {
                    notificationOnOff.setText(getResources().getString(R.string.on));
                    sharedPreferences.edit().putBoolean("notification", true).apply();
                    Log.d("notificatonis", "f " + sharedPreferences.getBoolean("notification", true));
                } else if (sharedPreferences.getBoolean("notification", true)) {
                    notificationOnOff.setText(getResources().getString(R.string.off));
                    sharedPreferences.edit().putBoolean("notification", false).apply();
                    Log.d("notificatonis", "t " + sharedPreferences.getBoolean("notification", true));

                }

                Log.d("clickedcard", "notification");
            }
        });
        cardLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView loginTextView = rootView.findViewById(R.id.loginText);
                TextView backupTextView = rootView.findViewById(R.id.cardbackuparrow);

                // One launcher serves both cases; the "data" extra ("login" or "logout") tells
                // SyncLoginActivity which flow to run, and the current Firebase user decides which
                // one is sent.
                if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                    // Cleared so that a login started from this card only shows the "Login
                    // Success" toast in the callback and leaves backup as it is.
                    isAutoLoginAndBackupRequested = false;
                    // user in logged out status
                    // start the login activity
                    Intent intent = new Intent(getContext(), SyncLoginActivity.class);
                    intent.putExtra("data", "login");
                    loginLauncher.launch(intent);


                } else {

                    // user is logged in
                    // start the logout activity
                    Intent intent = new Intent(getContext(), SyncLoginActivity.class);
                    intent.putExtra("data", "logout");
                    loginLauncher.launch(intent);


                    // reset the texts; backup is turned off in the result callback

                    // The texts are reset as soon as the logout activity is launched, before its
                    // result arrives. The UI shows the logged-out state even if that activity is
                    // cancelled, until onResume reads the real Firebase and AppPref state.
                    loginTextView.setText(R.string.login_signup);
                    backupTextView.setText(R.string.off);

                }


            }
        });

        cardBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    TextView backupTextView
                            = rootView.findViewById(R.id.cardbackuparrow);
                    backupTextView.setTypeface(regular_getTypeface(getContext()));

                    AppPref appPref = new AppPref(getContext());
                    // Turning backup off needs no sign-in. Turning it on takes effect at once when
                    // a user is signed in; otherwise it waits for the login callback, which checks
                    // the flag set below.
                    if (appPref.isBackupEnabled()) {
                        /*
                            Turn off backup
                         */
                        Log.e("askdjhlksajd", "here turn it off");
                        appPref.setBackupEnabled(false);
                        backupTextView.setText(R.string.off);

                    } else {
                        Log.e("askdjhlksajd", "here turn it ON");
                        /*
                            Turn on backup
                         */

                        backupTextView.setText(R.string.on);


                        // if not signed in, start the login activity for a result
                        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                            // Only reached while signed in; the full backup starts right after the
                            // preference is saved.
                            appPref.setBackupEnabled(true);
                            new DbOperation().startFullBackup(getContext());
                        } else {
                            // The login result arrives in loginLauncher's callback, which enables
                            // backup only if a Firebase user exists by then.
                            isAutoLoginAndBackupRequested = true;
                            Intent intent = new Intent(getContext(), SyncLoginActivity.class);
                            intent.putExtra("data", "login");
                            loginLauncher.launch(intent);
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        changePrefs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Both this card and the my plan card open this package's MainActivity with
                    // the same "changePrefs" extra key; only its value differs ("changePrefs" or
                    // "myplan").
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    intent.putExtra("changePrefs", "changePrefs");
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The my plan card is hidden when no plan is stored ("prefsPlan" absent or empty) or when
        // the running package name matches any of six fixed application IDs.
        if (sharedPreferences.getString("prefsPlan","").equals("") || getContext().getPackageName().equals("recipes.low.fat.diet")|| getContext().getPackageName().equals("paleo.diet.app") || getContext().getPackageName().equals("plant.based.meal.recipes") || getContext().getPackageName().equals("diabetes.apps.sugar.tracker.log") || getContext().getPackageName().equals("weightloss.women.diet.lose_weight") || getContext().getPackageName().equals("keto.vegetarian.diet.plan")) {
            cardMyPlan.setVisibility(View.GONE);
        }
        cardMyPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    intent.putExtra("changePrefs", "myplan");
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            // Shown by default; the langOnlyEnglish check on the next lines can hide it again.
            changeLanguage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sharedPreferences.getBoolean("langOnlyEnglish", false)) {
            changeLanguage.setVisibility(View.GONE);
        }
        changeLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The language, favourites, shopping list and meal planner cards all open the
                    // MainActivity under Activities with NEW_TASK and CLEAR_TOP, plus a deep-link
                    // extra that picks the screen. CLEAR_TOP reuses an existing instance and
                    // closes the activities above it.
                    Intent intent = new Intent(getActivity(), keto.weightloss.diet.plan.Activities.MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("deeplinkURL", "thecookbk.com/languages");
                    intent.putExtra("tag", BaseValues.languageTitle);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        privacyPolicyRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Privacy policy and terms of use open the same PrivacyAndTerms activity;
                    // which extra key is present ("privacy" or "termsofuse") selects the page.
                    Intent intent = new Intent(getContext(), PrivacyAndTerms.class);
                    intent.putExtra("privacy", "privacy");
                    startActivity(intent);
                    Log.d("clickedcard", "pirvacy policy");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        TermsOfUseRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getContext(), PrivacyAndTerms.class);
                    intent.putExtra("termsofuse", "termsofuse");
                    startActivity(intent);
                    Log.d("clickedcard", "terms of use");


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        favsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent intent = new Intent(getContext(), keto.weightloss.diet.plan.Activities.MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("deeplinkURL", "thecookbk.com/viewCollections");
                    // The favourites, shopping list and meal planner intents all pass forksTitle
                    // as the tag and differ only in the deep-link path.
                    intent.putExtra("tag", BaseValues.forksTitle);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        shoppinglistCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent intent = new Intent(getContext(), keto.weightloss.diet.plan.Activities.MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("deeplinkURL", "thecookbk.com/shoppinglist");
                    intent.putExtra("tag", BaseValues.forksTitle);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //opening the meal planner in the main activity
        mealPLannerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(getContext(), keto.weightloss.diet.plan.Activities.MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("deeplinkURL", "thecookbk.com/mealplan");
                    intent.putExtra("tag", BaseValues.forksTitle);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        writeReviewRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Log.d("clickedcard", "tell friends");
                    // Plain-text share whose body is the store listing URL built from this app's
                    // package name, shown through a chooser so the user picks the target app.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, "Enjoy this awesome app");
                    share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                    startActivity(Intent.createChooser(share, "Enjoy this awesome app"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        RateAppRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.d("clickedcard", "rate app");
                    Toast.makeText(getContext(), "Please add review in Google Play.", Toast.LENGTH_SHORT).show();

                    // The market scheme targets an installed store app directly. NO_HISTORY keeps
                    // the store screen out of the back stack once the user leaves it, and
                    // NEW_DOCUMENT with MULTIPLE_TASK opens it in a separate task.
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        // ActivityNotFoundException means no app handles the market scheme, so the
                        // same listing is opened as an https page instead.
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        // Play Store app missing, fall back to the web page
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }



        });
        moreAppsRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any failure to open the developer page, such as no app being able to handle
                    // the URL, is caught so the click does nothing instead of crashing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps")));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.d("clickedcard", "more apps");
            }

        });


        // Sets the real starting label from the stored value, overriding the provisional on set
        // inside the typeface block.
        if (waterNotifications) {
            waterNotificationText.setText(getResources().getString(R.string.on));
        } else {
            waterNotificationText.setText(getResources().getString(R.string.off));
        }
        waterNotificationCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Works like the notification toggle but on its own key, "WaterNotification" (note
                // the capital W), so each switch keeps its own independent state.
                if (!sharedPreferences.getBoolean("WaterNotification", true)) {
                    waterNotificationText.setText(getResources().getString(R.string.on));
                    sharedPreferences.edit().putBoolean("WaterNotification", true).apply();
                } else if (sharedPreferences.getBoolean("WaterNotification", true)) {
                    waterNotificationText.setText(getResources().getString(R.string.off));
                    sharedPreferences.edit().putBoolean("WaterNotification", false).apply();

                }

            }
        });


        // The two-argument getDrawable overload used for two of the cards needs API 21, which this
        // check guarantees.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.d("rippleadding", "outside");
            try {
                Log.d("rippleadding", "inside");
                privacyPolicyRelative.setForeground(getResources().getDrawable(R.drawable.ripple));
                TermsOfUseRelative.setForeground(getResources().getDrawable(R.drawable.ripple));
                writeReviewRelative.setForeground(getResources().getDrawable(R.drawable.ripple));
                instagramRelative.setForeground(getResources().getDrawable(R.drawable.ripple));
                NeedHelpRelative.setForeground(getResources().getDrawable(R.drawable.ripple));
                moreAppsRelative.setForeground(getResources().getDrawable(R.drawable.ripple));
                RateAppRelative.setForeground(getResources().getDrawable(R.drawable.ripple, null));
                fbShare.setForeground(getResources().getDrawable(R.drawable.ripple, null));
                removeAds.setForeground(getResources().getDrawable(R.drawable.ripple));
                favsCard.setForeground(getResources().getDrawable(R.drawable.ripple));
                shoppinglistCard.setForeground(getResources().getDrawable(R.drawable.ripple));
                mealPLannerCard.setForeground(getResources().getDrawable(R.drawable.ripple));
                waterNotificationCardView.setForeground(getResources().getDrawable(R.drawable.ripple));
                cardMyPlan.setForeground(getResources().getDrawable(R.drawable.ripple));

                // These two cards each get their own try, catching only
                // Resources.NotFoundException; any other exception goes to the outer catch, which
                // logs "error".
                try {
                    autoMay.setForeground(getResources().getDrawable(R.drawable.ripple));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    hdQuality.setForeground(getResources().getDrawable(R.drawable.ripple));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Log.d("rippleadding", "error");

                e.printStackTrace();
            }

        }


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The language is read from the package-named preferences file rather than prefs.xml, with
        // "en" as the default when no language is stored.
        try {
            CardView cardLogin = rootView.findViewById(R.id.cardlogin);
            CardView cardBackup = rootView.findViewById(R.id.cardBackup);
            // hide login and backup cards in languages other than english
            String language = getContext()
                    .getSharedPreferences(getContext().getPackageName(),
                            Context.MODE_PRIVATE)
                    .getString("lang", "en");
            // Any code other than "en" hides both cards, and "en" shows them again, so switching
            // the language and coming back updates their visibility.
            if (!language.equals("en")) {
                cardLogin.setVisibility(View.GONE);
                cardBackup.setVisibility(View.GONE);
            } else {
                cardLogin.setVisibility(View.VISIBLE);
                cardBackup.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        /*
            Change backup on/off text
            depending on the AppPref backup enabled value.
         */

        try {
            TextView backupTextView
                    = rootView.findViewById(R.id.cardbackuparrow);
            TextView cardbackuparrow = rootView.findViewById(R.id.cardbackuparrow);
            cardbackuparrow.setTypeface(regular_getTypeface(getContext()));

            TextView loginTextView = rootView.findViewById(R.id.loginText);
            // Runs on every resume, including after returning from SyncLoginActivity, so the login
            // and backup labels end up matching FirebaseAuth and AppPref whatever the click
            // handlers showed earlier.
            if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                loginTextView.setText(R.string.log_out);
            } else {
                loginTextView.setText(R.string.login_signup);

            }

            AppPref appPref = new AppPref(getContext());
            // The backup label follows only the AppPref flag. For example, if backup was clicked
            // while signed out and the login was then cancelled, the flag stays false and the
            // label shown as on reverts to off here.
            if (appPref.isBackupEnabled()) {
                // update the ui of backup to on
                cardbackuparrow.setText(R.string.on);

            } else {
                // update the ui of backup to off
                cardbackuparrow.setText(R.string.off);

            }
        } catch (Exception exception) {
        }


    }

    /**
     * Only forwards to super. Login results arrive through loginLauncher instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


}
