package http;

import config.AppConstants;
import okhttp3.Call;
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

    /** Payment status of a QR order: posts the body to the status URL of that order. */
    public Call newStatusCall(String orderId, String body) {
        Request request = new Request.Builder()
                .url(AppConstants.QR_STATUS_URL + orderId)
                .post(RequestBody.create(body, JSON))
                .build();
        return client.newCall(request);
    }
}
