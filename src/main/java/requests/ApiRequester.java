/*
 * Posts form fields on the shared client, parses the reply with Gson as a list of LastTenBean and
 * answers an ActivityCallback on the main thread. When parsing yields a list, it replaces the list
 * cached in AppCache. That happens in the same main-thread task, just before the callback, so the
 * callback already sees the new cache.
 */
package requests;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.welvovio.model.LastTenBean;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import cache.AppCache;
import http.HttpClientProvider;
import listener.ActivityCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Fetches the user's last transactions (a JSON array), keeps them in {@link AppCache#lastTenList} and answers on the
 * main thread ("LAST", reply body); ("ERROR", message) when the server can't be reached or the reply is no list.
 */
public class ApiRequester {

    private static ApiRequester instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ApiRequester getInstance(Context context) {
        if (instance == null) {
            instance = new ApiRequester();
        }
        return instance;
    }

    public void post(final ActivityCallback callback, String url, Map<String, String> params) {
        HttpClientProvider.getInstance().newFormCall(url, params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a missing message into the text "null".
                answer(callback, "ERROR", String.valueOf(e.getMessage()), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    // A body of JSON null parses to a null list, which answers "ERROR" and leaves
                    // the cache as it was.
                    List<LastTenBean> list = new Gson().fromJson(body, new TypeToken<List<LastTenBean>>() { }.getType());
                    // An HTTP error whose body still parses as a list answers "ERROR" but still
                    // replaces the cache, because the list is passed on.
                    answer(callback, response.isSuccessful() && list != null ? "LAST" : "ERROR", body, list);
                } catch (JsonParseException e) {
                    answer(callback, "ERROR", body, null);
                }
            }
        });
    }

    private void answer(final ActivityCallback callback, final String requestType, final String response,
                        final List<LastTenBean> list) {
        mainHandler.post(() -> {
            if (list != null) {
                AppCache.lastTenList = list;
            }
            callback.handleResponse(requestType, response);
        });
    }
}
