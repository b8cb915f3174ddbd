/*
 * Serves the mobile-recharge routes from in-memory data. The constructor seeds operators, number
 * series, plans, offers, user settings and sample transactions, then registers its handlers in the
 * server's route table. Recharges debit the wallet that the user's settings name and append a
 * Transaction. Payment orders credit a wallet only once the shared PaymentStandIn reports them
 * paid. loginJson builds the per-user data the app receives after login.
 */
package stubs.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Mobile-recharge part of the recharge server stand-in: the operator of a number (from its own number-series table),
 * recharges paid from the wallet and recorded as transactions, the last transactions, UPI and PhonePe orders and their
 * payment status, plans and R-offers, and the transaction PIN. Also the settings a login gives each user
 * ({@link #loginJson}), and plain one-colour operator icons. Registered by {@link RechargeServer}'s constructor.
 */
public final class RechargeRoutes {

    /** A prepaid operator and the rules of its recharges; instant operators confirm at once, others stay PENDING. */
    public record Operator(String code, String name, int minAmount, int maxAmount, boolean instant, String field1, String field2) { }

    /** A user's recharge settings: transaction PIN, services asking for it, wallet paying recharges, payment providers. */
    public record Settings(String pin, Set<String> pinServices, boolean useDmrWallet, String paymentProviders) { }

    public record Plan(String amount, String validity, String description, Set<String> circles) { }

    public static final class Transaction {
        public final String sessionId, number, operator, serviceType, amount, field1, field2, status, timestamp;

        Transaction(String sessionId, String number, String operator, String serviceType, String amount, String field1,
                    String field2, String status, String timestamp) {
            this.sessionId = sessionId;
            this.number = number;
            this.operator = operator;
            this.serviceType = serviceType;
            this.amount = amount;
            this.field1 = field1;
            this.field2 = field2;
            this.status = status;
            this.timestamp = timestamp;
        }
    }

    /** A wallet load paid through a UPI app or PhonePe, made to pay for a recharge. */
    public static final class PaymentOrder {
        public final String orderId, sessionId, wallet, provider;
        public final BigDecimal amount;
        public String state = "UNPAID";

        PaymentOrder(String orderId, String sessionId, String wallet, String provider, BigDecimal amount) {
            this.orderId = orderId;
            this.sessionId = sessionId;
            this.wallet = wallet;
            this.provider = provider;
            this.amount = amount;
        }
    }

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String PHONEPE_MERCHANT = "WELVOVIOPG", PHONEPE_APP = "welvovio-pg-app", PHONEPE_KEY = "stand-in-key-7d41";

    private final RechargeServer server;
    public final Map<String, Operator> operators = new LinkedHashMap<>();
    /** First four digits of a mobile number → operator code and circle. */
    public final Map<String, String[]> numberSeries = new LinkedHashMap<>();
    public final Map<String, Settings> settings = new ConcurrentHashMap<>();
    public final Map<String, List<Plan>> plans = new LinkedHashMap<>();
    public final Map<String, List<Plan>> offers = new LinkedHashMap<>();
    public final List<Transaction> transactions = new CopyOnWriteArrayList<>();
    public final Map<String, PaymentOrder> paymentOrders = new ConcurrentHashMap<>();
    private final AtomicInteger sequence = new AtomicInteger();

    RechargeRoutes(RechargeServer server) {
        this.server = server;
        operators.put("AT", new Operator("AT", "Airtel", 10, 10000, true, null, null));
        operators.put("JO", new Operator("JO", "Jio", 10, 10000, true, null, null));
        operators.put("VI", new Operator("VI", "Vi", 10, 10000, true, null, null));
        operators.put("BS", new Operator("BS", "BSNL", 10, 5000, false, "dropdown:Recharge type", "textbox:Customer name"));
        operators.put("MT", new Operator("MT", "MTNL", 10, 5000, false, null, "dropdown:Plan kind"));
        numberSeries.put("9810", new String[]{"AT", "Delhi NCR"});
        numberSeries.put("9876", new String[]{"AT", "Punjab"});
        numberSeries.put("7000", new String[]{"JO", "Madhya Pradesh"});
        numberSeries.put("8130", new String[]{"JO", "Delhi NCR"});
        numberSeries.put("9820", new String[]{"VI", "Mumbai"});
        numberSeries.put("9447", new String[]{"BS", "Kerala"});
        numberSeries.put("9869", new String[]{"MT", "Mumbai"});
        Set<String> all = Set.of();
        plans.put("AT", List.of(new Plan("199", "28 days", "1 GB/day, unlimited calls", all),
                new Plan("479", "56 days", "1.5 GB/day, unlimited calls", all), new Plan("99", "NA", "Talktime 74", all)));
        plans.put("JO", List.of(new Plan("239", "28 days", "1.5 GB/day, unlimited calls", all),
                new Plan("666", "84 days", "1.5 GB/day, unlimited calls", all)));
        plans.put("VI", List.of(new Plan("269", "28 days", "1 GB/day, unlimited calls", all)));
        plans.put("BS", List.of(new Plan("187", "28 days", "2 GB/day, unlimited calls", all)));
        offers.put("AT", List.of(new Plan("155", "24 days", "Offer for you: 1 GB/day", Set.of("Delhi NCR", "Punjab")),
                new Plan("65", "NA", "Offer for you: 4 GB data", Set.of("Punjab"))));
        offers.put("JO", List.of(new Plan("149", "20 days", "Offer for you: 1 GB/day", Set.of("Delhi NCR"))));
        server.addAccount(new RechargeServer.Account("S1003-5c0d72", "Meena Iyer", false, "800.00", "0.00"));
        server.addAccount(new RechargeServer.Account("S1004-9e61b8", "Imran Sheikh", true, "120.00", "2000.00"));
        server.addAccount(new RechargeServer.Account("S1005-3a7f20", "Kiran Rao", false, "3000.00", "0.00"));
        settings.put("S1001-7f3a9c", new Settings("1234", Set.of(), false, ""));
        settings.put("S1002-2b8e41", new Settings("4321", Set.of(), false, "mrobo,icici,phonepepg"));
        settings.put("S1003-5c0d72", new Settings("2580", Set.of("Prepaid"), false, ""));
        settings.put("S1004-9e61b8", new Settings("1357", Set.of(), true, ""));
        settings.put("S1005-3a7f20", new Settings("2468", Set.of("Electricity", "Gas", "Fastag"), false, ""));
        transactions.add(new Transaction("S1004-9e61b8", "9820012345", "VI", "Prepaid", "269.00", "", "", "REFUND", "2024-05-02 09:12:44"));
        transactions.add(new Transaction("S1004-9e61b8", "9447012345", "BS", "Prepaid", "187.00", "TOPUP", "", "FAILED", "NA"));
        transactions.add(new Transaction("S1004-9e61b8", "7000012345", "JO", "Prepaid", "239.00", "", "", "PENDING", "2024-05-03 18:40:05"));
        transactions.add(new Transaction("S1004-9e61b8", "9810012345", "AT", "Prepaid", "199.00", "", "", "SUCCESS", "2024-05-04 07:05:31"));
        server.routes.put("/recharge/operator", this::operatorOf);
        server.routes.put("/recharge/lastten", this::lastTen);
        server.routes.put("/recharge/submit", this::recharge);
        server.routes.put("/payment/upi/mrobo", call -> createOrder(call, "mrobo"));
        server.routes.put("/payment/upi/icici", call -> createOrder(call, "icici"));
        server.routes.put("/payment/pg/phonepe", call -> createOrder(call, "phonepepg"));
        server.routes.put("/payment/status/", this::paymentStatus);
        server.routes.put("/plans", this::plans);
        server.routes.put("/pin/check", this::checkPin);
        server.routes.put("/icons/", this::icon);
    }

    private static RechargeServer.Reply refuse(int code, String message) {
        return new RechargeServer.Reply(code, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> fields(Object... keysAndValues) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            fields.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return fields;
    }

    static BigDecimal amountOf(RechargeServer.Call call) {
        try {
            return new BigDecimal(call.params.getOrDefault("amount", "")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** Operator and circle of a number (params token, number): {code, provider, state, opid}, or [] if unknown. */
    RechargeServer.Reply operatorOf(RechargeServer.Call call) {
        if (!server.accounts.containsKey(call.params.getOrDefault("token", ""))) {
            return refuse(401, "Session expired. Please log in again.");
        }
        String number = call.params.getOrDefault("number", "");
        // Only the seven prefixes seeded in numberSeries are known, so any other valid 10-digit
        // number gets the empty [] reply.
        String[] series = number.matches("\\d{10}") ? numberSeries.get(number.substring(0, 4)) : null;
        if (series == null) {
            return new RechargeServer.Reply(200, "application/json", "[]".getBytes(StandardCharsets.UTF_8));
        }
        return RechargeServer.Reply.json(fields("code", "SUCCESS", "provider", operators.get(series[0]).name(), "state", series[1], "opid", series[0]));
    }

    /** The user's last ten transactions, newest first (params token, consumer: a service type, or empty for all). */
    RechargeServer.Reply lastTen(RechargeServer.Call call) {
        String sessionId = call.params.getOrDefault("token", "");
        String serviceType = call.params.getOrDefault("consumer", "");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = transactions.size() - 1; i >= 0 && list.size() < 10; i--) {
            Transaction t = transactions.get(i);
            if (t.sessionId.equals(sessionId) && (serviceType.isEmpty() || serviceType.equals(t.serviceType))) {
                list.add(fields("mn", t.number, "amt", t.amount, "status", t.status, "providername", operatorName(t.operator), "timestamp", t.timestamp));
            }
        }
        return new RechargeServer.Reply(200, "application/json", RechargeServer.GSON.toJson(list).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A recharge (params token, number, operator, amount, field1, field2) paid from the wallet the user's settings name:
     * refused with HTTP 400/401 when the request is invalid; recorded FAILED when the wallet is short, otherwise debited
     * and recorded SUCCESS or (operators that confirm later) PENDING. Reply {status, balance, remark}.
     */
    synchronized RechargeServer.Reply recharge(RechargeServer.Call call) {
        RechargeServer.Account account = server.accounts.get(call.params.getOrDefault("token", ""));
        if (account == null) {
            return refuse(401, "Session expired. Please log in again.");
        }
        Operator operator = operators.get(call.params.getOrDefault("operator", ""));
        String number = call.params.getOrDefault("number", "");
        BigDecimal amount = amountOf(call);
        if (operator == null) {
            return refuse(400, "Unknown operator.");
        }
        if (!number.matches("\\d{10}")) {
            return refuse(400, "Invalid mobile number " + number + ".");
        }
        if (amount.compareTo(BigDecimal.valueOf(operator.minAmount())) < 0 || amount.compareTo(BigDecimal.valueOf(operator.maxAmount())) > 0) {
            return refuse(400, operator.name() + " recharges are from " + operator.minAmount() + " to " + operator.maxAmount() + ".");
        }
        String status;
        String remark;
        if (!debit(account, amount)) {
            status = "FAILED";
            remark = "Insufficient balance in your " + payingWallet(account) + " wallet for the recharge of " + number + ".";
        } else {
            // Non-instant operators are recorded PENDING, and nothing here ever moves such a
            // transaction to SUCCESS or FAILED later.
            status = operator.instant() ? "SUCCESS" : "PENDING";
            remark = operator.name() + " recharge of " + RechargeServer.rupees(amount) + " for " + number
                    + (operator.instant() ? " done." : " accepted; the operator will confirm it.");
        }
        transactions.add(new Transaction(account.sessionId, number, operator.code(), "Prepaid", amount.toPlainString(),
                call.params.getOrDefault("field1", ""), call.params.getOrDefault("field2", ""), status, LocalDateTime.now().format(TIME)));
        return RechargeServer.Reply.json(fields("status", status, "balance", balance(account).toPlainString(), "remark", remark));
    }

    /** The wallet that pays the user's recharges and bills, as their settings name it: "DMR" or "main". */
    String payingWallet(RechargeServer.Account account) {
        Settings userSettings = settings.get(account.sessionId);
        return userSettings != null && userSettings.useDmrWallet() ? "DMR" : "main";
    }

    /** The balance of the paying wallet. */
    BigDecimal balance(RechargeServer.Account account) {
        return payingWallet(account).equals("DMR") ? account.dmrBalance : account.mainBalance;
    }

    /** Debits the paying wallet; false, with nothing debited, when it holds less than the amount. */
    boolean debit(RechargeServer.Account account, BigDecimal amount) {
        BigDecimal balance = balance(account);
        if (balance.compareTo(amount) < 0) {
            return false;
        }
        if (payingWallet(account).equals("DMR")) {
            account.dmrBalance = balance.subtract(amount);
        } else {
            account.mainBalance = balance.subtract(amount);
        }
        return true;
    }

    /** A wallet load through UPI (mrobo, icici) or PhonePe (params token, type main/dmr, amount). */
    RechargeServer.Reply createOrder(RechargeServer.Call call, String provider) {
        RechargeServer.Account account = server.accounts.get(call.params.getOrDefault("token", ""));
        if (account == null) {
            return refuse(401, "Session expired. Please log in again.");
        }
        String wallet = call.params.getOrDefault("type", "");
        BigDecimal amount = amountOf(call);
        if (!List.of(settings.get(account.sessionId).paymentProviders().split(",")).contains(provider)) {
            return refuse(400, "This payment option is not available for your account.");
        }
        if (!wallet.equals("main") && !wallet.equals("dmr") || amount.signum() <= 0) {
            return refuse(400, "Invalid wallet or amount.");
        }
        String orderId = String.format("PO%d%04d", System.currentTimeMillis() / 1000, sequence.incrementAndGet());
        paymentOrders.put(orderId, new PaymentOrder(orderId, account.sessionId, wallet, provider, amount));
        if (!provider.equals("phonepepg")) {
            String deeplink = "upi://pay?pa=" + provider + ".welvovio@upi&pn=Welvovio&tr=" + orderId + "&am=" + amount.toPlainString()
                    + "&cu=INR&tn=" + URLEncoder.encode("Load " + wallet + " wallet", StandardCharsets.UTF_8);
            return RechargeServer.Reply.json(fields("orderid", orderId, "deeplink", deeplink, "callback", call.base + "payment/status/"));
        }
        String redirect = call.base + "payment/status/" + orderId;
        String payload = RechargeServer.GSON.toJson(fields("merchantId", PHONEPE_MERCHANT, "merchantTransactionId", orderId,
                "merchantUserId", account.sessionId, "amount", amount.movePointRight(2).intValue(), "redirectUrl", redirect));
        String base64Body = Base64.getEncoder().encodeToString(payload.getBytes(StandardCharsets.UTF_8));
        String apiEndpoint = "/pg/v1/pay";
        // The environment is fixed to SANDBOX, and the checksum always uses the fixed PHONEPE_KEY.
        return RechargeServer.Reply.json(fields("orderid", orderId, "redirectUrl", redirect, "apiendpoint", apiEndpoint,
                "checksum", sha256(base64Body + apiEndpoint + PHONEPE_KEY), "base64body", base64Body, "appid", PHONEPE_APP,
                "mid", PHONEPE_MERCHANT, "environment", "SANDBOX"));
    }

    private static String sha256(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Payment status of an order: /payment/status/ORDERID, or the JSON body's orderId. Credits the wallet once when the
     * payment arrives. Reply {statuscode SUCCESS | UNPAID | FAILED, status}.
     */
    synchronized RechargeServer.Reply paymentStatus(RechargeServer.Call call) {
        String id = call.path.substring("/payment/status/".length());
        PaymentOrder order = paymentOrders.get(id.isEmpty() ? call.params.getOrDefault("orderId", "") : id);
        if (order == null) {
            return RechargeServer.Reply.json(fields("statuscode", "FAILED", "status", "No such order."));
        }
        // Nothing here contacts a payment provider. An order counts as paid only after markPaid or
        // markDeclined has been called on PaymentStandIn, and until then it stays UNPAID.
        PaymentStandIn.State payment = server.payments.stateOf(order.orderId);
        if (order.state.equals("UNPAID") && payment == PaymentStandIn.State.PAID) {
            RechargeServer.Account account = server.accounts.get(order.sessionId);
            if (order.wallet.equals("dmr")) {
                account.dmrBalance = account.dmrBalance.add(order.amount);
            } else {
                account.mainBalance = account.mainBalance.add(order.amount);
            }
            order.state = "SUCCESS";
        } else if (order.state.equals("UNPAID") && payment == PaymentStandIn.State.DECLINED) {
            order.state = "FAILED";
        }
        switch (order.state) {
            case "SUCCESS":
                return RechargeServer.Reply.json(fields("statuscode", "SUCCESS", "status", RechargeServer.rupees(order.amount) + " received for order " + order.orderId + "."));
            case "FAILED":
                return RechargeServer.Reply.json(fields("statuscode", "FAILED", "status", "The payment for order " + order.orderId + " was declined."));
            default:
                return RechargeServer.Reply.json(fields("statuscode", "UNPAID", "status", "No payment has been received for order " + order.orderId + "."));
        }
    }

    /**
     * Plans of an operator (params operator), or with planmode "roffer" the offers for the number's circle (params
     * operator, number). Reply {statuscode, status, plans: [{amount, validity, description}]}.
     */
    RechargeServer.Reply plans(RechargeServer.Call call) {
        if (!server.accounts.containsKey(call.params.getOrDefault("token", ""))) {
            return RechargeServer.Reply.json(fields("statuscode", "FAILED", "status", "Session expired. Please log in again."));
        }
        String operator = call.params.getOrDefault("operator", "");
        String number = call.params.getOrDefault("number", "");
        boolean roffer = call.params.getOrDefault("planmode", "").equals("roffer");
        String[] series = number.length() == 10 ? numberSeries.get(number.substring(0, 4)) : null;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Plan plan : (roffer ? offers : plans).getOrDefault(operator, List.of())) {
            if (!roffer || series != null && series[0].equals(operator) && plan.circles().contains(series[1])) {
                list.add(fields("amount", plan.amount(), "validity", plan.validity(), "description", plan.description()));
            }
        }
        String none = roffer ? "No offers for " + number + "." : "No plans for this operator.";
        return RechargeServer.Reply.json(fields("statuscode", list.isEmpty() ? "FAILED" : "SUCCESS",
                "status", list.isEmpty() ? none : list.size() + (roffer ? " offers" : " plans"), "plans", list));
    }

    /** Checks the transaction PIN (params token, pin): {statuscode SUCCESS|FAILED, status}. */
    RechargeServer.Reply checkPin(RechargeServer.Call call) {
        Settings user = settings.get(call.params.getOrDefault("token", ""));
        boolean right = user != null && user.pin().equals(call.params.getOrDefault("pin", ""));
        return RechargeServer.Reply.json(fields("statuscode", right ? "SUCCESS" : "FAILED", "status", right ? "PIN verified." : "Wrong transaction PIN."));
    }

    /** A plain one-colour square for an operator icon: /icons/.../NAME.png, the colour taken from the name. */
    RechargeServer.Reply icon(RechargeServer.Call call) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        // The colour comes from the hash of the request path, so each icon is a plain coloured
        // square rather than an operator logo.
        Color color = Color.getHSBColor((call.path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new RechargeServer.Reply(200, "image/png", png.toByteArray());
    }

    /**
     * What a login gives the app for this user, as JSON: "session" (the SessionManager's keys) and the lists the app
     * keeps in its cache ("operators", "providertypes", "fieldone", "fieldtwo"), with the DTH operators and the billers.
     * {@code base} is the server's address.
     */
    public String loginJson(String sessionId, String base) {
        RechargeServer.Account account = server.accounts.get(sessionId);
        Settings user = settings.get(sessionId);
        List<Map<String, Object>> operatorList = new ArrayList<>();
        List<Map<String, Object>> planOperators = new ArrayList<>();
        for (Operator o : operators.values()) {
            Map<String, Object> entry = fields("providercode", o.code(), "providername", o.name(), "providericon", base + "icons/operator/" + o.code() + ".png",
                    "providertype", "Prepaid", "isenabled", "true", "mnlabel", "Mobile number", "mnlengthmin", 10, "mnlengthmax", 10,
                    "mndatatype", "NUMERIC", "amtlabel", "Amount", "minamt", o.minAmount(), "maxamt", o.maxAmount(), "enablefetchbill", false);
            for (int field = 1; field <= 2; field++) {
                String spec = field == 1 ? o.field1() : o.field2();
                entry.put("showfield" + field, String.valueOf(spec != null));
                if (spec != null) {
                    entry.putAll(fields("field" + field + "type", spec.split(":")[0], "field" + field + "label", spec.split(":")[1],
                            "field" + field + "datatype", "ALPHANUMERIC", "field" + field + "ismandatory", true));
                }
            }
            operatorList.add(entry);
            if (plans.containsKey(o.code())) {
                planOperators.add(fields("operator", o.name(), "code", o.code(), "simple", base + "plans", "roffer", offers.containsKey(o.code()) ? base + "plans" : ""));
            }
        }
        boolean upi = user.paymentProviders().contains("mrobo") || user.paymentProviders().contains("icici");
        Map<String, Object> session = fields("userid", sessionId, "dmrenabled", String.valueOf(account.dmrEnabled),
                "mainbalance", account.mainBalance.toPlainString(), "dmrbalance", account.dmrBalance.toPlainString(),
                "usedmrwallet", String.valueOf(user.useDmrWallet()), "minamount", RechargeServer.QR_MIN.toPlainString(),
                "maxamount", RechargeServer.QR_MAX.toPlainString(), "pgenabled", String.valueOf(user.paymentProviders().contains("phonepepg")),
                "upienabled", String.valueOf(upi), "paymentproviders", user.paymentProviders(), "pinservices", String.join(",", user.pinServices()),
                "paymentlabels", RechargeServer.GSON.toJson(fields("phonepepg", "PhonePe", "desc_phonepepg", "UPI, cards and net banking",
                        "mrobo", "UPI apps", "desc_mrobo", "Pay from any UPI app", "icici", "BHIM UPI", "desc_icici", "Pay by UPI through ICICI")),
                "planoperators", RechargeServer.GSON.toJson(planOperators), "iconpath", "operator/",
                "marquee", "<b>Offers:</b> Jio " + RechargeServer.rupees(new BigDecimal(239)) + " now with 1.5 GB/day");
        Map<String, Object> login = fields("session", session, "operators", operatorList,
                "providertypes", List.of(fields("providertype", "Prepaid", "usemainwallet", String.valueOf(!user.useDmrWallet()))),
                "fieldone", List.of(fields("id", "BS", "name", "Topup", "value", "TOPUP"), fields("id", "BS", "name", "Special tariff", "value", "STV")),
                "fieldtwo", List.of(fields("id", "MT", "name", "Data", "value", "DATA"), fields("id", "MT", "name", "Voice", "value", "VOICE")));
        return RechargeServer.GSON.toJson(server.bills.addToLogin(server.dth.addToLogin(login, user.useDmrWallet(), base),
                user.useDmrWallet(), base));
    }

    /** Name of a mobile or DTH operator. */
    String operatorName(String code) {
        if (operators.containsKey(code)) {
            return operators.get(code).name();
        }
        return server.dth.operators.containsKey(code) ? server.dth.operators.get(code).name() : operatorNames.get(code);
    }

    /** Names of the other services' operators (billers), for the last transactions. */
    public final Map<String, String> operatorNames = new ConcurrentHashMap<>();
}
