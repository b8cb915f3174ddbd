package app.pos;

/**
 * Holds the transaction types of the SDK. PaymentController.onFailure switches on the ordinals of
 * TransactionType, so the order of the constants is part of the contract: every case number there
 * lands on the type its branch handles.
 */
public class TransactionManager {
    private static final TransactionManager manager = new TransactionManager();

    public static TransactionManager getManager() {
        return manager;
    }

    public enum TransactionType {
        KEYINJECTION,
        FETCH_OFFLINE_KEY,
        CHECK_INVOICE,
        PRE_AUTH,
        SALE,                               // 4
        BALANCE_ENQUIRY,
        UPDATE_TC,
        CAPTURE_SIGNATURE,                  // 7
        REFUND,                             // 8
        CASH,
        VOID,                               // 10
        CHEQUE,
        VOID_LIST,
        SALE_COMPLETE,                      // 13
        SALE_COMPLETE_LIST,
        TRANSACTION_RECEIPT,
        TIP,                                // 16
        RECEIPT,
        PRINT_RECEIPT,
        SETTLEMENT,                         // 19
        BHARAT_QR_CHECK_STATUS,             // 20
        BHARAT_QR,
        UPI_QR,
        UPI_QR_CHECK_STATUS,
        HISTORY,
        LAST_TXN_RECEIPT,
        SMS,
        EMAIL,
        SIGN_IN,                            // 28
        LOGOUT,
        CHECK_LOGIN,
        PAY_BY_LINK,
        SALE_TIP,                           // 32
        WALLET_STATUS,
        OFFLINE_SALE,
        PAY_BY_LINK_CHECK_STATUS,
        TIP_LIST,
        REFUND_LIST,
        CBWP,                               // 38
        EMI_HDFC_ENQUIRY,
        PWCB,                               // 40
        BRAND_EMI,
        BRAND_EMI_SALE,
        WALLET_SALE,
        CASH_WITHDRAWAL,                    // 44
        SUMMARY_REPORT,
        DETAIL_REPORT,
        OFFLINE_SETTLEMENT,
        CHANGE_PASSWORD,
        TERMINAL_LINK,
        EMI_SALE,                           // 50
        INITIALIZATION_FETCH_OFFLINE_KEY    // 51
    }
}
