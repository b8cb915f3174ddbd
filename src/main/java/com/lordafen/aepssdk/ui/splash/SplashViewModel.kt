/*
 * Fetches the SDK's settings for the splash screen and exposes them, together with a loading flag,
 * as LiveData. getSetting marks loading, builds request fields from the configured retailer token,
 * collects the repository's flow on viewModelScope, and publishes each emitted response.
 */
package com.lordafen.aepssdk.ui.splash

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lordafen.aepssdk.data.SettingResponse
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import core.SdkHolder
import network.NetworkModule
import state.LoadingState

internal class SplashViewModel(application: Application): AndroidViewModel(application) {

    private val splashRepository = SplashRepository(NetworkModule.apiService())
    private val settingLiveData = MutableLiveData<SettingResponse>()

    private val tranNetworkLoadingState = MutableLiveData<LoadingState>()

    /**
     * Requires SdkHolder's configuration to have a retailer detail with an apiToken, because a
     * null there makes the String cast throw inside the coroutine.
     */
    fun getSetting() {
        tranNetworkLoadingState.value = LoadingState.LOADING
        viewModelScope.launch {

            val aepsConfiguration = SdkHolder.instance.configuration
            val apiFields = hashMapOf(
                "apiToken" to aepsConfiguration.retailerDetail?.apiToken as String,
                "format" to "json"
            )

            withContext(coroutineContext){
                splashRepository.getSetting(apiFields)
            }.collect {
                tranNetworkLoadingState.value = LoadingState.DISMISS
                settingLiveData.value = it
            }
        }
    }

    fun settingLiveData(): MutableLiveData<SettingResponse> = settingLiveData

    fun tranNetworkLoadingStateLiveData(): MutableLiveData<LoadingState> = tranNetworkLoadingState
}
