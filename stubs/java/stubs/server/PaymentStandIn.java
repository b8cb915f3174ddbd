package stubs.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the UPI payment processor behind the QR codes: it knows which orders were paid. Nothing here pays:
 * every order is unpaid until code among the tests marks it paid or declined.
 */
public class PaymentStandIn {

    public enum State { UNPAID, PAID, DECLINED }

    private final Map<String, State> states = new ConcurrentHashMap<>();

    public State stateOf(String orderId) {
        return states.getOrDefault(orderId, State.UNPAID);
    }

    /** For tests only. */
    public void markPaid(String orderId) {
        states.put(orderId, State.PAID);
    }

    /** For tests only. */
    public void markDeclined(String orderId) {
        states.put(orderId, State.DECLINED);
    }
}
