package config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

/**
 * The app's helper bound to a context; the screens create one at start. It answers, from the login's settings, which
 * services ask for the transaction PIN ("pinservices", a comma list of service types).
 */
public class AppHelper {

    private static SharedPreferences preferences;

    public AppHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("welvovio_session", Context.MODE_PRIVATE);
    }

    /** "true" when the service type asks for the transaction PIN before a payment. */
    public static String getPinRequired(String serviceType) {
        return String.valueOf(Arrays.asList(preferences.getString("pinservices", "").split(",")).contains(serviceType));
    }
}
