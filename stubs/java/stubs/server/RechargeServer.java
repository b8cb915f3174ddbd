/*
 * Serves recharge-app endpoints over HTTP on the loopback address, answering from in-memory
 * accounts and QR wallet-load orders. Each request's query fields, and its form or JSON body
 * fields, are merged into one parameter map. The map goes to the handler for the exact path, or
 * else to a route whose key ends in "/" and starts the path; when several such keys match, the
 * last one in insertion order wins. No match gives 404, and a RuntimeException gives 500 with its
 * text. A QR order carries a UPI payment string, is drawn as a 360-pixel PNG, and credits its
 * wallet once, on the first status poll after PaymentStandIn reports it PAID.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's recharge server (the real one is not available here). It listens on 127.0.0.1 only and keeps
 * its own data in memory: users' sessions with their main and DMR wallets, and QR wallet-load orders with their state.
 * Every reply is computed from the request and that data. Routes are a map of path (or path prefix ending in "/") to
 * handler; further endpoints are added to {@link #routes}. Mobile recharges, their payments and plans: {@link RechargeRoutes}.
 * Start: {@code mvn -q compile exec:java -Dexec.mainClass=stubs.server.RechargeServer -Dexec.args=8080}
 */
public class RechargeServer {

    /** One request as a handler sees it. */
    public static final class Call {
        public final String path;
        public final Map<String, String> params;
        /** The server's own base URL as the client reached it, e.g. http://127.0.0.1:8080/ */
        public final String base;

        Call(String path, Map<String, String> params, String base) {
            this.path = path;
            this.params = params;
            this.base = base;
        }
    }

    /** What a handler answers. */
    public static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply json(Map<String, Object> fields) {
            return new Reply(200, "application/json; charset=utf-8", GSON.toJson(fields).getBytes(StandardCharsets.UTF_8));
        }

        static Reply notFound() {
            return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Route {
        Reply handle(Call call) throws IOException;
    }

    /** A user's session and wallets. */
    public static final class Account {
        public final String sessionId;
        public final String name;
        public final boolean dmrEnabled;
        public BigDecimal mainBalance;
        public BigDecimal dmrBalance;

        Account(String sessionId, String name, boolean dmrEnabled, String mainBalance, String dmrBalance) {
            this.sessionId = sessionId;
            this.name = name;
            this.dmrEnabled = dmrEnabled;
            this.mainBalance = new BigDecimal(mainBalance);
            this.dmrBalance = new BigDecimal(dmrBalance);
        }
    }

    /** A wallet load paid through a UPI QR code. */
    public static final class QrOrder {
        public final String orderId;
        public final String sessionId;
        public final String wallet;
        public final BigDecimal amount;
        public final String paymentString;
        public String state = "PENDING";

        QrOrder(String orderId, String sessionId, String wallet, BigDecimal amount, String paymentString) {
            this.orderId = orderId;
            this.sessionId = sessionId;
            this.wallet = wallet;
            this.amount = amount;
            this.paymentString = paymentString;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String MERCHANT_VPA = "walletload@welvovio";
    /** The least and most one QR wallet load may be; a login gives them to the app. */
    static final BigDecimal QR_MIN = new BigDecimal("100"), QR_MAX = new BigDecimal("5000");

    public final Map<String, Route> routes = new LinkedHashMap<>();
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, QrOrder> qrOrders = new ConcurrentHashMap<>();
    public final PaymentStandIn payments = new PaymentStandIn();
    public final RechargeRoutes recharge;
    public final DthRoutes dth;
    final BillRoutes bills;
    private final AtomicInteger orderSequence = new AtomicInteger();
    private HttpServer server;

    public RechargeServer() {
        addAccount(new Account("S1001-7f3a9c", "Asha Verma", true, "1500.00", "300.00"));
        addAccount(new Account("S1002-2b8e41", "Ravi Kumar", false, "250.00", "0.00"));
        routes.put("/qr/order", this::createQrOrder);
        routes.put("/qr/image/", this::qrImage);
        routes.put("/qr/status/", this::qrStatus);
        recharge = new RechargeRoutes(this);
        dth = new DthRoutes(this);
        bills = new BillRoutes(this);
    }

    public void addAccount(Account account) {
        accounts.put(account.sessionId, account);
    }

    /** Starts listening on 127.0.0.1; port 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "recharge-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::dispatch);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, params);
            } else if (contentType != null && contentType.startsWith("application/json") && body.trim().startsWith("{")) {
                GSON.fromJson(body, JsonObject.class).entrySet().forEach(field -> params.put(field.getKey(),
                        field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : field.getValue().toString()));
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            Call call = new Call(path, params, "http://" + host + "/");
            Reply reply = Reply.notFound();
            Route route = routes.get(path);
            if (route == null) {
                for (Map.Entry<String, Route> entry : routes.entrySet()) {
                    if (entry.getKey().endsWith("/") && path.startsWith(entry.getKey())) {
                        route = entry.getValue();
                    }
                }
            }
            if (route != null) {
                reply = route.handle(call);
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.code, reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (RuntimeException e) {
            byte[] message = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, message.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(message);
            }
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> answer(String statusCode, String status) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("statuscode", statusCode);
        fields.put("status", status);
        return fields;
    }

    static String rupees(BigDecimal amount) {
        return "\u20B9" + amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** QR order: params token (session id), type ("main"/"dmr"), amount, format. */
    Reply createQrOrder(Call call) {
        Account account = accounts.get(call.params.getOrDefault("token", ""));
        if (account == null) {
            return Reply.json(answer("FAILED", "Session expired. Please log in again."));
        }
        String wallet = call.params.getOrDefault("type", "");
        if (!wallet.equals("main") && !(wallet.equals("dmr") && account.dmrEnabled)) {
            return Reply.json(answer("FAILED", "The " + wallet + " wallet is not available for this account."));
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.params.getOrDefault("amount", "")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return Reply.json(answer("FAILED", "Invalid amount."));
        }
        if (amount.signum() <= 0) {
            return Reply.json(answer("FAILED", "Invalid amount."));
        }
        if (amount.compareTo(QR_MIN) < 0 || amount.compareTo(QR_MAX) > 0) {
            return Reply.json(answer("FAILED", "Load from " + rupees(QR_MIN) + " to " + rupees(QR_MAX) + "."));
        }
        String orderId = String.format("QR%d%04d", System.currentTimeMillis() / 1000, orderSequence.incrementAndGet());
        String paymentString = "upi://pay?pa=" + MERCHANT_VPA + "&pn=Welvovio&tr=" + orderId + "&am="
                + amount.toPlainString() + "&cu=INR&tn=" + URLEncoder.encode("Load " + wallet + " wallet", StandardCharsets.UTF_8);
        qrOrders.put(orderId, new QrOrder(orderId, account.sessionId, wallet, amount, paymentString));
        Map<String, Object> fields = answer("SUCCESS", "Scan and pay " + rupees(amount) + " to load your " + wallet + " wallet.");
        fields.put("orderid", orderId);
        fields.put("qrcodelink", call.base + "qr/image/" + orderId + ".png");
        return Reply.json(fields);
    }

    /** The QR image of an order's payment string: /qr/image/ORDERID.png */
    Reply qrImage(Call call) throws IOException {
        String name = call.path.substring("/qr/image/".length());
        QrOrder order = qrOrders.get(name.endsWith(".png") ? name.substring(0, name.length() - 4) : name);
        if (order == null) {
            return Reply.notFound();
        }
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(order.paymentString, BarcodeFormat.QR_CODE, 360, 360);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Reply(200, "image/png", png.toByteArray());
    }

    /** Payment status of a QR order: /qr/status/ORDERID. Credits the wallet once, when the payment arrives. */
    synchronized Reply qrStatus(Call call) {
        QrOrder order = qrOrders.get(call.path.substring("/qr/status/".length()));
        if (order == null) {
            return Reply.json(answer("FAILED", "No such order."));
        }
        if (order.state.equals("PENDING")) {
            PaymentStandIn.State payment = payments.stateOf(order.orderId);
            if (payment == PaymentStandIn.State.PAID) {
                Account account = accounts.get(order.sessionId);
                if (order.wallet.equals("dmr")) {
                    account.dmrBalance = account.dmrBalance.add(order.amount);
                } else {
                    account.mainBalance = account.mainBalance.add(order.amount);
                }
                order.state = "SUCCESS";
            } else if (payment == PaymentStandIn.State.DECLINED) {
                order.state = "FAILED";
            }
        }
        Account account = accounts.get(order.sessionId);
        BigDecimal balance = order.wallet.equals("dmr") ? account.dmrBalance : account.mainBalance;
        switch (order.state) {
            case "SUCCESS":
                return Reply.json(answer("SUCCESS", rupees(order.amount) + " added to your " + order.wallet
                        + " wallet. Balance " + rupees(balance) + "."));
            case "FAILED":
                return Reply.json(answer("FAILED", "The payment for order " + order.orderId + " was declined."));
            default:
                return Reply.json(answer("PENDING", "Waiting for the payment of " + rupees(order.amount) + "."));
        }
    }

    public static void main(String[] args) throws IOException {
        RechargeServer rechargeServer = new RechargeServer();
        int port = rechargeServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Recharge server on http://127.0.0.1:" + port + "/");
        for (Account account : rechargeServer.accounts.values()) {
            System.out.println("  session " + account.sessionId + " (" + account.name + "): main " + rupees(account.mainBalance)
                    + ", dmr " + rupees(account.dmrBalance) + (account.dmrEnabled ? ", DMR enabled" : ""));
        }
    }
}
