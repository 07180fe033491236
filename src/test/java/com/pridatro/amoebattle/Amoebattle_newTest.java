/*
 * Runs the Amoebattle_new activity on Robolectric and checks four things: the immersive system-UI
 * flags, the Google Play services dialog, the Grab lifecycle reports and the keep-screen-on window
 * flag. Each test builds a fresh, resumed activity. The Grab stub logs its reports under the tag
 * "Grab", and grabReports reads them and then clears the log, so each assertion sees only the
 * reports made since the previous read.
 */
package com.pridatro.amoebattle;

import static java.util.Arrays.asList;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Amoebattle_newTest {

    /**
     * All six flags are compared as a whole with assertEquals, so one missing or extra flag fails
     * the test.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private ActivityController<Amoebattle_new> controller;
    private Amoebattle_new activity;
    private View decor;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so the Grab reports for
        // init, session start and resume already exist when a test begins.
        controller = Robolectric.buildActivity(Amoebattle_new.class).setup();
        activity = controller.get();
        decor = activity.getWindow().getDecorView();
    }

    @After
    public void closeGrabSession() {
        // Grab keeps its session in static state, which outlives the test's activity.
        Amoebattle_new.onMainMenuQuit();
    }

    /**
     * ShadowLog.clear() wipes the log for every tag, not only "Grab".
     */
    private static List<String> grabReports() {
        List<String> reports = GameCenterTest.logged("Grab");
        ShadowLog.clear();
        return reports;
    }

    @Test
    public void startHidesSystemBarsOffersPlayServicesAndReportsToGrab() {
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Get Google Play services", shadowOf(dialog).getTitle().toString());
        assertEquals(asList("YOUR_GRAB_APP_KEY: init", "YOUR_GRAB_APP_KEY: session start",
                "YOUR_GRAB_APP_KEY: resume"), grabReports());
    }

    @Test
    public void immersiveFlagsComeBackOnFocusAndAfterVolumeKey() {
        // Losing focus leaves the flags as they are; only regaining focus restores all six.
        decor.setSystemUiVisibility(0);
        activity.onWindowFocusChanged(false);
        assertEquals(0, decor.getSystemUiVisibility());
        activity.onWindowFocusChanged(true);
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());

        decor.setSystemUiVisibility(0);
        // The flags are restored 500 ms after the key: at 499 ms they are still 0, and one more
        // millisecond brings them back.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        ShadowLooper.idleMainLooper(499, MILLISECONDS);
        assertEquals(0, decor.getSystemUiVisibility());
        ShadowLooper.idleMainLooper(1, MILLISECONDS);
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
    }

    @Test
    public void lifecycleReachesGrabAndMainMenuQuitStopsAtOnce() {
        // Throws away the reports from setup so that only the lifecycle calls below are compared.
        grabReports();
        controller.pause().resume().pause().stop();
        assertEquals(asList("YOUR_GRAB_APP_KEY: pause", "YOUR_GRAB_APP_KEY: resume",
                "YOUR_GRAB_APP_KEY: pause", "YOUR_GRAB_APP_KEY: session stop"), grabReports());

        controller.start().resume();
        // Quitting from the main menu reports "session stop" at once, before the pause. The stop
        // that follows adds nothing because the Grab stub reports a stop only while a session is
        // open.
        Amoebattle_new.onMainMenuQuit();
        controller.pause().stop();
        assertEquals(asList("YOUR_GRAB_APP_KEY: session start", "YOUR_GRAB_APP_KEY: resume",
                "YOUR_GRAB_APP_KEY: session stop", "YOUR_GRAB_APP_KEY: pause"), grabReports());
    }

    /**
     * Reads the FLAG_KEEP_SCREEN_ON bit from the window's layout attributes.
     */
    private boolean keepsScreenOn() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void keepScreenOnChangesOnTheUiThread() throws InterruptedException {
        // Called from the test thread, which is Robolectric's main thread, the change is visible
        // straight away.
        Amoebattle_new.setKeepScreenOn(true);
        assertTrue(keepsScreenOn());

        // Called from another thread, the change waits on the main looper. It is still on after
        // join() and turns off only once the looper is idled.
        Thread gameThread = new Thread(() -> Amoebattle_new.setKeepScreenOn(false));
        gameThread.start();
        gameThread.join();
        assertTrue(keepsScreenOn());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(keepsScreenOn());
    }
}
