/*
 * Loads one page, whose address url() supplies, into a WebView with JavaScript enabled. The back
 * button steps back through the page history before it leaves the activity.
 */
package keto.weightloss.diet.plan.walking_files.articles;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import keto.weightloss.diet.plan.R;

/** Reads one article: loads the page named by the extra "articlereader". */
public class ArticleRead extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        String url = url();
        // Without an "articlereader" extra nothing is loaded and the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /** The page to load. */
    protected String url() {
        // url() is protected so a subclass can supply the address another way; onCreate calls it
        // exactly once.
        return getIntent().getStringExtra("articlereader");
    }

    @Override
    public void onBackPressed() {
        // Back moves through pages visited inside the WebView first, and closes the activity only
        // when that history is empty.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
