package requests;

import android.content.Context;

/**
 * Asks for a DTH customer's account (the URL carries the query): answers ("SUCCESS", reply), ("FAILED", message) when
 * the server refuses the request, or ("ERROR", message).
 */
public class CustomerInfoClient extends FormRequestClient {

    private static CustomerInfoClient instance;

    private CustomerInfoClient() {
        super("SUCCESS", "FAILED");
    }

    public static synchronized CustomerInfoClient getInstance(Context context) {
        if (instance == null) {
            instance = new CustomerInfoClient();
        }
        return instance;
    }
}
