/*
 * Loads one fixed page into a WebView: the terms page when the Intent carries a "termsofuse"
 * string extra, otherwise the privacy policy page.
 */
package keto.weightloss.diet.plan.walking_files;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import keto.weightloss.diet.plan.R;

/** Shows the privacy policy (extra "privacy") or the terms of use (extra "termsofuse"). */
public class PrivacyAndTerms extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        webView = findViewById(R.id.webView);
        // Only presence is tested, so any string value, even an empty one, selects the terms page;
        // a missing extra falls through to privacy.
        if (getIntent().getStringExtra("termsofuse") != null) {
            webView.loadUrl(getString(R.string.terms_of_use_url));
        } else {
            webView.loadUrl(getString(R.string.privacy_policy_url));
        }
    }
}
