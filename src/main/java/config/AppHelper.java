package config;

import android.content.Context;

/** The app's helper bound to a context; the screens create one at start. */
public class AppHelper {

    private final Context context;

    public AppHelper(Context context) {
        this.context = context;
    }
}
