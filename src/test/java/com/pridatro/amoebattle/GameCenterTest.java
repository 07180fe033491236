/*
 * Drives sign-in, achievements, the leaderboard and the games UI through Amoebattle_new's static
 * calls on an activity built fresh for each test. It checks what the GamesClient stub logged and
 * which activity was started for a result. The stub connects synchronously and calls onConnected
 * right away, so the sign-in state and the auto sign-in flag can be asserted straight after
 * gameServicesSignIn. The After method quits from the main menu so that the static Grab session
 * does not carry over into the next test.
 */
package com.pridatro.amoebattle;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.GamesActivityResultCodes;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {

    private ActivityController<Amoebattle_new> controller;
    /**
     * The ShadowActivity is used to take the intents that were started for a result and to feed
     * results back to the activity.
     */
    private ShadowActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(Amoebattle_new.class).setup();
        activity = shadowOf(controller.get());
    }

    @After
    public void closeGrabSession() {
        Amoebattle_new.onMainMenuQuit();
    }

    /** The messages logged under a tag: what the games client or Grab was sent. */
    static List<String> logged(String tag) {
        // Returns the messages in the order they were logged and, unlike grabReports, leaves the
        // log uncleared.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Each stub call logs its arguments and the state that results, for example "submitScore <id>
     * 1200, best: 1200".
     */
    private static List<String> sent() {
        return logged("GamesClient");
    }

    @Test
    public void signInTurnsAutoSignInOn() {
        assertFalse(Amoebattle_new.isSignedIn());
        assertFalse(Amoebattle_new.canAutoSignIn());
        Amoebattle_new.gameServicesSignIn();
        assertTrue(Amoebattle_new.isSignedIn());
        assertTrue(Amoebattle_new.canAutoSignIn());
    }

    @Test
    public void nextActivitySignsInByItselfAtStart() {
        Amoebattle_new.gameServicesSignIn();
        // Destroying the activity disconnects the client, but the auto sign-in flag stays set in
        // shared preferences.
        controller.pause().stop().destroy();
        assertFalse(Amoebattle_new.isSignedIn());

        // The new activity's start reconnects because the flag is still set.
        Robolectric.buildActivity(Amoebattle_new.class).setup();
        assertTrue(Amoebattle_new.isSignedIn());
    }

    @Test
    public void signOutTurnsAutoSignInOff() {
        Amoebattle_new.gameServicesSignIn();
        Amoebattle_new.gameServicesSignOut();
        assertFalse(Amoebattle_new.isSignedIn());
        assertFalse(Amoebattle_new.canAutoSignIn());
    }

    @Test
    public void achievementsUnlockAtHundredAndUpdateSteps() {
        Amoebattle_new.gameServicesSignIn();
        // Only two messages are expected: 50 is dropped, 100 unlocks the achievement, and 30 steps
        // are passed on unchanged.
        Amoebattle_new.postAchievement("halfway", 50);
        Amoebattle_new.postAchievement("winner", 100);
        Amoebattle_new.updateAchievement("veteran", 30);
        assertEquals(asList("unlockAchievement winner, unlocked: [winner]",
                "setSteps veteran 30, steps: 30"), sent());
    }

    @Test
    public void scoreReachesTopScoreLeaderboard() {
        Amoebattle_new.gameServicesSignIn();
        Amoebattle_new.updateTopScoreLeaderboard(1200);
        assertEquals(asList("submitScore YOUR_TOP_SCORE_LEADERBOARD_ID 1200, best: 1200"), sent());
    }

    @Test
    public void showingStartsGamesUiForResult() {
        Amoebattle_new.gameServicesSignIn();
        Amoebattle_new.showAchievements();
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS",
                activity.getNextStartedActivityForResult().intent.getAction());
        Amoebattle_new.showLeaderboards();
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS",
                activity.getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void signedOutSendsAndShowsNothing() {
        // The stub throws IllegalStateException when it is not connected. An empty log with no
        // exception therefore shows that GameCenter's sign-in guard kept every call away from the
        // client.
        Amoebattle_new.postAchievement("winner", 100);
        Amoebattle_new.updateAchievement("veteran", 30);
        Amoebattle_new.updateTopScoreLeaderboard(1200);
        Amoebattle_new.showAchievements();
        Amoebattle_new.showLeaderboards();
        assertEquals(asList(), sent());
        assertNull(activity.getNextStartedActivityForResult());
    }

    @Test
    public void signOutInsideGamesUiSignsOut() {
        Amoebattle_new.gameServicesSignIn();
        Amoebattle_new.showAchievements();
        Intent gamesUi = activity.getNextStartedActivityForResult().intent;
        // A result of RESULT_OK leaves the player signed in.
        activity.receiveResult(gamesUi, Activity.RESULT_OK, null);
        assertTrue(Amoebattle_new.isSignedIn());

        Amoebattle_new.showAchievements();
        gamesUi = activity.getNextStartedActivityForResult().intent;
        // Only the reconnect-required code signs out, and it also clears auto sign-in.
        activity.receiveResult(gamesUi, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
        assertFalse(Amoebattle_new.isSignedIn());
        assertFalse(Amoebattle_new.canAutoSignIn());
    }
}
