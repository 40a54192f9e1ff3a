/*
 * Launches the main activity through Host and waits until the loading cover is gone and the
 * ringtone list has rows. It then prints each tab label, marking the selected one, and each
 * visible row's name, duration and size. Finally it draws the whole window into a bitmap and
 * writes it out as a PNG.
 */
package com.weldatro.ringtonesranking;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.weldatro.ringtonesranking.home.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the app under Robolectric as the launcher would, prints what the home screen
 * shows and writes a picture of it to target/screen.png. Run it with mvn -B test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        ActivityMain activity = Host.launch().get();
        RecyclerView rows = activity.findViewById(R.id.rTones_recyclerView);
        // Waiting on both conditions means the printout and the picture show the list itself
        // rather than the cover. Host.until fails the test if this never happens.
        Host.until(() -> activity.findViewById(R.id.main_loading).getVisibility() == View.GONE
                && rows.getChildCount() > 0);

        TabLayout tabs = activity.findViewById(R.id.home_tab);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab: " + tabs.getTabAt(i).getText() + (tabs.getTabAt(i).isSelected() ? " (open)" : ""));
        }
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            System.out.println("row: " + text(row, R.id.rtones_item_name) + "  " + text(row, R.id.rtones_item_duration)
                    + "  " + text(row, R.id.rtones_item_size));
        }

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which exists because launch() ran the
        // activity through setup. Native graphics mode makes draw produce real pixels.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }

    /**
     * Assumes the view with that id is a TextView inside the row; otherwise the cast throws.
     */
    static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
