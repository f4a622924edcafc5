// Stand-in for Justson's Queue library (GlobalQueue), which no registry here serves: only the members the app calls.
package com.queue.library

import android.os.Looper
import android.os.MessageQueue

object GlobalQueue {
    fun getMainQueue() = MainQueue

    object MainQueue {
        /** Runs the runnable on the main thread once the main looper's queue is idle. */
        fun postRunnableInIdleRunning(runnable: Runnable) {
            Looper.getMainLooper().queue.addIdleHandler(MessageQueue.IdleHandler {
                runnable.run()
                false
            })
        }
    }
}
