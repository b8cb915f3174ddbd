package network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetworkModule {

    /**
     * Address of the SDK's server; by default the stand-in on this machine (stubs.aeps.SettingsServer).
     */
    var baseUrl = "http://127.0.0.1:8095/"

    fun apiService(): ApiService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}
