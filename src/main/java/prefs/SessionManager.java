package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.welvovio.model.PaymentLabels;

import java.util.Arrays;

/**
 * The logged-in user's settings, kept in SharedPreferences by the login: the user's session id and the limits and
 * switches the server gave, the wallet balances, the payment providers on offer and the operators with plans.
 * Flags are the strings "true"/"false". Recharges are paid from the DMR wallet when "usedmrwallet" is "true", else
 * from the main wallet; {@link #setBalance} keeps that wallet's balance after a recharge.
 */
public class SessionManager {

    private static final String PREFS_NAME = "welvovio_session";

    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return preferences.getString("userid", "");
    }

    public String getDmrEnabled() {
        return preferences.getString("dmrenabled", "false");
    }

    public String getMinAmount() {
        return preferences.getString("minamount", "");
    }

    public String getMaxAmount() {
        return preferences.getString("maxamount", "");
    }

    public String getMainWalletBalance() {
        return preferences.getString("mainbalance", "0");
    }

    public String getDmrWalletBalance() {
        return preferences.getString("dmrbalance", "0");
    }

    public String getUseDmrWallet() {
        return preferences.getString("usedmrwallet", "false");
    }

    public void setBalance(String balance) {
        preferences.edit().putString(getUseDmrWallet().equals("true") ? "dmrbalance" : "mainbalance", balance).apply();
    }

    public String getPgEnabled() {
        return preferences.getString("pgenabled", "false");
    }

    public String getUpiEnabled() {
        return preferences.getString("upienabled", "false");
    }

    /** Whether the payment provider ("phonepepg", "mrobo", "icici", "native") is among those the server offers. */
    public boolean isProviderEnabled(String provider) {
        return Arrays.asList(preferences.getString("paymentproviders", "").split(",")).contains(provider);
    }

    public PaymentLabels getPaymentLabels() {
        return new Gson().fromJson(preferences.getString("paymentlabels", "{}"), PaymentLabels.class);
    }

    /** JSON array of the operators that have plans: operator, code, simple (plan list), roffer (R-offers). */
    public String getPlanOperators() {
        return preferences.getString("planoperators", "");
    }

    public String getMarqueeText() {
        return preferences.getString("marquee", "");
    }

    public String getIconPath() {
        return preferences.getString("iconpath", "");
    }

    /** JSON array of the DTH operators: operator (provider code), code, custinfo (its code at the customer-info service), plan. */
    public String getOperatorsJson() {
        return preferences.getString("dthoperators", "");
    }

    /** DTH customer-info URL template, a path under the server's address with the AppConstants.PLACEHOLDER_* marks. */
    public String getCustomerInfoUrl() {
        return preferences.getString("customerinfourl", "");
    }

    /** DTH heavy-refresh URL template, as {@link #getCustomerInfoUrl}. */
    public String getDthHeavyUrl() {
        return preferences.getString("dthheavyurl", "");
    }

    /** The balance {@link #setBalance} keeps: that of the wallet paying recharges. */
    public String getBalance() {
        return preferences.getString(getUseDmrWallet().equals("true") ? "dmrbalance" : "mainbalance", "0");
    }

    /** "true" when electricity bills ask for the customer number besides the consumer number. */
    public String getCustomerNumberEnabled() {
        return preferences.getString("customernumber", "false");
    }
}
