package app.pos;

/** The session info a PaymentListener hands out; the controller only passes it on. */
public class OperationType {
}
