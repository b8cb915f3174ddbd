/*
 * Lets a user enter an amount, asks the server for a payment QR code for it, shows the returned
 * code with an eight-minute countdown and, for one payment type, polls the order's status until it
 * succeeds or fails. onCreate wires the views and reads the launching intent. The add button
 * validates the amount against session limits and calls requestOrder, whose reply returns to
 * handleResponse through the ActivityCallback this activity implements. handleResponse stores
 * orderId, swaps the amount form for the QR view, and starts startCountdown and possibly
 * startStatusPolling. Polling runs on the shared handler and reads orderId from a background
 * thread, and onDestroy stops both the handler and countDownTimer.
 */
package com.welvovio.usingupi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.welvovio.R;

import listener.ActivityCallback;

import config.AppConstants;
import config.AppHelper;
import utils.NetworkHelper;

import prefs.SessionManager;

import payment.ProviderPaymentClient;
import http.HttpClientProvider;
import cn.pedant.SweetAlert.SweetAlertDialog;
import crash.CrashReporter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import image.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the form buttons and as the ActivityCallback that receives
 * the order reply, so responseListener points back to this same instance.
 */
public class QRCodeGenActivity extends AppCompatActivity implements
        View.OnClickListener, ActivityCallback {

    static {
        // Lets AppCompat inflate vector drawables from resources on older platform versions; the
        // static block sets this once, before any instance inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static final String TAG = QRCodeGenActivity.class.getSimpleName();
    /**
     * Holds this activity itself; dialogs are built on it, and the status dialogs cast it back to
     * Activity to finish the screen.
     */
    public Context context;
    public SessionManager session;
    public AppHelper appHelper;
    public ProgressDialog progressDialog;
    public ActivityCallback responseListener;
    public TextView timerText, typeText, amountText, errorText;
    public EditText amountInput;
    public RadioGroup modeGroup;
    public RadioButton mainRadio, dmrRadio;
    /**
     * Order type sent as the type parameter. It stays "main" unless the user picks the other radio
     * button, which is only possible when the session enables the choice.
     */
    public String mode = "main";

    /**
     * Starts as "0" and is overwritten by the orderid of each order reply, or "" when the reply
     * lacks it; the polling thread reads it to build each status call.
     */
    public String orderId = "0";
    public String intentValue;
    public String pendingTag = "";

    public Toolbar toolbar;
    public AppCompatImageView qrCodeImage;

    /**
     * Type passed in by the launching intent; handleResponse starts status polling only when it
     * equals the one literal checked there.
     */
    public String paymentType = "0";
    public String paymentStatus = "0";
    public String transactionId = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens; focusInput switches this to
        // always-visible when a validation error needs input.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_qrcodegen);
        context = QRCodeGenActivity.this;
        responseListener = this;
        // The session supplies the user id, the amount limits and the flag for the type choice.
        session = new SessionManager(getApplicationContext());
        appHelper = new AppHelper(getApplicationContext());
        progressDialog = new ProgressDialog(context);
        // Not cancelable, so the user cannot dismiss it while an order request is in flight;
        // handleResponse dismisses it first thing.
        progressDialog.setCancelable(false);
        // Getting the toolbar and calling the actionbar to implement it
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Generate QR Code");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_material));
        // The back arrow routes to onBackPressed, which finishes the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // With no extras bundle, intentValue stays null and paymentType keeps its "0" default.
        try {

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                intentValue = (String) bundle.get(AppConstants.KEY_INTENT_VALUE);
                paymentType = (String) bundle.get(AppConstants.KEY_TYPE);

            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        }


        modeGroup =  findViewById(R.id.radiogroupdmr);
        // The session stores the flag as text, so only the exact string "true" shows the type
        // choice; otherwise the group is hidden and mode remains "main".
        if(session.getDmrEnabled().equals("true"))
        {
            modeGroup.setVisibility(View.VISIBLE);
        }else {
            modeGroup.setVisibility(View.GONE);
        }
        mainRadio =findViewById(R.id.main);
        mainRadio.setText(AppConstants.MAIN_LABEL);
        dmrRadio = findViewById(R.id.dmr);
        dmrRadio.setText(AppConstants.DMR_LABEL);
        // Updates mode on each selection; an id that matches neither button leaves the previous
        // mode in place.
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected
               if(checkedId==R.id.main) {
                   mode = "main";
               }else if(checkedId==R.id.dmr){
                   mode = "dmr";
               }
            }
        });
        amountInput =  findViewById(R.id.input_amount);
        errorText = findViewById(R.id.errorinputAmount);
        typeText = findViewById(R.id.type);
        amountText = findViewById(R.id.amount_qrcode);
        qrCodeImage = findViewById(R.id.qrcode);
        // The QR image and the QR view start hidden; handleResponse reveals them only after a
        // successful order.
        findViewById(R.id.qrcode).setVisibility(View.GONE);
        timerText = findViewById(R.id.timmer);

        // amt_view and qrcode_view are registered as well, but onClick has cases only for
        // enter_amt and btn_add.
        findViewById(R.id.amt_view).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.qrcode_view).setOnClickListener(this);
        findViewById(R.id.qrcode_view).setVisibility(View.GONE);
        findViewById(R.id.enter_amt).setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The status poll and the countdown end with the screen.
        handler.removeCallbacksAndMessages(null);
        // countDownTimer stays null until the first successful order starts it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


    /**
     * enter_amt clears the amount and brings back the form. btn_add validates the amount, sends
     * the order and hides the keyboard. The lint suppression covers switching on R.id values,
     * which lint flags because they are not constants in library modules.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.enter_amt:
                    amountInput.setText("");
                    findViewById(R.id.amt_view).setVisibility(View.VISIBLE);
                    findViewById(R.id.qrcode_view).setVisibility(View.GONE);
                    break;
                case R.id.btn_add:


                    // When validation fails nothing is sent, and the keyboard stays as focusInput
                    // left it.
                    if (validateAmount()) {
                        // request api to generate qr
                        if (NetworkHelper.NetworkUtils.isConnected(context)) {
                            progressDialog.setMessage(getString(R.string.please_wait));
                            showProgress();
                            // The trimmed text is sent, so " 250 " goes out as "250".
                            requestOrder(mode,amountInput.getText().toString().trim());
                        } else {
                            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(getString(R.string.oops))
                                    .setContentText(getString(R.string.network_conn))
                                    .show();
                        }

                        // Hides the keyboard whether or not the request was sent, and pins the
                        // window mode back to hidden so the keyboard does not reappear.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    }
                    break;
            }
        } catch (Exception e) {
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Asks for the keyboard only when the view actually took focus.
     */
    public final void focusInput(View v) {
        if (v.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Checks the amount field against the session's minimum and maximum, both stored as strings
     * and parsed as doubles. With min "100" and max "10000", "50" shows the minimum message and
     * "20000" shows the maximum message, both returning false, while "250" hides the error and
     * returns true. Both bounds are inclusive, so "100" passes.
     */
    public final boolean validateAmount() {
        try {
            if (amountInput.getText().toString().trim().length() > 0) {

                if (Double.parseDouble(amountInput.getText().toString().trim()) < Double.parseDouble(session.getMinAmount())) {
                    errorText.setText("Min Amount ₹" + session.getMinAmount());
                    errorText.setVisibility(View.VISIBLE);
                    focusInput(amountInput);
                    return false;
                } else if (Double.parseDouble(amountInput.getText().toString().trim()) > Double.parseDouble(session.getMaxAmount())) {
                    errorText.setText("Max Amount ₹ " + session.getMaxAmount());
                    errorText.setVisibility(View.VISIBLE);
                    focusInput(amountInput);
                    return false;
                } else {
                    errorText.setVisibility(View.GONE);

                    return true;
                }


            } else {
                // An empty field fails with this fixed text rather than the session minimum.
                errorText.setText("Min Amount ₹ 100" );
                errorText.setVisibility(View.VISIBLE);
                focusInput(amountInput);
                return false;
            }

        } catch (Exception e) {

            // Text that does not parse as a number, in the field or in the session limits, lands
            // here and fails without showing a message.
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Receives the order reply sent by requestOrder. Only the ORDERID flag is parsed; any other
     * flag is shown raw in a warning dialog, with the flag as its title.
     */
    @Override
    public void handleResponse(String serviceResponseFlag, String serviceResponseResult) {

        try {
            // Runs before any branch, so the progress dialog closes on every reply, including
            // empty or unparsable ones.
            dismissProgress();

            if (serviceResponseFlag.equals("ORDERID")) {
                // Empty, "null" and "[]" bodies count as no data and only show a toast; the form
                // stays as it was.
                if (serviceResponseResult.equals("null") || serviceResponseResult.equals("") || serviceResponseResult.equals("[]")) {
                    // NO ACTION
                    Toast.makeText(context, R.string.something_try, Toast.LENGTH_LONG).show();
                } else {
                    // Malformed JSON throws here and is reported by the catch, which leaves the
                    // form visible.
                    JSONObject jsonObject = new JSONObject(serviceResponseResult);

                    String statusCode = "";
                    String response = "";
                    String qrCodeLink = "";

                    if (jsonObject.has("statuscode")) {
                        statusCode = jsonObject.getString("statuscode");

                    }
                    // status is the message shown to the user, and it defaults to "0" when
                    // missing.
                    if (jsonObject.has("status")) {
                        response = jsonObject.getString("status");

                    } else {
                        response = "0";
                    }
                    if (jsonObject.has("orderid")) {
                        orderId = jsonObject.getString("orderid");

                    } else {
                        // A reply without orderid clears the stored id, so any later status polls
                        // are built with an empty id.
                        orderId = "";
                    }
                    if (jsonObject.has("qrcodelink")) {
                        qrCodeLink = jsonObject.getString("qrcodelink");

                    }


                    // Only statuscode "SUCCESS" shows the code. Any other value, including a
                    // missing one, shows statuscode as the title and status as the text.
                    if (statusCode.equals("SUCCESS")) {
                        findViewById(R.id.amt_view).setVisibility(View.GONE);
                        findViewById(R.id.qrcode_view).setVisibility(View.VISIBLE);
                        if(mode.equals("main")) {
                            typeText.setText(AppConstants.MAIN_LABEL);
                        }else{
                            typeText.setText(AppConstants.DMR_LABEL);
                        }
                        // Echoes the field's text, which still holds the amount that was sent,
                        // because only enter_amt clears it.
                        amountText.setText(amountInput.getText().toString().trim());
                        findViewById(R.id.qrcode).setVisibility(View.VISIBLE);
                        ImageLoader.load(qrCodeImage, qrCodeLink, null);
                        // The countdown starts for every successful order, but status polling
                        // starts only for the payment type checked below.
                        startCountdown();

                        if(paymentType.equals("phonepeqr"))
                        {  startStatusPolling(); }


                    } else {
                        findViewById(R.id.qrcode).setVisibility(View.GONE);
                        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(statusCode)
                                .setContentText(response).show();
                    }

                }


            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(serviceResponseFlag)
                        .setContentText(serviceResponseResult)
                        .show();
            }

        } catch (Exception e) {
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
        }


    }

    /**
     * Sends the user id as the token, mode as the type, the amount string and the fixed format
     * value. The reply comes back asynchronously to handleResponse through responseListener. When
     * offline, the network warning is shown instead.
     */
    public final void requestOrder(String mode,String amount) {
        try {
            if (NetworkHelper.NetworkUtils.isConnected(context)) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                // showProgress does nothing if onClick already showed the dialog, so calling it
                // here does not stack a second one.
                showProgress();

                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_TOKEN, session.getUserId());
                params.put(AppConstants.KEY_TYPE, mode);
                params.put(AppConstants.KEY_AMOUNT, amount);
                params.put(AppConstants.KEY_FORMAT, AppConstants.FORMAT_VALUE);

                ProviderPaymentClient.getInstance(context).request(responseListener, AppConstants.QR_ORDER_URL, params);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Serves both as the delay before the first check and as the gap between checks: the first
     * status call comes about 5 s after the QR appears, then about every 5 s.
     */
    public final int pollIntervalMs = 5000;
    /**
     * Created during construction on the main thread, so the poll runnable runs there; onDestroy
     * and the final statuses empty it with removeCallbacksAndMessages(null).
     */
    public final Handler handler = new Handler();
    public CountDownTimer countDownTimer;


    /**
     * Schedules a self-repeating runnable. Each run starts one status check and re-posts itself,
     * so polling continues until a SUCCESS or FAILED reply or onDestroy clears the handler.
     */
    public void startStatusPolling() {
        try {
            // A new order's poll takes the place of an earlier one.
            handler.removeCallbacksAndMessages(null);

            this.handler.postDelayed(new Runnable() {
                public void run() {
                    checkPaymentStatus();
                    // Re-posting happens before the reply to this check arrives, so a final status
                    // must remove this queued run to stop the loop.
                    handler.postDelayed(this, pollIntervalMs);
                }
            }, pollIntervalMs);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Starts one status query for the current orderId. The call is built on a new background
     * thread and enqueued on OkHttp, which delivers the result on its own worker thread; every UI
     * change is moved back with runOnUiThread.
     */
    public final void checkPaymentStatus() {
        try {

            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    if (AppConstants.DEBUG) {
                        Log.e("map : ", orderId);
                    }

                    Call call = HttpClientProvider.getInstance().newStatusCall(orderId,"");
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // OkHttp runs this callback on its own worker thread, so the toast is
                            // shown on the main thread.
                            runOnUiThread(() -> {
                            Toast.makeText(QRCodeGenActivity.this, "failed......", Toast.LENGTH_SHORT).show();
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            // The reply is read on this OkHttp worker thread; the dialogs are built
                            // from it on the main thread.
                            String respObj = response.body().string();
                            runOnUiThread(() -> {
                            if (AppConstants.DEBUG) {
                                Log.e("success........", "success" + respObj);
                            }

                            // Bodies that are "null", empty or "[]" are ignored, and the next poll
                            // runs as scheduled.
                            if (!(respObj.equals("null"))) {
                                if (respObj.equals("") || respObj.equals("[]")) {
                                    // NO ACTION
                                } else {
                                    try {


                                        JSONObject jsonObject = new JSONObject(respObj);
                                        String statusCode = "";
                                        String response2 = "";
                                        if (jsonObject.has("statuscode")) {
                                            statusCode = jsonObject.getString("statuscode");
                                        }
                                        if (jsonObject.has("status")) {
                                            response2 = jsonObject.getString("status");
                                        }


                                        // SUCCESS and FAILED are final: each stops the poll and
                                        // shows a dialog whose OK button closes the screen.
                                        // PENDING and any other code fall through, so the queued
                                        // poll tries again.
                                        if (statusCode.equals("SUCCESS")) {
                                            // Clears the run already queued by the repeating
                                            // runnable, so no further checks are sent while the
                                            // dialog is up.
                                            handler.removeCallbacksAndMessages(null);

                                            new SweetAlertDialog(QRCodeGenActivity.this.context, SweetAlertDialog.SUCCESS_TYPE)
                                                    .setTitleText(QRCodeGenActivity.this.context.getResources().getString(R.string.success))
                                                    .setContentText(response2)
                                                    .setConfirmText(QRCodeGenActivity.this.context.getResources().getString(R.string.ok))
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog dialog) {
                                                            dialog.dismissWithAnimation();
                                                            ((Activity) QRCodeGenActivity.this.context).finish();
                                                        }
                                                    }).show();
                                        } else if (statusCode.equals("FAILED")) {
                                            handler.removeCallbacksAndMessages(null);

                                            new SweetAlertDialog(QRCodeGenActivity.this.context, SweetAlertDialog.WARNING_TYPE)
                                                    .setTitleText(QRCodeGenActivity.this.context.getResources().getString(R.string.failed))
                                                    .setContentText(response2)
                                                    .setConfirmText(QRCodeGenActivity.this.context.getResources().getString(R.string.ok))
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog dialog) {
                                                            handler.removeCallbacksAndMessages(null);
                                                            dialog.dismissWithAnimation();
                                                            ((Activity) QRCodeGenActivity.this.context).finish();
                                                        }
                                                    }).show();
                                        } else if (statusCode.equals("PENDING")) {
                                            // still pending; polling continues
                                        }


                                    } catch (JSONException e) {
                                        // A malformed status body is printed and skipped, and
                                        // polling continues.
                                        e.printStackTrace();
                                    }


                                }
                            }
                            });
                        }

                    });
                }
            });

            // Returns at once; the outcome arrives only through the callbacks above.
            thread.start();
        }
        catch (Exception e){
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
        }

    }


    /**
     * Shows the dialog only when it is hidden, so back-to-back calls do not stack.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Dismisses only when the dialog is showing, so handleResponse can call this even if nothing
     * was shown.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Replaces any earlier countdown with a 480000 ms timer that ticks every 1000 ms, which is 480
     * s or eight minutes, after which the screen closes.
     */
    public final void startCountdown() {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer(480000, 1000) {

                @SuppressLint("SetTextI18n")
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left, truncated, so 479600 ms displays "479".
                    timerText.setText("" + millisUntilFinished / 1000);
                }

                public void onFinish() {
                    // Closing on expiry triggers onDestroy, which also stops any status poll.
                    finish();
                }
            }.start();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
