/*
 * Hosts a full-screen WebView that either shows a start page fetched from a remote service or,
 * when relaunched by its own page, shows a game URL or raw HTML passed in Intent extras. The
 * "type" extra picks the mode: null means the first screen (version check plus remote URL), "url"
 * loads a page and "html" renders the extra as markup. Page JavaScript calls back through an
 * "external" bridge that can start new copies of this activity or open recharge links. The file
 * chooser hook stores the page's callback in fileUploadCallback until a picker result answers it.
 * Data-URL image downloads are written to the public Downloads folder, and any other download is
 * handed to an external app.
 */
package com.tb.topbetgaming.welcome

import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

import com.github.dhaval2404.imagepicker.ImagePicker
import com.tb.topbetgaming.R
import com.tb.topbetgaming.customerservice.api.ApiClientRelease
import com.tb.topbetgaming.utils.StringUtils
import com.tb.topbetgaming.utils.showToast
import com.tb.topbetgaming.versioncheck.VersionCheckTask

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.regex.Pattern

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("DEPRECATION")
class WelcomActivity : AppCompatActivity() {
    val FILE_UPLOAD_REQUEST_CODE: Int = 1
    /**
     * Holds the WebView's pending file chooser callback between onShowFileChooser and the result
     * handlers, which answer it and then clear it so a later chooser request starts fresh.
     */
    var fileUploadCallback: ValueCallback<Array<Uri>>? = null
    var progressDialog: ProgressDialog? = null
    /**
     * One of null, "url" or "html", read once in onCreate; onCreate and onBackPressed both branch
     * on it.
     */
    var type: String? = null
    var url: String?=null
    var gameName: String? = null
    val thirdUrl: String = "home=1"

    private lateinit var webview: WebView
    private lateinit var cancelImg: ImageView

    /**
     * Registered as a field initializer because activity result launchers must exist before the
     * activity is started. If the result is RESULT_OK and carries a Uri, that Uri is sent as a
     * one-element array. Otherwise null is sent, which tells the page that nothing was picked.
     * Errors thrown by onReceiveValue are swallowed, and the callback is cleared either way.
     */
    val pickMediaContract = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            val data: Intent? = result.data
            val selectedFileUri = data?.data
            fileUploadCallback?.let {
                try {
                    if (selectedFileUri != null) {
                        it.onReceiveValue(arrayOf(selectedFileUri))
                    } else {
                        it.onReceiveValue(null)
                    }
                } catch (e: Exception) {
                }
                fileUploadCallback = null
            }
        } else {
            fileUploadCallback?.onReceiveValue(null)
            fileUploadCallback = null
        }
    }

    private fun AppsFlyerEventCalls(eventName: String) {
    }

    /**
     * Receives results delivered through the older request-code path, such as the picker started
     * by openImageChooserActivity, and branches on the result code alone.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            RESULT_OK -> {
                data?.data!!
                data?.let {
                    val dataUri = Uri.parse(it.dataString)
                    fileUploadCallback?.onReceiveValue(arrayOf(dataUri))
                }
            }

            // Shows the picker library's own error text, then answers the page with null.
            ImagePicker.RESULT_ERROR -> {
                // Handle picker error result
                Log.d("TAG", "onActivityResult: error")
                Toast.makeText(this, ImagePicker.getError(data), Toast.LENGTH_SHORT).show()
                fileUploadCallback?.onReceiveValue(null)
                fileUploadCallback = null
            }

            else -> {
                // Any other code, such as a cancel, answers with an empty array; if no chooser is
                // pending, the !! throws and the catch lets the toast still appear.
                try {
                    fileUploadCallback!!.onReceiveValue(arrayOf())
                    fileUploadCallback = null
                } catch (_: Exception) {

                }
                Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show()
                // Handle picker result cancel
            }
        }
    }

    /**
     * Gallery-only picker with cropping and compression, limited to 1080 by 1080; it is used only
     * as the fallback when launching a system picker throws.
     */
    private fun openImageChooserActivity() {
        ImagePicker.with(this@WelcomActivity)
            .crop()
            .compress(1024)
            .maxResultSize(1080, 1080)
            .galleryOnly()
            .start()
    }
    /**
     * Appended to the remote base URL in loadJsonUrl before the start page loads.
     */
    private var mainStringForCancatination=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_welcom)
        // The extras are read before any view setup because both the title bar and the final load
        // step branch on type and url.
        url = intent.getStringExtra("url")
        type = intent.getStringExtra("type")
        gameName = intent.getStringExtra("gameName")
        val textView = this.findViewById<TextView>(R.id.titleTextView)
        val top = this.findViewById<RelativeLayout>(R.id.top)
        cancelImg = this.findViewById(R.id.iv_close_id)
        // The first screen has no title bar; relaunched screens show gameName as their title.
        if (type == null) {
            top.visibility = View.GONE
        } else {
            textView.text = gameName
        }
        val goBack = this.findViewById<ImageView>(R.id.goBack)
        goBack.setOnClickListener { finish() }

        cancelImg.setOnClickListener {
            // Calls the superclass directly, so the close icon skips the WebView history check in
            // the override below and leaves the screen at once.
            super.onBackPressed()
        }

        webview = this.findViewById(R.id.newWebView)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks http subresources on https pages.
            webview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        // Passing true also drops the disk cache, so each launch fetches pages again.
        webview.clearCache(true)
        webview.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                val acceptTypes = fileChooserParams?.acceptTypes

                // Check if the acceptTypes array contains image and video types
                val isImageAccepted = acceptTypes?.any { it.startsWith("image/") } == true
                val isVideoAccepted = acceptTypes?.any { it.startsWith("video/") } == true

                // Check if both image and video are accepted
                val isImageAndVideoAccepted = isImageAccepted && isVideoAccepted

                // Stored before any picker launches so that whichever result handler runs can find
                // it.
                fileUploadCallback = filePathCallback

                // Unless both image and video are requested, pick content of the first accepted type
                if (acceptTypes != null && acceptTypes.isNotEmpty() && !isImageAndVideoAccepted) {
                    if (acceptTypes.any { it.isNotEmpty() }) {
                        try {
                            var intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                                // Only the first entry is used; for example, ["image/png",
                                // "image/jpeg"] launches with image/png.
                                type = acceptTypes[0]
                            }
                            pickMediaContract.launch(intent)
                        }catch (e: Exception){
                            openImageChooserActivity()
                        }

                        return true
                    }
                }

                // Otherwise let the user pick either an image or a video with ACTION_OPEN_DOCUMENT
                try {
                    var intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                        type = "*/*" // Set to all file types initially, it will be filtered by extras
                        putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
                    }
                    pickMediaContract.launch(intent)
                } catch (_: Exception) {
                    openImageChooserActivity()
                }

                return true
            }
        }


        // An empty WebViewClient keeps link navigation inside this WebView instead of passing it
        // to another app.
        webview.webViewClient = object : WebViewClient() {}
        webview.settings.domStorageEnabled = true
        webview.settings.javaScriptEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Pages loaded from file URLs can neither read other files nor reach other origins.
            webview.settings.allowUniversalAccessFromFileURLs = false
            webview.settings.allowFileAccessFromFileURLs = false
        }
        webview.settings.allowContentAccess = true
        webview.settings.allowFileAccess = true
        webview.settings.useWideViewPort = true
        webview.settings.setSupportZoom(true)
        webview.settings.builtInZoomControls = true
        webview.settings.displayZoomControls = false
        webview.setDownloadListener { downloadUrl: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long ->
            if (downloadUrl != null) {
                // Only data URLs for images are saved locally: the text after "base64," is decoded
                // and written under a millisecond timestamp name such as 1234567890123.jpg, with a
                // .jpg extension whatever the actual image format is.
                if (downloadUrl.startsWith("data:image")) {
                    val base64Data = downloadUrl.substringAfter("base64,")
                    val imageBytes = Base64.decode(base64Data, Base64.DEFAULT)
                    val path = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS
                    )
                    val fileName = System.currentTimeMillis().toString() + ".jpg"
                    val file = File(path, fileName)
                    try {
                        FileOutputStream(file).use { fos ->
                            fos.write(imageBytes)
                        }
                        // Registers the new file with the media store so gallery apps list it.
                        MediaScannerConnection.scanFile(
                            this@WelcomActivity.applicationContext,
                            arrayOf(file.absolutePath),
                            arrayOf("image/jpeg"),
                            null
                        )
                        this@WelcomActivity.showToast("Image Saved")
                    } catch (e: IOException) {
                        e.printStackTrace()
                        this@WelcomActivity.showToast("Image not saved")
                    } catch (e:Exception){
                        e.printStackTrace()
                        this@WelcomActivity.showToast("Image not saved")
                    }
                } else {
                    // Any other download URL is handed to whatever app handles ACTION_VIEW; if no
                    // app can take it, the exception is ignored without feedback.
                    try {

                        val uri =
                            Uri.parse(downloadUrl)  // Open the URL in an external app
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(intent)
                    } catch (e: Exception) {


                    }
                }
            }
        }

        // Exposed to page scripts as window.external. WebView runs these methods on its own
        // background thread, not the main thread, which is why the recharge branch posts loadUrl
        // back through webview.post.
        webview.addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun callNativeMethod(data: String?) {
                try {
                    val jsonData = JSONObject(data)
                    Log.d("jsonData", jsonData.toString())

                    // A "game" message needs data.url and data.returnType. A returnType of 1 opens
                    // a new WelcomActivity that loads url as a page, 2 opens one that renders url
                    // as HTML, and any other value does nothing. A missing key throws
                    // JSONException, which the catch below handles.
                    when (jsonData.getString("type")) {
                        "game" -> {
                            val gameData = jsonData.getJSONObject("data")
                            val url = gameData.getString("url")
                            val gameName =
                                gameData.optString("gameName", this@WelcomActivity.getString(R.string.app_name6))
                            when (gameData.getInt("returnType")) {
                                1 -> {
                                    val intent = Intent()
                                    intent.setClass(
                                        this@WelcomActivity.applicationContext, WelcomActivity::class.java
                                    )
                                    intent.putExtra("url", url)
                                    intent.putExtra("type", "url")
                                    intent.putExtra("gameName", gameName)
                                    this@WelcomActivity.startActivity(intent)
                                }

                                2 -> {
                                    val intent = Intent()
                                    intent.setClass(
                                        this@WelcomActivity.applicationContext, WelcomActivity::class.java
                                    )
                                    intent.putExtra("url", url)
                                    intent.putExtra("type", "html")
                                    intent.putExtra("gameName", gameName)
                                    this@WelcomActivity.startActivity(intent)
                                }
                            }
                        }

                        "recharge" -> {
                            val url = jsonData.getJSONObject("data").getString("url")
                            // The patterns are compiled again on every call, and find() accepts a
                            // match anywhere in the URL. A URL matching any of them opens in an
                            // external app; otherwise it loads in this WebView.
                            val isMatched = StringUtils.regexList.map { regex ->
                                Pattern.compile(regex)
                            }.any { pattern -> pattern.matcher(url).find() }
                            if (isMatched) {
                                val uri =
                                    Uri.parse(url)  // Open the URL in an external app
                                val intent = Intent(Intent.ACTION_VIEW, uri)
                                this@WelcomActivity.startActivity(intent)
                            } else {
                                this@WelcomActivity.webview.post {
                                    webview.loadUrl(
                                        url
                                    )
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Malformed JSON, missing keys and failed launches are only printed; the page
                    // gets no error back.
                    e.printStackTrace()
                }
            }
            // When data is null, jsonData is null and no branch matches. Malformed JSON, or JSON
            // without "type", throws JSONException back to the bridge caller.
            @JavascriptInterface
            @Throws(JSONException::class)
            fun callAnalysisEvents(data: String?) {

                val jsonData=data?.let { JSONObject(it) }
                Log.d("jsonData1", jsonData.toString())
                when (jsonData?.getString("type")) {
                    "recharge" -> {
                        AppsFlyerEventCalls("recharge")
                    }

                    "register" -> {
                        AppsFlyerEventCalls("register")
                    }

                    "login" -> {
                        AppsFlyerEventCalls("login")
                    }

                    "first_purchase" -> {
                        AppsFlyerEventCalls("first_purchase")
                    }

                    "purchase" -> {
                        AppsFlyerEventCalls("purchase")
                    }
                }



            }
        }, "external")
        // First-screen mode runs the version check and then asks the remote service for the start
        // URL; an exception from the check does not stop the page from loading.
        if (type == null) {
            try {
                if ("https://api.gameplatform.example" != "1") {
                    VersionCheckTask(this@WelcomActivity).execute()
                }
            } catch (e: Exception) {

            }
            loadJsonUrl()
            Log.d("TAG", "weclomeAct1212: $url ")
        } else if ("url" == type) {
                // This mode needs the url extra, because the !! throws when it is absent.
                webview.loadUrl(url!!)

            Log.d("TAG", "weclomeAct1212: $url ")

        } else if ("html" == type) {
            // The extra holds markup, not an address; with a null base URL, relative links have no
            // site to resolve against.
            webview.loadDataWithBaseURL(null, url!!, "text/html", "utf-8", null)

            Log.d("TAG", "weclomeAct1212: $url ")
        }


    }

    override fun onResume() {
        super.onResume()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Runs the given block on a fresh editor, then either commits synchronously, which blocks
     * until the write finishes, or applies in the background.
     */
    private fun edit(
        preferences: SharedPreferences, commit: Boolean = false, function: (SharedPreferences.Editor) -> Unit
    ) {
        val editor = preferences.edit()

        function(editor)
        if (commit) {
            editor.commit()
        } else {
            editor.apply()
        }
    }

    /**
     * In html mode the screen closes at once. In other modes the back key first steps back through
     * WebView history and closes the screen only when no history remains.
     */
    override fun onBackPressed() {
        if ("html" == type) {
            super.onBackPressed()
        } else {
            if (webview.canGoBack()) {
                webview.goBack()
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Asynchronous Retrofit request whose callbacks arrive on the main thread, so webview can be
     * touched directly. A successful response with no body or no url makes the !! throw, and the
     * catch turns that into the same toast as an HTTP error.
     */
    private fun loadJsonUrl() {
        ApiClientRelease.apiService.getUrl().enqueue(object: Callback<StringUtils.JsonUrl> {
            override fun onResponse(call: Call<StringUtils.JsonUrl>, response: Response<StringUtils.JsonUrl>) {
                try {
                    if (response.isSuccessful) {
                        var urls=response.body()?.url!!+mainStringForCancatination
                        Log.d("loadURLLL",urls)
                        webview.loadUrl(urls)
                    } else {
                        this@WelcomActivity.showToast("Something went wrong.. please try again")
                    }
                } catch (e: Exception) {
                    this@WelcomActivity.showToast("Something went wrong.. please try again")
                }
            }

            override fun onFailure(call: Call<StringUtils.JsonUrl>, t: Throwable) {
                // Network or conversion failures show the same generic message; the throwable is
                // not logged.
                this@WelcomActivity.showToast("Something went wrong.. please try again")
                t.localizedMessage
            }

        })
    }
}
