package app.pos;

import org.json.JSONObject;

/** The payment host's last reply, as PosApplication.getResponse() hands it out. */
public class ServerResponse {
    private final JSONObject json;

    public ServerResponse(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}
