package requests;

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
 * Posts form fields to a URL and answers on the main thread: (answer type, reply body) when the server answers,
 * (HTTP error type, reply body) when it answers with an HTTP error, ("ERROR", message) when it can't be reached.
 */
public abstract class FormRequestClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String answerType;
    private final String httpErrorType;

    protected FormRequestClient(String answerType, String httpErrorType) {
        this.answerType = answerType;
        this.httpErrorType = httpErrorType;
    }

    public void post(final ActivityCallback callback, String url, Map<String, String> params) {
        HttpClientProvider.getInstance().newFormCall(url, params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(callback, "ERROR", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                answer(callback, response.isSuccessful() ? answerType : httpErrorType, body);
            }
        });
    }

    private void answer(final ActivityCallback callback, final String requestType, final String response) {
        mainHandler.post(() -> callback.handleResponse(requestType, response));
    }
}
