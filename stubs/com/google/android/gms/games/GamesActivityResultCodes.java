/* Stand-in for the games library's result codes (not served by Maven Central). */
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
    /** The player signed out inside the games UI. */
    public static final int RESULT_RECONNECT_REQUIRED = 10001;
}
