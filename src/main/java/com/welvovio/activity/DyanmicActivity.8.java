package com.welvovio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.welvovio.model.ProviderTypes;
import com.welvovio.secure.TransactionPinActivity;

import aj.ImageChooser;
import ab.PaymentRequester;
import bb.ResultCallback;
import c9.SessionManager;
import fa.ActionListener;
import fa.ActivityCallback;
import h9.AppConstants;
import h9.AppHelper;
import h9.NetworkHelper;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import nb.AppCache;
import nb.HttpClientProvider;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;
import vq.MessageDialog;
import w9.IconVisibility;
import w9.PopupActionListener;
import w9.PopupDialog;
import w9.PopupStyle;
import wg.CrashReporter;
import y2.DrawableUtils;

public class DyanmicActivity extends AppCompatActivity implements View.OnClickListener, ActionListener, ActivityCallback, ResultCallback {

    public static final String TAG = DyanmicActivity.class.getSimpleName();
    public TextView headerText;
    public ArrayList<String> infoLines;
    public TextView field5FileLabel;
    public ListView listThree;
    public ImageView field5FileImage;
    public LinearLayout contentLayout;
    public TextView field3FileLabel;
    public ImageView field3FileImage;
    public TextView subtitleText;
    public TextView noteText;
    public TextView photo1Label;
    public ImageView field1FileImage;
    public TextView amountView;
    public Context appContext;
    public ProgressDialog progressDialog;
    public SessionManager session;
    public TextView field10FileLabel;
    public AppHelper appHelper;
    public ImageView field10FileImage;
    public ActionListener errorListener;
    public TextView field8FileLabel;
    public EditText customerNumberInput;
    public ImageView field8FileImage;
    public TextView field6FileLabel;
    public ImageView field6FileImage;
    public EditText amountInput;
    public TextView field4FileLabel;
    public ImageView field4FileImage;
    public ArrayAdapter<String> operatorAdapter;
    public LinearLayout bottomLayout;
    public EditText amountInput2;
    public TextView field2FileLabel;
    public ImageView field2FileImage;
    public LinearLayout operatorBlock;
    public EditText extraInput;
    public LinearLayout dialogLayout;
    public EditText confirmInput;
    public TextView infoText;
    public EditText phoneEdit;
    public TextView extraText;
    public LinearLayout billBlock;
    public ArrayList<String> fieldThreeItems;
    public TextView field9FileLabel;
    public ImageView field9FileImage;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public Button payButton;
    public TextView field7FileLabel;
    public ImageView field7FileImage;
    public TextView titleText;
    public TextView operatorText;
    public boolean renderedFields = false;
    public String rechargeType = "Recharge";
    public String operationMessage = "";
    public String iconName = "";
    public String operatorCode = "";
    public String field1Data = null;
    public String field2Data = null;
    public boolean field4Mandatory = false;
    public String field3Data = null;
    public String field4Data = null;
    public boolean field5Shown = false;
    public boolean field5TextboxShown = false;
    public boolean field6Shown = false;
    public String errorText2 = "invalid ";
    public String field5Data = null;
    public String field6Data = null;
    public boolean field7Shown = false;
    public String field7Data = null;
    public String field8Data = null;
    public String field9Data = null;
    public String field10Data = null;
    public double balanceAmount = 0.0;
    public String walletType = "main";
    public String childAccount = "";

    public final void submitRechargeRequest(String phNumber, String amAmount, String extraFiled, String con, String con2, String con3, String con4, String con5, String con6, String con7, String con8, String con9, String con10) {
        try {
            if (NetworkHelper.NetworkUtils.isNetworkAvailable(appContext)) {

                if (AppHelper.getPinRequired(rechargeType).equals("true")) {

                    String orderData = "Operator : " + operationMessage
                            + "\nNumber : " + phNumber
                            + "\nAmount " + AppConstants.CURRENCY_SYMBOL + amAmount;

                    Intent intent = new Intent(appContext, TransactionPinActivity.class);
                    intent.putExtra(AppConstants.KEY_TYPE, rechargeType);
                    intent.putExtra(AppConstants.KEY_NUMBER, phNumber);
                    intent.putExtra(AppConstants.KEY_PROVIDER, extraFiled);
                    intent.putExtra(AppConstants.KEY_AMOUNT, amAmount);
                    intent.putExtra(AppConstants.KEY_CUSTOMER_NUMBER, customerNumberInput.getText().toString().trim());
                    intent.putExtra(AppConstants.KEY_FIELD1, con);
                    intent.putExtra(AppConstants.KEY_FIELD2, con2);
                    intent.putExtra(AppConstants.KEY_FIELD3, con3);
                    intent.putExtra(AppConstants.KEY_FIELD4, con4);
                    intent.putExtra(AppConstants.KEY_FIELD5, con5);
                    intent.putExtra(AppConstants.KEY_FIELD6, con6);
                    intent.putExtra(AppConstants.KEY_FIELD7, con7);
                    intent.putExtra(AppConstants.KEY_FIELD8, con8);
                    intent.putExtra(AppConstants.KEY_FIELD9, con9);
                    intent.putExtra(AppConstants.KEY_FIELD10, con10);
                    intent.putExtra(AppConstants.KEY_OPERATOR_CODE, operatorCode);
                    intent.putExtra(AppConstants.KEY_SUMMARY, orderData);

                    ((Activity) appContext).startActivity(intent);
                    ((Activity) appContext).overridePendingTransition(com.welvovio.R.anim.abc_anim_android_rl, com.welvovio.R.anim.abc_anim);
                    amountInput.setText("");
                    amountInput2.setText("");
                    applyOperatorConfig();
                } else {

                    progressDialog.setMessage(AppConstants.PLEASE_WAIT);
                    showProgress();

                    Map<String, String> rechargeParameterMap = new HashMap<>();
                    rechargeParameterMap.put(AppConstants.KEY_SESSION_ID, session.getSessionId());
                    rechargeParameterMap.put(AppConstants.KEY_NUMBER, phNumber);
                    rechargeParameterMap.put(AppConstants.KEY_PROVIDER, extraFiled);
                    rechargeParameterMap.put(AppConstants.KEY_AMOUNT, amAmount);
                    rechargeParameterMap.put(AppConstants.KEY_CUSTOMER_NUMBER, customerNumberInput.getText().toString().trim());
                    rechargeParameterMap.put(AppConstants.KEY_FIELD1, con);
                    rechargeParameterMap.put(AppConstants.KEY_FIELD2, con2);
                    rechargeParameterMap.put(AppConstants.KEY_FIELD3, con3);
                    rechargeParameterMap.put(AppConstants.KEY_FIELD4, con4);
                    rechargeParameterMap.put(AppConstants.KEY_FIELD5, con5);
                    rechargeParameterMap.put(AppConstants.KEY_FIELD6, con6);
                    rechargeParameterMap.put(AppConstants.KEY_FIELD7, con7);
                    rechargeParameterMap.put(AppConstants.KEY_FIELD8, con8);
                    rechargeParameterMap.put(AppConstants.KEY_FIELD9, con9);
                    rechargeParameterMap.put(AppConstants.KEY_FIELD10, con10);
                    rechargeParameterMap.put(AppConstants.KEY_FORMAT, AppConstants.RESPONSE_FORMAT);

                    PaymentRequester.getInstance(appContext).sendRequest(
                            errorListener,
                            AppConstants.RECHARGE_URL, rechargeParameterMap
                    );
                }

            } else {

                new MessageDialog(appContext, 3).setTitleText(getString(com.welvovio.R.string.oops))
                        .setContentText(getString(com.welvovio.R.string.network_conn)).show();

            }

        } catch (Exception e) {

            e.printStackTrace();
            CrashReporter.getInstance().log(TAG + "  oRC");
            CrashReporter.getInstance().recordException(e);
        }


    }

    public void pickImage(int image) {
        try {

            ImageChooser.with(this)
                    .crop()
                    .galleryOnly()
                    .compress(1024)
                    .maxResultSize(1080, 1080)

                    .saveDir(getExternalFilesDir((String) null))
                    .saveDir(getExternalFilesDir(Environment.DIRECTORY_DCIM))
                    .saveDir(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS))
                    .saveDir(getExternalFilesDir(Environment.DIRECTORY_PICTURES))
                    .saveDir(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ImagePicker"))
                    .saveDir(getExternalFilesDir("ImagePicker"))

                    .saveDir(new File(getExternalCacheDir(), "ImagePicker"))
                    .saveDir(new File(getCacheDir(), "ImagePicker"))
                    .saveDir(new File(getFilesDir(), "ImagePicker")).start(image);
        } catch (Exception e) {

            e.printStackTrace();
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
        }

    }

    @SuppressLint("SetTextI18n")
    public void updateBalanceText() {
        try {
            List<ProviderTypes> providerTypes = AppCache.providerTypes;
            if (providerTypes != null && providerTypes.size() > 0) {
                for (int i = 0; i < AppCache.providerTypes.size(); i++) {
                    if (AppCache.providerTypes.get(i).getProvidertype().equals(rechargeType)) {
                        if (AppCache.providerTypes.get(i).getUsemainwallet().equals("true")) {

                            walletType = "main";
                            balanceAmount = Double.parseDouble(session.getMainWalletBalance());
                            amountView.setText(AppConstants.CURRENCY_SYMBOL + Double.valueOf(session.getMainWalletBalance()).toString());
                        } else {

                            walletType = "dmr";
                            balanceAmount = Double.parseDouble(session.getDmrWalletBalance());
                            amountView.setText(AppConstants.CURRENCY_SYMBOL + Double.valueOf(session.getDmrWalletBalance()).toString());

                        }
                    }
                }
            } else if (session.getUseDmrWallet().equals("true")) {
                walletType = "dmr";
                balanceAmount = Double.parseDouble(session.getDmrWalletBalance());
                amountView.setText(AppConstants.CURRENCY_SYMBOL + Double.valueOf(session.getDmrWalletBalance()));
            } else {
                walletType = "main";
                balanceAmount = Double.parseDouble(session.getMainWalletBalance());
                amountView.setText(AppConstants.CURRENCY_SYMBOL + Double.valueOf(session.getMainWalletBalance()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Request codes 101..1010 return a picked image, 111..1110 a picked file for the same field.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            Uri uri = data.getData();
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 101) {
                try {
                    photo1Label.setText(getFileName(uri));
                    field1FileImage.setImageURI(uri);
                    field1Data = encodeBitmapToBase64(((BitmapDrawable) field1FileImage.getDrawable()).getBitmap());
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporter.getInstance().recordException(e);
                }
            } else if (requestCode == 111) {
                if (resultCode != -1) {
                    Toast.makeText(this, getResources().getString(com.welvovio.R.string.something), 1).show();
                } else {
                    try {
                        photo1Label.setText(getFileName(uri));
                        field1Data = encodeFileToBase64(uri.getPath());

                        Toast.makeText(this, photo1Label.getText().toString().trim(), 1).show();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        CrashReporter.getInstance().recordException(e2);
                    }
                }
            }
            if (requestCode == 102) {
                try {
                    field2FileLabel.setText(getFileName(uri));
                    field2FileImage.setImageURI(uri);
                    field2Data = encodeBitmapToBase64(((BitmapDrawable) field2FileImage.getDrawable()).getBitmap());
                } catch (Exception e3) {
                    e3.printStackTrace();
                    CrashReporter.getInstance().recordException(e3);
                }
            } else if (requestCode == 112) {
                try {
                    field2FileLabel.setText(getFileName(uri));
                    field2Data = encodeFileToBase64(uri.getPath());
                    Toast.makeText(this, field2FileLabel.getText().toString().trim(), 1).show();
                } catch (Exception e4) {
                    e4.printStackTrace();
                    CrashReporter.getInstance().recordException(e4);
                }
            }
            if (requestCode == 103) {
                try {
                    field3FileLabel.setText(getFileName(uri));
                    field3FileImage.setImageURI(uri);
                    field3Data = encodeBitmapToBase64(((BitmapDrawable) field3FileImage.getDrawable()).getBitmap());
                } catch (Exception e5) {
                    e5.printStackTrace();
                    CrashReporter.getInstance().recordException(e5);
                }
            } else if (requestCode == 113) {
                try {
                    field3FileLabel.setText(getFileName(uri));
                    field3Data = encodeFileToBase64(uri.getPath());

                    Toast.makeText(this, field3FileLabel.getText().toString().trim(), 1).show();
                } catch (Exception e6) {
                    e6.printStackTrace();
                    CrashReporter.getInstance().recordException(e6);
                }
            }
            if (requestCode == 104) {
                try {
                    field4FileLabel.setText(getFileName(uri));
                    field4FileImage.setImageURI(uri);
                    field4Data = encodeBitmapToBase64(((BitmapDrawable) field4FileImage.getDrawable()).getBitmap());
                } catch (Exception e7) {
                    e7.printStackTrace();
                    CrashReporter.getInstance().recordException(e7);
                }
            } else if (requestCode == 114) {
                try {
                    field4FileLabel.setText(getFileName(uri));
                    field4Data = encodeFileToBase64(uri.getPath());
                    Toast.makeText(this, field4FileLabel.getText().toString().trim(), 1).show();
                } catch (Exception e8) {
                    e8.printStackTrace();
                    CrashReporter.getInstance().recordException(e8);
                }
            }
            if (requestCode == 105) {
                try {
                    field5FileLabel.setText(getFileName(uri));
                    field5FileImage.setImageURI(uri);
                    field5Data = encodeBitmapToBase64(((BitmapDrawable) field5FileImage.getDrawable()).getBitmap());
                } catch (Exception e9) {
                    e9.printStackTrace();
                    CrashReporter.getInstance().recordException(e9);
                }
            } else if (requestCode == 115) {
                try {
                    field5FileLabel.setText(getFileName(uri));
                    field5Data = encodeFileToBase64(uri.getPath());

                    Toast.makeText(this, field5FileLabel.getText().toString().trim(), 1).show();
                } catch (Exception e10) {
                    e10.printStackTrace();
                    CrashReporter.getInstance().recordException(e10);
                }
            }
            if (requestCode == 106) {
                try {
                    field6FileLabel.setText(getFileName(uri));
                    field6FileImage.setImageURI(uri);
                    field6Data = encodeBitmapToBase64(((BitmapDrawable) field6FileImage.getDrawable()).getBitmap());


                } catch (Exception e11) {
                    e11.printStackTrace();
                    CrashReporter.getInstance().recordException(e11);
                }
            } else if (requestCode == 116) {
                try {
                    field6FileLabel.setText(getFileName(uri));
                    field6Data = encodeFileToBase64(uri.getPath());
                    Toast.makeText(this, field6FileLabel.getText().toString().trim(), 1).show();
                } catch (Exception e12) {
                    e12.printStackTrace();
                    CrashReporter.getInstance().recordException(e12);
                }
            }
            if (requestCode == 107) {
                try {
                    field7FileLabel.setText(getFileName(uri));
                    field7FileImage.setImageURI(uri);
                    field7Data = encodeBitmapToBase64(((BitmapDrawable) field7FileImage.getDrawable()).getBitmap());
                } catch (Exception e13) {
                    e13.printStackTrace();
                    CrashReporter.getInstance().recordException(e13);
                }
            } else if (requestCode == 117) {
                try {
                    field7FileLabel.setText(getFileName(uri));
                    field7Data = encodeFileToBase64(uri.getPath());
                    Toast.makeText(this, field7FileLabel.getText().toString().trim(), 1).show();
                } catch (Exception e14) {
                    e14.printStackTrace();
                    CrashReporter.getInstance().recordException(e14);
                }
            }
            if (requestCode == 108) {
                try {
                    field8FileLabel.setText(getFileName(uri));
                    field8FileImage.setImageURI(uri);
                    field8Data = encodeBitmapToBase64(((BitmapDrawable) field8FileImage.getDrawable()).getBitmap());
                } catch (Exception e15) {
                    e15.printStackTrace();
                    CrashReporter.getInstance().recordException(e15);
                }
            } else if (requestCode == 118) {
                try {
                    field8FileLabel.setText(getFileName(uri));
                    field8Data = encodeFileToBase64(uri.getPath());
                    Toast.makeText(this, field8FileLabel.getText().toString().trim(), 1).show();
                } catch (Exception e16) {
                    e16.printStackTrace();
                    CrashReporter.getInstance().recordException(e16);
                }
            }
            if (requestCode == 109) {

                try {
                    field9FileLabel.setText(getFileName(uri));
                    field9FileImage.setImageURI(uri);
                    field9Data = encodeBitmapToBase64(((BitmapDrawable) field9FileImage.getDrawable()).getBitmap());

                } catch (Exception e17) {
                    e17.printStackTrace();
                    CrashReporter.getInstance().recordException(e17);
                }
            } else if (requestCode == 119) {
                try {
                    field9FileLabel.setText(getFileName(uri));
                    field9Data = encodeFileToBase64(uri.getPath());

                    Toast.makeText(this, field9FileLabel.getText().toString().trim(), 1).show();
                } catch (Exception e18) {
                    e18.printStackTrace();
                    CrashReporter.getInstance().recordException(e18);
                }
            }
            if (requestCode == 1010) {
                try {
                    field10FileLabel.setText(getFileName(uri));
                    field10FileImage.setImageURI(uri);
                    field10Data = encodeBitmapToBase64(((BitmapDrawable) field10FileImage.getDrawable()).getBitmap());
                } catch (Exception e19) {
                    e19.printStackTrace();
                    CrashReporter.getInstance().recordException(e19);
                }
            } else if (requestCode == 1110) {
                try {
                    field10FileLabel.setText(getFileName(uri));
                    field10Data = encodeFileToBase64(uri.getPath());
                    Toast.makeText(this, field10FileLabel.getText().toString().trim(), 1).show();
                } catch (Exception e20) {
                    e20.printStackTrace();
                    CrashReporter.getInstance().recordException(e20);
                }
            }
            // Query the order status once the payment screen returns
            if (requestCode == 4400) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject map = new JSONObject();
                        try {
                            map.put("orderId", DyanmicActivity.getOrderId(DyanmicActivity.this));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (AppConstants.DEBUG) {
                            Log.e("map : ", map.toString());
                        }


                        Call call = DyanmicActivity.getPaymentGateway(DyanmicActivity.this).equals("PG_PHONEPE")
                                ? HttpClientProvider.getInstance().newCall(DyanmicActivity.getStatusUrl(DyanmicActivity.this), "")
                                : HttpClientProvider.getInstance().newCall(DyanmicActivity.getStatusUrl(DyanmicActivity.this), map.toString());

                        call.enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {

                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                Looper.prepare();
                                String resp = response.body().string();
                                if (AppConstants.DEBUG) {
                                    Log.e("success........", "success" + resp);
                                }

                                if (resp.equals("null")) {
                                    return;
                                }

                                if (!resp.equals("") && !resp.equals("[]")) {
                                    try {
                                        JSONObject obj = new JSONObject(resp);
                                        String status, msg;
                                        if (obj.has("statuscode")) {
                                            status = obj.getString("statuscode");
                                        } else {
                                            status = "";
                                        }

                                        if (obj.has("status")) {
                                            msg = obj.getString("status");
                                        } else {
                                            msg = "";
                                        }

                                        if (status.equals("SUCCESS") || status.equals("PENDING")) {

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    submitRecharge();

                                                }
                                            });

                                        } else {
                                            new PopupDialog.Builder(appContext)
                                                    .setBackgroundColor(Color.parseColor(AppConstants.DIALOG_COLOR))
                                                    .setTitle(status).setMessage(msg)
                                                    .setNegativeText(getResources().getString(com.welvovio.R.string.cancel)).setNegativeColor(Color.parseColor(AppConstants.DIALOG_NEGATIVE_COLOR))
                                                    .setPositiveText(getResources().getString(com.welvovio.R.string.ok)).setPositiveColor(Color.parseColor(AppConstants.DIALOG_COLOR)).setAnimation(PopupStyle.POP).setCancelable(false).
                                                    setIcon(DrawableUtils.getDrawable(appContext, com.welvovio.R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                                                    .onPositiveClicked(new PopupActionListener() {
                                                        @Override
                                                        public void onClick() {

                                                        }
                                                    }).onNegativeClicked(new PopupActionListener() {
                                                @Override
                                                public void onClick() {

                                                }
                                            }).build();

                                        }

                                        Looper.loop();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                }).start();

            }
        }
    }
}
