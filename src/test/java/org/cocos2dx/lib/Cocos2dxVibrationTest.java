/*
 * Checks that Cocos2dxVibration passes vibrate, vibrate-with-pattern and cancel on to the Vibrator
 * system service of Robolectric's device. It also checks that once the shadow reports no vibrator,
 * none of these calls reaches it. The ShadowVibrator records the last duration, pattern, repeat
 * index and cancellation, which is what the assertions read.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.os.Vibrator;

import com.pridatro.amoebattle.Amoebattle_new;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxVibrationTest {

    /**
     * In Vibrator's pattern format the times alternate between off and on in milliseconds,
     * starting with off: wait 0, vibrate 100, pause 50, vibrate 200.
     */
    private static final long[] PATTERN = {0, 100, 50, 200};

    private Amoebattle_new activity;
    private ShadowVibrator vibrator;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Amoebattle_new.class).setup().get();
        vibrator = shadowOf((Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE));
    }

    /**
     * Closes the Grab session that the setup of the activity opened.
     */
    @After
    public void closeGrabSession() {
        Amoebattle_new.onMainMenuQuit();
    }

    @Test
    public void callsReachTheVibrator() {
        Cocos2dxVibration vibration = new Cocos2dxVibration(activity);
        assertTrue(vibration.hasVibrator());

        vibration.vibrate(250);
        assertEquals(250, vibrator.getMilliseconds());
        // A repeat index of 1 means the pattern repeats from its second element, the 100 ms
        // vibration.
        vibration.vibrateWithPattern(PATTERN, 1);
        assertArrayEquals(PATTERN, vibrator.getPattern());
        assertEquals(1, vibrator.getRepeat());
        vibration.cancelVibrate();
        assertTrue(vibrator.isCancelled());
    }

    @Test
    public void withoutVibratorEachCallDoesNothing() {
        vibrator.setHasVibrator(false);
        Cocos2dxVibration vibration = new Cocos2dxVibration(activity);
        assertFalse(vibration.hasVibrator());

        vibration.vibrate(250);
        // A repeat index of -1 means the pattern plays once.
        vibration.vibrateWithPattern(PATTERN, -1);
        vibration.cancelVibrate();
        // The shadow must be left untouched: not vibrating, a duration of 0 and no cancellation.
        assertFalse(vibrator.isVibrating());
        assertEquals(0, vibrator.getMilliseconds());
        assertFalse(vibrator.isCancelled());
    }
}
