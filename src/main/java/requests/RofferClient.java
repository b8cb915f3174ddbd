package requests;

import android.content.Context;

/** Looks up the DTH customers registered with a mobile number: answers ("DTH_MOB", reply) or ("ERROR", message). */
public class RofferClient extends FormRequestClient {

    private static RofferClient instance;

    private RofferClient() {
        super("DTH_MOB", "ERROR");
    }

    public static synchronized RofferClient getInstance(Context context) {
        if (instance == null) {
            instance = new RofferClient();
        }
        return instance;
    }
}
