package requests;

import android.content.Context;

/** Asks for a heavy refresh of a DTH connection (the URL carries the query): answers ("DTHH", reply) or ("ERROR", message). */
public class DthHeavyClient extends FormRequestClient {

    private static DthHeavyClient instance;

    private DthHeavyClient() {
        super("DTHH", "ERROR");
    }

    public static synchronized DthHeavyClient getInstance(Context context) {
        if (instance == null) {
            instance = new DthHeavyClient();
        }
        return instance;
    }
}
