// Stand-in for AgentWeb's AgentWebCompat, which no registry here serves: only the member the app calls.
package com.just.agentweb

import android.app.Application
import android.content.Context
import android.os.Build
import android.webkit.WebView

object AgentWebCompat {
    /** Gives WebView a data-directory suffix in any process but the app's main one (Android 9 and later). */
    fun setDataDirectorySuffix(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
        val processName = Application.getProcessName()
        if (processName != null && processName != context.packageName) {
            WebView.setDataDirectorySuffix(processName)
        }
    }
}
