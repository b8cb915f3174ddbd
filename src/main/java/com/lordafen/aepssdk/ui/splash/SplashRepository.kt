/*
 * Wraps the settings call in a cold Flow: each collection makes one request and emits its single
 * response.
 */
package com.lordafen.aepssdk.ui.splash

import com.lordafen.aepssdk.data.SettingResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.ApiService

internal class SplashRepository(private val apiService: ApiService) {

    fun getSetting(fields: Map<String, String>): Flow<SettingResponse> = flow {
        emit(apiService.getSetting(fields))
    }
}
