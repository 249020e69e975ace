package com.m360.android.scorm.ui.player.view

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Chrome client of the SCORM web view. Windows the content opens get a web view of their own:
 * a URL it is asked to load is downloaded, handed to another app when the web view cannot load
 * it, or else loaded in the content frame as a tab; a window that shows a page of its own is
 * handed to [Callback.onOpenWindow] to be displayed.
 */
class ScormWebChromeClient(
    private val callback: Callback,
    private val resources: Resources,
) : WebChromeClient() {

    interface Callback {
        fun onOpenTab(url: String)
        fun onOpenMalformedUrl(url: String)
        fun onOpenWindow(webView: WebView)
        fun shouldDownload(url: String): Boolean
        fun startDownload(url: String)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        val transport = resultMsg.obj as? WebView.WebViewTransport ?: return false
        val window = WebView(view.context)
        window.settings.javaScriptEnabled = true
        window.settings.domStorageEnabled = true
        window.settings.setSupportMultipleWindows(true)
        window.webChromeClient = this
        window.webViewClient = WindowClient()
        transport.webView = window
        resultMsg.sendToTarget()
        return true
    }

    override fun onCloseWindow(window: WebView) {
        (window.parent as? ViewGroup)?.removeView(window)
        window.destroy()
    }

    /** A blank poster instead of the web view's default grey one. */
    override fun getDefaultVideoPoster(): Bitmap =
        Bitmap.createBitmap(resources.displayMetrics, 1, 1, Bitmap.Config.ARGB_8888)

    private inner class WindowClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            when {
                callback.shouldDownload(url) -> callback.startDownload(url)
                !URLUtil.isNetworkUrl(url) -> callback.onOpenMalformedUrl(url)
                // A window already shown keeps its own navigation
                view.parent != null -> return false
                else -> {
                    callback.onOpenTab(url)
                    mainHandler.post { view.destroy() }
                }
            }
            return true
        }

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            callback.onOpenWindow(view)
        }
    }
}
