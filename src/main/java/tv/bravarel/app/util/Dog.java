/*
 * Sends error-level log lines through android.util.Log, under the tag "Dog" unless a tag is given.
 */
package tv.bravarel.app.util;

import android.util.Log;

/**
 * Log calls of the app.
 */
public final class Dog {
    private static final String TAG = "Dog";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable e) {
        // The Throwable form logs its string form as the message, followed by its stack trace.
        Log.e(tag, String.valueOf(e), e);
    }
}
