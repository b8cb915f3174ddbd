package listener;

/** Answer of a request client: the request type (e.g. "ORDERID", "ERROR") and the server's reply or a message. */
public interface ActivityCallback {

    void handleResponse(String requestType, String response);
}
