/*
 * Hosts a WebView built in code as the fragment's whole view, kept in a public field that stays
 * null until onCreateView runs.
 */
package keto.weightloss.diet.plan.walking_files.stories;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * The stories web page; the main screen's back key walks back its history.
 */
public class StoriesFragment extends Fragment {
    public WebView storiesWebView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        storiesWebView = new WebView(inflater.getContext());
        // A plain WebViewClient keeps link taps inside this view instead of handing them to a
        // browser.
        storiesWebView.setWebViewClient(new WebViewClient());
        return storiesWebView;
    }
}
