package com.phonepe.intent.sdk.api;

import android.content.Context;
import android.content.Intent;

import com.phonepe.intent.sdk.api.models.PhonePeEnvironment;

/**
 * Stand-in for the PhonePe intent SDK (a payment service, not available here). {@link #init} keeps the merchant's
 * settings; {@link #getImplicitIntent} gives an intent carrying the payment request to {@link PhonePeAppStandIn},
 * which takes no payment and returns RESULT_CANCELED: an order paid this way stays unpaid.
 */
public class PhonePe {

    public static final String EXTRA_DATA = "phonepe.data";
    public static final String EXTRA_CHECKSUM = "phonepe.checksum";
    public static final String EXTRA_URL = "phonepe.url";
    public static final String EXTRA_MERCHANT_ID = "phonepe.mid";
    public static final String EXTRA_APP_ID = "phonepe.appid";
    public static final String EXTRA_ENVIRONMENT = "phonepe.environment";

    private static PhonePeEnvironment environment;
    private static String merchantId;
    private static String appId;

    public static void init(Context context, PhonePeEnvironment phonePeEnvironment, String merchant, String app) {
        environment = phonePeEnvironment;
        merchantId = merchant;
        appId = app;
    }

    public static Intent getImplicitIntent(Context context, B2BPGRequest request, String packageName) {
        if (environment == null) {
            throw new IllegalStateException("PhonePe.init was not called");
        }
        return new Intent(context, PhonePeAppStandIn.class)
                .putExtra(EXTRA_DATA, request.data)
                .putExtra(EXTRA_CHECKSUM, request.checksum)
                .putExtra(EXTRA_URL, request.url)
                .putExtra(EXTRA_MERCHANT_ID, merchantId)
                .putExtra(EXTRA_APP_ID, appId)
                .putExtra(EXTRA_ENVIRONMENT, environment.name());
    }
}
