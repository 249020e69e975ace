package com.m360.android.richtext

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

/**
 * JavaScript interface of the rich text pages: `openMedia(id, url)` is called when a media is
 * clicked, and the media opens through [mediaViewerLauncher] on the main thread.
 */
internal class OpenMediaInterface(private val context: Context) {

    var mediaViewerLauncher: MediaViewerLauncher? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    @JavascriptInterface
    @Suppress("UNUSED")
    fun openMedia(id: String?, url: String?) {
        mainHandler.post {
            val launcher = mediaViewerLauncher ?: return@post
            when {
                id != null -> launcher.launchMedia(context, id)
                url != null -> launcher.launchUrl(context, url)
            }
        }
    }
}
