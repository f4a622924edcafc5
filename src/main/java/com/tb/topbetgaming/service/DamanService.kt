package com.tb.topbetgaming.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** The app's background service, which DamanApp starts once startup is idle; it binds to nothing. */
class DamanService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
