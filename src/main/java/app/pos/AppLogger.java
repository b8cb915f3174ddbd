/*
 * Writes the SDK's info, debug and error messages to Android's log, all under one tag so they
 * filter together.
 */
package app.pos;

import android.util.Log;

/** The SDK's log, under one tag. */
public class AppLogger {
    private static final String TAG = "PaymentSDK";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(Throwable error) {
        Log.e(TAG, error.getMessage(), error);
    }
}
