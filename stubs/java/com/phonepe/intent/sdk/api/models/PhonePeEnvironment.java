package com.phonepe.intent.sdk.api.models;

/** Stand-in for the PhonePe intent SDK's environment (the SDK is not available here). */
public enum PhonePeEnvironment {
    RELEASE,
    SANDBOX
}
