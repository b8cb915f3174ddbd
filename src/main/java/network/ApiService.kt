/*
 * Declares the settings call: a form-encoded POST to api/setting whose reply is converted to
 * SettingResponse.
 */
package network

import com.lordafen.aepssdk.data.SettingResponse
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Calls of the SDK's server.
 */
interface ApiService {

    @FormUrlEncoded
    @POST("api/setting")
    suspend fun getSetting(@FieldMap fields: Map<String, String>): SettingResponse
}
