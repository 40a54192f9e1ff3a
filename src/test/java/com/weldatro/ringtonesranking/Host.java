package com.weldatro.ringtonesranking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Looper;

import com.weldatro.ringtonesranking.adm.AdmLoader;
import com.weldatro.ringtonesranking.home.ActivityMain;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import applist.AppListServer;

/**
 * The host's part of a run under Robolectric: the app-list stand-in server, the bundled sounds'
 * real durations for Robolectric's MediaPlayer, the launch, and letting time pass.
 */
public class Host {
    static AppListServer server;

    /** Starts the app-list stand-in on loopback once and points AdmLoader at it. */
    public static String startServer() throws Exception {
        if (server == null) {
            server = AppListServer.start(new File("stubs/applist"));
        }
        AdmLoader.serverUrl = server.baseUrl();
        return AdmLoader.serverUrl;
    }

    /** Robolectric's MediaPlayer has no decoder: give it each bundled sound's real duration. */
    public static void giveDurations() throws Exception {
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        for (String name : assets.list("mysounds")) {
            AudioFileFormat format = AudioSystem.getAudioFileFormat(new File("src/main/assets/mysounds/" + name));
            AssetFileDescriptor fd = assets.openFd("mysounds/" + name);
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getDeclaredLength()),
                    new ShadowMediaPlayer.MediaInfo((int) (format.getFrameLength() * 1000 / format.getFormat().getFrameRate()), 0));
        }
    }

    /** Starts the app as the launcher does, with the server and sounds in place. */
    public static ActivityController<ActivityMain> launch() throws Exception {
        startServer();
        giveDurations();
        return Robolectric.buildActivity(ActivityMain.class).setup();
    }

    /** Lets background threads work and the main looper's time pass until the condition holds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("condition never held", condition.getAsBoolean());
    }
}
