/*
 * Sets an activity's status-bar color from a color resource id, resolved through
 * ContextCompat.getColor.
 */
package com.tb.topbetgaming.utils

import android.app.Activity
import androidx.core.content.ContextCompat

class FileUtils {
    companion object Factory {
        fun setStatusBarColor(activity: Activity, colorId: Int) {
            activity.window.statusBarColor = ContextCompat.getColor(activity, colorId)
        }
    }
}
