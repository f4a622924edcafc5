/*
 * Builds the customer service screen by firing two independent signed POST requests from onCreate,
 * one for the service type list and one for group data. Each request takes the MD5 of the Gson
 * JSON of a GeneralRequestModel built from language 0 and a 32-character random string. It then
 * sends a JSONObject with language, timestamp, random and that signature. The type list answer
 * fills the RecyclerView through CustomerServiceTypeListAdapter. The group answer sets groupUrl,
 * the two titles and the go button, or hides the group block. Because the two callbacks arrive in
 * no fixed order, the UI is updated piecemeal.
 */
package com.tb.topbetgaming.customerservice.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.GsonBuilder
import com.tb.topbetgaming.R
import com.tb.topbetgaming.customerservice.adapters.CustomerServiceTypeListAdapter
import com.tb.topbetgaming.customerservice.api.ApiClient
import com.tb.topbetgaming.utils.FileUtils
import com.tb.topbetgaming.utils.StringUtils
import com.tb.topbetgaming.utils.showToast
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CustomerServiceActivity : AppCompatActivity() {
    /**
     * Written only by the group callback, from result.data.url. It can therefore be reassigned to
     * null when the data carries no url.
     */
    private var groupUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FileUtils.Factory.setStatusBarColor(this, R.color.color_red)
        setContentView(R.layout.activity_customer_service)

        findViewById<TextView>(R.id.textView_vn168).setOnClickListener {
            // groupUrl comes with the group answer; until then this click does nothing.
            val url = groupUrl ?: return@setOnClickListener
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            // Without this check, startActivity would throw ActivityNotFoundException when no
            // installed app handles the url.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        }
        findViewById<ImageView>(R.id.imageView_back).setOnClickListener {
            finish()
        }
        // Registered as enabled, so system back simply finishes the activity, the same as the back
        // arrow.
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        }.apply {
            onBackPressedDispatcher.addCallback(this)
        }

        // This catch only sees exceptions thrown while building and enqueuing the requests.
        // Network errors arrive later in each call's onFailure.
        try {
            CallingCustomerServiceTypeList()
            CallingCustomerGroupData()
        }catch (e: Exception){
            showToast(this@CustomerServiceActivity, "Something went wrong.. please try again")
            e.localizedMessage
        }
    }

    private fun CallingCustomerServiceTypeList() {
        val language = 0
        // The same random value goes into both the signed model and the outgoing body, so the
        // signature is computed over exactly what is sent for it.
        val random = StringUtils.generateRandomString(32)
        val requestBodyShaModel = StringUtils.GeneralRequestModel(language, random)
        // The signature is the MD5 of the JSON-serialized request model
        val signatureJson = GsonBuilder().setLenient().create().toJson(requestBodyShaModel)
        val signature = StringUtils.toMd5(signatureJson)
        // language and random here must match the values given to GeneralRequestModel, since the
        // signature was computed over that model and not over this JSON.
        val finalRequestModel = JSONObject()
        finalRequestModel.put("language", language)
        finalRequestModel.put("timestamp", StringUtils.currentTenDigitTimestamp)
        finalRequestModel.put("random", random)
        finalRequestModel.put("signature", signature)

        // OkHttp encodes the JSON string with the UTF-8 charset named in the media type.
        val requestBody =
            RequestBody.create(MediaType.parse("application/json;charset=utf-8"), finalRequestModel.toString())
        val apiService = ApiClient.apiService
        val call = apiService.getCustomerServiceTypes(requestBody)
        call.enqueue(object : Callback<StringUtils.CustomerServiceTypeListRequestResult> {
            override fun onResponse(
                call: Call<StringUtils.CustomerServiceTypeListRequestResult>,
                response: Response<StringUtils.CustomerServiceTypeListRequestResult>
            ) {
                // The spinner is hidden only on a successful HTTP status. A non-2xx answer leaves
                // it spinning and shows a toast.
                if (response.isSuccessful) {
                    findViewById<ProgressBar>(R.id.progress_circular).visibility = View.GONE
                    val rv = findViewById<RecyclerView>(R.id.rv)
                    val result = response.body()
                    // A successful response with an empty body hides the list instead of attaching
                    // an adapter.
                    if (result == null) {
                        rv.visibility = View.GONE
                    } else {
                        rv.layoutManager = LinearLayoutManager(this@CustomerServiceActivity)
                        rv.adapter =
                            CustomerServiceTypeListAdapter(this@CustomerServiceActivity, result.data)
                    }
                } else {
                    showToast(this@CustomerServiceActivity, "Something went wrong.. please try again")
                }
            }

            override fun onFailure(call: Call<StringUtils.CustomerServiceTypeListRequestResult>, t: Throwable) {
                findViewById<ProgressBar>(R.id.progress_circular).visibility = View.VISIBLE
                showToast(this@CustomerServiceActivity, "Something went wrong.. please try again")
                t.localizedMessage
            }
        })
    }

    private fun CallingCustomerGroupData() {
        val language = 0
        val random = StringUtils.generateRandomString(32)
        val requestBodyShaModel = StringUtils.GeneralRequestModel(language, random)
        // The signature is the MD5 of the JSON-serialized request model
        val signatureJson = GsonBuilder().setLenient().create().toJson(requestBodyShaModel)
        val signature = StringUtils.toMd5(signatureJson)
        val finalRequestModel = JSONObject()
        finalRequestModel.put("language", language)
        finalRequestModel.put("timestamp", StringUtils.currentTenDigitTimestamp)
        finalRequestModel.put("random", random)
        finalRequestModel.put("signature", signature)

        val requestBody =
            RequestBody.create(MediaType.parse("application/json;charset=utf-8"), finalRequestModel.toString())
        val apiService = ApiClient.apiService
        val call = apiService.getCustomerServiceGroup(requestBody)
        call.enqueue(object : Callback<StringUtils.CustomerServiceGroupRequestResult> {
            override fun onResponse(
                call: Call<StringUtils.CustomerServiceGroupRequestResult>,
                response: Response<StringUtils.CustomerServiceGroupRequestResult>
            ) {
                // A null body and a body with null data both end by hiding constraintLayout3. Only
                // a non-2xx status shows a toast.
                if (response.isSuccessful) {
                    val result = response.body()
                    if(result != null){
                        if(result.data != null){
                            // Assigned before the url check, so a data object without a url clears
                            // groupUrl and leaves the title click inert.
                            groupUrl = result.data?.url

                            // With no url the button is hidden. Otherwise a click opens the url
                            // with ACTION_VIEW when some installed app can handle it.
                            if(result.data?.url == null){
                                findViewById<Button>(R.id.imageView_go_vn168).visibility = View.GONE
                            }else{
                                // The listener captures this result and reads its url at click
                                // time.
                                findViewById<Button>(R.id.imageView_go_vn168).setOnClickListener {
                                    val intent = Intent(Intent.ACTION_VIEW)
                                    intent.data = Uri.parse(result.data?.url)
                                    if (intent.resolveActivity(packageManager) != null) {
                                        startActivity(intent)
                                    }
                                }
                            }

                            // The titles are set whether or not a url came back, so the block
                            // stays visible with the go button hidden.
                            this@CustomerServiceActivity.findViewById<TextView>(R.id.textView_vn168).text =
                                result.data?.mainTitle
                            this@CustomerServiceActivity.findViewById<TextView>(R.id.textView10).text =
                                result.data?.subTitle
                       }else{
                            findViewById<RelativeLayout>(R.id.constraintLayout3).visibility = View.GONE
                        }
                    }else{
                        findViewById<RelativeLayout>(R.id.constraintLayout3).visibility = View.GONE
                   }
                } else {
                    showToast(this@CustomerServiceActivity, "Something went wrong.. please try again")
                }
            }

            override fun onFailure(call: Call<StringUtils.CustomerServiceGroupRequestResult>, t: Throwable) {
                showToast(this@CustomerServiceActivity, "Something went wrong.. please try again")
                t.localizedMessage
            }
        })
    }
}
