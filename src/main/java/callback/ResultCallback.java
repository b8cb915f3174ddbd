package callback;

import java.util.Map;

import prefs.SessionManager;

/** Told when a recharge made on another screen changed the balance kept in the session. */
public interface ResultCallback {

    void onResult(SessionManager sessionManager, String resultCode, String message, Map<String, String> responseData);
}
