/*
 * Requests version info in the background with enqueue and copies all three fields into DamanApp.
 * Retrofit delivers the callback on Android's main thread. There the latest and installed versions
 * are compared, and MyDialog opens when the latest is higher. The dialog's yes button reads
 * DamanApp.apkUrl only when clicked.
 */
package com.tb.topbetgaming.versioncheck

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.tb.topbetgaming.BuildConfig
import com.tb.topbetgaming.R
import com.tb.topbetgaming.app.DamanApp
import com.tb.topbetgaming.customerservice.api.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Asks the server for the latest shell version and offers the update when it is above the installed one. */
class VersionCheckTask(private val activity: Activity) {
    data class VersionInfo(val latestAndroidShellVersion: String, val forceUpdate: Boolean, val apkUrl: String)

    fun execute() {
        ApiClient.apiService.getVersion(BuildConfig.PROJECT_TYPE).enqueue(object : Callback<VersionInfo> {
            override fun onResponse(call: Call<VersionInfo>, response: Response<VersionInfo>) {
                // A reply without a body, such as one with a non-success status, ends the check
                // before any field is stored.
                val info = response.body() ?: return
                DamanApp.latestAndroidShellVersion = info.latestAndroidShellVersion
                DamanApp.forceUpdate = info.forceUpdate
                DamanApp.apkUrl = info.apkUrl
                // The fields stay stored even when the version string does not parse; only the
                // comparison is skipped.
                val latest = info.latestAndroidShellVersion.toDoubleOrNull() ?: return
                // Versions compare as decimals. A latest of 2.3 against an installed 2.2 shows the
                // dialog, but 2.3 against 2.3 does not. An installed name that does not parse
                // counts as 0.0, so any parsable latest version wins.
                if (latest > (DamanApp.versionName.toDoubleOrNull() ?: 0.0)) {
                    MyDialog(activity, R.style.MyDialog).apply {
                        setYesOnclickListener {
                            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(DamanApp.apkUrl)))
                        }
                    }.show()
                }
            }

            // A failed check shows nothing.
            override fun onFailure(call: Call<VersionInfo>, t: Throwable) {}
        })
    }
}
