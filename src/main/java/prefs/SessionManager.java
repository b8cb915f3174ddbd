package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's settings, kept in SharedPreferences by the login: the user's session id and the limits and
 * switches the server gave. Flags are the strings "true"/"false".
 */
public class SessionManager {

    private static final String PREFS_NAME = "welvovio_session";

    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return preferences.getString("userid", "");
    }

    public String getDmrEnabled() {
        return preferences.getString("dmrenabled", "false");
    }

    public String getMinAmount() {
        return preferences.getString("minamount", "");
    }

    public String getMaxAmount() {
        return preferences.getString("maxamount", "");
    }
}
