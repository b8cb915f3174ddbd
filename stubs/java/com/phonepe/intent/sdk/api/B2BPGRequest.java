package com.phonepe.intent.sdk.api;

/** Stand-in for the PhonePe intent SDK's payment request (the SDK is not available here): payload, checksum, API path. */
public class B2BPGRequest {

    final String data;
    final String checksum;
    final String url;

    B2BPGRequest(String data, String checksum, String url) {
        this.data = data;
        this.checksum = checksum;
        this.url = url;
    }
}
