// Stand-in for Dhaval2404's ImagePicker, which no registry here serves: only the members the app calls.
// It starts the system's gallery pick for a result; cropping and compressing are not rebuilt here.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore

class ImagePicker(private val activity: Activity) {
    fun crop() = this
    fun compress(maxSize: Int) = this
    fun maxResultSize(width: Int, height: Int) = this
    fun galleryOnly() = this

    fun start() {
        activity.startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE)
    }

    companion object {
        const val REQUEST_CODE = 2404
        const val RESULT_ERROR = 64
        const val EXTRA_ERROR = "extra.error"

        fun with(activity: Activity) = ImagePicker(activity)

        fun getError(data: Intent?): String = data?.getStringExtra(EXTRA_ERROR) ?: "Unknown Error!"
    }
}
