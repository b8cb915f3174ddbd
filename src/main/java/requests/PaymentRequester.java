/*
 * Posts a recharge as form fields on the shared client and reports to an ActionListener on the
 * main thread. Only a successful HTTP reply is parsed with Gson into a RechargeBean, and its
 * remark becomes the message. HTTP errors and replies that fail to parse report "ERROR" with the
 * raw body and no bean.
 */
package requests;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.welvovio.model.RechargeBean;

import java.io.IOException;
import java.util.Map;

import http.HttpClientProvider;
import listener.ActionListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Sends a recharge to the server and answers on the main thread: ("RECHARGE", remark, the result) when the server
 * took it, or ("ERROR", message, null) when it can't be reached or refused the request.
 */
public class PaymentRequester {

    private static PaymentRequester instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized PaymentRequester getInstance(Context context) {
        if (instance == null) {
            instance = new PaymentRequester();
        }
        return instance;
    }

    public void post(final ActionListener listener, String url, Map<String, String> params) {
        HttpClientProvider.getInstance().newFormCall(url, params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(listener, "ERROR", String.valueOf(e.getMessage()), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                // Returning here keeps an HTTP error body from being parsed; the listener gets
                // that body as the message.
                if (!response.isSuccessful()) {
                    answer(listener, "ERROR", body, null);
                    return;
                }
                try {
                    RechargeBean bean = new Gson().fromJson(body, RechargeBean.class);
                    // Gson yields null for an empty body; then the answer is still "RECHARGE",
                    // with the body as the message and a null bean.
                    answer(listener, "RECHARGE", bean == null ? body : bean.getRemark(), bean);
                } catch (JsonParseException e) {
                    answer(listener, "ERROR", body, null);
                }
            }
        });
    }

    private void answer(final ActionListener listener, final String code, final String message, final RechargeBean bean) {
        // Listener calls run on the main thread, so screens can update views directly.
        mainHandler.post(() -> listener.onRechargeResult(code, message, bean));
    }
}
