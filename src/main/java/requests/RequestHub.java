package requests;

import android.content.Context;

import java.util.Map;

import listener.ActivityCallback;

/**
 * Asks the server which operator and circle a number belongs to. Answers on the main thread: ("OPCODE", reply body),
 * or ("ERROR", message) when the server can't be reached or answers with an HTTP error.
 */
public class RequestHub extends FormRequestClient {

    private static RequestHub instance;

    private RequestHub() {
        super("OPCODE", "ERROR");
    }

    public static synchronized RequestHub getInstance(Context context) {
        if (instance == null) {
            instance = new RequestHub();
        }
        return instance;
    }

    public void request(ActivityCallback callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }
}
