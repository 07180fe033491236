/*
 * Stand-in for the Google Play games client and its sign-in service, which Maven Central does not
 * serve and which are not rebuilt: signing in needs no account, and the player's achievements and
 * scores are kept in memory and logged under the tag "GamesClient".
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GamesClient {

    private static final String TAG = "GamesClient";

    private final GoogleApiClient.ConnectionCallbacks mCallbacks;
    private boolean mConnected;
    private int mGravityForPopups;
    private View mViewForPopups;
    private final Set<String> mUnlocked = new HashSet<String>();
    private final Map<String, Integer> mSteps = new HashMap<String, Integer>();
    private final Map<String, Long> mBestScores = new HashMap<String, Long>();

    public GamesClient(Context context, GoogleApiClient.ConnectionCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    public void setGravityForPopups(int gravity) {
        mGravityForPopups = gravity;
    }

    public void setViewForPopups(View view) {
        mViewForPopups = view;
    }

    /**
     * Connects at once and calls onConnected synchronously with a null hint, without any account.
     * The real client connects asynchronously and reports the result later.
     */
    public void connect() {
        mConnected = true;
        mCallbacks.onConnected(null);
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * Only logs and leaves the connection and state unchanged, whereas the real client signs the
     * player out of the account.
     */
    public void signOut() {
        Log.i(TAG, "signOut");
    }

    public void unlockAchievement(String id) {
        checkConnected();
        mUnlocked.add(id);
        Log.i(TAG, "unlockAchievement " + id + ", unlocked: " + mUnlocked);
    }

    public void setSteps(String id, int steps) {
        checkConnected();
        mSteps.merge(id, steps, Math::max);
        Log.i(TAG, "setSteps " + id + " " + steps + ", steps: " + mSteps.get(id));
    }

    public void submitScore(String leaderboardId, long score) {
        checkConnected();
        mBestScores.merge(leaderboardId, score, Math::max);
        Log.i(TAG, "submitScore " + leaderboardId + " " + score + ", best: " + mBestScores.get(leaderboardId));
    }

    public Intent getAchievementsIntent() {
        checkConnected();
        return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
    }

    public Intent getAllLeaderboardsIntent() {
        checkConnected();
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
    }

    private void checkConnected() {
        if (!mConnected) {
            throw new IllegalStateException("GamesClient is not connected");
        }
    }
}
