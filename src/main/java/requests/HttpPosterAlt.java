package requests;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvovio.model.AdditionalInfoBean;
import com.welvovio.model.BillBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cache.AppCache;
import http.HttpClientProvider;
import listener.ActivityCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Fetches a bill: posts the form to the server, keeps the bills and their additional information in
 * {@link AppCache#billList} and {@link AppCache#additionalInfoList}, and answers on the main thread ("BILL", "true") for
 * a bill, ("BILL", "false") when the server finds none (its message is the first bill's status message), ("BILL",
 * reply) for a reply it can't read, or ("ERROR", message) when the server can't be reached.
 */
public class HttpPosterAlt {

    private static HttpPosterAlt instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public static synchronized HttpPosterAlt getInstance(Context context) {
        if (instance == null) {
            instance = new HttpPosterAlt();
        }
        return instance;
    }

    public void post(final ActivityCallback callback, String url, Map<String, String> params) {
        HttpClientProvider.getInstance().newFormCall(url, params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(callback, "ERROR", e.getMessage() == null ? e.toString() : e.getMessage(), null, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                try {
                    JSONObject reply = new JSONObject(body);
                    List<BillBean> bills = gson.fromJson(reply.optJSONArray("bills") == null ? "[]"
                            : reply.getJSONArray("bills").toString(), new TypeToken<List<BillBean>>() {}.getType());
                    List<AdditionalInfoBean> info = gson.fromJson(reply.optJSONArray("additionalinfo") == null ? "[]"
                            : reply.getJSONArray("additionalinfo").toString(),
                            new TypeToken<List<AdditionalInfoBean>>() {}.getType());
                    String found = reply.optString("statuscode").equals("TXN") ? "true" : "false";
                    answer(callback, "BILL", bills.isEmpty() ? body : found, bills, info);
                } catch (JSONException | RuntimeException e) {
                    answer(callback, "BILL", body, new ArrayList<BillBean>(), new ArrayList<AdditionalInfoBean>());
                }
            }
        });
    }

    private void answer(final ActivityCallback callback, final String requestType, final String response,
                        final List<BillBean> bills, final List<AdditionalInfoBean> info) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bills != null) {
                    AppCache.billList = bills;
                    AppCache.additionalInfoList = info;
                }
                callback.handleResponse(requestType, response);
            }
        });
    }
}
