package app.pos;

import org.json.JSONObject;

/** The calling app's result listener: PosApplication.setResultData hands every result to it. */
public interface PaymentHelper {
    void onResult(String type, boolean isSuccess, String code, String message, String transactionId,
                  String amount, JSONObject data);
}
