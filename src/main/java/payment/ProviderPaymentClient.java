/*
 * Builds a form POST from the given parameters and sends it on the shared OkHttp client. It passes
 * the outcome to an ActivityCallback through a main-thread Handler. A successful reply arrives as
 * "ORDERID" with the raw body. Both unreachable servers and HTTP errors arrive as "ERROR". One
 * instance is reused across calls.
 */
package payment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import http.HttpClientProvider;
import listener.ActivityCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts a payment order to the server as form fields and answers on the main thread: ("ORDERID", reply body), or
 * ("ERROR", message) when the server can't be reached or answers with an HTTP error.
 */
public class ProviderPaymentClient {

    private static ProviderPaymentClient instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The context is not used; the first call creates the single instance and later calls return
     * it.
     */
    public static synchronized ProviderPaymentClient getInstance(Context context) {
        if (instance == null) {
            instance = new ProviderPaymentClient();
        }
        return instance;
    }

    public void request(final ActivityCallback callback, String url, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null value is posted as an empty field, e.g. {amount=null} sends amount= with
            // nothing after it.
            form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        HttpClientProvider.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Some IOExceptions carry no message, so the exception's own text is used instead.
                answer(callback, "ERROR", e.getMessage() == null ? e.toString() : e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before branching so an HTTP error can carry the server's text,
                // e.g. "HTTP 500 " followed by the body.
                String body = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    answer(callback, "ORDERID", body);
                } else {
                    answer(callback, "ERROR", "HTTP " + response.code() + " " + body);
                }
            }
        });
    }

    private void answer(final ActivityCallback callback, final String requestType, final String response) {
        // OkHttp runs these callbacks on a background thread; posting moves the answer onto the
        // main thread, where screens may touch views.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.handleResponse(requestType, response);
            }
        });
    }
}
