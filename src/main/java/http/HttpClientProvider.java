package http;

import config.AppConstants;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The app's one OkHttp client; hands out calls the screens enqueue themselves. */
public class HttpClientProvider {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static HttpClientProvider instance;

    private final OkHttpClient client = new OkHttpClient();

    public static synchronized HttpClientProvider getInstance() {
        if (instance == null) {
            instance = new HttpClientProvider();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /** Posts the JSON body to the URL (e.g. a payment order's status address). */
    public Call newCall(String url, String jsonBody) {
        return client.newCall(new Request.Builder().url(url).post(RequestBody.create(jsonBody, JSON)).build());
    }

    /** Posts the parameters as form fields (a missing value is sent empty); the request clients use it. */
    public Call newFormCall(String url, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        return client.newCall(new Request.Builder().url(url).post(form.build()).build());
    }

    /** Payment status of a QR order: posts the body to the status URL of that order. */
    public Call newStatusCall(String orderId, String body) {
        Request request = new Request.Builder()
                .url(AppConstants.QR_STATUS_URL + orderId)
                .post(RequestBody.create(body, JSON))
                .build();
        return client.newCall(request);
    }
}
