/*
 * Lists the customer service entries for one service type, whose id comes in the EXTRA_ITEM_ID
 * intent extra. It takes the MD5 of the Gson JSON of a CustomerServiceRequestBodyNew built from
 * language 0, a 32-character random string and the type id. The timestamp, random, signature and
 * id are then wrapped in a GetCustomerServiceListRequest and enqueued through ApiClient. A
 * successful response fills the RecyclerView through CustomerServiceListAdapter, and a failed one
 * shows a toast.
 */
package com.tb.topbetgaming.customerservice.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.GsonBuilder
import com.tb.topbetgaming.R
import com.tb.topbetgaming.customerservice.adapters.CustomerServiceListAdapter
import com.tb.topbetgaming.customerservice.api.ApiClient
import com.tb.topbetgaming.utils.FileUtils
import com.tb.topbetgaming.utils.StringUtils
import com.tb.topbetgaming.utils.showToast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CustomerServiceListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FileUtils.Factory.setStatusBarColor(this, R.color.color_red)
        setContentView(R.layout.activity_customer_service_list)

        // Without the extra no request is made at all, and the spinner stays on screen.
        if (this.intent.hasExtra("EXTRA_ITEM_ID")) {
            // The default 0 is used only if the extra exists but is not an Int, for example a
            // String "5". In that case the request is sent for type 0.
            val customerServiceTypeId =
                intent.getIntExtra("EXTRA_ITEM_ID", 0)

            // This catch covers only request building and enqueueing. Network failures go to
            // onFailure.
            try {
                CallingCustomerServiceList(customerServiceTypeId)
            } catch (e: Exception) {
                findViewById<ProgressBar>(R.id.progress_circular).visibility = View.VISIBLE
                showToast(this@CustomerServiceListActivity, "Something went wrong.. please try again")
                e.localizedMessage
            }
        }
        findViewById<ImageView>(R.id.imageView_back).setOnClickListener {
            finish()
        }
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        }.apply {
            onBackPressedDispatcher.addCallback(this)
        }
    }

    private fun CallingCustomerServiceList(customerServiceTypeId: Int) {
        // This random value is used both in the signed model and in the request object, so the
        // signature matches the random that is sent.
        val random = StringUtils.generateRandomString(32)
        val requestBodyShaModel =
            StringUtils.CustomerServiceRequestBodyNew(0, random, customerServiceTypeId)

        // The signature is the MD5 of the JSON-serialized request model
        val signatureJson = GsonBuilder().setLenient().create().toJson(requestBodyShaModel)
        val signature = StringUtils.toMd5(signatureJson)
        // Unlike CustomerServiceActivity, which hand-builds a JSON RequestBody, this passes a
        // typed request object to the API call. language is part of the signed model but is not
        // passed here.
        val finalRequestModel =
            StringUtils.GetCustomerServiceListRequest(
                StringUtils.currentTenDigitTimestampNew,
                random,
                signature,
                customerServiceTypeId
            )
        var apiService = ApiClient.apiService

        var call = apiService.getCustomerServiceList(finalRequestModel)
        call.enqueue(object : Callback<StringUtils.GetCustomerServiceListRequestResult> {
            override fun onResponse(
                call: Call<StringUtils.GetCustomerServiceListRequestResult>,
                response: Response<StringUtils.GetCustomerServiceListRequestResult>
            ) {
                // The RecyclerView is looked up on every response, successful or not, but it is
                // only changed on success.
                val rv = findViewById<RecyclerView>(R.id.rv)
                if (response.isSuccessful) {
                    findViewById<ProgressBar>(R.id.progress_circular).visibility = View.GONE
                    val result = response.body()
                    // A successful response with an empty body hides the list. Otherwise
                    // result.data is passed to the adapter as is.
                    if(result == null){
                        rv.visibility = View.GONE
                    }else{
                        rv.layoutManager = LinearLayoutManager(this@CustomerServiceListActivity)
                        rv.adapter =
                            CustomerServiceListAdapter(
                                this@CustomerServiceListActivity,
                                result.data
                            )
                    }
                } else {
                    showToast(this@CustomerServiceListActivity, "Something went wrong.. please try again")
                }
            }

            override fun onFailure(call: Call<StringUtils.GetCustomerServiceListRequestResult>, t: Throwable) {
                findViewById<ProgressBar>(R.id.progress_circular).visibility = View.VISIBLE
                showToast(this@CustomerServiceListActivity, "Something went wrong.. please try again")
                t.localizedMessage
            }
        })
    }
}
