/*
 * Shows the page at AdManager.privacyPolicyUrl in a WebView under its own toolbar, with a progress
 * bar while pages load. ActivityMain reuses one instance, so each showing inflates a new view and
 * WebView in onCreateView, and onStop tears that WebView down completely.
 */
package com.weldatro.ringtonesranking.privacy;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.weldatro.ringtonesranking.R;
import com.weldatro.ringtonesranking.home.AdManager;

public class PrivacyPolicyFragment extends Fragment {
    WebView webView;
    ProgressBar progressBar;
    public PrivacyPolicyFragment() {
    }

    public static PrivacyPolicyFragment newInstance() {
        return new PrivacyPolicyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacypolice, container, false);

        progressBar = view.findViewById(R.id.pri_pbar);

        // Takes over the activity's action bar from the home toolbar and shows an up arrow without
        // a title.
        Toolbar toolbar = view.findViewById(R.id.security_toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (toolbar != null)    {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        setHasOptionsMenu(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the activity's back handling. Since home is not visible then, ActivityMain
                // pops the back-stack entry added when this page was opened.
                getActivity().onBackPressed();
            }
        });

        webView = view.findViewById(R.id.security_webView);

        webView.loadUrl(AdManager.privacyPolicyUrl);
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled, and pages load from cache when available, falling back to the
        // network.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");

        webView.setWebViewClient(new WebViewClient()    {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)   {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The progress bar follows the current page load: shown when it starts, hidden
                // when it finishes.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webView != null)    {
            // Blanks the content and clears history, then removes the WebView from its parent
            // before destroy, since a WebView should be detached from the view hierarchy before it
            // is destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();

            // Nulling the field makes a later onStop without a new view skip teardown.
            // onCreateView assigns a fresh WebView the next time.
            webView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
