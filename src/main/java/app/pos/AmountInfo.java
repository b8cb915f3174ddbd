package app.pos;

/**
 * Per-transaction codes the calling app hands to processTransaction: the controller keeps the
 * device code as deviceRef and the mode code as transactionMode ("1" asks for the on-screen
 * signature, see the MD37 check in PaymentController.onSuccess).
 */
public class AmountInfo {
    private final String deviceCode;
    private final String modeCode;

    public AmountInfo(String deviceCode, String modeCode) {
        this.deviceCode = deviceCode;
        this.modeCode = modeCode;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getModeCode() {
        return modeCode;
    }

    @Override
    public String toString() {
        return deviceCode + "/" + modeCode;
    }
}
