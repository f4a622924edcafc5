/*
 * Records the installed version name and code in process-wide companion fields at startup, asks
 * GlobalQueue's main queue to start DamanService, and sets AgentWeb's data directory suffix from
 * attachBaseContext, which runs before onCreate.
 */
package com.tb.topbetgaming.app

import android.app.Application
import android.content.Context
import android.content.Intent
import com.just.agentweb.AgentWebCompat
import com.queue.library.GlobalQueue
import com.tb.topbetgaming.service.DamanService

class DamanApp : Application() {
    /**
     * These are process-wide mutable values. Only versionName and versionCode are filled here, by
     * onCreate; the other three keep their initial values unless set elsewhere.
     */
    companion object {
        var forceUpdate: Boolean = false
        var versionCode: Int = 0
        var versionName: String = ""
        var apkUrl: String = ""
        var latestAndroidShellVersion: String = "1.000"
    }

    override fun onCreate() {
        super.onCreate()

        // If the package lookup throws, the stack trace is printed and the defaults ("" and 0)
        // stay in place.
        packageManager.runCatching {
            getPackageInfo(packageName, 0).run {
                DamanApp.versionName = this.versionName
                DamanApp.versionCode = this.versionCode
            }
        }.onFailure { it.printStackTrace() }

        // The service start is handed to the main queue rather than run inline. runCatching
        // swallows any exception from startService, such as a background-start restriction.
        GlobalQueue.getMainQueue().postRunnableInIdleRunning {
            kotlin.runCatching {
                val serviceIntent = Intent(
                    applicationContext,
                    DamanService::class.java
                )
                startService(serviceIntent)
            }
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        AgentWebCompat.setDataDirectorySuffix(base);
    }
}
