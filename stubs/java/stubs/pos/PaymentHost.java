/*
 * All state lives in one process-wide instance behind synchronized methods. request checks the
 * session for every action but SIGN_IN, then hands the action to card, create, history, list,
 * settle or onTransaction. These share the transactions list, the card balances and the offline
 * keys. Transactions are JSON objects made by record and filtered by terminal id, so a session
 * sees only its own terminal's work.
 */
package stubs.pos;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Stand-in for the payment host (the payment processor) that app.pos.PosApplication sends its
 * requests to. It runs in-process and answers from its own merchants, cards, sessions and recorded
 * transactions: sign-in, card transactions (card data comes encrypted under the session's DES3Key,
 * or under the offline key for sales made offline), void, tip, pre-auth completion, settlement,
 * history, receipts, SMS and e-mail receipts, QR codes, payment links, invoice checks and the
 * offline key. Each request is an action name and a JSON body; each reply carries a responseCode
 * ("00" when done) and a message. Merchants and cards are added with addMerchant and addCard. QR and
 * link payments stay unpaid unless markPaid is called, which only tests do. SMS, e-mails and links
 * are kept in the outbox instead of being sent.
 */
public final class PaymentHost {
    private static final PaymentHost host = new PaymentHost();
    /** At and above this amount the card holder signs. */
    private static final BigDecimal SIGNATURE_LIMIT = new BigDecimal("5000");
    /**
     * The expiry is set only at sign-in, so use never extends a session; after thirty minutes
     * every call answers SE.
     */
    private static final long SESSION_SECONDS = 30 * 60;
    private static final List<String> DEBITS = Arrays.asList("SALE", "SALE_TIP", "CBWP", "PWCB", "CASH_WITHDRAWAL",
            "EMI_SALE", "BRAND_EMI", "OFFLINE_SALE");
    private static final String[] RECORDED = {"tipAmount", "cashBack", "orderId", "merchantRef", "email", "mobile",
            "tenure", "productCode"};

    private final Map<String, JSONObject> merchants = new HashMap<>();
    private final Map<String, BigDecimal> balances = new HashMap<>();
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private final Map<String, String> offlineKeys = new HashMap<>();
    private final Map<String, String> cardOf = new HashMap<>();
    private final List<JSONObject> transactions = new ArrayList<>();
    private final List<String> outbox = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long nextTransactionId = 100001;
    private int nextTerminal = 1;
    private int nextBatch = 1;

    public static PaymentHost get() {
        return host;
    }

    /** Adds a merchant login, or replaces it, with a new terminal; returns the terminal id. */
    public synchronized String addMerchant(String username, String password, String merchantName) {
        String terminalId = String.format(Locale.US, "T%07d", nextTerminal++);
        merchants.put(username, new JSONObject(Map.of("password", password, "merchantName", merchantName,
                "terminalId", terminalId)));
        return terminalId;
    }

    public synchronized void addCard(String cardNumber, String balance) {
        balances.put(cardNumber, new BigDecimal(balance));
    }

    public synchronized void markPaid(String transactionId) throws JSONException {
        for (JSONObject transaction : transactions) {
            if (transaction.getString("transactionId").equals(transactionId)) {
                transaction.put("status", "PAID");
            }
        }
    }

    public synchronized List<String> getOutbox() {
        return new ArrayList<>(outbox);
    }

    public synchronized JSONObject request(String action, JSONObject body) {
        try {
            if (action.equals("SIGN_IN")) {
                return signIn(body);
            }
            JSONObject session = sessions.get(body.optString("sessionId"));
            if (session == null || session.getLong("expiry") < System.currentTimeMillis()) {
                return reply("SE", "The session has expired: sign in again");
            }
            String terminalId = session.getString("terminalId");
            switch (action) {
                case "LOGOUT":
                    sessions.remove(body.optString("sessionId"));
                    return reply("00", "Signed out");
                case "CHECK_LOGIN":
                    return reply("00", "Signed in as " + session.getString("merchantName"));
                case "KEYINJECTION":
                    return reply("00", "Reader " + body.optString("reader") + " registered for SDK "
                            + body.optString("sdkVersion") + ", app " + body.optString("appVersion"));
                case "INITIALIZATION_FETCH_OFFLINE_KEY":
                    if (!offlineKeys.containsKey(terminalId)) {
                        offlineKeys.put(terminalId, newKey());
                    }
                    return reply("00", "Offline key issued").put("offlineKey", offlineKeys.get(terminalId));
                case "CHECK_INVOICE":
                    for (JSONObject transaction : terminalTransactions(terminalId)) {
                        String status = transaction.getString("status");
                        if (body.optString("orderId").equals(transaction.optString("orderId"))
                                && (status.equals("APPROVED") || status.equals("OPEN"))) {
                            return reply("94", "Order " + body.optString("orderId") + " is already paid");
                        }
                    }
                    return reply("00", "The order is not paid yet");
                case "OFFLINE_SALE":
                    return card(action, body, terminalId, offlineKeys.get(terminalId));
                case "SALE":
                case "SALE_TIP":
                case "PRE_AUTH":
                case "CBWP":
                case "PWCB":
                case "REFUND":
                case "CASH_WITHDRAWAL":
                case "BALANCE_ENQUIRY":
                case "EMI_HDFC_ENQUIRY":
                case "EMI_SALE":
                case "BRAND_EMI":
                    return card(action, body, terminalId, session.getString("DES3Key"));
                case "CASH":
                case "CHEQUE":
                case "BHARAT_QR":
                case "UPI_QR":
                case "PAY_BY_LINK":
                    return create(action, body, terminalId);
                case "HISTORY":
                case "LAST_TXN_RECEIPT":
                    return history(terminalId, action.equals("HISTORY") ? body.optString("fromDate") : "");
                case "VOID_LIST":
                case "SALE_COMPLETE_LIST":
                    return list(terminalId, action.equals("VOID_LIST"));
                case "SETTLEMENT":
                    return settle(terminalId);
                default:
                    return onTransaction(action, body, terminalId, session);
            }
        } catch (Exception e) {
            return reply("96", "System error: " + e);
        }
    }

    private JSONObject signIn(JSONObject body) throws Exception {
        JSONObject merchant = merchants.get(body.optString("username"));
        if (merchant == null || !merchant.getString("password").equals(body.optString("password"))) {
            return reply("55", "Wrong user name or password");
        }
        String sessionId = UUID.randomUUID().toString();
        JSONObject session = new JSONObject(merchant.toString()).put("DES3Key", newKey())
                .put("expiry", System.currentTimeMillis() + SESSION_SECONDS * 1000);
        sessions.put(sessionId, session);
        return reply("00", "Signed in").put("sessionId", sessionId).put("DES3Key", session.getString("DES3Key"))
                .put("terminalId", session.getString("terminalId"))
                .put("merchantName", session.getString("merchantName")).put("sessionTimeout", SESSION_SECONDS);
    }

    private JSONObject card(String action, JSONObject body, String terminalId, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede");
        // OFFLINE_SALE before INITIALIZATION_FETCH_OFFLINE_KEY passes a null key. Decoding it
        // throws, and request answers 96.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(key), "DESede"));
        String cardNumber = new String(cipher.doFinal(Base64.getDecoder().decode(body.optString("cardData"))),
                StandardCharsets.UTF_8);
        BigDecimal balance = balances.get(cardNumber);
        if (balance == null) {
            return reply("14", "Invalid card");
        }
        BigDecimal amount = amount(body, "amount");
        String cardRange = cardNumber.substring(0, 6);
        if (action.equals("EMI_HDFC_ENQUIRY")) {
            // 12 % a year, flat
            JSONArray plans = new JSONArray();
            for (int months : new int[]{3, 6, 9, 12}) {
                // For example, 1200 over 3 months gives 1200 × 103 / 300 = 412.00 a month.
                BigDecimal monthly = amount.multiply(BigDecimal.valueOf(100 + months))
                        .divide(BigDecimal.valueOf(100L * months), 2, RoundingMode.HALF_UP);
                plans.put(new JSONObject().put("tenure", months).put("monthly", monthly.toPlainString()));
            }
            return reply("00", "EMI plans").put("plans", plans).put("cardRange", cardRange);
        }
        BigDecimal debit = action.equals("BALANCE_ENQUIRY") ? BigDecimal.ZERO : amount;
        if (action.equals("SALE_TIP")) {
            debit = amount.add(amount(body, "tipAmount"));
        } else if (action.equals("PWCB")) {
            debit = amount.add(amount(body, "cashBack"));
        }
        if (!action.equals("BALANCE_ENQUIRY") && amount.signum() <= 0) {
            return reply("13", "Invalid amount");
        }
        JSONObject transaction = record(action, body, terminalId).put("cardNumber", mask(cardNumber));
        String transactionId = transaction.getString("transactionId");
        cardOf.put(transactionId, cardNumber);
        JSONObject reply;
        // A declined attempt is still recorded, with its card remembered. A REFUND is never
        // declined for funds and credits the base amount only.
        if (!action.equals("REFUND") && debit.compareTo(balance) > 0) {
            transaction.put("status", "DECLINED");
            reply = reply("51", "Insufficient funds");
        } else {
            if (DEBITS.contains(action)) {
                balances.put(cardNumber, balance.subtract(debit));
            } else if (action.equals("REFUND")) {
                balances.put(cardNumber, balance.add(amount));
            }
            transaction.put("status", action.equals("PRE_AUTH") ? "OPEN" : "APPROVED").put("debit", debit.toPlainString());
            reply = reply("00", "Approved").put("approvalCode", String.format(Locale.US, "%06d", random.nextInt(1000000)))
                    .put("isSignatureRequired", String.valueOf(debit.compareTo(SIGNATURE_LIMIT) >= 0));
            if (action.equals("BALANCE_ENQUIRY")) {
                reply.put("balance", balance.toPlainString());
            }
        }
        if (action.startsWith("EMI")) {
            reply.put("cardRange", cardRange);
        }
        return reply.put("transactionId", transactionId).put("amount", transaction.getString("amount"))
                .put("cardNumber", transaction.getString("cardNumber"));
    }

    private JSONObject create(String action, JSONObject body, String terminalId) throws Exception {
        BigDecimal amount = amount(body, "amount");
        boolean qr = action.endsWith("QR");
        if (!qr && amount.signum() <= 0) {
            return reply("13", "Invalid amount");
        }
        if (action.equals("PAY_BY_LINK") && !body.has("email")) {
            return reply("12", "No e-mail address to send the link to");
        }
        JSONObject transaction = record(action, body, terminalId);
        String transactionId = transaction.getString("transactionId");
        transaction.put("status", qr || action.equals("PAY_BY_LINK") ? "PENDING" : "APPROVED");
        JSONObject reply = reply("00", action.equals("PAY_BY_LINK") ? "Payment link sent" : qr ? "QR code ready"
                : "Payment recorded").put("transactionId", transactionId).put("amount", amount.toPlainString());
        if (qr) {
            String code = (action.equals("UPI_QR") ? "upi" : "bharatqr") + "://pay?pa=" + terminalId.toLowerCase(Locale.US)
                    + "@host&tr=" + transactionId + (amount.signum() > 0 ? "&am=" + amount.toPlainString() : "");
            reply.put("qrCode", code);
            if (action.equals("BHARAT_QR")) {
                reply.put("qrFields", new JSONObject().put("terminalId", terminalId).put("transactionId", transactionId));
            }
        } else if (action.equals("PAY_BY_LINK")) {
            String link = "paylink://" + terminalId + "/" + transactionId;
            outbox.add("E-mail to " + body.getString("email") + ": pay " + amount.toPlainString() + " at " + link);
            reply.put("link", link);
        }
        return reply;
    }

    private JSONObject onTransaction(String action, JSONObject body, String terminalId, JSONObject session)
            throws Exception {
        JSONObject transaction = null;
        for (JSONObject recorded : terminalTransactions(terminalId)) {
            if (recorded.getString("transactionId").equals(body.optString("transactionId"))) {
                transaction = recorded;
            }
        }
        if (transaction == null) {
            return reply("25", "Transaction not found");
        }
        String transactionId = transaction.getString("transactionId");
        String status = transaction.getString("status");
        boolean open = !transaction.getBoolean("settled");
        String cardNumber = cardOf.get(transactionId);
        JSONObject reply;
        switch (action) {
            case "VOID":
                if (!status.equals("APPROVED") || !open || !DEBITS.contains(transaction.getString("type"))) {
                    return reply("12", "This transaction cannot be voided");
                }
                // This restores the recorded debit, which already includes any tip or cash back.
                balances.put(cardNumber, balances.get(cardNumber).add(new BigDecimal(transaction.getString("debit"))));
                transaction.put("status", "VOIDED");
                reply = reply("00", "Voided");
                break;
            case "TIP":
            case "SALE_COMPLETE":
                boolean tip = action.equals("TIP");
                if (!open || cardNumber == null || !status.equals(tip ? "APPROVED" : "OPEN")) {
                    return reply("12", tip ? "No tip can be added to this transaction" : "No open pre-auth");
                }
                BigDecimal charge = tip ? amount(body, "tipAmount") : new BigDecimal(transaction.getString("amount"));
                if (charge.signum() <= 0 || charge.compareTo(balances.get(cardNumber)) > 0) {
                    return charge.signum() <= 0 ? reply("13", "Invalid amount") : reply("51", "Insufficient funds");
                }
                balances.put(cardNumber, balances.get(cardNumber).subtract(charge));
                transaction.put("status", "APPROVED").put("debit",
                        new BigDecimal(transaction.getString("debit")).add(tip ? charge : BigDecimal.ZERO).toPlainString());
                if (tip) {
                    transaction.put("tipAmount", charge.toPlainString());
                }
                reply = reply("00", tip ? "Tip added" : "Pre-auth completed");
                break;
            case "UPDATE_TC":
                if (!body.has("signature")) {
                    return reply("12", "No signature");
                }
                transaction.put("signature", body.getString("signature"));
                reply = reply("00", "Signature received");
                break;
            case "BHARAT_QR_CHECK_STATUS":
                reply = status.equals("PAID") ? reply("00", "Payment received") : reply("09", "Payment not received yet");
                break;
            case "SMS":
            case "EMAIL":
                String to = body.optString(action.equals("SMS") ? "mobile" : "email");
                if (to.isEmpty()) {
                    return reply("12", action.equals("SMS") ? "No mobile number" : "No e-mail address");
                }
                outbox.add(action + " to " + to + ": " + session.getString("merchantName") + ", transaction "
                        + transactionId + ", " + transaction.getString("type") + " " + transaction.getString("amount")
                        + ", " + status);
                reply = reply("00", action.equals("SMS") ? "SMS sent" : "E-mail sent");
                break;
            case "TRANSACTION_RECEIPT":
            case "PRINT_RECEIPT":
            case "RECEIPT":
                reply = new JSONObject(transaction.toString()).put("responseCode", "00").put("message", "Receipt")
                        .put("merchantName", session.getString("merchantName"));
                reply.remove("time");
                reply.remove("debit");
                reply.remove("signature");
                return reply.put("signed", transaction.has("signature"));
            default:
                return reply("12", "Invalid transaction");
        }
        return reply.put("transactionId", transactionId).put("amount", transaction.getString("amount"));
    }

    private JSONObject history(String terminalId, String fromDate) throws Exception {
        // The date is read as local midnight. LAST_TXN_RECEIPT passes an empty date, so it gets
        // every transaction of the terminal, newest first.
        long from = fromDate.isEmpty() ? 0 : new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(fromDate).getTime();
        JSONArray history = new JSONArray();
        List<JSONObject> recorded = terminalTransactions(terminalId);
        for (int i = recorded.size() - 1; i >= 0; i--) {
            JSONObject transaction = recorded.get(i);
            if (transaction.getLong("time") >= from) {
                history.put(new JSONArray().put(transaction.getString("transactionId")).put(transaction.getString("type"))
                        .put(transaction.getString("amount")).put(transaction.getString("status"))
                        .put(transaction.getString("date")));
            }
        }
        return reply("00", history.length() + " transactions").put("history", history.toString());
    }

    private JSONObject list(String terminalId, boolean voidable) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject transaction : terminalTransactions(terminalId)) {
            String status = transaction.getString("status");
            if (!transaction.getBoolean("settled") && (voidable
                    ? status.equals("APPROVED") && DEBITS.contains(transaction.getString("type")) : status.equals("OPEN"))) {
                list.put(new JSONObject().put("transactionId", transaction.getString("transactionId"))
                        .put("type", transaction.getString("type")).put("amount", transaction.getString("amount"))
                        .put("date", transaction.getString("date")));
            }
        }
        return reply("00", list.length() + " transactions").put("transactions", list);
    }

    private JSONObject settle(String terminalId) throws Exception {
        int count = 0;
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject transaction : terminalTransactions(terminalId)) {
            String status = transaction.getString("status");
            if (!transaction.getBoolean("settled") && (status.equals("APPROVED") || status.equals("VOIDED"))) {
                transaction.put("settled", true);
                count++;
                if (status.equals("APPROVED")) {
                    BigDecimal amount = new BigDecimal(transaction.getString("amount"));
                    // Voided transactions are counted but add nothing. For example, a sale of 100,
                    // a refund of 30 and a voided 50 give a count of 3 and a total of 70; tips and
                    // cash back are not in amount.
                    total = transaction.getString("type").equals("REFUND") ? total.subtract(amount) : total.add(amount);
                }
            }
        }
        if (count == 0) {
            return reply("21", "No transactions to settle");
        }
        return reply("00", "Settled " + count + " transactions").put("count", count)
                .put("total", total.toPlainString()).put("batchNumber", nextBatch++);
    }

    private JSONObject record(String action, JSONObject body, String terminalId) throws JSONException {
        long now = System.currentTimeMillis();
        JSONObject transaction = new JSONObject().put("transactionId", String.valueOf(nextTransactionId++))
                .put("terminalId", terminalId).put("type", action).put("amount", amount(body, "amount").toPlainString())
                .put("time", now).put("date", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new Date(now)))
                .put("settled", false).put("debit", "0");
        for (String key : RECORDED) {
            if (body.has(key)) {
                transaction.put(key, body.getString(key));
            }
        }
        transactions.add(transaction);
        return transaction;
    }

    private List<JSONObject> terminalTransactions(String terminalId) {
        List<JSONObject> recorded = new ArrayList<>();
        for (JSONObject transaction : transactions) {
            if (transaction.optString("terminalId").equals(terminalId)) {
                recorded.add(transaction);
            }
        }
        return recorded;
    }

    private static BigDecimal amount(JSONObject body, String key) {
        return new BigDecimal(body.optString(key, "0"));
    }

    private static String mask(String cardNumber) {
        return cardNumber.substring(0, 6) + "******" + cardNumber.substring(cardNumber.length() - 4);
    }

    private static String newKey() throws Exception {
        return Base64.getEncoder().encodeToString(KeyGenerator.getInstance("DESede").generateKey().getEncoded());
    }

    private static JSONObject reply(String code, String message) {
        return new JSONObject(Map.of("responseCode", code, "message", message));
    }
}
