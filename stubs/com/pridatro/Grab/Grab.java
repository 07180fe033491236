/*
 * Stand-in for the Grab SDK and its reporting service, which can't be had here: it keeps the
 * reported session and logs each report under the tag "Grab"; nothing is sent anywhere.
 */
package com.pridatro.Grab;

import android.app.Activity;
import android.util.Log;

public final class Grab {

	private static final String TAG = "Grab";

	private static String sAppKey;
	private static boolean sSessionOpen;

	public static void init(Activity activity, String appKey, int options) {
		sAppKey = appKey;
		report("init");
	}

	public static void handleStart() {
		if (!sSessionOpen) {
			sSessionOpen = true;
			report("session start");
		}
	}

	public static void handleStop() {
		if (sSessionOpen) {
			sSessionOpen = false;
			report("session stop");
		}
	}

	public static void handlePause() {
		report("pause");
	}

	public static void handleResume() {
		report("resume");
	}

	private static void report(String event) {
		Log.i(TAG, sAppKey + ": " + event);
	}
}
