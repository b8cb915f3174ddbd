package stubs.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's recharge server (see {@link RechargeServer}): the DTH services. It keeps its own
 * DTH operators and subscribers (customer ID, name, registered mobile, plan, monthly price, balance) and answers from
 * them: customers by registered mobile, a customer's account, heavy refresh of a connection.
 */
public class DthRoutes {

    /** A DTH operator: its provider code in the app and the code its customer-info service knows it by. */
    public static final class DthOperator {
        public final String providerCode;
        public final String infoCode;
        public final String name;

        DthOperator(String providerCode, String infoCode, String name) {
            this.providerCode = providerCode;
            this.infoCode = infoCode;
            this.name = name;
        }
    }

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
        DthOperator nova = addOperator(new DthOperator("NDTH", "NOVADTH", "Nova DTH"));
        DthOperator aster = addOperator(new DthOperator("ADTH", "ASTERDTH", "Aster DTH"));
        addSubscriber(new Subscriber("3012345678", nova, "Meena Iyer", "9876501234", "Family Pack HD", "399.00", "250.00"));
        addSubscriber(new Subscriber("3098765432", nova, "Arjun Iyer", "9876501234", "Sports Max", "520.00", "0.00"));
        addSubscriber(new Subscriber("11223344556", aster, "Ravi Kumar", "9123456780", "Basic SD", "199.00", "40.00"));
        server.routes.put("/dth/roffer", this::customersByMobile);
        server.routes.put("/dth/info", this::customerInfo);
        server.routes.put("/dth/heavyrefresh", this::heavyRefresh);
    }

    DthOperator addOperator(DthOperator operator) {
        operators.put(operator.providerCode, operator);
        return operator;
    }

    public void addSubscriber(Subscriber subscriber) {
        subscribers.put(subscriber.operator.providerCode + "/" + subscriber.customerId, subscriber);
    }

    public Subscriber subscriber(String providerCode, String customerId) {
        return subscribers.get(providerCode + "/" + customerId);
    }

    private DthOperator byInfoCode(String infoCode) {
        for (DthOperator operator : operators.values()) {
            if (operator.infoCode.equals(infoCode)) {
                return operator;
            }
        }
        return null;
    }

    private static Map<String, Object> answer(String tel, DthOperator operator, String status) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("tel", tel);
        fields.put("operator", operator == null ? "" : operator.name);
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
            return refused(mobile, operator, "No " + operator.name + " customer is registered with " + mobile + ".");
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
        return subscriber(operator.providerCode, call.params.getOrDefault("number", ""));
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
        record.put("desc", "Heavy refresh sent to " + subscriber.operator.name + " customer " + subscriber.customerId
                + " (" + subscriber.name + ", " + subscriber.planName + "). Keep the set-top box on for 15 minutes.");
        Map<String, Object> fields = answer(subscriber.registeredMobile, subscriber.operator, "1");
        fields.put("records", record);
        return RechargeServer.Reply.json(fields);
    }
}
