package stubs.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Bill fetch of the recharge server stand-in (the real server is not available here). The server keeps its own billers
 * (tariff, fixed charge, whether part payment is accepted, days to pay, the field a consumer is found by) and their
 * consumers (name, billing unit, meter readings, reading date, whether the bill is paid); a bill is computed from them:
 * amount = units used x tariff + fixed charge.
 * {@code POST bill/fetch}, form: token (session id), param1 (consumer number), param2 (operator code), param3 (customer
 * number), param4..param13 (fields 1..10). Answers {"statuscode":"TXN","bills":[bill],"additionalinfo":[{name,value}]},
 * or {"statuscode":"ERR","bills":[{"statusmessage":why}]} when there is no bill to pay.
 */
final class BillRoutes {

    /** A biller: its code is the operator code the app sends. */
    static final class Biller {
        final String code;
        final String name;
        final String unit;
        final BigDecimal tariff;
        final BigDecimal fixedCharge;
        final boolean partPay;
        final int daysToPay;
        /** Label of field 1 that must name the consumer's billing unit, or null when the number alone finds him. */
        final String billingUnitLabel;

        Biller(String code, String name, String unit, String tariff, String fixedCharge, boolean partPay, int daysToPay,
               String billingUnitLabel) {
            this.code = code;
            this.name = name;
            this.unit = unit;
            this.tariff = new BigDecimal(tariff);
            this.fixedCharge = new BigDecimal(fixedCharge);
            this.partPay = partPay;
            this.daysToPay = daysToPay;
            this.billingUnitLabel = billingUnitLabel;
        }
    }

    /** A biller's consumer with the readings of his last bill. */
    static final class Consumer {
        final String billerCode;
        final String number;
        final String billingUnit;
        final String name;
        final int previousReading;
        final int currentReading;
        final LocalDate readingDate;
        final boolean paid;

        Consumer(String billerCode, String number, String billingUnit, String name, int previousReading,
                 int currentReading, LocalDate readingDate, boolean paid) {
            this.billerCode = billerCode;
            this.number = number;
            this.billingUnit = billingUnit;
            this.name = name;
            this.previousReading = previousReading;
            this.currentReading = currentReading;
            this.readingDate = readingDate;
            this.paid = paid;
        }
    }

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH);

    final Map<String, Biller> billers = new LinkedHashMap<>();
    final Map<String, Consumer> consumers = new LinkedHashMap<>();
    private final RechargeServer server;

    BillRoutes(RechargeServer server) {
        this.server = server;
        add(new Biller("CPDL", "City Power Distribution", "kWh", "6.50", "120.00", true, 15, "Billing Unit"));
        add(new Biller("MGAS", "Metro Piped Gas", "SCM", "45.20", "60.00", false, 10, null));
        add(new Consumer("CPDL", "1234567890", "4637", "Asha Verma", 10250, 10392, LocalDate.of(2024, 5, 3), false));
        add(new Consumer("CPDL", "9876543210", "4637", "Ravi Kumar", 8800, 8931, LocalDate.of(2024, 5, 3), true));
        add(new Consumer("MGAS", "5500123456", null, "Meena Iyer", 1180, 1204, LocalDate.of(2024, 5, 10), false));
        server.routes.put("/bill/fetch", this::fetch);
    }

    void add(Biller biller) {
        billers.put(biller.code, biller);
    }

    void add(Consumer consumer) {
        consumers.put(consumer.billerCode + ":" + consumer.number, consumer);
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
        Consumer consumer = consumers.get(biller.code + ":" + number);
        if (consumer == null) {
            return noBill("No consumer " + number + " with " + biller.name + ".");
        }
        if (biller.billingUnitLabel != null && !consumer.billingUnit.equals(call.params.getOrDefault("param4", ""))) {
            return noBill("Consumer " + number + " is not in the chosen " + biller.billingUnitLabel + ".");
        }
        if (consumer.paid) {
            return noBill("No bill due for consumer " + number + ".");
        }
        int used = consumer.currentReading - consumer.previousReading;
        BigDecimal amount = biller.tariff.multiply(BigDecimal.valueOf(used)).add(biller.fixedCharge)
                .setScale(2, RoundingMode.HALF_UP);
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("customername", consumer.name);
        bill.put("billnumber", biller.code + consumer.readingDate.format(DateTimeFormatter.ofPattern("yyMM")) + "-"
                + number.substring(Math.max(0, number.length() - 4)));
        bill.put("billamount", amount.toPlainString());
        bill.put("billdate", consumer.readingDate.format(DATE));
        bill.put("billperiod", consumer.readingDate.minusMonths(1).format(MONTH));
        bill.put("duedate", consumer.readingDate.plusDays(biller.daysToPay).format(DATE));
        bill.put("maxbillamount", amount.toPlainString());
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
}
