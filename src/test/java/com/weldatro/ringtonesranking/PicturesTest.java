/*
 * Exercises the Pictures tab: the grid of bundled pictures and the detail screen's floating menu
 * for wallpaper, save, share and rate. openPicturesTab launches fresh, moves the pager to page 1
 * and waits for three cells with images. openDetail clicks the first cell and waits for the large
 * image. tap opens the menu, clicks the item with a given label and waits for a toast or a started
 * activity.
 */
package com.weldatro.ringtonesranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.weldatro.ringtonesranking.home.ActivityMain;
import com.weldatro.ringtonesranking.picture.Picture;
import com.weldatro.ringtonesranking.pictureinfo.PictureInfoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PicturesTest {
    ActivityMain activity;
    RecyclerView grid;

    @Before
    public void openPicturesTab() throws Exception {
        activity = Host.launch().get();
        ((ViewPager) activity.findViewById(R.id.home_vp)).setCurrentItem(1);
        grid = activity.findViewById(R.id.pictures_recyclerView);
        // Waiting for the third cell's drawable means Glide has finished at least that load; the
        // other two cells are checked in the test itself.
        Host.until(() -> grid.getChildCount() == 3 && loaded(grid.getChildAt(2)));
    }

    /**
     * Loaded means the ImageView has any drawable. The cast assumes the grid cell itself is an
     * ImageView.
     */
    static boolean loaded(View image) {
        return ((ImageView) image).getDrawable() != null;
    }

    @Test
    public void gridShowsEveryBundledPicture() throws Exception {
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The item count must equal the number of files in the picture asset folder.
        assertEquals(activity.getAssets().list("picture").length, grid.getAdapter().getItemCount());
        assertTrue(loaded(grid.getChildAt(0)) && loaded(grid.getChildAt(1)));
    }

    PictureInfoFragment openDetail() throws Exception {
        grid.getChildAt(0).performClick();
        Host.until(() -> activity.findViewById(R.id.fragment_pictureinfo_iv) != null
                && loaded(activity.findViewById(R.id.fragment_pictureinfo_iv)));
        // The detail replaces the container's fragment and goes on the back stack, giving a count
        // of 1.
        return (PictureInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    List<View> menuItems(int label) {
        ArrayList<View> found = new ArrayList<>();
        // Finds menu entries by their visible text within the menu layout, so a label shown twice
        // would be counted twice.
        activity.findViewById(R.id.pictureinfo_rfal).findViewsWithText(found, activity.getString(label), View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    String tap(int label) throws Exception {
        activity.findViewById(R.id.pictureinfo_rfab).performClick();
        // Resetting before the click means the wait below sees only this tap's toast. A tap that
        // only starts an activity returns null.
        ShadowToast.reset();
        menuItems(label).get(0).performClick();
        Host.until(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(activity).peekNextStartedActivity() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void detailShowsPictureAndMenuOfFour() throws Exception {
        openDetail();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        activity.findViewById(R.id.pictureinfo_rfab).performClick();
        // The wallpaper, save, share and review entries each appear exactly once.
        for (int label : new int[] {R.string.home_tab_image, R.string.photo_save, R.string.photo_share, R.string.nav_review}) {
            assertEquals(1, menuItems(label).size());
        }
    }

    @Test
    public void setsWallpaperAtScreenSizeAndWaitsWhileBusy() throws Exception {
        openDetail();
        List<Runnable> background = new ArrayList<>();
        // Background tasks are collected in the list instead of running, so the wallpaper job
        // stays in progress until it is run by hand.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        activity.findViewById(R.id.pictureinfo_rfab).performClick();
        menuItems(R.string.home_tab_image).get(0).performClick();
        Host.until(() -> background.size() == 1);
        // A second tap while the first job is pending is refused with this toast.
        assertEquals("Wait......", tap(R.string.home_tab_image));

        // Running the queued job on the test thread sets the wallpaper; its result toast arrives
        // through the main looper.
        background.get(0).run();
        ShadowToast.reset();
        Host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.home_tab_image) + " ok", ShadowToast.getTextOfLatestToast());
        Bitmap wallpaper = BitmapFactory.decodeFileDescriptor(WallpaperManager.getInstance(activity)
                .getWallpaperFile(WallpaperManager.FLAG_SYSTEM).getFileDescriptor());
        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(screen);
        // The stored wallpaper is scaled to the display's real size in both dimensions.
        assertEquals(screen.x, wallpaper.getWidth());
        assertEquals(screen.y, wallpaper.getHeight());
    }

    @Test
    public void savesSharesAndRates() throws Exception {
        openDetail();
        // The expected copy keeps the first asset's file name, under the app's pictures folder.
        File saved = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), activity.getAssets().list("picture")[0]);
        String savedToast = activity.getString(R.string.photo_save_path) + saved.getAbsolutePath();
        assertEquals(savedToast, tap(R.string.photo_save));
        assertTrue(saved.length() > 0);
        // Saving the same picture again gives the same toast, so an existing copy does not produce
        // an error.
        assertEquals(savedToast, tap(R.string.photo_save));

        Host.canOpen(Intent.ACTION_SEND, null, "image/*");
        tap(R.string.photo_share);
        // The share goes through a chooser, so the actual share intent is the chooser's
        // EXTRA_INTENT. Its stream is a content URI from the app's FileProvider.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://" + activity.getPackageName() + ".fileprovider/"));

        Host.canOpen(Intent.ACTION_VIEW, "https", null);
        tap(R.string.nav_review);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("details?id=" + activity.getPackageName()));
    }

    @Test
    public void failedCopyReportsError() throws Exception {
        // A Picture whose asset does not exist opens the detail directly, without the grid, and
        // saving it reports error.
        activity.onPictureSelected(new Picture("missing.png", "file:///android_asset/picture/missing.png", "picture/missing.png"));
        Host.until(() -> activity.findViewById(R.id.pictureinfo_rfab) != null);
        assertEquals("error", tap(R.string.photo_save));
    }
}
