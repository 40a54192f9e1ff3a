/*
 * Loads and shows Google Mobile Ads interstitials around navigation, using a caller-supplied
 * RelativeLayout as an overlay while an ad is pending. A launch interstitial is shown as soon as
 * it loads if the overlay is still visible, and a 7-second timeout hides the overlay. A second
 * interstitial is kept for navigation. onTransaction commits the fragment transaction, and on
 * alternate calls it shows the overlay so that, 300 ms later, the handler either shows the loaded
 * ad or hides the overlay. After that ad closes, a replacement is requested. The static strings
 * are configuration that other classes read for analytics, the store link and the privacy page.
 */
package com.weldatro.ringtonesranking.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdManager {
    /**
     * Read by MyApplication, HomeFragment.openStore and PrivacyPolicyFragment, in that order.
     */
    public static String flurryApiKey = "YOUR_FLURRY_API_KEY";
    public static String storeDeveloperName = "Example+Developer";
    public static String privacyPolicyUrl = "http://privacy.example/privacy-policy.html";

    String adMobAppId = "YOUR_ADMOB_APP_ID";
    String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * interstitialAd serves the launch. nextInterstitialAd is replaced by loadNextInterstitial
     * each time a new navigation ad is needed.
     */
    InterstitialAd interstitialAd, nextInterstitialAd;
    Context context;
    /**
     * Set by the navigation ad's listener while that ad is on screen.
     */
    boolean interstitialOpen;
    AdListener interstitialListener;
    FragmentTransaction pendingTransaction;
    /**
     * Counts onTransaction calls in a cycle of two: at 0 the next call shows the overlay, at 1 it
     * only commits. For example, calls 1, 3 and 5 show the overlay, and calls 2 and 4 reset the
     * count to 0.
     */
    int showCount;

    RelativeLayout adContainer;

    /**
     * Built with the default constructor, so it runs on the thread that created AdManager, which
     * is the main thread in ActivityMain.onCreate, and may touch views. Message 0 is the launch
     * timeout and message 1 is the navigation ad check.
     */
    Handler timeoutHandler = new Handler()   {
        @Override
        public void handleMessage(Message message)  {
            super.handleMessage(message);
            if (message.what == 0)  {   //hide ad page
                if (adContainer.getVisibility() == View.VISIBLE)    {
                    adContainer.setVisibility(View.GONE);
                }
            } else {   //show ad page
                if (adContainer.getVisibility() == View.VISIBLE) {
                    // show() is not called while interstitialOpen is true. In the other branch a
                    // new ad is requested when none is loading, and the container is always hidden.
                    if (nextInterstitialAd.isLoaded() && !interstitialOpen) {
                        nextInterstitialAd.show();
                    } else {
                        // Runs the navigation listener's onAdClosed by hand. That clears
                        // interstitialOpen, hides the overlay and may start a reload, so this
                        // fallback leaves the same state as a real close.
                        nextInterstitialAd.getAdListener().onAdClosed();
                        if (!nextInterstitialAd.isLoading()) {
                            loadNextInterstitial();
                        }
                        adContainer.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * Initializing MobileAds here readies the SDK before ActivityMain.onCreate calls
     * loadFirstInterstitial.
     */
    public AdManager(Context context)  {
        this.context = context;
        MobileAds.initialize(context, adMobAppId);
    }

    /**
     * Adds a new banner AdView to container and ties the container's visibility to the load
     * result: shown when a banner loads, hidden when it fails. Each call adds another AdView.
     */
    public void showBanner(Context context, final RelativeLayout container)    {
        MobileAds.initialize(context, adMobAppId);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerAdUnitId);
        adView.loadAd(adRequest);
        container.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (container != null)  {
                    container.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (container != null)  {
                    container.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Starts the launch interstitial. It requires adContainer to be set, since all three listener
     * callbacks read it.
     */
    void loadFirstInterstitial() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(interstitialAdUnitId);
        AdListener listener = new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (adContainer.getVisibility() == View.VISIBLE)    {
                    adContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad is shown only if the overlay is still visible, so one that loads after
                // the timeout, or after ActivityMain.onStop hid the overlay, is not shown.
                if (adContainer.getVisibility() == View.VISIBLE)    {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (adContainer.getVisibility() == View.VISIBLE)    {
                    adContainer.setVisibility(View.GONE);
                }
            }
        };

        interstitialAd.setAdListener(listener);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // After 7000 ms, message 0 hides the overlay if it is still visible, whatever state the ad
        // is in.
        timeoutHandler.sendEmptyMessageDelayed(0, 7000);
    }

    void loadNextInterstitial() {
        if (nextInterstitialAd != null)    {
            nextInterstitialAd = null;
        }
        if (interstitialListener != null)  {
            interstitialListener = null;
        }
        // A fresh InterstitialAd is built on every call, with its own listener stored in
        // interstitialListener.
        nextInterstitialAd = new InterstitialAd(context);
        nextInterstitialAd.setAdUnitId(interstitialAdUnitId);
        interstitialListener = new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // interstitialOpen is set true in onAdOpened() and false here. A fresh ad is
                // requested at once so the next navigation has one, unless one is still loading.
                interstitialOpen = false;
                if (adContainer.getVisibility() == View.VISIBLE)    {
                    adContainer.setVisibility(View.GONE);
                }
                if (!nextInterstitialAd.isLoading()) {
                    loadNextInterstitial();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                interstitialOpen = true;
            }

            // A failed load is not retried here. The handler's fallback branch requests a new ad
            // on a later overlay cycle if none is loading.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        };

        nextInterstitialAd.setAdListener(interstitialListener);
        AdRequest adRequest = new AdRequest.Builder().build();
        nextInterstitialAd.loadAd(adRequest);
    }

    /**
     * Stores the transaction and commits it in both branches; only the overlay differs. When
     * showCount is 0, it shows adContainer and posts message 1 after 300 ms. A commit exception,
     * such as committing after state was saved, is printed and swallowed, so that navigation does
     * not happen.
     */
    public void onTransaction(FragmentTransaction transaction){
        pendingTransaction = transaction;
        if (showCount == 0) {
            showCount++;
            adContainer.setVisibility(View.VISIBLE);
            try {
                transaction.commit();
            } catch (Exception ex)  {
                ex.printStackTrace();
            }
            timeoutHandler.sendEmptyMessageDelayed(1, 300);
        } else {
            showCount++;
            if (showCount >=2) {
                showCount = 0;
            }
            try {
                transaction.commit();
            } catch (Exception ex)  {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Must be called before loadFirstInterstitial, onTransaction or any handler message, because
     * each of them dereferences adContainer.
     */
    public void setAdContainer(RelativeLayout adContainer) {
        this.adContainer = adContainer;
    }
}
