package stubs.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Bills of the recharge server stand-in (the real server is not available here): bill fetch and bill payment. The
 * server keeps its own billers (service, tariff, fixed charge, whether part payment is accepted and whether payments
 * are confirmed at once, days to pay, the field a consumer's billing unit is given in) and their consumers (name,
 * billing unit, meter readings and reading date, amount paid); a bill is computed from them: amount = units used x
 * tariff + fixed charge, less what was paid. Registered by {@link RechargeServer}'s constructor.
 * <ul>
 * <li>{@code POST bill/fetch}, form: token (session id), param1 (consumer number), param2 (operator code), param3
 * (customer number), param4..param13 (fields 1..10). Answers {"statuscode":"TXN","bills":[bill],"additionalinfo":
 * [{name,value}]}, or {"statuscode":"ERR","bills":[{"statusmessage":why}]} when there is no bill to pay.</li>
 * <li>{@code POST recharge/submit} with a biller's code as operator (other operators go on to the recharges): token,
 * number, operator, amount, customernumber, field1..field10 (field1: the billing unit). Pays the bill from the wallet
 * the user's settings name, records it among the last transactions, and answers {status SUCCESS | PENDING | FAILED,
 * balance, remark}; HTTP 400/401 with a message when the request is invalid.</li>
 * <li>{@code POST recharge/submit} with the code of an operator paid without a bill (a {@link Payee}): the typed amount
 * within its bounds, paid from the wallet at once; the same answers.</li>
 * </ul>
 * {@link #addToLogin} adds the billers and payees, with their service types and billing units, to what a login gives.
 */
final class BillRoutes {

    /** A biller: its code is the operator code the app sends. */
    static final class Biller {
        final String code;
        final String name;
        final String service;
        final String unit;
        final BigDecimal tariff;
        final BigDecimal fixedCharge;
        final boolean partPay;
        final boolean instant;
        final int daysToPay;
        /** Label of field 1 that must name the consumer's billing unit, or null when the number alone finds him. */
        final String billingUnitLabel;

        Biller(String code, String name, String service, String unit, String tariff, String fixedCharge, boolean partPay,
               boolean instant, int daysToPay, String billingUnitLabel) {
            this.code = code;
            this.name = name;
            this.service = service;
            this.unit = unit;
            this.tariff = new BigDecimal(tariff);
            this.fixedCharge = new BigDecimal(fixedCharge);
            this.partPay = partPay;
            this.instant = instant;
            this.daysToPay = daysToPay;
            this.billingUnitLabel = billingUnitLabel;
        }
    }

    /** A biller's consumer with the readings of his last bill and what he paid of it. */
    static final class Consumer {
        final String billerCode;
        final String number;
        final String billingUnit;
        final String name;
        final int previousReading;
        final int currentReading;
        final LocalDate readingDate;
        BigDecimal paid = BigDecimal.ZERO;

        Consumer(String billerCode, String number, String billingUnit, String name, int previousReading,
                 int currentReading, LocalDate readingDate) {
            this.billerCode = billerCode;
            this.number = number;
            this.billingUnit = billingUnit;
            this.name = name;
            this.previousReading = previousReading;
            this.currentReading = currentReading;
            this.readingDate = readingDate;
        }
    }

    /** An operator paid without a bill fetch: a typed amount within its bounds for a number of the given lengths. */
    record Payee(String code, String name, String service, String numberLabel, int minLength, int maxLength,
                 int minAmount, int maxAmount) { }

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH);

    final Map<String, Biller> billers = new LinkedHashMap<>();
    final Map<String, Consumer> consumers = new LinkedHashMap<>();
    final Map<String, Payee> payees = new LinkedHashMap<>();
    /** The billing units of the billers that ask for one: biller code → {unit, name}, field 1's pick-list. */
    final Map<String, List<String[]>> billingUnits = new LinkedHashMap<>();
    private final RechargeServer server;

    BillRoutes(RechargeServer server) {
        this.server = server;
        add(new Biller("CPDL", "City Power Distribution", "Electricity", "kWh", "6.50", "120.00", true, true, 15, "Billing Unit"));
        add(new Biller("MGAS", "Metro Piped Gas", "Gas", "SCM", "45.20", "60.00", false, false, 10, null));
        billingUnits.put("CPDL", List.of(new String[]{"4637", "Central Zone 4637"}, new String[]{"4120", "North Zone 4120"}));
        payees.put("FTAG", new Payee("FTAG", "Highway Tag Recharge", "Fastag", "Vehicle Number", 6, 10, 100, 10000));
        server.recharge.operatorNames.put("FTAG", "Highway Tag Recharge");
        add(new Consumer("CPDL", "1234567890", "4637", "Asha Verma", 10250, 10392, LocalDate.of(2024, 5, 3)));
        add(new Consumer("CPDL", "1234500001", "4637", "Kiran Rao", 5120, 5262, LocalDate.of(2024, 5, 3)));
        add(new Consumer("CPDL", "1234500002", "4637", "Farah Khan", 7300, 7442, LocalDate.of(2024, 5, 3)));
        add(new Consumer("CPDL", "1234500003", "4120", "Vikram Singh", 2210, 2352, LocalDate.of(2024, 5, 4)));
        add(new Consumer("CPDL", "9876543210", "4637", "Ravi Kumar", 8800, 8931, LocalDate.of(2024, 5, 3)));
        add(new Consumer("MGAS", "5500123456", null, "Meena Iyer", 1180, 1204, LocalDate.of(2024, 5, 10)));
        add(new Consumer("MGAS", "5500123457", null, "Imran Sheikh", 640, 664, LocalDate.of(2024, 5, 10)));
        Consumer settled = consumers.get("CPDL:9876543210");
        settled.paid = amountOf(settled);
        server.recharge.transactions.add(new RechargeRoutes.Transaction("S1001-7f3a9c", "5500123456", "MGAS", "Gas",
                "120.00", "", "", "REFUND", "NA"));
        server.recharge.transactions.add(new RechargeRoutes.Transaction("S1001-7f3a9c", "5500123456", "MGAS", "Gas",
                "880.50", "", "", "SUCCESS", "2024-04-12 10:21:07"));
        server.routes.put("/bill/fetch", this::fetch);
        RechargeServer.Route recharges = server.routes.get("/recharge/submit");
        server.routes.put("/recharge/submit", call -> billers.containsKey(call.params.getOrDefault("operator", ""))
                ? pay(call) : payees.containsKey(call.params.getOrDefault("operator", "")) ? payWithoutBill(call) : recharges.handle(call));
    }

    void add(Biller biller) {
        billers.put(biller.code, biller);
        server.recharge.operatorNames.put(biller.code, biller.name);
    }

    void add(Consumer consumer) {
        consumers.put(consumer.billerCode + ":" + consumer.number, consumer);
    }

    /** The consumer's last bill as computed from his readings. */
    BigDecimal amountOf(Consumer consumer) {
        Biller biller = billers.get(consumer.billerCode);
        return biller.tariff.multiply(BigDecimal.valueOf(consumer.currentReading - consumer.previousReading))
                .add(biller.fixedCharge).setScale(2, RoundingMode.HALF_UP);
    }

    /** The consumer of the biller and number, checked against the billing unit; null with the reason in why[0]. */
    private Consumer find(Biller biller, String number, String billingUnit, String[] why) {
        Consumer consumer = consumers.get(biller.code + ":" + number);
        if (consumer == null) {
            why[0] = "No consumer " + number + " with " + biller.name + ".";
        } else if (biller.billingUnitLabel != null && !consumer.billingUnit.equals(billingUnit)) {
            why[0] = "Consumer " + number + " is not in the chosen " + biller.billingUnitLabel + ".";
        } else if (amountOf(consumer).compareTo(consumer.paid) <= 0) {
            why[0] = "No bill due for consumer " + number + ".";
        } else {
            return consumer;
        }
        return null;
    }

    RechargeServer.Reply fetch(RechargeServer.Call call) {
        if (!server.accounts.containsKey(call.params.getOrDefault("token", ""))) {
            return noBill("Session expired. Please log in again.");
        }
        Biller biller = billers.get(call.params.getOrDefault("param2", ""));
        if (biller == null) {
            return noBill("Bill fetch is not available for this operator.");
        }
        String number = call.params.getOrDefault("param1", "");
        String[] why = new String[1];
        Consumer consumer = find(biller, number, call.params.getOrDefault("param4", ""), why);
        if (consumer == null) {
            return noBill(why[0]);
        }
        int used = consumer.currentReading - consumer.previousReading;
        String due = amountOf(consumer).subtract(consumer.paid).toPlainString();
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("customername", consumer.name);
        bill.put("billnumber", biller.code + consumer.readingDate.format(DateTimeFormatter.ofPattern("yyMM")) + "-"
                + number.substring(Math.max(0, number.length() - 4)));
        bill.put("billamount", due);
        bill.put("billdate", consumer.readingDate.format(DATE));
        bill.put("billperiod", consumer.readingDate.minusMonths(1).format(MONTH));
        bill.put("duedate", consumer.readingDate.plusDays(biller.daysToPay).format(DATE));
        bill.put("maxbillamount", due);
        bill.put("acceptpartpay", String.valueOf(biller.partPay));
        bill.put("statusmessage", "Bill fetched");
        List<Map<String, Object>> info = new ArrayList<>();
        info.add(line("Units used", used + " " + biller.unit));
        info.add(line("Tariff", "\u20B9" + biller.tariff.toPlainString() + " per " + biller.unit + " + \u20B9"
                + biller.fixedCharge.toPlainString() + " fixed"));
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("statuscode", "TXN");
        fields.put("bills", List.of(bill));
        fields.put("additionalinfo", info);
        return RechargeServer.Reply.json(fields);
    }

    synchronized RechargeServer.Reply pay(RechargeServer.Call call) {
        RechargeServer.Account account = server.accounts.get(call.params.getOrDefault("token", ""));
        if (account == null) {
            return refuse(401, "Session expired. Please log in again.");
        }
        Biller biller = billers.get(call.params.get("operator"));
        String number = call.params.getOrDefault("number", "");
        String[] why = new String[1];
        Consumer consumer = find(biller, number, call.params.getOrDefault("field1", ""), why);
        if (consumer == null) {
            return refuse(400, why[0]);
        }
        BigDecimal due = amountOf(consumer).subtract(consumer.paid);
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.params.getOrDefault("amount", "")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return refuse(400, "Invalid amount.");
        }
        if (amount.signum() <= 0 || amount.compareTo(due) > 0 || !biller.partPay && amount.compareTo(due) != 0) {
            return refuse(400, biller.partPay ? "Pay up to " + RechargeServer.rupees(due) + "."
                    : "The bill of " + RechargeServer.rupees(due) + " is paid in full.");
        }
        String status;
        String remark;
        if (!server.recharge.debit(account, amount)) {
            status = "FAILED";
            remark = "Insufficient balance in your " + server.recharge.payingWallet(account) + " wallet for the bill of " + number + ".";
        } else {
            consumer.paid = consumer.paid.add(amount);
            status = biller.instant ? "SUCCESS" : "PENDING";
            remark = biller.name + " bill of " + number + ": " + RechargeServer.rupees(amount)
                    + (biller.instant ? " paid." : " accepted; the biller will confirm it.");
        }
        return record(account, call, biller.code, biller.service, amount, status, remark);
    }

    /** Records a payment among the last transactions and answers {status, balance, remark}. */
    private RechargeServer.Reply record(RechargeServer.Account account, RechargeServer.Call call, String code, String service,
                                        BigDecimal amount, String status, String remark) {
        server.recharge.transactions.add(new RechargeRoutes.Transaction(account.sessionId, call.params.getOrDefault("number", ""),
                code, service, amount.toPlainString(), call.params.getOrDefault("field1", ""), call.params.getOrDefault("field2", ""),
                status, LocalDateTime.now().format(RechargeRoutes.TIME)));
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("status", status);
        fields.put("balance", server.recharge.balance(account).toPlainString());
        fields.put("remark", remark);
        return RechargeServer.Reply.json(fields);
    }

    /** A payee's payment: the typed amount within its bounds, debited from the paying wallet and recorded SUCCESS. */
    synchronized RechargeServer.Reply payWithoutBill(RechargeServer.Call call) {
        RechargeServer.Account account = server.accounts.get(call.params.getOrDefault("token", ""));
        if (account == null) {
            return refuse(401, "Session expired. Please log in again.");
        }
        Payee payee = payees.get(call.params.get("operator"));
        String number = call.params.getOrDefault("number", "");
        BigDecimal amount = RechargeRoutes.amountOf(call);
        if (number.length() < payee.minLength() || number.length() > payee.maxLength()) {
            return refuse(400, "Invalid " + payee.numberLabel() + " " + number + ".");
        }
        if (amount.compareTo(BigDecimal.valueOf(payee.minAmount())) < 0 || amount.compareTo(BigDecimal.valueOf(payee.maxAmount())) > 0) {
            return refuse(400, payee.name() + " payments are from " + payee.minAmount() + " to " + payee.maxAmount() + ".");
        }
        boolean paid = server.recharge.debit(account, amount);
        String status = paid ? "SUCCESS" : "FAILED";
        String remark = paid ? payee.name() + " of " + RechargeServer.rupees(amount) + " for " + number + " done."
                : "Insufficient balance in your " + server.recharge.payingWallet(account) + " wallet for the payment of " + number + ".";
        return record(account, call, payee.code(), payee.service(), amount, status, remark);
    }

    /**
     * Adds to a login the billers (bill fetch, field 1 the billing unit where the biller asks for one) and the payees
     * as operators of the bill form, their service types, the billing units, and the customer-number flag.
     */
    @SuppressWarnings("unchecked")
    Map<String, Object> addToLogin(Map<String, Object> login, boolean useDmrWallet, String base) {
        List<Map<String, Object>> entries = new ArrayList<>();
        List<Object> fieldOne = new ArrayList<>((List<Object>) login.get("fieldone"));
        for (Biller biller : billers.values()) {
            Map<String, Object> entry = operator(biller.code, biller.name, biller.service, base, "Consumer Number", 10, 10,
                    "NUMERIC", 1, 50000, true);
            if (biller.billingUnitLabel != null) {
                entry.putAll(Map.of("showfield1", "true", "field1type", "dropdown", "field1label", biller.billingUnitLabel,
                        "field1ismandatory", true));
                for (String[] unit : billingUnits.get(biller.code)) {
                    fieldOne.add(Map.of("id", biller.code, "name", unit[1], "value", unit[0]));
                }
            }
            entries.add(entry);
        }
        for (Payee payee : payees.values()) {
            entries.add(operator(payee.code(), payee.name(), payee.service(), base, payee.numberLabel(), payee.minLength(),
                    payee.maxLength(), "ALPHANUMERIC", payee.minAmount(), payee.maxAmount(), false));
        }
        ((List<Object>) login.get("operators")).addAll(entries);
        login.put("fieldone", fieldOne);
        List<Object> providerTypes = new ArrayList<>((List<Object>) login.get("providertypes"));
        entries.stream().map(entry -> entry.get("providertype")).distinct().forEach(service ->
                providerTypes.add(Map.of("providertype", service, "usemainwallet", String.valueOf(!useDmrWallet))));
        login.put("providertypes", providerTypes);
        ((Map<String, Object>) login.get("session")).put("customernumber", "true");
        return login;
    }

    /** An operator of the bill form as a login gives it, with no optional field shown. */
    private static Map<String, Object> operator(String code, String name, String service, String base, String numberLabel,
                                                int minLength, int maxLength, String dataType, int minAmount, int maxAmount,
                                                boolean fetchBill) {
        Map<String, Object> entry = new LinkedHashMap<>(Map.of("providercode", code, "providername", name, "providertype", service,
                "providericon", base + "icons/operator/" + code + ".png", "isenabled", "true", "mnlabel", numberLabel,
                "mnlengthmin", minLength, "mnlengthmax", maxLength, "mndatatype", dataType, "amtlabel", "Amount"));
        entry.putAll(Map.of("minamt", minAmount, "maxamt", maxAmount, "isfixedprice", "false", "note", "", "enablefetchbill", fetchBill));
        for (int field = 1; field <= 10; field++) {
            entry.put("showfield" + field, "false");
        }
        return entry;
    }

    private static Map<String, Object> line(String name, String value) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("name", name);
        line.put("value", value);
        return line;
    }

    private static RechargeServer.Reply noBill(String message) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("statuscode", "ERR");
        fields.put("bills", List.of(Map.of("statusmessage", message)));
        return RechargeServer.Reply.json(fields);
    }

    private static RechargeServer.Reply refuse(int code, String message) {
        return new RechargeServer.Reply(code, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
    }
}
