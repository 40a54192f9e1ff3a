/*
 * Hosts the app's single fragment container and routes navigation requests from the child
 * fragments into it. HomeFragment is added at start. Its listener callbacks open the privacy page
 * or the exit dialog, while ringtone and picture selections open detail fragments that are created
 * once and reused. Detail transactions are handed to AdManager, which commits them and on some
 * calls first shows the loading view as an ad overlay. Back presses on the home screen are
 * intercepted for the drawer and the exit dialog; elsewhere they pop the back stack.
 */
package com.weldatro.ringtonesranking.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.weldatro.ringtonesranking.R;
import com.weldatro.ringtonesranking.audio.RingtoneItem;
import com.weldatro.ringtonesranking.audio.RingtonesFragment;
import com.weldatro.ringtonesranking.picture.Picture;
import com.weldatro.ringtonesranking.picture.PicturesFragment;
import com.weldatro.ringtonesranking.pictureinfo.PictureInfoFragment;
import com.weldatro.ringtonesranking.privacy.PrivacyPolicyFragment;
import com.weldatro.ringtonesranking.ringtones.AudioInfoFragment;

public class ActivityMain extends AppCompatActivity implements
        PictureInfoFragment.OnFragmentInteractionListener,
        RingtonesFragment.ItemSelectListener,
        AudioInfoFragment.OnFragmentInteractionListener,
        HomeFragment.HomeListener, PicturesFragment.OnPictureSelectedListener   {
    /**
     * Created once in onCreate. onBackPressed reads its visibility and its drawerLayout, which
     * exists only after the fragment's view has been created.
     */
    HomeFragment homeFragment;
    FragmentManager fragmentManager;
    /**
     * Reused holder for the latest transaction; each navigation method overwrites it with a fresh
     * one before use.
     */
    FragmentTransaction fragmentTransaction;
    /**
     * Detail and privacy fragments are created lazily on first use and then reused for later
     * selections.
     */
    AudioInfoFragment ringtoneDetailFragment;
    PictureInfoFragment pictureDetailFragment;
    PrivacyPolicyFragment privacyFragment;

    AdManager adManager;
    /**
     * Loading overlay from the activity layout, also given to AdManager as its ad container.
     * AdManager checks its visibility to decide whether an interstitial may still be shown.
     */
    RelativeLayout loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_main);

        homeFragment = HomeFragment.newInstance();

        loadingView = findViewById(R.id.main_loading);
        adManager = new AdManager(this);
        // Must run before the loads below, because the first interstitial's listeners and its 7000
        // ms timeout both read adContainer.
        adManager.setAdContainer(loadingView);
        // Two separate ads: the first is shown as soon as it loads while the overlay is visible,
        // and the second is kept for detail navigation.
        adManager.loadFirstInterstitial();
        adManager.loadNextInterstitial();

        fragmentManager = getSupportFragmentManager();
        // Added without a back-stack entry, so home stays at the bottom of the stack that later
        // replace calls return to.
        fragmentManager.beginTransaction()
                .add(R.id.fragment_container, homeFragment)
                .commit();
    }

    @Override
    public void onNavigate(int where) {
        // 0 comes from the toolbar navigation button and the drawer's finish item, 1 from the
        // drawer's privacy item; any other value does nothing.
        if (where == 0) {
            showExitDialog();
        } else if (where == 1)  {
            // Replace removes the reused fragment's view, so each showing builds a new view and
            // WebView for it.
            if (privacyFragment == null)    {
                privacyFragment = PrivacyPolicyFragment.newInstance();
            }
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, privacyFragment);
            // The back-stack entry lets back, or the privacy toolbar's up arrow, return to home.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onItemSelected(RingtoneItem ringtone) {
        if (ringtoneDetailFragment == null) {
            ringtoneDetailFragment = AudioInfoFragment.newInstance();
        }
        ringtoneDetailFragment.setAudio(ringtone);

        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, ringtoneDetailFragment);
        fragmentTransaction.addToBackStack(null);

        // The transaction is not finished here. AdManager.onTransaction commits it, and on
        // every other call shows the ad container first.
        adManager.onTransaction(fragmentTransaction);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hiding the overlay here means that coming back to the activity, for example from an
        // interstitial or the store, does not leave the loading view covering the screen.
        if (loadingView != null)    {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPictureSelected(Picture picture) {
        if (pictureDetailFragment == null)  {
            pictureDetailFragment = PictureInfoFragment.newInstance();
        }
        pictureDetailFragment.setPicture(picture);

        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, pictureDetailFragment);
        fragmentTransaction.addToBackStack(null);

        // Committed through AdManager just like ringtone selections, so both kinds of detail
        // navigation share one alternating ad counter.
        adManager.onTransaction(fragmentTransaction);
    }

    @Override
    public void onBackPressed() {
        // When home is visible, back first closes an open drawer and otherwise asks to exit. Any
        // other case uses the default back handling.
        boolean showHome = homeFragment.isVisible();
        if (showHome)   {
            if (homeFragment.drawerLayout.isDrawerOpen(Gravity.START)) {
                homeFragment.drawerLayout.closeDrawer(Gravity.START);
            } else {
                showExitDialog();
            }
        } else {
            super.onBackPressed();
        }
    }

    void showExitDialog()   {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.nav_finish);
        dialogBuilder.setMessage(R.string.home_finish_tip);
        dialogBuilder.setPositiveButton(R.string.nav_review, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent reviewIntent = new Intent(Intent.ACTION_VIEW);
                // Opens this app's store listing. The intent is started only if some installed app
                // can handle it, which avoids an ActivityNotFoundException.
                reviewIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                if (reviewIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(reviewIntent);
                }
            }
        });
        // The negative button finishes the activity. Dismissing the dialog any other way leaves
        // the app open.
        dialogBuilder.setNegativeButton(R.string.nav_finish, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialogBuilder.show();
    }
}
