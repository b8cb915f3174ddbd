package com.lordafen.aepssdk.data

/**
 * Answer of the SDK's server to the settings call: status false and a message when it refuses the token.
 */
data class SettingResponse(
    val status: Boolean,
    val message: String,
    val data: Map<String, String>?
)
