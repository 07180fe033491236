/*
 * Builds Amoebattle_new through setup() and prints to standard output the decor view's system-UI
 * flags in hex, the title and message of the latest dialog if one is showing, the sign-in and auto
 * sign-in state, and each report logged under "Grab".
 */
package com.pridatro.amoebattle;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Starts the game activity on Robolectric's device and prints what the screen holds; asserts nothing. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Amoebattle_new activity = Robolectric.buildActivity(Amoebattle_new.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("system UI flags: 0x"
                + Integer.toHexString(activity.getWindow().getDecorView().getSystemUiVisibility()));
        // getLatestAlertDialog gives null when no dialog has been shown, hence the null check.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        }
        System.out.println("signed in: " + Amoebattle_new.isSignedIn()
                + ", auto sign-in: " + Amoebattle_new.canAutoSignIn());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Grab")) {
            System.out.println("Grab report: " + item.msg);
        }
    }
}
