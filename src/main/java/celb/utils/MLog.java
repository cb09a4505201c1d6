/*
 * Static helpers that pass a tag and message straight to android.util.Log at info, debug or error
 * level; log uses the fixed tag.
 */
package celb.utils;

import android.util.Log;

/**
 * The ad layer's log: every line goes to android.util.Log.
 */
public class MLog {
    private static final String TAG = "MLog";

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
