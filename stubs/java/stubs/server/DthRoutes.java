package stubs.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the app's recharge server (see {@link RechargeServer}): the DTH services. It keeps its own
 * DTH operators and subscribers (customer ID, name, registered mobile, plan, monthly price, balance) and answers from
 * them: customers by registered mobile, a customer's account, heavy refresh of a connection, and DTH recharges (paid
 * from the wallet as mobile recharges are, recorded among the user's transactions and added to the connection's
 * balance). Its plans are served by {@link RechargeRoutes}' plan list; {@link #addToLogin} adds the DTH settings to
 * what a login gives. Registered by {@link RechargeServer}'s constructor.
 */
public class DthRoutes {

    /**
     * A DTH operator: its provider code in the app, the code its customer-info service knows it by ("" when it has
     * none), the length of its customer IDs, its recharge bounds and extra fields ("textbox:Label" or "dropdown:Label").
     */
    public record DthOperator(String providerCode, String infoCode, String name, int idLength, int minAmount,
                              int maxAmount, String field1, String field2) { }

    /** A DTH connection. Its balance is spent at the monthly price spread over 30 days. */
    public static final class Subscriber {
        public final String customerId;
        public final DthOperator operator;
        public final String name;
        public final String registeredMobile;
        public final String planName;
        public final BigDecimal monthlyRecharge;
        public BigDecimal balance;
        public int heavyRefreshes;

        Subscriber(String customerId, DthOperator operator, String name, String registeredMobile, String planName,
                   String monthlyRecharge, String balance) {
            this.customerId = customerId;
            this.operator = operator;
            this.name = name;
            this.registeredMobile = registeredMobile;
            this.planName = planName;
            this.monthlyRecharge = new BigDecimal(monthlyRecharge);
            this.balance = new BigDecimal(balance);
        }

        BigDecimal dailyCharge() {
            return monthlyRecharge.divide(BigDecimal.valueOf(30), 2, RoundingMode.HALF_UP);
        }

        public boolean isActive() {
            return balance.compareTo(dailyCharge()) >= 0;
        }

        /** The day the balance runs out: today while it can't pay one more day. */
        public LocalDate nextRechargeDate() {
            return LocalDate.now().plusDays(balance.divide(dailyCharge(), 0, RoundingMode.DOWN).longValue());
        }
    }

    public final Map<String, DthOperator> operators = new LinkedHashMap<>();
    /** Subscribers by provider code + "/" + customer ID, in the order they were added. */
    public final Map<String, Subscriber> subscribers = Collections.synchronizedMap(new LinkedHashMap<>());
    private final RechargeServer server;

    public DthRoutes(RechargeServer server) {
        this.server = server;
        DthOperator nova = addOperator(new DthOperator("NDTH", "NOVADTH", "Nova DTH", 10, 100, 20000, null, null));
        DthOperator aster = addOperator(new DthOperator("ADTH", "", "Aster DTH", 11, 50, 10000, "dropdown:Recharge for",
                "textbox:Set-top box number"));
        addSubscriber(new Subscriber("3012345678", nova, "Meena Iyer", "9876501234", "Family Pack HD", "399.00", "250.00"));
        addSubscriber(new Subscriber("3098765432", nova, "Arjun Iyer", "9876501234", "Sports Max", "520.00", "0.00"));
        addSubscriber(new Subscriber("11223344556", aster, "Ravi Kumar", "9123456780", "Basic SD", "199.00", "40.00"));
        server.recharge.plans.put("NDTH", List.of(new RechargeRoutes.Plan("399", "1 month", "Family Pack HD: 240 channels", Set.of()),
                new RechargeRoutes.Plan("520", "1 month", "Sports Max: 180 channels with sports", Set.of()),
                new RechargeRoutes.Plan("1140", "3 months", "Family Pack HD for 3 months", Set.of())));
        server.recharge.transactions.add(new RechargeRoutes.Transaction("S1003-5c0d72", "3012345678", "NDTH", "DTH",
                "399.00", "", "", "SUCCESS", "2024-05-01 10:00:00"));
        server.recharge.transactions.add(new RechargeRoutes.Transaction("S1003-5c0d72", "11223344556", "ADTH", "DTH",
                "150.00", "M1", "STB0098", "REFUND", "NA"));
        RechargeServer.Route mobileRecharge = server.routes.get("/recharge/submit");
        server.routes.put("/recharge/submit", call -> operators.containsKey(call.params.getOrDefault("operator", ""))
                ? recharge(call) : mobileRecharge.handle(call));
        server.routes.put("/dth/roffer", this::customersByMobile);
        server.routes.put("/dth/info", this::customerInfo);
        server.routes.put("/dth/heavyrefresh", this::heavyRefresh);
    }

    private DthOperator addOperator(DthOperator operator) {
        operators.put(operator.providerCode(), operator);
        return operator;
    }

    private void addSubscriber(Subscriber subscriber) {
        subscribers.put(subscriber.operator.providerCode() + "/" + subscriber.customerId, subscriber);
    }

    public Subscriber subscriber(String providerCode, String customerId) {
        return subscribers.get(providerCode + "/" + customerId);
    }

    private DthOperator byInfoCode(String infoCode) {
        for (DthOperator operator : operators.values()) {
            if (!infoCode.isEmpty() && operator.infoCode().equals(infoCode)) {
                return operator;
            }
        }
        return null;
    }

    private static Map<String, Object> answer(String tel, DthOperator operator, String status) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("tel", tel);
        fields.put("operator", operator == null ? "" : operator.name());
        fields.put("status", status);
        return fields;
    }

    private static RechargeServer.Reply refused(String tel, DthOperator operator, String desc) {
        Map<String, Object> fields = answer(tel, operator, "0");
        fields.put("desc", desc);
        return RechargeServer.Reply.json(fields);
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Customers by registered mobile: form token, type "roffer", value (the mobile), provider (operator), client. */
    synchronized RechargeServer.Reply customersByMobile(RechargeServer.Call call) {
        String mobile = call.params.getOrDefault("value", "");
        DthOperator operator = operators.get(call.params.getOrDefault("provider", ""));
        if (!server.accounts.containsKey(call.params.getOrDefault("token", ""))) {
            return refused(mobile, operator, "Session expired. Please log in again.");
        }
        if (operator == null || !"roffer".equals(call.params.get("type"))) {
            return refused(mobile, operator, "This lookup is not available for the operator.");
        }
        List<Map<String, Object>> records = new ArrayList<>();
        for (Subscriber subscriber : subscribers.values()) {
            if (subscriber.operator == operator && subscriber.registeredMobile.equals(mobile)) {
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("Custmerid", subscriber.customerId);
                record.put("customerName", subscriber.name);
                records.add(record);
            }
        }
        if (records.isEmpty()) {
            return refused(mobile, operator, "No " + operator.name() + " customer is registered with " + mobile + ".");
        }
        Map<String, Object> fields = answer(mobile, operator, "1");
        fields.put("records", records);
        return RechargeServer.Reply.json(fields);
    }

    /** The subscriber a customer-info or heavy-refresh URL names (userid, number, code), or null. */
    private Subscriber named(RechargeServer.Call call) {
        DthOperator operator = byInfoCode(call.params.getOrDefault("code", ""));
        if (operator == null || !server.accounts.containsKey(call.params.getOrDefault("userid", ""))) {
            return null;
        }
        return subscriber(operator.providerCode(), call.params.getOrDefault("number", ""));
    }

    /** A customer's account: query userid, number (customer ID), code (the operator's info code). */
    synchronized RechargeServer.Reply customerInfo(RechargeServer.Call call) {
        Subscriber subscriber = named(call);
        String number = call.params.getOrDefault("number", "");
        if (subscriber == null) {
            return refused(number, byInfoCode(call.params.getOrDefault("code", "")), "Customer ID " + number + " was not found.");
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("MonthlyRecharge", money(subscriber.monthlyRecharge));
        record.put("Balance", money(subscriber.balance));
        record.put("customerName", subscriber.name);
        record.put("status", subscriber.isActive() ? "Active" : "Inactive");
        record.put("NextRechargeDate", subscriber.nextRechargeDate().toString());
        record.put("planname", subscriber.planName);
        Map<String, Object> fields = answer(subscriber.registeredMobile, subscriber.operator, "1");
        fields.put("records", List.of(record));
        return RechargeServer.Reply.json(fields);
    }

    /** Heavy refresh (the operator re-sends the connection's entitlements): query userid, number, code. */
    synchronized RechargeServer.Reply heavyRefresh(RechargeServer.Call call) {
        Subscriber subscriber = named(call);
        String number = call.params.getOrDefault("number", "");
        if (subscriber == null) {
            return refused(number, byInfoCode(call.params.getOrDefault("code", "")), "Customer ID " + number + " was not found.");
        }
        subscriber.heavyRefreshes++;
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("desc", "Heavy refresh sent to " + subscriber.operator.name() + " customer " + subscriber.customerId
                + " (" + subscriber.name + ", " + subscriber.planName + "). Keep the set-top box on for 15 minutes.");
        Map<String, Object> fields = answer(subscriber.registeredMobile, subscriber.operator, "1");
        fields.put("records", record);
        return RechargeServer.Reply.json(fields);
    }

    private static RechargeServer.Reply refuse(int code, String message) {
        return new RechargeServer.Reply(code, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A DTH recharge (params token, number: the customer ID, operator, amount, field1, field2), paid from the wallet
     * the user's settings name: refused with HTTP 400/401 when invalid; recorded FAILED when the wallet is short,
     * otherwise debited, added to the connection's balance and recorded SUCCESS. Reply {status, balance, remark}.
     */
    synchronized RechargeServer.Reply recharge(RechargeServer.Call call) {
        RechargeServer.Account account = server.accounts.get(call.params.getOrDefault("token", ""));
        if (account == null) {
            return refuse(401, "Session expired. Please log in again.");
        }
        DthOperator operator = operators.get(call.params.get("operator"));
        String number = call.params.getOrDefault("number", "");
        Subscriber subscriber = subscriber(operator.providerCode(), number);
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.params.getOrDefault("amount", "")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (subscriber == null) {
            return refuse(400, "No " + operator.name() + " customer has the ID " + number + ".");
        }
        if (amount.compareTo(BigDecimal.valueOf(operator.minAmount())) < 0 || amount.compareTo(BigDecimal.valueOf(operator.maxAmount())) > 0) {
            return refuse(400, operator.name() + " recharges are from " + operator.minAmount() + " to " + operator.maxAmount() + ".");
        }
        String status;
        String remark;
        if (!server.recharge.debit(account, amount)) {
            status = "FAILED";
            remark = "Insufficient balance in your " + server.recharge.payingWallet(account) + " wallet for the recharge of " + number + ".";
        } else {
            subscriber.balance = subscriber.balance.add(amount);
            status = "SUCCESS";
            remark = operator.name() + " recharge of " + RechargeServer.rupees(amount) + " for " + subscriber.name + " ("
                    + number + ") done. Connection balance " + RechargeServer.rupees(subscriber.balance) + ".";
        }
        server.recharge.transactions.add(new RechargeRoutes.Transaction(account.sessionId, number, operator.providerCode(), "DTH",
                amount.toPlainString(), call.params.getOrDefault("field1", ""), call.params.getOrDefault("field2", ""), status,
                LocalDateTime.now().format(RechargeRoutes.TIME)));
        return RechargeServer.Reply.json(Map.of("status", status, "balance", server.recharge.balance(account).toPlainString(), "remark", remark));
    }

    /**
     * Adds the DTH part to what a login gives (see {@link RechargeRoutes#loginJson}): the operators' settings, the
     * "DTH" service type, the pick-list options, and the session's DTH operators and URL templates.
     */
    @SuppressWarnings("unchecked")
    Map<String, Object> addToLogin(Map<String, Object> login, boolean useDmrWallet, String base) {
        List<Map<String, Object>> dthOperators = new ArrayList<>();
        List<Object> fieldOne = new ArrayList<>((List<Object>) login.get("fieldone"));
        for (DthOperator o : operators.values()) {
            Map<String, Object> entry = new LinkedHashMap<>(Map.of("providercode", o.providerCode(), "providername", o.name(),
                    "providericon", base + "icons/operator/" + o.providerCode() + ".png", "providertype", "DTH", "isenabled", "true",
                    "mnlabel", "Customer ID", "mnlengthmin", o.idLength(), "mnlengthmax", o.idLength(), "mndatatype", "NUMERIC",
                    "amtlabel", "Amount"));
            entry.putAll(Map.of("minamt", o.minAmount(), "maxamt", o.maxAmount(), "enablefetchbill", false));
            for (int field = 1; field <= 2; field++) {
                String spec = field == 1 ? o.field1() : o.field2();
                entry.put("showfield" + field, String.valueOf(spec != null));
                if (spec != null) {
                    entry.putAll(Map.of("field" + field + "type", spec.split(":")[0], "field" + field + "label", spec.split(":")[1],
                            "field" + field + "datatype", "ALPHANUMERIC", "field" + field + "ismandatory", true));
                }
            }
            ((List<Object>) login.get("operators")).add(entry);
            dthOperators.add(Map.of("operator", o.providerCode(), "code", o.providerCode(), "custinfo", o.infoCode(),
                    "plan", server.recharge.plans.containsKey(o.providerCode()) ? o.name() : ""));
        }
        fieldOne.add(Map.of("id", "ADTH", "name", "1 month", "value", "M1"));
        fieldOne.add(Map.of("id", "ADTH", "name", "3 months", "value", "M3"));
        login.put("fieldone", fieldOne);
        List<Object> providerTypes = new ArrayList<>((List<Object>) login.get("providertypes"));
        providerTypes.add(Map.of("providertype", "DTH", "usemainwallet", String.valueOf(!useDmrWallet)));
        login.put("providertypes", providerTypes);
        Map<String, Object> session = (Map<String, Object>) login.get("session");
        session.put("dthoperators", RechargeServer.GSON.toJson(dthOperators));
        session.put("customerinfourl", "dth/info?userid=_USERID_&number=_NUMBER_&code=_CODE_");
        session.put("dthheavyurl", "dth/heavyrefresh?userid=_USERID_&number=_NUMBER_&code=_CODE_");
        return login;
    }
}
