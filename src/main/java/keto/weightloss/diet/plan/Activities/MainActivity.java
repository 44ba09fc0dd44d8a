package keto.weightloss.diet.plan.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdSize;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;

import cz.msebera.android.httpclient.Header;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.MainFragments.CollectionsFragment;
import keto.weightloss.diet.plan.MainFragments.GridFragment;
import keto.weightloss.diet.plan.MainFragments.HomeFragment;
import keto.weightloss.diet.plan.MainFragments.RecipeFragment;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.R;

/**
 * The recipe app's host. Its fragments (home feed, recipe grids, collections, recipe) take turns in
 * frame_container. Started with a "deeplinkURL" extra it opens the screen that the link names, with
 * "tag" as the title and "itemPremium" for a recipe; without one it shows the home feed.
 */
public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    public static final String GRID_URL = "https://backend.example/RIA/grid.php";

    /** An interstitial was shown in this run; none is loaded while it is false. */
    public static boolean adShown = false;
    /** Category opens since the last interstitial, online and offline. */
    public static int networkAdCount = 0, offlineAdCount = 0;

    public BaseValues mBaseValues;
    public AdSize nativeAdSize;
    /** A follow changed this run, so screens showing follow states reload them. */
    public boolean followingUpdated = false;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mBaseValues = new BaseValues(this, null);
        nativeAdSize = new AdSize((int) (getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density) - 16, 250);
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new HomeFragment()).commit();
            openIntentLink(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openIntentLink(intent);
    }

    private void openIntentLink(Intent intent) {
        String url = intent.getStringExtra("deeplinkURL");
        if (url != null) {
            getSupportFragmentManager().executePendingTransactions();
            openDeepLink(url, intent.getStringExtra("tag"), getSupportFragmentManager(), intent.getBooleanExtra("itemPremium", false));
        }
    }

    /**
     * Opens the screen an app link names, whatever its host: <host>/recipecategory/<category>,
     * <host>/recipe/<code>, <host>/viewCollections, or <host>/openurl/<web address> in the web view.
     * Returns false for a link that names none of them.
     */
    public boolean openDeepLink(String url, String title, FragmentManager fragmentManager, boolean itemPremium) {
        Log.d(TAG, "deep link " + url);
        if (title != null && !title.isEmpty()) {
            setTitle(title);
        }
        if (url.contains("/openurl/")) {
            webView.loadUrl(url.substring(url.indexOf("/openurl/") + "/openurl/".length()));
            webView.setVisibility(View.VISIBLE);
            return true;
        }
        String code = after(url, "/recipecategory/");
        if (code != null) {
            Category category = new Category();
            category.setDbname(code);
            category.setName(title);
            Bundle args = new Bundle();
            args.putSerializable("category", category);
            args.putString("type", "category");
            show(new GridFragment(), args, fragmentManager, code);
            return true;
        }
        code = after(url, "/recipe/");
        if (code != null) {
            openRecipe(code, fragmentManager, itemPremium);
            return true;
        }
        if (url.contains("/viewCollections")) {
            show(new CollectionsFragment(), new Bundle(), fragmentManager, "collections");
            return true;
        }
        return false;
    }

    private static String after(String url, String marker) {
        int at = url.indexOf(marker);
        return at < 0 ? null : url.substring(at + marker.length());
    }

    /** Fetches the recipe by its code and opens it; an unknown code or no answer opens nothing. */
    private void openRecipe(String code, final FragmentManager fragmentManager, final boolean itemPremium) {
        mBaseValues.get_asyncObj().get(GRID_URL + "?type=recipe&page=" + URLEncoder.encode(code) + mBaseValues.append_UrlParameters(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONArray recipes = new JSONObject(new String(responseBody)).getJSONArray("recipes");
                    if (recipes.length() == 0) {
                        showSnackBar(getString(R.string.recipe_not_found), false, null, "", "");
                        return;
                    }
                    Bundle args = new Bundle();
                    args.putSerializable("recipe", GridFragment.recipeOf(recipes.getJSONObject(0)));
                    args.putBoolean("itemPremium", itemPremium);
                    args.putString("newServes", getIntent().getStringExtra("newServes"));
                    show(new RecipeFragment(), args, fragmentManager, recipes.getJSONObject(0).getString("name"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showSnackBar(getString(R.string.offline_to_open), false, null, "", "");
            }
        });
    }

    private void show(Fragment fragment, Bundle args, FragmentManager fragmentManager, String name) {
        fragment.setArguments(args);
        fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).addToBackStack(name).commit();
    }

    @Override
    public void onBackPressed() {
        if (webView.getVisibility() == View.VISIBLE) {
            webView.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    /** Interstitials come from the ads service, which has nothing to show here: it is logged. */
    public void showInter(String tag) {
        Log.i(TAG, "no interstitial loaded for " + tag);
    }

    public void incrOfflineAdCounter(String tag) {
        offlineAdCount++;
    }

    public void incrNetworkAdCounter(String tag) {
        networkAdCount++;
    }

    /** Shows a message at the bottom; with an action, its button runs it. */
    public void showSnackBar(String message, boolean indefinite, View.OnClickListener action, String actionText, String tag) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.frame_container), message, indefinite ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG);
        if (action != null) {
            snackbar.setAction(actionText, action);
        }
        snackbar.show();
    }
}
