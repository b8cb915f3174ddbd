/*
 * Runs two steps: a PIN check request, then, only when its statuscode is SUCCESS, the recharge
 * request through PaymentRequester. The recharge result comes back to onRechargeResult because
 * this activity is the ActionListener. One non-cancellable progress dialog spans both steps: it
 * appears before the PIN call and is dismissed on any PIN failure or when the recharge result
 * arrives. The session supplies the user token for both requests and stores the new balance.
 */
package com.welvovio.secure;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvovio.R;
import com.welvovio.model.RechargeBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import config.AppConstants;
import cn.pedant.SweetAlert.SweetAlertDialog;
import http.HttpClientProvider;
import listener.ActionListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import prefs.SessionManager;
import requests.PaymentRequester;
import utils.NetworkHelper;

/**
 * Asks the transaction PIN for a payment handed in as extras (shown from {@link AppConstants#KEY_MESSAGE}), checks it
 * with the server, then sends the payment: the extras go to the recharge request under their own keys. The new
 * balance is kept in the session and told to {@link AppConstants#BALANCE_LISTENER}; the result closes the screen.
 */
public class TransactionPinActivity extends AppCompatActivity implements ActionListener {

    private SessionManager session;
    private EditText pinInput;
    private TextView pinError;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_pin);
        session = new SessionManager(this);
        ((TextView) findViewById(R.id.pin_summary)).setText(getIntent().getStringExtra(AppConstants.KEY_MESSAGE));
        pinInput = findViewById(R.id.pin_input);
        pinError = findViewById(R.id.pin_error);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
        findViewById(R.id.pin_confirm).setOnClickListener(view -> checkPin());
    }

    private void checkPin() {
        // The PIN is trimmed first, so " 12 " counts as two characters and is rejected; only the
        // minimum length is checked here.
        String pin = pinInput.getText().toString().trim();
        if (pin.length() < 4) {
            showPinError(getString(R.string.err_pin));
            return;
        }
        if (!NetworkHelper.NetworkUtils.isConnected(this)) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            return;
        }
        // An error left from an earlier try is hidden only once the request is about to go out.
        pinError.setVisibility(View.GONE);
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.KEY_TOKEN, session.getUserId());
        params.put(AppConstants.KEY_PIN, pin);
        HttpClientProvider.getInstance().newFormCall(AppConstants.URL_PIN_CHECK, params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure passes null, which String.valueOf turns into the text "null".
                // That text does not parse as a JSON object, so the user sees the server error.
                runOnUiThread(() -> onPinChecked(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                runOnUiThread(() -> onPinChecked(body));
            }
        });
    }

    /** Reply: {statuscode SUCCESS|FAILED, status}. */
    private void onPinChecked(String body) {
        try {
            JSONObject reply = new JSONObject(String.valueOf(body));
            if (reply.optString("statuscode").equals("SUCCESS")) {
                sendPayment();
                // Returning here keeps the progress dialog up while the payment is sent; every
                // other path falls through to dismiss it.
                return;
            }
            showPinError(reply.optString("status"));
        } catch (JSONException e) {
            showPinError(getString(R.string.server));
        }
        progressDialog.dismiss();
    }

    private void sendPayment() {
        Map<String, String> params = new HashMap<>();
        Bundle extras = getIntent().getExtras();
        // Every String extra is forwarded under its own key except the display message and the
        // icon; extras of other types are dropped.
        for (String key : extras.keySet()) {
            if (extras.get(key) instanceof String && !key.equals(AppConstants.KEY_MESSAGE) && !key.equals(AppConstants.KEY_ICON)) {
                params.put(key, extras.getString(key));
            }
        }
        // These are set after the copy, so the session token and the client value replace any
        // extras with the same keys.
        params.put(AppConstants.KEY_TOKEN, session.getUserId());
        params.put(AppConstants.KEY_CLIENT, AppConstants.CLIENT_VALUE);
        PaymentRequester.getInstance(this).post(this, AppConstants.URL_RECHARGE, params);
    }

    private void showPinError(String message) {
        pinError.setText(message);
        pinError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRechargeResult(String code, String message, RechargeBean rechargeBean) {
        progressDialog.dismiss();
        // Only the RECHARGE code with a parsed result counts as an answer. Anything else shows the
        // message in a warning and keeps the screen open.
        if (!code.equals("RECHARGE") || rechargeBean == null) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            return;
        }
        String status = rechargeBean.getStatus();
        // The balance is stored and reported only for these three statuses. The listener gets the
        // status as its result code, the balance as its message, and an empty data map.
        if (status.equals("SUCCESS") || status.equals("PENDING") || status.equals("FAILED")) {
            session.setBalance(rechargeBean.getBalance());
            if (AppConstants.BALANCE_LISTENER != null) {
                AppConstants.BALANCE_LISTENER.onResult(session, status, rechargeBean.getBalance(), new HashMap<>());
            }
        }
        // Only FAILED gets the error style; PENDING and any other status show as success.
        // Confirming the dialog closes the screen.
        new SweetAlertDialog(this, status.equals("FAILED") ? SweetAlertDialog.ERROR_TYPE : SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(status)
                .setContentText(rechargeBean.getRemark())
                .setConfirmClickListener(dialog -> {
                    dialog.dismissWithAnimation();
                    finish();
                })
                .show();
    }
}
