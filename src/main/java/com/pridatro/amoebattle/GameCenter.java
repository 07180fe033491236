/*
 * Wraps one GamesClient so the game can sign in to Google Play games services, report achievement
 * progress and scores, and open the achievements and leaderboards screens. The constructor stores
 * itself as the static instance that get() returns, so each new GameCenter replaces the one
 * before. Sign-in state is kept across activities by an auto sign-in flag in shared preferences:
 * onConnected sets it, gameServicesSignOut clears it, and onStart reconnects only while it is set.
 * onStop disconnects, and onActivityResult signs out when the games UI reports that a reconnect is
 * required.
 */
package com.pridatro.amoebattle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesClient;

/**
 * Google Play games services for the game: sign-in, achievements and the top-score leaderboard.
 * Every reporting and showing call does nothing while the player is signed out.
 */
public class GameCenter implements GoogleApiClient.ConnectionCallbacks
{
    private static final String TOP_SCORE_LEADERBOARD_ID = "YOUR_TOP_SCORE_LEADERBOARD_ID";
    private static final int GAMES_UI_REQUEST = 5001;
    private static final String PREFERENCES = "GameCenter";
    private static final String AUTO_SIGN_IN = "autoSignIn";

    /**
     * Holds the most recently constructed GameCenter; get() returns null until a constructor has
     * run.
     */
    private static GameCenter s_instance;

    /**
     * Not final because onStart swaps in the activity it is given, so preferences and
     * startActivityForResult always go through the latest one.
     */
    private Activity mActivity;
    private final GamesClient mGamesClient;

    public GameCenter(Activity activity, int popupGravity)
    {
        mActivity = activity;
        mGamesClient = new GamesClient(activity, this);
        mGamesClient.setGravityForPopups(popupGravity);
        s_instance = this;
    }

    public static GameCenter get()
    {
        return s_instance;
    }

    public GamesClient getGamesClient()
    {
        return mGamesClient;
    }

    public void gameServicesSignIn()
    {
        mGamesClient.connect();
    }

    /**
     * The flag is cleared last so that the next onStart does not reconnect; without it, the player
     * would be signed back in at the next start.
     */
    public void gameServicesSignOut()
    {
        mGamesClient.signOut();
        mGamesClient.disconnect();
        setAutoSignIn(false);
    }

    public boolean isSignedIn()
    {
        return mGamesClient.isConnected();
    }

    public boolean canAutoSignIn()
    {
        return preferences().getBoolean(AUTO_SIGN_IN, false);
    }

    /**
     * Progress under 100 is dropped rather than sent. For example, 50 sends nothing, while 100
     * unlocks the achievement.
     */
    public void postAchievement(String achievementId, int percentage)
    {
        if (isSignedIn() && percentage >= 100)
            mGamesClient.unlockAchievement(achievementId);
    }

    /**
     * The percentage is sent unchanged as the step count, so 30 becomes setSteps(id, 30).
     */
    public void updateAchievement(String achievementId, int percentage)
    {
        // incremental achievements have 100 steps, one per percent
        if (isSignedIn())
            mGamesClient.setSteps(achievementId, percentage);
    }

    public void updateTopScoreLeaderboard(int leaderboardScore)
    {
        if (isSignedIn())
            mGamesClient.submitScore(TOP_SCORE_LEADERBOARD_ID, leaderboardScore);
    }

    public void showLeaderboards()
    {
        if (isSignedIn())
            mActivity.startActivityForResult(mGamesClient.getAllLeaderboardsIntent(), GAMES_UI_REQUEST);
    }

    public void showAchievements()
    {
        if (isSignedIn())
            mActivity.startActivityForResult(mGamesClient.getAchievementsIntent(), GAMES_UI_REQUEST);
    }

    /**
     * Neither the request code nor the data is checked. Any result equal to
     * RESULT_RECONNECT_REQUIRED signs out and turns auto sign-in off, while other results such as
     * RESULT_OK change nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // the player signed out inside the games UI
        if (resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED)
            gameServicesSignOut();
    }

    /**
     * The activity is replaced before the flag is read. The preferences file has a fixed name and
     * is private, so a new activity sees the flag that an earlier one wrote.
     */
    public void onStart(Activity activity)
    {
        mActivity = activity;
        if (canAutoSignIn())
            mGamesClient.connect();
    }

    public void onStop()
    {
        mGamesClient.disconnect();
    }

    /**
     * Every successful connection sets the flag, whether it came from gameServicesSignIn or from
     * auto sign-in in onStart.
     */
    @Override
    public void onConnected(Bundle connectionHint)
    {
        setAutoSignIn(true);
    }

    @Override
    public void onConnectionSuspended(int cause)
    {
    }

    private void setAutoSignIn(boolean autoSignIn)
    {
        preferences().edit().putBoolean(AUTO_SIGN_IN, autoSignIn).apply();
    }

    /**
     * The preferences are looked up again from mActivity on each call instead of being cached, so
     * they follow the activity that onStart swapped in.
     */
    private SharedPreferences preferences()
    {
        return mActivity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
