/*
 * Starts the app as a launcher would, using the activity named by the manifest's launch intent.
 * The activity is built with that intent and left running through 300 short looper turns. The test
 * asserts nothing and only prints what loaded, any showing update dialog and the latest toast.
 */
package com.tb.topbetgaming

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The app's start (see README): Android launches the manifest's launcher activity, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        Stub.use()
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activityClass = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        // 300 turns of 10 ms, about three seconds, give the background requests time to answer.
        repeat(300) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        println("${app.javaClass.simpleName} started ${activityClass.simpleName}")
        println("WebView loaded: ${shadowOf(activity.findViewById<WebView>(R.id.newWebView)).lastLoadedUrl}")
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("Update dialog: version ${it.findViewById<TextView>(R.id.version).text}")
        }
        ShadowToast.getTextOfLatestToast()?.let { println("Toast: $it") }
    }
}
