/*
 * Names every transaction kind the SDK can run in one nested enum, and offers a shared instance
 * created when the class is first loaded.
 */
package app.pos;

/**
 * Holds the transaction types of the SDK.
 */
public class TransactionManager {
    /**
     * Built eagerly in the static initializer, so getManager() never returns null and needs no
     * locking.
     */
    private static final TransactionManager manager = new TransactionManager();

    public static TransactionManager getManager() {
        return manager;
    }

    /**
     * The values carry no data. ordinal() and values() follow declaration order, so inserting a
     * constant mid-list shifts the index of every later one.
     */
    public enum TransactionType {
        KEYINJECTION,
        FETCH_OFFLINE_KEY,
        CHECK_INVOICE,
        PRE_AUTH,
        SALE,
        BALANCE_ENQUIRY,
        UPDATE_TC,
        CAPTURE_SIGNATURE,
        REFUND,
        CASH,
        VOID,
        CHEQUE,
        VOID_LIST,
        SALE_COMPLETE,
        SALE_COMPLETE_LIST,
        TRANSACTION_RECEIPT,
        TIP,
        RECEIPT,
        PRINT_RECEIPT,
        SETTLEMENT,
        BHARAT_QR_CHECK_STATUS,
        BHARAT_QR,
        UPI_QR,
        UPI_QR_CHECK_STATUS,
        HISTORY,
        LAST_TXN_RECEIPT,
        SMS,
        EMAIL,
        SIGN_IN,
        LOGOUT,
        CHECK_LOGIN,
        PAY_BY_LINK,
        SALE_TIP,
        WALLET_STATUS,
        OFFLINE_SALE,
        PAY_BY_LINK_CHECK_STATUS,
        TIP_LIST,
        REFUND_LIST,
        CBWP,
        EMI_HDFC_ENQUIRY,
        PWCB,
        BRAND_EMI,
        BRAND_EMI_SALE,
        WALLET_SALE,
        CASH_WITHDRAWAL,
        SUMMARY_REPORT,
        DETAIL_REPORT,
        OFFLINE_SETTLEMENT,
        CHANGE_PASSWORD,
        TERMINAL_LINK,
        EMI_SALE,
        INITIALIZATION_FETCH_OFFLINE_KEY
    }
}
