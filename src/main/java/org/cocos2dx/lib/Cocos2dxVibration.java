/*
 * Wraps the Android system vibrator: the constructor decides once whether the device can vibrate
 * and caches that answer, and each vibrate, pattern or cancel call fetches the vibrator service
 * again and acts only when the cached flag is true and the service is non-null.
 */
package org.cocos2dx.lib;

import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

public class Cocos2dxVibration {
	// ===========================================================
	// Constants
	// ===========================================================

	private final static String TAG = Cocos2dxVibration.class.getSimpleName();

	// ===========================================================
	// Fields
	// ===========================================================

	private Context mContext = null;
	/**
	 * Set only in the constructor; every action method checks it first.
	 */
	private boolean mCanVibrate = false;

	// ===========================================================
	// Constructors
	// ===========================================================

	public Cocos2dxVibration(final Context context) {
		this.mContext = context;

		// Vibrator.hasVibrator() is only available from Honeycomb onward.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Vibrator v = (Vibrator) mContext.getSystemService(Service.VIBRATOR_SERVICE);
			if (v != null) {
				mCanVibrate = v.hasVibrator();
			}
		} else {
			// Without hasVibrator(), older versions treat any returned service as able to vibrate.
			Vibrator v = (Vibrator) mContext.getSystemService(Service.VIBRATOR_SERVICE);

			mCanVibrate = (v != null);
		}

		
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void vibrate(final long milliseconds) {
		Vibrator v = (Vibrator) mContext.getSystemService(Service.VIBRATOR_SERVICE);

		if (mCanVibrate && (v != null)) {
			v.vibrate(milliseconds);
		}	
	}

	/**
	 * Follows Vibrator.vibrate(long[], int): repeat is the pattern index to loop from, or -1 to
	 * play once.
	 */
	public void vibrateWithPattern(final long[] pattern, final int repeat) {
		Vibrator v = (Vibrator) mContext.getSystemService(Service.VIBRATOR_SERVICE);

		if (mCanVibrate && (v != null)) {
			v.vibrate(pattern, repeat);

		}	
	}

	public void cancelVibrate() {
		Vibrator v = (Vibrator) mContext.getSystemService(Service.VIBRATOR_SERVICE);

		if (mCanVibrate && (v != null)) {
			v.cancel();
		}	
	}

	
	
	public boolean hasVibrator() {
		return mCanVibrate;
	}

}
