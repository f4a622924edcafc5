package com.tb.topbetgaming.utils

import android.content.Context
import android.widget.Toast

fun showToast(context: Context, text: String) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}

// Both forms compile to showToast(Context, String) on the JVM, so this one takes another JVM name.
@JvmName("showToastOn")
fun Context.showToast(text: String) = showToast(this, text)
