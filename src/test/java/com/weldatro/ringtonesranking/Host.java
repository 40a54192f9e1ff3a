/*
 * Prepares each test's run and then lets it advance. launch() clears state left by an earlier
 * test, starts the app-list server and registers sound durations before building the activity. The
 * polling helpers step the paused main looper in 20 ms slices, with short real sleeps so
 * background threads can finish. The rest act for the system: intent handlers, permission answers,
 * the write-settings switch, dialog taps, and pulling the next started-for-result screen of a
 * chosen kind.
 */
package com.weldatro.ringtonesranking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.weldatro.ringtonesranking.adm.AdmLoader;
import com.weldatro.ringtonesranking.home.ActivityMain;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import applist.AppListServer;

/**
 * The host's part of a run under Robolectric: the app-list stand-in server, the bundled sounds'
 * real durations for Robolectric's MediaPlayer, the launch, and letting time pass.
 */
public class Host {
    /**
     * Static, so it is shared by every test in the JVM: it is started once and reused.
     */
    static AppListServer server;

    /** Starts the app-list stand-in on loopback once and points AdmLoader at it. */
    public static String startServer() throws Exception {
        if (server == null) {
            server = AppListServer.start(new File("stubs/applist"));
        }
        // Set on every call, not only the first, so AdmLoader points at the server even when the
        // server was started earlier.
        AdmLoader.serverUrl = server.baseUrl();
        return AdmLoader.serverUrl;
    }

    /** Robolectric's MediaPlayer has no decoder: give it each bundled sound's real duration. */
    public static void giveDurations() throws Exception {
        // The key holds only the offset, so any descriptor the app later opens on the same asset
        // maps to the media info registered below.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        for (String name : assets.list("mysounds")) {
            // Durations are read through Java Sound from the source-tree copy, so the relative
            // path needs the working directory to be the project root.
            AudioFileFormat format = AudioSystem.getAudioFileFormat(new File("src/main/assets/mysounds/" + name));
            AssetFileDescriptor fd = assets.openFd("mysounds/" + name);
            // Milliseconds are frames * 1000 / frames per second, cast to int; for example, 44100
            // frames at 22050 Hz give 2000 ms.
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getDeclaredLength()),
                    new ShadowMediaPlayer.MediaInfo((int) (format.getFrameLength() * 1000 / format.getFormat().getFrameRate()), 0));
            fd.close();
        }
    }

    /**
     * Starts the app as the launcher does, with the server and sounds in place. The media library
     * is the plain recording one, as an app targeting API 28 sees it: Robolectric's own applies
     * scoped storage and refuses the file path that the app writes. Glide's singleton from an
     * earlier test would post to that test's main looper, so each launch starts a new one, and
     * FileProvider forgets the folders of an earlier test's storage.
     */
    public static ActivityController<ActivityMain> launch() throws Exception {
        Glide.tearDown();
        // sCache is a private static map reached by reflection. Clearing it makes FileProvider
        // read its paths again against this test's folders.
        Field fileProviderCache = FileProvider.class.getDeclaredField("sCache");
        fileProviderCache.setAccessible(true);
        ((Map<?, ?>) fileProviderCache.get(null)).clear();
        startServer();
        giveDurations();
        // null leaves no provider for the media authority, so ShadowContentResolver itself records
        // inserts and answers queries from the cursors that tests set.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        // setup runs create, start, resume and visible, so the views are laid out when this
        // returns.
        return Robolectric.buildActivity(ActivityMain.class).setup();
    }

    /** Lets background threads work and the main looper's time pass for about that long. */
    public static void settle(int millis) throws InterruptedException {
        // The round count is millis / 30, rounded down, and each round moves looper time 20 ms and
        // sleeps 10 ms. settle(300) gives 10 rounds, which is 200 ms of looper time.
        for (int i = 0; i < millis / 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** Lets background threads work and the main looper's time pass until the condition holds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 300 rounds, about 6 s of looper time and 3 s of real sleep, and stops early
        // once the condition holds.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // The condition is checked again after the loop, so one that never held fails the test
        // instead of returning silently.
        assertTrue("condition never held", condition.getAsBoolean());
    }

    /** Makes an app on this device able to open the action (with that data scheme or type). */
    public static void canOpen(String action, String scheme, String type) throws Exception {
        // The action doubles as the activity class name, so each action gets its own handler, and
        // repeated calls reuse it.
        ComponentName handler = new ComponentName("com.example.handler", action);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(handler);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) filter.addDataScheme(scheme);
        if (type != null) filter.addDataType(type);
        pm.addIntentFilterForActivity(handler, filter);
    }

    /** Answers the app's pending runtime permission request as the user would, through the system. */
    public static void answerPermission(Activity activity, boolean grant) {
        // Uses the latest request, so this must follow the tap that asked. Only the first
        // permission's result is sent, as a single int.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Granting in the shadow application first means later permission checks also see the
        // grant; a denial grants nothing.
        if (grant) shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // The answer comes back as the result of the system permission screen pulled from the
        // for-result queue. Idling the looper then runs the app's callback.
        shadowOf(activity).receiveResult(startedForResult(activity, true).intent, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE or _NEGATIVE) of the dialog on screen. */
    public static void tapDialog(int which) {
        // Needs a showing AlertDialog; any other dialog type fails the cast.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets whether the app may write system settings (Settings.System.canWrite). */
    public static void canWriteSettings(boolean allowed) {
        AppOpsManager appOps = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** The next screen the app started for a result: the system's permission dialog, or another. */
    public static ShadowActivity.IntentForResult startedForResult(Activity activity, boolean permissionDialog) {
        ShadowActivity.IntentForResult started;
        // Pops and discards queued for-result launches until one of the wanted kind, permission
        // screen or not, comes up.
        do {
            started = shadowOf(activity).getNextStartedActivityForResult();
        } while (permissionDialog != started.intent.getAction().equals("android.content.pm.action.REQUEST_PERMISSIONS"));
        return started;
    }
}
