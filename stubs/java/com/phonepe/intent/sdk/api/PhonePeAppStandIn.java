package com.phonepe.intent.sdk.api;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the PhonePe app that the SDK's intent opens (not available here): it pays nothing and returns at once. */
public class PhonePeAppStandIn extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
