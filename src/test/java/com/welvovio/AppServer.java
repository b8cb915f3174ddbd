package com.welvovio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welvovio.model.FieldOneContent;
import com.welvovio.model.Operator;
import com.welvovio.model.ProviderTypes;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cache.AppCache;
import config.AppConstants;
import stubs.server.RechargeServer;

/** The app's server (stand-in) started in-process on a free port, and the logged-in session the screens read. */
public final class AppServer {

    private static RechargeServer server;
    /** Each user's seeded main and DMR balances: every login starts from them, whatever test classes ran before. */
    private static final Map<String, BigDecimal[]> SEEDED = new HashMap<>();

    /** Call before the app's classes are used: AppConstants reads the server address once. */
    public static synchronized RechargeServer start() throws IOException {
        if (server == null) {
            server = new RechargeServer();
            server.accounts.forEach((id, account) -> SEEDED.put(id, new BigDecimal[]{account.mainBalance, account.dmrBalance}));
            System.setProperty("welvovio.api.base", "http://127.0.0.1:" + server.start(0) + "/");
        }
        if (!AppConstants.API_BASE.equals(System.getProperty("welvovio.api.base"))) {
            throw new IllegalStateException("AppConstants was loaded before the server started");
        }
        return server;
    }

    /** Writes the session as the login leaves it. */
    public static void logIn(Context context, String sessionId, boolean dmrEnabled, String minAmount, String maxAmount) {
        context.getSharedPreferences("welvovio_session", Context.MODE_PRIVATE).edit()
                .putString("userid", sessionId)
                .putString("dmrenabled", String.valueOf(dmrEnabled))
                .putString("minamount", minAmount)
                .putString("maxamount", maxAmount)
                .commit();
    }

    /** Writes the session and the app's cache as the login leaves them for a user of the recharge server. */
    public static void logInForRecharge(Context context, String sessionId) {
        server.accounts.get(sessionId).mainBalance = SEEDED.get(sessionId)[0];
        server.accounts.get(sessionId).dmrBalance = SEEDED.get(sessionId)[1];
        JsonObject login = new Gson().fromJson(server.recharge.loginJson(sessionId, AppConstants.API_BASE), JsonObject.class);
        SharedPreferences.Editor session = context.getSharedPreferences("welvovio_session", Context.MODE_PRIVATE).edit().clear();
        login.getAsJsonObject("session").entrySet().forEach(entry -> session.putString(entry.getKey(), entry.getValue().getAsString()));
        session.commit();
        AppCache.operatorList = new Gson().fromJson(login.get("operators"), listOf(Operator.class));
        AppCache.providerTypes = new Gson().fromJson(login.get("providertypes"), listOf(ProviderTypes.class));
        AppCache.fieldOneList = new Gson().fromJson(login.get("fieldone"), listOf(FieldOneContent.class));
        AppCache.fieldTwoList = new Gson().fromJson(login.get("fieldtwo"), listOf(FieldOneContent.class));
    }

    private static Type listOf(Class<?> type) {
        return TypeToken.getParameterized(List.class, type).getType();
    }

    /** Runs the main looper (without moving the clock) until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in 10 s");
    }
}
