package crash;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics (not available here): keeps Crashlytics' calls and writes them to the log
 * instead of sending reports.
 */
public class CrashReporter {

    private static final String TAG = "CrashReporter";
    private static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "recorded exception", throwable);
    }
}
