package com.tb.topbetgaming

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

/** Runs stubs/server.py once on a free loopback port and points the app's settings at it. */
object Stub {
    private val port: Int by lazy {
        val port = ServerSocket(0).use { it.localPort }
        val server = ProcessBuilder("python3", "stubs/server.py", "$port")
            .redirectError(ProcessBuilder.Redirect.DISCARD).start()
        Runtime.getRuntime().addShutdownHook(Thread { server.destroy() })
        server.inputStream.bufferedReader().readLine()
        port
    }

    fun use() {
        System.setProperty("DOWN_APP_URL", "http://127.0.0.1:$port/")
        System.setProperty("MAIN_WEB_URL", "http://127.0.0.1:$port/config.json")
    }
}

/** Runs the main looper until the app's server answers have arrived. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "no answer in time" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
