/*
 * Checks the home screen's navigation: the launch cover, the three tabs, the drawer's store,
 * review, exit and privacy items, the order in which the back key does its jobs, and that every
 * other ringtone detail opening raises the cover. Each test starts from a fresh launch in
 * launch(). The helpers fire a drawer item and wait for the drawer to close, or read the URI of
 * the app's next started activity.
 */
package com.weldatro.ringtonesranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.weldatro.ringtonesranking.home.ActivityMain;
import com.weldatro.ringtonesranking.home.AdManager;
import com.weldatro.ringtonesranking.privacy.PrivacyPolicyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    ActivityMain activity;
    View overlay;
    DrawerLayout drawer;

    @Before
    public void launch() throws Exception {
        activity = Host.launch().get();
        overlay = activity.findViewById(R.id.main_loading);
        drawer = activity.findViewById(R.id.drawer_layout);
    }

    /**
     * Consumes the oldest recorded started activity, so successive calls read successive launches
     * in order.
     */
    String opened() {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    void selectInDrawer(int item) throws Exception {
        // false opens the drawer without animation, so its item can be fired at once.
        drawer.openDrawer(Gravity.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // computeScroll advances the drawer's closing slide on each poll. A drawer no longer
        // attached to the window also ends the wait.
        Host.until(() -> { drawer.computeScroll(); return !drawer.isDrawerOpen(Gravity.START) || !drawer.isAttachedToWindow(); });
    }

    @Test
    public void launchOverlayGivesWayToInterstitialThenTabsSwitch() throws Exception {
        // At launch the cover is up and exactly as tall as the fragment container it covers.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(activity.findViewById(R.id.fragment_container).getHeight(), overlay.getHeight());
        Host.until(() -> overlay.getVisibility() == View.GONE);

        TabLayout tabs = activity.findViewById(R.id.home_tab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Ringtones Pictures Discover", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        tabs.getTabAt(2).select();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.home_vp)).getCurrentItem());
    }

    @Test
    public void drawerItemsOpenStorePrivacyAndExit() throws Exception {
        // Registers an https handler so the store and review links have an activity to resolve to.
        Host.canOpen(Intent.ACTION_VIEW, "https", null);
        selectInDrawer(R.id.nav_google);
        assertEquals("https://play.google.com/store/apps/developer?id=" + AdManager.storeDeveloperName, opened());
        selectInDrawer(R.id.nav_review);
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), opened());
        selectInDrawer(R.id.nav_finish);
        // The exit item only shows the confirmation dialog. Dismissing it keeps the activity alive
        // for the privacy step.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        selectInDrawer(R.id.nav_prvacypolice);
        // The privacy page arrives through a fragment transaction, so the wait is for its WebView
        // to exist.
        Host.until(() -> activity.findViewById(R.id.security_webView) != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PrivacyPolicyFragment);
        assertEquals(AdManager.privacyPolicyUrl, shadowOf((WebView) activity.findViewById(R.id.security_webView)).getLastLoadedUrl());
        Toolbar toolbar = activity.findViewById(R.id.security_toolbar);
        // The toolbar's navigation button is found by type, since it is an ImageButton child;
        // clicking it must bring back the home tabs.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        Host.until(() -> activity.findViewById(R.id.home_tab) != null);
    }

    @Test
    public void exitDialogReviewsOrFinishes() throws Exception {
        Host.canOpen(Intent.ACTION_VIEW, "https", null);
        // Back with the drawer closed opens the exit dialog. Its positive button opens the store
        // review page, and its negative button finishes the activity.
        activity.onBackPressed();
        Host.tapDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), opened());
        activity.onBackPressed();
        Host.tapDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesDrawerThenAsksToExitAndLeavesDetail() throws Exception {
        drawer.openDrawer(Gravity.START, false);
        activity.onBackPressed();
        // The first back only closes the open drawer and shows no dialog. The second back, with
        // the drawer shut, asks to exit.
        Host.until(() -> { drawer.computeScroll(); return !drawer.isDrawerOpen(Gravity.START); });
        assertTrue(ShadowDialog.getLatestDialog() == null);
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        RecyclerView rows = activity.findViewById(R.id.rTones_recyclerView);
        Host.until(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        Host.until(() -> activity.findViewById(R.id.audio_rt) != null);
        // Back from a ringtone detail returns to home without finishing the activity.
        activity.onBackPressed();
        Host.until(() -> activity.findViewById(R.id.home_tab) != null);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void everyOtherDetailOpeningShowsAnInterstitial() throws Exception {
        RecyclerView rows = activity.findViewById(R.id.rTones_recyclerView);
        Host.until(() -> rows.getChildCount() > 0 && overlay.getVisibility() == View.GONE);
        // Openings 1 and 3 raise the cover at once and opening 2 does not, because opening % 2 ==
        // 1 holds only for 1 and 3.
        for (int opening = 1; opening <= 3; opening++) {
            // The list is looked up again each round, since the home screen's views may be new
            // ones after going back.
            RecyclerView list = activity.findViewById(R.id.rTones_recyclerView);
            Host.until(() -> list.getChildCount() > 0);
            list.getChildAt(0).performClick();
            assertEquals(opening % 2 == 1 ? View.VISIBLE : View.GONE, overlay.getVisibility());
            // Each round ends only when the cover is gone and the detail's banner is visible.
            Host.until(() -> overlay.getVisibility() == View.GONE && activity.findViewById(R.id.audio_adbanner) != null
                    && activity.findViewById(R.id.audio_adbanner).getVisibility() == View.VISIBLE);
            activity.onBackPressed();
        }
    }
}
