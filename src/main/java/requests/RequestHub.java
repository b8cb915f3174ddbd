package requests;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import http.HttpClientProvider;
import listener.ActivityCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Asks the server which operator and circle a number belongs to. Answers on the main thread: ("OPCODE", reply body),
 * or ("ERROR", message) when the server can't be reached or answers with an HTTP error.
 */
public class RequestHub {

    private static RequestHub instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized RequestHub getInstance(Context context) {
        if (instance == null) {
            instance = new RequestHub();
        }
        return instance;
    }

    public void request(final ActivityCallback callback, String url, Map<String, String> params) {
        HttpClientProvider.getInstance().newFormCall(url, params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(callback, "ERROR", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                answer(callback, response.isSuccessful() ? "OPCODE" : "ERROR", body);
            }
        });
    }

    private void answer(final ActivityCallback callback, final String requestType, final String response) {
        mainHandler.post(() -> callback.handleResponse(requestType, response));
    }
}
