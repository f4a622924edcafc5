/*
 * Declares the Retrofit endpoints for customer-service data and the version check. It builds them
 * against a base address that a JVM system property of the same name can override. Every read of
 * apiService builds a fresh Retrofit instance from the current setting, sharing one OkHttpClient
 * and one Moshi. A changed property therefore applies to the next request without a restart.
 */
package com.tb.topbetgaming.customerservice.api

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.tb.topbetgaming.BuildConfig
import com.tb.topbetgaming.utils.StringUtils
import com.tb.topbetgaming.versioncheck.VersionCheckTask
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {
    @POST("customerService/types")
    fun getCustomerServiceTypes(@Body body: RequestBody): Call<StringUtils.CustomerServiceTypeListRequestResult>

    @POST("customerService/group")
    fun getCustomerServiceGroup(@Body body: RequestBody): Call<StringUtils.CustomerServiceGroupRequestResult>

    @POST("customerService/list")
    fun getCustomerServiceList(@Body request: StringUtils.GetCustomerServiceListRequest): Call<StringUtils.GetCustomerServiceListRequestResult>

    /**
     * projectType travels as a query parameter, and Moshi parses the reply into
     * VersionCheckTask.VersionInfo.
     */
    @GET("version")
    fun getVersion(@Query("projectType") projectType: String): Call<VersionCheckTask.VersionInfo>
}

/** The customer-service and version API at BuildConfig.DOWN_APP_URL. */
object ApiClient {
    private val client = OkHttpClient()
    /**
     * KotlinJsonAdapterFactory lets Moshi fill Kotlin data classes through reflection, including
     * their non-null and default parameters.
     */
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    val apiService: ApiService
        get() = create(setting("DOWN_APP_URL", BuildConfig.DOWN_APP_URL), ApiService::class.java)

    /** A Java system property named after the BuildConfig field replaces its address, read at each use. */
    fun setting(name: String, default: String): String = System.getProperty(name, default)

    /**
     * Retrofit rejects a base url that does not end with a slash, so callers must pass one that
     * does.
     */
    fun <T> create(baseUrl: String, service: Class<T>): T = Retrofit.Builder().baseUrl(baseUrl).client(client)
        .addConverterFactory(MoshiConverterFactory.create(moshi)).build().create(service)
}
