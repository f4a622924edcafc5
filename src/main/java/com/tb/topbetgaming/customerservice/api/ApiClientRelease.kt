/*
 * The Retrofit base is the config address cut after its last slash, so a/b/config.json gives a/b/.
 * getUrl's @Url default still requests the full address.
 */
package com.tb.topbetgaming.customerservice.api

import com.tb.topbetgaming.BuildConfig
import com.tb.topbetgaming.utils.StringUtils
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/** The config file at BuildConfig.MAIN_WEB_URL, which names the home page's address. */
object ApiClientRelease {
    val configUrl: String
        get() = ApiClient.setting("MAIN_WEB_URL", BuildConfig.MAIN_WEB_URL)

    interface ApiService {
        @GET
        fun getUrl(@Url url: String = configUrl): Call<StringUtils.JsonUrl>
    }

    val apiService: ApiService
        get() = ApiClient.create(configUrl.substringBeforeLast('/') + "/", ApiService::class.java)
}
