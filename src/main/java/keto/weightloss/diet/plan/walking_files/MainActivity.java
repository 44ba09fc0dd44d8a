/*
 * Builds one web page URL from the intent extras and saved prefs and loads it in a
 * JavaScript-enabled WebView. The first matching extra, in the order checked, picks the page type.
 * The URL then carries app parameters from BaseValues, the page type, any saved plan prefs, and a
 * fragment made of the page type up to its first "&". On first open it also queues a reminder an
 * hour ahead. Back pages through the web history before leaving.
 */
package keto.weightloss.diet.plan.walking_files;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.shopping_list.ShoppingFrontPage;
import keto.weightloss.diet.plan.walking_files.work_manager.NotEnterPremium;

/**
 * The web onboarding and premium page. Its callers choose the page by extra: "fromCardView"
 * (premium offer), "changePrefs" ("changePrefs" or "myplan"), "fromNotEnter" (goals onboarding)
 * and "fromshopingcard" (shopping list onboarding, shown once; back goes on to the shopping list).
 */
public class MainActivity extends AppCompatActivity {
    public WebView webView;
    SharedPreferences sharedPreferences;
    boolean fromShoppingCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        sharedPreferences = getSharedPreferences("prefs.xml", MODE_PRIVATE);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);

        Intent intent = getIntent();
        // Used when none of the extras below matches.
        String pageType = "onboarding";
        String prefsPlan = sharedPreferences.getString("prefsPlan", "");
        fromShoppingCard = intent.getBooleanExtra("fromshopingcard", false);
        // Checked first, so "fromCardView" wins over every other extra; the value "fromCardView"
        // gives "premium&from=fromCardView".
        if (intent.getStringExtra("fromCardView") != null) {
            pageType = "premium&from=" + intent.getStringExtra("fromCardView");
        } else if ("changePrefs".equals(intent.getStringExtra("changePrefs"))) {
            pageType = "change";
        } else if ("myplan".equals(intent.getStringExtra("changePrefs"))) {
            pageType = "myplan";
        } else if (fromShoppingCard) {
            pageType = "shopping";
            // Set false as soon as this page opens, whether or not the onboarding is completed.
            sharedPreferences.edit().putBoolean("shoppingOnboarding", false).apply();
        } else if (intent.getBooleanExtra("fromNotEnter", false)) {
            pageType = "goals";
        }

        String URL = getString(R.string.onboarding_url) + "/weight.html?" + new BaseValues(this, null).append_UrlParameters();
        URL += "&pageType=" + pageType;
        if (!prefsPlan.equals(""))
            URL += "&prefs=" + prefsPlan;
        // "premium&from=fromCardView" gives the fragment "#premium"; the other types contain no
        // "&" and are used whole.
        URL += "#" + pageType.split("&")[0];
        webView.loadUrl(URL);

        // The goals reminder (NotEnterPremium, which opens this page) is scheduled once, an hour ahead
        if (!sharedPreferences.getBoolean("NotEnterPremiumSet", false)) {
            // The flag is written before enqueueing, so later opens skip this block even if the
            // work never runs.
            sharedPreferences.edit().putBoolean("NotEnterPremiumSet", true).apply();
            WorkManager.getInstance(this).enqueue(new OneTimeWorkRequest.Builder(NotEnterPremium.class)
                    .setInitialDelay(1, TimeUnit.HOURS).setConstraints(Constraints.NONE).addTag("NotEnterPremium").build());
        }
    }

    @Override
    public void onBackPressed() {
        // Web history comes first; the activity closes only when there is no page left to go back
        // to.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        if (fromShoppingCard) {
            // The shopping list is started before super finishes this activity, so it is what the
            // user lands on.
            startActivity(new Intent(this, ShoppingFrontPage.class));
        }
        super.onBackPressed();
    }
}
