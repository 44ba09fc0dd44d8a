/*
 * Wraps the Play Billing client to look up prices, start purchases and turn purchase records into
 * premium flags kept in the "prefs.xml" SharedPreferences. getPrice and callIAP each build a new
 * BillingClient with this object as its purchase listener and connect it. When setup succeeds,
 * getPrice runs getPurchaseDetails and then refreshPurchaseList, while callIAP runs
 * refreshPurchaseList and then launchIAP. Records from refreshPurchaseList and onPurchasesUpdated
 * pass through handlePurchase, which acknowledges them, sets the "purchased", "monthlySubscribed",
 * "sixMonthSubscribed" and "cookbookPremiumTest" flags, logs analytics events and then shows a
 * restore dialog or restarts at SplashScreen. A message tag picks the product type throughout:
 * "lifetime" means in-app products and any other tag means subscriptions.
 */
package keto.weightloss.diet.plan.walking_files;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import keto.weightloss.diet.plan.Activities.SplashScreen;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.work_manager.EnterPremiumHome;
import keto.weightloss.diet.plan.walking_files.work_manager.EnterPremiumIntro;

/**
 * Implements PurchasesUpdatedListener so that every BillingClient built here reports the outcome
 * of each purchase flow to onPurchasesUpdated.
 */
public class GetPremium implements PurchasesUpdatedListener {
    SharedPreferences sharedPreferences;
    Context mContext;
    Activity activity;
    /**
     * Null until getPrice or callIAP runs, and replaced by a new client on each of their calls;
     * launchIAP, getPurchaseDetails, refreshPurchaseList and the acknowledge step all use
     * whichever client was built last.
     */
    private BillingClient billingClient;
    /**
     * Starts at 1 and goes up by one on every onPurchasesUpdated call.
     */
    int backFunNo;
    /**
     * Set true when callIAP's setup succeeds or when a purchase update returns code 0; a later
     * update with code 1 while it is true clears it and sends the web view back.
     */
    boolean backFunCalled;

    public GetPremium(Context context, Activity a) {
         mContext = context;
         activity=a;

        // Mode 0 is Context.MODE_PRIVATE; every flag this class reads or writes lives in this one
        // preferences file.
        sharedPreferences = mContext.getSharedPreferences("prefs.xml", 0);
        backFunCalled=false;
        backFunNo=1;
    }

    /**
     * Reassigned each time a PURCHASED record is handled; its callback only logs the acknowledge
     * result.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;

    /**
     * The message tag ("premiumIAP", "monthly" or "sixmonth") decides which premium flag a
     * PURCHASED record turns on.
     */
    void handlePurchase(Purchase purchases, String message) {
        Log.d("purchased", "success" + purchases.getPurchaseState() + message);

        // True only while none of the three ownership flags is set, so once any of them is true
        // this method does nothing at all, not even the resets for PENDING or other states. For
        // example, with monthlySubscribed already true, a later lifetime record is ignored.
        boolean nomorePurchase = !sharedPreferences.getBoolean("purchased", false) && !sharedPreferences.getBoolean("monthlySubscribed", false) && !sharedPreferences.getBoolean("sixMonthSubscribed", false);
        if (nomorePurchase) {
            switch (purchases.getPurchaseState()) {
                case Purchase.PurchaseState.PURCHASED:
                    acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                            Log.d("itempurchased", "" + billingResult);
                        }
                    };

                    // Only unacknowledged purchases are sent for acknowledgement, because an
                    // already acknowledged token needs no second call. The result arrives
                    // asynchronously and is only logged, so the flags below are set whether or not
                    // it succeeds.
                    if (!purchases.isAcknowledged()) {

                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchases.getPurchaseToken())
                                        .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);

                    }


                    // Tags other than "premiumIAP" first clear both subscription flags and
                    // cookbookPremiumTest. The monthly or six-month block below then sets its own
                    // flag again, so for "monthly" the net result is monthlySubscribed true and
                    // sixMonthSubscribed false.
                    if (message != null && message.trim().equals("premiumIAP")) {
                        sharedPreferences.edit().putBoolean("purchased", true).apply();
                        sharedPreferences.edit().putBoolean("cookbookPremiumTest", true).apply();
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("language", Locale.getDefault().getLanguage());
                            bundle.putString("country", BaseValues.simcountry);
                            // Two events go out, the generic "purchase" plus one per product type,
                            // both tagged with device language and SIM country. Any analytics
                            // exception is caught so that it cannot stop the flag updates.
                            FirebaseAnalytics.getInstance(mContext).logEvent("purchase", bundle);
                            FirebaseAnalytics.getInstance(mContext).logEvent("LifeTimePurchased", bundle);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else {
                        Log.d("purchased", "one");
                        sharedPreferences.edit().putBoolean("monthlySubscribed", false).apply();
                        sharedPreferences.edit().putBoolean("sixMonthSubscribed", false).apply();
                        sharedPreferences.edit().putBoolean("cookbookPremiumTest", false).apply();
                    }

                    // stays true when the purchase is neither monthly nor six-month
                    boolean three = true;
                    // For "monthly" this block sets the flag and clears three, which keeps the
                    // reset block at the end from undoing it.
                    if (message != null && message.trim().equals("monthly")) {
                        sharedPreferences.edit().putBoolean("monthlySubscribed", true).apply();
                        sharedPreferences.edit().putBoolean("cookbookPremiumTest", true).apply();
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("language", Locale.getDefault().getLanguage());
                            bundle.putString("country", BaseValues.simcountry);
                            FirebaseAnalytics.getInstance(mContext).logEvent("purchase", bundle);
                            FirebaseAnalytics.getInstance(mContext).logEvent("MonthlyPurchased", bundle);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        three = false;
                    }

                    if (message != null && message.trim().equals("sixmonth")) {
                        sharedPreferences.edit().putBoolean("sixMonthSubscribed", true).apply();
                        sharedPreferences.edit().putBoolean("cookbookPremiumTest", true).apply();
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("language", Locale.getDefault().getLanguage());
                            bundle.putString("country", BaseValues.simcountry);
                            FirebaseAnalytics.getInstance(mContext).logEvent("purchase", bundle);
                            FirebaseAnalytics.getInstance(mContext).logEvent("SixMonthPurchased", bundle);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        three = false;
                    }

                    // Runs for "premiumIAP" and for any tag other than the two subscription tags.
                    // It clears both subscription flags and cookbookPremiumTest.
                    if (three) {
                        Log.d("purchased", "two");
                        sharedPreferences.edit().putBoolean("sixMonthSubscribed", false).apply();
                        sharedPreferences.edit().putBoolean("monthlySubscribed", false).apply();
                        sharedPreferences.edit().putBoolean("cookbookPremiumTest", false).apply();
                    }

                    try {

                        // The dialog appears only when there is an activity, "appOpened" is still
                        // false and at least one ownership flag is now true. Every other case,
                        // including a null activity or appOpened already true, goes to the restart
                        // branch.
                        if (activity != null && sharedPreferences.getBoolean("appOpened", false) == false && (sharedPreferences.getBoolean("purchased", false) == true || sharedPreferences.getBoolean("monthlySubscribed", false)==true|| sharedPreferences.getBoolean("sixMonthSubscribed",false)==true)) {
                            try {
                                AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                                alertDialog.setTitle("Premium restored");
                                alertDialog.setMessage("Congrats, we have restored your premium purchase.");

                                // Tapping OK clears the web view history and reloads its page in
                                // change mode. The cast assumes the activity is a MainActivity,
                                // and any failure in this handler is caught and only logged.
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        try {
                                            ((MainActivity) activity).webView.clearHistory();
                                            // If the BaseValues constructor throws, baseValues
                                            // stays null and building the URL throws. That
                                            // exception is caught below, so no page loads.
                                            BaseValues baseValues = null;
                                            try {
                                                baseValues = new BaseValues(mContext, null);

                                            } catch (Exception exception) {
                                                exception.printStackTrace();
                                            }

                                            // The URL is built as onboarding_url + "/weight.html?"
                                            // + the BaseValues parameters + "&pageType=change",
                                            // then an optional "&prefs=" part, then "#change". For
                                            // example, with prefsPlan "abc" the URL ends
                                            // "...&pageType=change&prefs=abc#change".
                                            String URL = mContext.getString(R.string.onboarding_url) + "/weight.html?" + baseValues.append_UrlParameters();
                                            URL += "&pageType=change";
                                            // An empty or missing "prefsPlan" adds no prefs
                                            // parameter.
                                            if (!sharedPreferences.getString("prefsPlan", "").equals(""))
                                                URL += "&prefs=" + sharedPreferences.getString("prefsPlan", "");
                                            URL += "#change";
                                            ((MainActivity) activity).webView.loadUrl(URL);
                                        }catch (Exception exception){
                                            exception.printStackTrace();
                                        }
                                    }
                                });
                                alertDialog.show();

                            }catch (Exception exception){
                                exception.printStackTrace();
                            }
                        } else {

                            // Setting appOpened makes any later PURCHASED record skip the dialog.
                            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                            // non-activity context, and EXCLUDE_FROM_RECENTS keeps the splash out
                            // of the recents list.
                            sharedPreferences.edit().putBoolean("appOpened", true).apply();
                            Intent intent = new Intent(mContext, SplashScreen.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            mContext.startActivity(intent);
                            activity.finish();
                        }
                    } catch (Exception exception) {

                        // On any failure in the dialog-or-restart step, the restart is tried once
                        // more, and a second failure is only logged.
                        try {

                            sharedPreferences.edit().putBoolean("appOpened", true).apply();
                            Intent intent = new Intent(mContext, SplashScreen.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            mContext.startActivity(intent);
                            activity.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        exception.printStackTrace();
                    }
                    Log.d("purchased", "success");
                    break;
                // A pending payment clears all four flags, including "purchased", and logs a
                // PendingPurchase event with the message tag as its ID.
                case Purchase.PurchaseState.PENDING:
                    Log.d("purchased", "pending");
                    sharedPreferences.edit().putBoolean("purchased", false).apply();
                    sharedPreferences.edit().putBoolean("monthlySubscribed", false).apply();
                    sharedPreferences.edit().putBoolean("sixMonthSubscribed", false).apply();
                    sharedPreferences.edit().putBoolean("cookbookPremiumTest", false).apply();
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("language", Locale.getDefault().getLanguage());
                        bundle.putString("country", BaseValues.simcountry);
                        bundle.putString("ID", message);
                        FirebaseAnalytics.getInstance(mContext).logEvent("PendingPurchase", bundle);

                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    break;
                // Any other state, such as unspecified, clears both subscription flags and
                // cookbookPremiumTest but leaves "purchased" as it was.
                default:
                    Log.d("purchased", "not");
                    sharedPreferences.edit().putBoolean("monthlySubscribed", false).apply();
                    sharedPreferences.edit().putBoolean("sixMonthSubscribed", false).apply();
                    sharedPreferences.edit().putBoolean("cookbookPremiumTest", false).apply();
                    break;
            }

        }
    }



    /**
     * Connects a new client and, once setup returns OK, delivers the formatted price to listener
     * and re-syncs owned purchases. Any other setup result and any disconnect are ignored, and
     * nothing retries.
     */
    public void getPrice(Context mContext, String message, String sku, PriceListener listener) {
        billingClient = BillingClient
                .newBuilder(mContext)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                Log.d("billingresoponse", (billingResult.getResponseCode() + "0"));

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (message != null && message.trim().equals("lifetime")) {

                        // The queried result is not kept here; refreshPurchaseList queries the
                        // same type again itself.
                        billingClient.queryPurchases(BillingClient.SkuType.INAPP);

                    } else {
                        billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    }
                    // Separate try blocks make sure a failed price lookup still lets the purchase
                    // refresh run.
                    try {
                        getPurchaseDetails(sku, listener, message);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                    try {
                        refreshPurchaseList(mContext, message);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }


            }


            @Override
            public void onBillingServiceDisconnected() {
            }
        });


    }


    /**
     * Connects a new client, re-syncs existing purchases and then opens the purchase sheet for
     * sku. The outcome arrives later in onPurchasesUpdated.
     */
    public void callIAP(Context mContext, String sku, String message) {
        billingClient = BillingClient
                .newBuilder(mContext)
                .enablePendingPurchases()
                .setListener(this)
                .build();


        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                Log.d("billingresoponse", (billingResult.getResponseCode() + "1"));

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Armed before launching, so that a cancel result (code 1) in
                    // onPurchasesUpdated triggers the web view's back handler.
                    backFunCalled=true;
                    if (message != null && message.trim().equals("lifetime")) {

                        // The in-app query runs twice here, once for the result and once inside
                        // the log message, and the result is used only for logging.
                        Purchase.PurchasesResult purchaseResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                        Log.d("queryPurchases", billingClient.queryPurchases(BillingClient.SkuType.INAPP) + "   , mmm "
                                + purchaseResult.getPurchasesList() + " , " + purchaseResult.getResponseCode());
                    } else {


                         billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    }
                    // Both calls share one try, so if the refresh throws, the purchase sheet is
                    // never launched. Running the refresh first applies ownership the user already
                    // has before the sheet opens.
                    try {
                        refreshPurchaseList(mContext, message);
                        launchIAP(sku, message);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    Log.d("billingresoponse", "user canceled");
                }

            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d("billingresoponse", "disconnect");
            }
        });

    }

    /**
     * Reads the cached purchase list for the type the tag selects: "lifetime" is checked against
     * the in-app SKU, "6month" against the six-month subscription, and any other tag against the
     * monthly subscription. An empty list clears the matching flags, while a null list from a
     * failed query leaves them untouched.
     */
    public void refreshPurchaseList(final Context mContext, String message) {
        Log.d("iappurchased",  "one " + message);
        if (message != null && message.trim().equals("lifetime")) {

            Purchase.PurchasesResult purchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            List<Purchase> purchasesList = purchases.getPurchasesList();
            if ((purchasesList != null && purchasesList.isEmpty())) {
                sharedPreferences.edit().putBoolean("purchased", false).apply();
            }
            if (purchasesList!= null) {
                for (Purchase pur : purchasesList) {
                    // Matching uses contains, so any purchased SKU whose id includes the resource
                    // string counts.
                    if (pur.getSku().contains(mContext.getString(R.string.premium_sku))) {
                        handlePurchase(pur, "premiumIAP");
                    }
                }
            }

        } else if (message != null && message.trim().equals("6month")) {
            Purchase.PurchasesResult purchases = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            List<Purchase> list = purchases.getPurchasesList();
            if ((list != null && list.isEmpty())) {
                Log.d("purchasedListepmty", "sixmonth ");
                sharedPreferences.edit().putBoolean("sixMonthSubscribed", false).apply();
                sharedPreferences.edit().putBoolean("cookbookPremiumTest", false).apply();
            }
            if (list != null) {
                for (Purchase pur : list) {
                    // The tag passed on is "sixmonth", which is the one handlePurchase recognises,
                    // not the "6month" tag that chose this branch.
                    if (pur.getSku().contains(mContext.getString(R.string.premium_sub_sixmonth))) {
                        handlePurchase(pur, "sixmonth");
                    } else {
                        Log.d("nomoresubscirption", "sixmonth");
                        sharedPreferences.edit().putBoolean("sixMonthSubscribed", false).apply();
                        sharedPreferences.edit().putBoolean("cookbookPremiumTest", false).apply();
                    }
                }
            }
        } else {
            Purchase.PurchasesResult purchases = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            List<Purchase> list = purchases.getPurchasesList();

            if ((list != null && list.isEmpty())) {
                Log.d("purchasedListepmty", "monthly ");
                sharedPreferences.edit().putBoolean("monthlySubscribed", false).apply();
                sharedPreferences.edit().putBoolean("cookbookPremiumTest", false).apply();
            }
            if (list != null) {
                for (Purchase pur : list) {
                    if (pur.getSku().contains(mContext.getString(R.string.premium_sub_monthly))) {
                        handlePurchase(pur, "monthly");
                    } else {
                        Log.d("nomoresubscirption", "monthly");
                        // This branch clears only monthlySubscribed and leaves cookbookPremiumTest
                        // alone.
                        sharedPreferences.edit().putBoolean("monthlySubscribed", false).apply();
                    }
                }
            }
        }
    }
    /**
     * Does nothing beyond logging unless the shared client is connected. It then asynchronously
     * fetches the details for this one sku and launches the purchase flow for the matching entry.
     * Any exception, including a null client, is caught and logged.
     */
    public void launchIAP(final String sku, final String message) {
        try {

            Log.d("billingclient", "not ready");
            if (billingClient.isReady()) {
                Log.d("billingclient", "ready");
                List<String> skuList = new ArrayList<>();
                skuList.add(sku);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                if (message != null && message.trim().equals("lifetime")) {
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                } else {
                    params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                }

                billingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                             List<SkuDetails> skuDetailsList) {
                                Log.d("responseCode1", " billingResult.getResponseCode() : " + billingResult.getResponseCode());
                                // Response code 0 is BillingResponseCode.OK.
                                if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        String detailSku = skuDetails.getSku();
                                        skuDetails.getPrice();

                                        Log.d("billingclient", sku + " values " + skuDetails.getSku());
                                        if (sku.equals(detailSku)) {
                                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetails)
                                                    .build();
                                            // The billing UI needs the activity, and the returned
                                            // code is only logged. Whether the purchase completes
                                            // is reported to onPurchasesUpdated.
                                            int responseCode = billingClient.launchBillingFlow(activity, flowParams).getResponseCode();

                                            Log.d("responseCode1", " response code : " + responseCode);
                                            try {
                                                // schedule a one-time reminder notification an hour after the purchase page was shown
                                                if (!sharedPreferences.getBoolean("NotBuyLastPageIntro", false)) {
                                                    sharedPreferences.edit().putBoolean("NotBuyLastPageIntro", true).apply();
                                                    Random random = new Random();
                                                    random.nextInt(2);
                                                    // "fromEnterPremium" defaults to "Intro", so when it
                                                    // is unset the intro worker is chosen. The two
                                                    // worker types use different tags, so each can be
                                                    // looked up or cancelled on its own.
                                                    if (sharedPreferences.getString("fromEnterPremium", "Intro").contains("Intro")) {
                                                        WorkRequest enterPremiumIntro = new OneTimeWorkRequest.Builder(EnterPremiumIntro.class)
                                                                .setInitialDelay(1, TimeUnit.HOURS)
                                                                .setConstraints(Constraints.NONE)
                                                                .addTag("NotBuyLastPageIntro")
                                                                .build();

                                                        WorkManager.getInstance(activity).enqueue(enterPremiumIntro);
                                                    } else {
                                                        WorkRequest enterPremiumHome = new OneTimeWorkRequest.Builder(EnterPremiumHome.class)
                                                                .setInitialDelay(1, TimeUnit.HOURS)
                                                                .setConstraints(Constraints.NONE)
                                                                .addTag("NotBuyLastPageHome")
                                                                .build();

                                                        WorkManager.getInstance(activity).enqueue(enterPremiumHome);
                                                    }
                                                    Log.d("enterLastPage", "NotBuyLastPageIntro notification done");
                                                }
                                            } catch (Exception exeception) {
                                                exeception.printStackTrace();
                                            }

                                        }
                                    }

                                }

                            }
                        });

                // Runs right after the detail query is issued, before its callback, so any
                // purchase handled afterwards skips the restore dialog and takes the
                // splash-restart path instead.
                sharedPreferences.edit().putBoolean("appOpened", true).apply();

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    /**
     * Sends the sku's price to listener as one string whose format depends on the tag. Nothing
     * happens if the shared client is not connected.
     */
    public void getPurchaseDetails(final String sku, final PriceListener listener, final String message){

        // A one-element array lets the anonymous callback write a value that the enclosing method
        // can still see. The log at the end runs before the asynchronous callback, so it normally
        // prints an empty price.
        String[] price = {""};
        Log.d("billingclient", "not ready");
        if (billingClient.isReady()) {
            Log.d("billingclient", "ready");
            List<String> skuList = new ArrayList<>();
            skuList.add(sku);
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            if (message != null && message.trim().equals("lifetime")) {
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            } else {
                params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
            }
            billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    // The listener is called once for each returned detail entry, and not at all
                    // when the query fails or returns null.
                    if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                        for (SkuDetails skuDetails : skuDetailsList) {
                            String svk = skuDetails.getSku();
                            price[0] = skuDetails.getPrice();

                            String check = "";
                            if (message != null && message.trim().equals("lifetime")) {
                                // Micros are the price times 1,000,000. A lifetime price of 9.99
                                // gives "<formatted price>||9990000".
                                check = price[0] + "||" + (skuDetails.getOriginalPriceAmountMicros());
                            } else if (message != null && message.trim().equals("sixmonthIntro")) {
                                // "sixmonthIntro" gives original micros, intro micros and intro
                                // period joined by ":". For example, 59.99 with a 29.99 intro over
                                // six months gives "59990000:29990000:P6M".
                                check = (skuDetails.getOriginalPriceAmountMicros()) + ":" + skuDetails.getIntroductoryPriceAmountMicros() + ":" + skuDetails.getIntroductoryPricePeriod();
                            } else if (message != null && message.trim().equals("monthly")) {
                                // "monthly" gives formatted price, "b;b", micros, "c;c" and
                                // period. For example, 4.99 gives "<formatted
                                // price>b;b4990000c;cP1M".
                                check = skuDetails.getPrice() + "b;b" + (skuDetails.getOriginalPriceAmountMicros() + "c;c" + skuDetails.getSubscriptionPeriod());
                            } else if (message != null && message.trim().equals("6month")) {
                                // "6month" uses the monthly format with "c;c" and the free-trial
                                // period added at the end; an empty trial period leaves the string
                                // ending in "c;c".
                                check = skuDetails.getPrice() + "b;b" + (skuDetails.getOriginalPriceAmountMicros() + "c;c" + skuDetails.getSubscriptionPeriod() + "c;c" + skuDetails.getFreeTrialPeriod());
                            } else {
                                // Any other tag gives only the formatted price and the micros
                                // joined by "b;b".
                                check = price[0] + "b;b" + (skuDetails.getOriginalPriceAmountMicros());
                            }
                            listener.gotPrice(check);
                            sku.equals(svk);
                        }
                    }

                }
            });
        }
        Log.d("billingclient", " price == " + price[0]);

    }

    /**
     * The callback that receives the formatted price string built in getPurchaseDetails.
     */
    public interface PriceListener {
        void gotPrice(String price);
    }

    /**
     * Each updated purchase is checked against all three SKU resources separately. A record
     * matching more than one reaches handlePurchase again, but once a flag is set, those later
     * calls stop at its guard.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (purchases != null) {
            for (Purchase pur : purchases) {
                if (pur.getSku().contains(mContext.getString(R.string.premium_sku))) {
                    handlePurchase(pur, "premiumIAP");

                }
                if (pur.getSku().contains(mContext.getString(R.string.premium_sub_monthly))) {
                    handlePurchase(pur, "monthly");

                }
                if (pur.getSku().contains(mContext.getString(R.string.premium_sub_sixmonth))) {
                    handlePurchase(pur, "sixmonth");

                }

            }
        }
        try {
            backFunNo++;
            // Code 1 is USER_CANCELED and code 0 is OK. A cancel after callIAP armed the flag runs
            // the page's back handler once, and a later OK result re-arms it.
            if(billingResult.getResponseCode() == 1){
                if(backFunCalled){
                    backFunCalled =false;
                    // "premiumFromSettings" defaults to true, so the back handler runs unless that
                    // flag was explicitly stored as false. A failed cast of the activity to
                    // MainActivity is caught below.
                    if(sharedPreferences.getBoolean("premiumFromSettings", true))
                        ((MainActivity)activity).webView.loadUrl("javascript:handleSkip('back')");
                }
            }else if(billingResult.getResponseCode() == 0){
                backFunCalled=true;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        Log.d("billingresoponse", "purchase billingResult: " + billingResult.getResponseCode());

    }
}
