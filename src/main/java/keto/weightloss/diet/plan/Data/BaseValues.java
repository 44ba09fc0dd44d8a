/*
 * Loads the app's configuration into static fields, reads the paid flags and opens the three
 * SQLite helpers. All of that happens in the constructor. The statics, prefs and Firebase
 * forwarding in logAnalytics work only after one BaseValues has been built, and each new instance
 * overwrites them. append_UrlParameters and getUrlParameters build the shared query string from
 * version, package, SIM country and the stored "lang". The two HTTP clients are created on first
 * use and route every request to the content_server host.
 */
package keto.weightloss.diet.plan.Data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cz.msebera.android.httpclient.HttpHost;
import cz.msebera.android.httpclient.conn.routing.HttpRoute;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import keto.weightloss.diet.plan.R;

/**
 * The app's shared values: its static configuration, the query parameters every request carries,
 * the HTTP clients and the SQLite helpers.
 */
public class BaseValues {
    /**
     * These stay empty until the constructor runs.
     */
    public static String packageName = "";
    public static String version = "";
    public static String simcountry = "";
    public static String appnameTitle = "";
    public static String languageTitle = "Languages";
    public static String forksTitle = "Forks";
    public static boolean enableIAU = false;
    public static boolean enableStarRating = true;
    public static boolean isPhone = true;
    /**
     * This is null until a BaseValues is built, and append_UrlParameters reads "lang" from it.
     */
    public static SharedPreferences prefs;
    // The paid flags that GetPremium keeps in prefs.xml. Nothing stores a referral, so referalPremium stays false.
    public static boolean premium = false;
    public static boolean referalPremium = false;
    public static boolean removeads_IAP = false;

    /**
     * logAnalytics checks this for null before forwarding to Firebase.
     */
    private static Context appContext;

    public DB_Sqlite_Operations db_sqlite_operations;
    public DB_Sqlite_Operations_Others db_sqlite_operations_others;
    public DB_Sqlite_Operations_Clearables db_sqlite_operations_clearables;

    private final Context mContext;
    private AsyncHttpClient asyncHttpClient;
    private SyncHttpClient syncHttpClient;

    /** Every caller passes null as the activity. */
    public BaseValues(Context context, Activity activity) {
        // The application context is kept, so the static appContext never refers to the activity
        // that was passed in.
        mContext = context.getApplicationContext();
        appContext = mContext;
        packageName = mContext.getPackageName();
        try {
            // If the lookup fails, version keeps its previous value, which is empty on the first
            // build.
            version = mContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        simcountry = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
        appnameTitle = mContext.getString(R.string.app_name);
        // A smallest width of 411dp counts as a phone; 800dp does not.
        isPhone = mContext.getResources().getConfiguration().smallestScreenWidthDp < 600;
        prefs = mContext.getSharedPreferences(packageName, Context.MODE_PRIVATE);

        SharedPreferences paid = mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // Any one of the four flags is enough. With only monthlySubscribed true, premium is true
        // and removeads_IAP stays false.
        premium = paid.getBoolean("cookbookPremiumTest", false) || paid.getBoolean("purchased", false)
                || paid.getBoolean("monthlySubscribed", false) || paid.getBoolean("sixMonthSubscribed", false);
        removeads_IAP = paid.getBoolean("purchased", false);

        db_sqlite_operations = new DB_Sqlite_Operations(mContext);
        db_sqlite_operations_others = new DB_Sqlite_Operations_Others(mContext);
        db_sqlite_operations_clearables = new DB_Sqlite_Operations_Clearables(mContext);
    }

    /** The app's own values as query parameters, each starting with "&". */
    public String append_UrlParameters() {
        // Each value is URL-encoded, and a null value becomes empty. With version "1.2", country
        // "us" and no stored language, the result is
        // "&version=1.2&package=…&country=us&language=en".
        return "&version=" + encode(version) + "&package=" + encode(packageName)
                + "&country=" + encode(simcountry) + "&language=" + encode(prefs.getString("lang", "en"));
    }

    /** The same parameters as a query string of their own. */
    public String getUrlParameters() {
        // substring(1) drops the leading "&", so "&version=1.2…" becomes "?version=1.2…".
        return "?" + append_UrlParameters().substring(1);
    }

    public AsyncHttpClient get_asyncObj() {
        // The client is created on first call and reused after that, one per BaseValues instance.
        if (asyncHttpClient == null) {
            asyncHttpClient = routed(new AsyncHttpClient());
        }
        return asyncHttpClient;
    }

    /** Its callbacks run on the calling thread before get returns. */
    public SyncHttpClient get_syncObj() {
        if (syncHttpClient == null) {
            syncHttpClient = routed(new SyncHttpClient());
        }
        return syncHttpClient;
    }

    /** Sends every request to the content server setting, whatever host its URL names. */
    private <T extends AsyncHttpClient> T routed(T client) {
        // Uri.getPort gives -1 when the setting names no port, so the scheme's default port is
        // used.
        Uri server = Uri.parse(mContext.getString(R.string.content_server));
        HttpHost host = new HttpHost(server.getHost(), server.getPort(), server.getScheme());
        ((DefaultHttpClient) client.getHttpClient()).setRoutePlanner((target, request, context) -> new HttpRoute(host));
        return client;
    }

    /** When the check itself fails, whenUnknown is the answer. */
    public static boolean isOnline(Context context, boolean whenUnknown) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // This returns false when there is no active network or it is not connected. Any
            // exception during the check returns whenUnknown instead.
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return whenUnknown;
        }
    }

    /** Every event is logged; those marked firebase also go to Firebase Analytics. */
    public static void logAnalytics(String category, String action, String label, boolean firebase) {
        Log.d("Analytics", category + " | " + action + " | " + label);
        if (firebase && appContext != null) {
            Bundle bundle = new Bundle();
            bundle.putString("action", action);
            bundle.putString("label", label);
            // The category becomes the Firebase event name, and the action and label become its
            // parameters.
            FirebaseAnalytics.getInstance(appContext).logEvent(category, bundle);
        }
    }

    private static String encode(String value) {
        try {
            // UTF-8 is always supported, so the catch is not expected to run.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
