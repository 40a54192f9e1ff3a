/*
 * Robolectric tests of the Discover page: each test launches the home activity through Host, can
 * point AdmLoader.serverUrl somewhere else, moves the home pager to index 2, waits for the list
 * view and then checks it. The first test compares the rows with the first 30 label "A" entries of
 * stubs/applist/apps.json, then clicks a row and expects a store link. The other two check that a
 * closed port, or an answer that is not an app list, leaves the list empty while the activity
 * keeps running.
 */
package com.weldatro.ringtonesranking.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatro.ringtonesranking.Host;
import com.weldatro.ringtonesranking.R;
import com.weldatro.ringtonesranking.home.ActivityMain;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    ActivityMain activity;
    RecyclerView rows;

    AdmFragment openDiscover(String serverUrl) throws Exception {
        activity = Host.launch().get();
        // A null argument leaves AdmLoader.serverUrl as it is; any other value is set after launch
        // but before the page is shown.
        if (serverUrl != null) AdmLoader.serverUrl = serverUrl;
        ((ViewPager) activity.findViewById(R.id.home_vp)).setCurrentItem(2);
        Host.until(() -> activity.findViewById(R.id.adm_recyclerView) != null);
        rows = activity.findViewById(R.id.adm_recyclerView);
        // The Discover fragment is found by position: the activity's first fragment, then its
        // third child fragment, so a change in that order breaks this cast.
        return (AdmFragment) activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(2);
    }

    @Test
    public void listsTheServersAppsForLabelAPageOne() throws Exception {
        List<String> expected = new ArrayList<>();
        JSONArray data = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/applist/apps.json")), "UTF-8"));
        for (int i = 0; i < data.length(); i++) {
            JSONObject app = data.getJSONObject(i);
            // The expected rows are the first 30 label "A" entries, in file order; the test takes
            // 30 as the number of rows per page the app asks for.
            if (app.getString("appLabel").equals("A") && expected.size() < 30) expected.add(app.getString("appName"));
        }
        openDiscover(null);
        // The test waits for the row count and for the last row's icon, so every row is bound and
        // its image has arrived before the names are compared.
        Host.until(() -> rows.getChildCount() == expected.size()
                && ((ImageView) rows.getChildAt(expected.size() - 1).findViewById(R.id.adm_item_icon)).getDrawable() != null);
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i), ((TextView) rows.getChildAt(i).findViewById(R.id.adm_item_name)).getText().toString());
        }

        Host.canOpen(Intent.ACTION_VIEW, "https", null);
        rows.getChildAt(1).performClick();
        // This reads entry 1 of the whole file, which matches row 1 only while the file's first
        // two entries both carry label "A".
        assertEquals("https://play.google.com/store/apps/details?id=" + data.getJSONObject(1).getString("pacageName"),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void unreachableServerLeavesTheListEmpty() throws Exception {
        int closedPort;
        // Binding port 0 takes a free port, and closing the socket at once leaves a port where
        // nothing listens, so the app's request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        AdmFragment discover = openDiscover("http://127.0.0.1:" + closedPort);
        // The test expects the failed request to set items to a non-null value that still gives
        // the adapter no rows.
        Host.until(() -> discover.items != null);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void answerThatIsNoAppListListsNothing() throws Exception {
        AdmFragment discover = openDiscover(Host.startServer() + "/no-such-service");
        // This answer leaves items null, so there is no condition to poll, and the test waits a
        // fixed time instead.
        Host.settle(1500);
        assertNull(discover.items);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertFalse(activity.isFinishing());
        // The tab strip still showing means the home screen stayed in place after the bad answer.
        assertTrue(activity.findViewById(R.id.home_tab).isShown());
    }
}
