package printer;

/** Told when a receipt handed to PosApplication.printReceipt has been printed. */
public interface PrintCallback {
    void onPrintFinished(int requestCode);
}
