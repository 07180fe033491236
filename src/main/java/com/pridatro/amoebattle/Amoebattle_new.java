/*
 * Runs the native game library inside a Cocos2d-x activity and connects it to Google Play games
 * services through GameCenter and to the Grab library. onCreate stores the activity in static
 * fields, initialises Grab and a GameCenter, applies full-screen immersive flags on KitKat and
 * later, and checks that Play services are available. Lifecycle callbacks and activity results are
 * forwarded to GameCenter and Grab. The public static methods give callers without an instance
 * access to GameCenter and the window. The saved system UI flags are reapplied when the window
 * regains focus and after volume changes.
 */
package com.pridatro.amoebattle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.pridatro.Grab.Grab;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Amoebattle_new extends Cocos2dxActivity 
{

	private View mDecorView;
    private int systemUiVisibility;
	private boolean isImmersiveSticky;
	private Runnable immersiveRunnable;
	private static final int INITIAL_HIDE_DELAY = 300;
	
	static{
        // Loads the native library when the class is initialised, before any activity instance
        // exists.
        System.loadLibrary("game");
    }
	
	static Context mContext;
	/**
	 * Set in onCreate, so the static methods that use it must not be called before then or they
	 * throw a NullPointerException.
	 */
	private static Amoebattle_new s_this;
	
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        mContext = this;
        
        Grab.init(this, "YOUR_GRAB_APP_KEY", 2);
        
        GameCenter gameCenter = new GameCenter(this, 5);
        gameCenter.getGamesClient().setViewForPopups(m_frameLayout);

        s_this = this;
        
        mDecorView = this.getWindow().getDecorView();

        // full screen with hidden system bars; immersive sticky keeps them hidden after a swipe
        systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |  // hide status bar
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // The immersive flags exist only from API 19, so older devices keep their default system
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            mDecorView.setSystemUiVisibility( systemUiVisibility );
        }

        // offer a fix when Google Play services are missing or outdated
        int code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        // Any result other than SUCCESS shows a dialog only when the user can resolve it;
        // otherwise nothing is shown and start-up continues.
        switch(code){
            case ConnectionResult.SUCCESS:break;
            default: {
                if(GooglePlayServicesUtil.isUserRecoverableError(code)) {
                    // The dialog's outcome returns to onActivityResult under
                    // GPS_ERRORDIALOG_REQUEST.
                    Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(code, this, GPS_ERRORDIALOG_REQUEST);
                    errorDialog.show();
                }
            }
        }

        // systemUiVisibility always includes IMMERSIVE_STICKY here, so this is true whenever
        // onCreate has run.
        isImmersiveSticky = ((systemUiVisibility & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        immersiveRunnable = new Runnable()
        {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
                    mDecorView.setSystemUiVisibility(systemUiVisibility);
            }
        };
        
    }

    public static void gameServicesSignIn()
    {
        GameCenter.get().gameServicesSignIn();
    }
    public static void gameServicesSignOut()
    {
        GameCenter.get().gameServicesSignOut();
    }
    public static boolean isSignedIn()
    {
        return GameCenter.get().isSignedIn();
    }
    public static boolean canAutoSignIn()
    {
        return GameCenter.get().canAutoSignIn();
    }
    public static void postAchievement(String achievementId, int percentage)
    {
        GameCenter.get().postAchievement(achievementId,percentage);
    }
    public static void updateTopScoreLeaderboard(int leaderboardScore)
    {
        GameCenter.get().updateTopScoreLeaderboard(leaderboardScore);
    }
    public static void updateAchievement(String achievementId, int percentage)
    {
        GameCenter.get().updateAchievement(achievementId,percentage);
    }
    public static void showLeaderboards()
    {
        GameCenter.get().showLeaderboards();
    }
    public static void showAchievements()
    {
        GameCenter.get().showAchievements();
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, including those from the Play services error dialog.
        GameCenter.get().onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		GameCenter.get().onStart( this );
		Grab.handleStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		GameCenter.get().onStop();
		Grab.handleStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Grab.handlePause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Grab.handleResume();
	}
	
    /**
     * Must differ from the request codes of the activity's other requests so their results can be
     * told apart.
     */
    private static final int GPS_ERRORDIALOG_REQUEST = 3344;
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the flags each time focus returns, for example after a dialog closes.
        if ( hasFocus == true && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
            mDecorView.setSystemUiVisibility( systemUiVisibility );
    }

    @Override
    public void onVolumeChanged(int mediaID)
    {
        super.onVolumeChanged( mediaID );
        // The 500 ms delay lets the volume change finish before the flags are set again.
        if ( isImmersiveSticky)  // re-apply the immersive flags after the volume change
            mDecorView.postDelayed( immersiveRunnable, 500 );
    }

	
    /**
     * Callable from any thread, because the window flag change is posted to the UI thread.
     */
    public static void setKeepScreenOn(final boolean keepScreenOn) {
        s_this.runOnUiThread(new Runnable() {
            public void run() {
                if(keepScreenOn)
                    s_this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                else
                    s_this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    public static void onMainMenuQuit() {
    	// Sends Grab a stop event when the player quits from the main menu; a later onStop calls
    	// handleStop again.
    	Grab.handleStop();
    }
}
