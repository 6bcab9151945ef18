/*
 * Every test shares one service instance made in setUp, whose binder answers every bind, and
 * inspects its mMediaPlayer and the application's started, bound and unbound services through
 * Robolectric shadows. Time passes only when a test idles the main looper, which decides whether
 * the 5 s delay has elapsed.
 */
package com.solmero.music;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Runs the app in Robolectric: the launcher activity through start, the 5 s wait, pause, resume and destroy.
 * Robolectric creates no bound service by itself, so each launch hands it the service's binder, as a device would.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private MusicPlayService service;
    private File copied;

    @Before
    public void setUp() {
        // Sends log output, including the app's MusicPlay tag, to the console.
        ShadowLog.stream = System.out;
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(MusicPlayService.class).create().get();
        // As on a device, unbinding does not tell the connection that the service is gone.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Every bindService for this component gets the same service's binder, so tests can read
        // service.mMediaPlayer directly.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicPlayService.class), service.onBind(null));
        copied = new File(app.getFilesDir(), "music/bgmusic.wav");
        // The shadow player only accepts a data source it has media info for; this registers the
        // copied file with a 500 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(copied)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    private ActivityController<MainActivity> launch() {
        // setup drives create, start and resume; idling 5 s then runs the delayed start.
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        return activity;
    }

    @Test
    public void startCopiesTheAssetAndLoadsItLoopingAfterFiveSeconds() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // At 4900 ms the asset is not yet copied; the next 100 ms reaches the 5 s mark.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(copied.exists());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

        // The service must be started as well as bound.
        assertEquals(MusicPlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertArrayEquals(app.getAssets().open("music/bgmusic.wav").readAllBytes(), Files.readAllBytes(copied.toPath()));
        assertEquals(DataSource.toDataSource(app, Uri.fromFile(copied)), shadowOf(service.mMediaPlayer).getDataSource());
        assertTrue(service.mMediaPlayer.isLooping());
    }

    @Test
    public void startWithDebugMusicOffStartsNothing() throws Exception {
        // Edits the manifest meta-data that getMetaDataInfo reads, before the activity is built.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("debug_music", false);
        launch().pause().stop().destroy();

        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertFalse(copied.exists());
    }

    @Test
    public void pauseStopsThePlayerAndResumePlaysAgain() {
        ActivityController<MainActivity> activity = launch();
        assertTrue(service.mMediaPlayer.isPlaying());
        // The test checks only that the player no longer plays, so pausing or stopping it both
        // pass.
        activity.pause();
        assertFalse(service.mMediaPlayer.isPlaying());
        activity.resume();
        assertTrue(service.mMediaPlayer.isPlaying());
    }

    @Test
    public void destroyReleasesThePlayerAndUnbinds() {
        launch().pause().stop().destroy();

        // END is the shadow player's state after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(service.mMediaPlayer).getState());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        // As on a device, the released player throws on each call; a next screen can pause before its service connects.
        shadowOf(service.mMediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // With EMULATE the shadow throws on calls a released player rejects, so this passes only
        // if onPause does not throw after destroy.
        MusicPlayController.getInstance().onPause();
    }

    @Test
    public void destroyWithinFiveSecondsCancelsTheStart() {
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // Destroyed before the looper idles, then 5 s pass: the delayed start must not run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(copied.exists());
    }
}
