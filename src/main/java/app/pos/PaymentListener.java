package app.pos;

/** What the SDK's own views (the signature pad) tell the controller. */
public interface PaymentListener {
    /** Called with true once something is drawn on the signature pad, with false when it is cleared. */
    void setSignatureInProgress(boolean signatureInProgress);

    OperationType getSession();
}
