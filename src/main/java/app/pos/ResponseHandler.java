package app.pos;

import org.json.JSONObject;

/** Receives the payment host's replies from PosApplication, on the main thread. */
public interface ResponseHandler {
    void onSuccess(JSONObject response, TransactionManager.TransactionType type);

    void onFailure(JSONObject response, TransactionManager.TransactionType type);
}
