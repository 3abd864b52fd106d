/*
 * Static helpers that turn any message into text with String.valueOf, so null logs as "null", and
 * pass it to android.util.Log: log, debug and d at debug level, info, print and i at info level.
 */
package app.base.log;

import android.util.Log;

/**
 * The app's one logger, on android.util.Log.
 */
public class Logger {

    /**
     * Tag used by the overloads that take no tag of their own.
     */
    private static final String TAG = "ParkApp";

    public static void log(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void print(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
