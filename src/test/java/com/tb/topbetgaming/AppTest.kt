/*
 * Robolectric tests of the app's start, its WebView pages, the JavaScript bridge, file picking,
 * downloads and the update dialog. They run against the local server that Stub.use points the app
 * at. WelcomActivity built without extras is the home page; with url, type and gameName extras it
 * is a game page. Network waits poll through idleUntil.
 */
package com.tb.topbetgaming

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.WindowManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import com.tb.topbetgaming.app.DamanApp
import com.tb.topbetgaming.customerservice.activities.CustomerServiceActivity
import com.tb.topbetgaming.service.DamanService
import com.tb.topbetgaming.versioncheck.MyDialog
import com.tb.topbetgaming.welcome.WelcomActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * Stub.use restores both address properties after a test that redirected them. apkUrl must
     * start empty, because sameVersionShowsNoDialog waits for it to fill as its sign that the
     * reply arrived.
     */
    @Before
    fun useStub() {
        Stub.use()
        DamanApp.apkUrl = ""
        DamanApp.forceUpdate = false
    }

    private fun home() = Robolectric.buildActivity(WelcomActivity::class.java).setup().get()

    /**
     * type decides how url is read: as a web address for "url", or as page markup for "html".
     */
    private fun gamePage(type: String, url: String) = Robolectric.buildActivity(
        WelcomActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), WelcomActivity::class.java)
            .putExtra("url", url).putExtra("type", type).putExtra("gameName", "Slots")
    ).setup().get()

    private fun webView(page: Activity) = page.findViewById<WebView>(R.id.newWebView)

    private fun started(page: Activity) = shadowOf(page).nextStartedActivity

    @Test
    fun appStartRecordsVersionAndStartsServiceOnceIdle() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("2.2", DamanApp.versionName)
        assertEquals(1, DamanApp.versionCode)
        assertNull(shadowOf(app).nextStartedService)
        home()
        assertEquals(DamanService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun homePageLoadsTheConfiguredUrlFullScreen() {
        val page = home()
        // The address comes from a config file fetched in the background, so the test waits for
        // the load. The home page hides its top bar and runs full screen.
        idleUntil { shadowOf(webView(page)).lastLoadedUrl != null }
        assertEquals("https://www.example.com/home", shadowOf(webView(page)).lastLoadedUrl)
        assertEquals(View.GONE, page.findViewById<View>(R.id.top).visibility)
        assertTrue(page.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
    }

    @Test
    fun homePageFailuresShowToast() {
        // Two failures are tried: a config file the server lacks, and a loopback port where
        // nothing is expected to listen. Resetting the toasts lets each round's wait see only its
        // own toast.
        val missing = System.getProperty("MAIN_WEB_URL")!!.replace("config.json", "missing.json")
        for (configUrl in listOf(missing, "http://127.0.0.1:1/config.json")) {
            System.setProperty("MAIN_WEB_URL", configUrl)
            ShadowToast.reset()
            val page = home()
            idleUntil { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("Something went wrong.. please try again", ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(webView(page)).lastLoadedUrl)
        }
    }

    @Test
    fun newerVersionShowsUpdateDialog() {
        val page = home()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("2.3", dialog.findViewById<TextView>(R.id.version).text.toString())
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.updateBtn).performClick()
        val update = started(page)
        assertEquals(Intent.ACTION_VIEW, update.action)
        assertEquals("https://www.example.com/app-2.3.apk", update.dataString)
        dialog.findViewById<View>(R.id.kefuBtn).performClick()
        assertEquals(CustomerServiceActivity::class.java.name, started(page).component!!.className)
        dialog.findViewById<View>(R.id.cancelBtn).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun forcedUpdateHidesCancel() {
        DamanApp.forceUpdate = true
        val dialog = MyDialog(gamePage("url", "https://www.example.com/slots"), R.style.MyDialog)
        dialog.show()
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.cancelBtn).visibility)
    }

    @Test
    fun sameVersionShowsNoDialog() {
        // With the installed name equal to the reported 2.3, the check 2.3 > 2.3 fails. A filled
        // apkUrl proves the reply was handled before the test asserts that no dialog appeared.
        DamanApp.versionName = "2.3"
        home()
        idleUntil { DamanApp.apkUrl.isNotEmpty() }
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun gamePagesShowTheGameAndClose() {
        val page = gamePage("url", "https://www.example.com/slots")
        assertEquals("Slots", page.findViewById<TextView>(R.id.titleTextView).text.toString())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.top).visibility)
        assertEquals("https://www.example.com/slots", shadowOf(webView(page)).lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView(page).settings.mixedContentMode)
        page.findViewById<View>(R.id.goBack).performClick()
        assertTrue(page.isFinishing)

        val html = gamePage("html", "<p>Slots</p>")
        assertEquals("<p>Slots</p>", shadowOf(webView(html)).lastLoadDataWithBaseURL.data)
        html.findViewById<View>(R.id.iv_close_id).performClick()
        assertTrue(html.isFinishing)
    }

    /**
     * Calls the object the page registered under the JavaScript name external, as page script
     * would. Reflection is needed because the shadow returns the interface as a plain Object.
     */
    private fun callNativeMethod(page: Activity, json: String) {
        val external = shadowOf(webView(page)).getJavascriptInterface("external")
        external.javaClass.getMethod("callNativeMethod", String::class.java).invoke(external, json)
    }

    @Test
    fun bridgeGameOpensGamePages() {
        val page = gamePage("url", "https://www.example.com/slots")
        callNativeMethod(page, """{"type":"game","data":{"url":"https://www.example.com/poker","returnType":1,"gameName":"Poker"}}""")
        val urlPage = started(page)
        assertEquals(WelcomActivity::class.java.name, urlPage.component!!.className)
        assertEquals(listOf("https://www.example.com/poker", "url", "Poker"), listOf("url", "type", "gameName").map { urlPage.getStringExtra(it) })
        callNativeMethod(page, """{"type":"game","data":{"url":"<p>Dice</p>","returnType":2}}""")
        val htmlPage = started(page)
        assertEquals(listOf("<p>Dice</p>", "html", "Game"), listOf("url", "type", "gameName").map { htmlPage.getStringExtra(it) })
    }

    @Test
    fun bridgeRechargeOpensSocialLinksOutside() {
        val page = gamePage("url", "https://www.example.com/slots")
        callNativeMethod(page, """{"type":"recharge","data":{"url":"https://t.me/example_pay"}}""")
        assertEquals("https://t.me/example_pay", started(page).dataString)
        callNativeMethod(page, """{"type":"recharge","data":{"url":"https://www.example.com/pay"}}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(started(page))
        assertEquals("https://www.example.com/pay", shadowOf(webView(page)).lastLoadedUrl)
    }

    private fun accepting(vararg types: String) = object : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf(*types)
        override fun isCaptureEnabled() = false
        override fun getTitle() = null
        override fun getFilenameHint() = null
        override fun createIntent() = Intent()
    }

    @Test
    fun fileUploadHandsThePickedUriToThePage() {
        val page = gamePage("url", "https://www.example.com/slots")
        val chrome = shadowOf(webView(page)).webChromeClient
        var picked: Array<Uri>? = null
        chrome.onShowFileChooser(webView(page), ValueCallback { picked = it }, accepting("application/pdf"))
        val pick = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        assertEquals("application/pdf", pick.type)
        val uri = Uri.parse("content://media/external/file/1")
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, Intent().setData(uri))
        assertArrayEquals(arrayOf(uri), picked)

        chrome.onShowFileChooser(webView(page), ValueCallback { picked = it }, accepting("image/*", "video/*"))
        val media = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, media.action)
        shadowOf(page).receiveResult(media, Activity.RESULT_CANCELED, null)
        assertNull(picked)
    }

    @Test
    fun downloadsSaveImagesAndOpenOtherLinks() {
        val page = gamePage("url", "https://www.example.com/slots")
        val listener = shadowOf(webView(page)).downloadListener
        val jpeg = byteArrayOf(-1, -40, -1, -32, 0, 16)
        listener.onDownloadStart("data:image/jpeg;base64," + Base64.encodeToString(jpeg, Base64.NO_WRAP), "", "", "image/jpeg", 6)
        val saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles()!!.single()
        assertTrue(saved.name.endsWith(".jpg"))
        assertArrayEquals(jpeg, saved.readBytes())
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.absolutePath))
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast())

        listener.onDownloadStart("https://www.example.com/rules.pdf", "", "", "application/pdf", 1)
        assertEquals("https://www.example.com/rules.pdf", started(page).dataString)
    }

    @Test
    fun backGoesThroughHistoryThenLeaves() {
        val page = gamePage("url", "https://www.example.com/slots")
        shadowOf(webView(page)).pushEntryToHistory("https://www.example.com/slots")
        shadowOf(webView(page)).pushEntryToHistory("https://www.example.com/slots/2")
        page.onBackPressed()
        assertEquals(1, shadowOf(webView(page)).goBackInvocations)
        assertFalse(page.isFinishing)
        page.onBackPressed()
        assertTrue(page.isFinishing)

        val html = gamePage("html", "<p>Slots</p>")
        html.onBackPressed()
        assertTrue(html.isFinishing)
    }
}
