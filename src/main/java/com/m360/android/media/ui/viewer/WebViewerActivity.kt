/*
 * Fills the screen with a single WebView that loads the url from the intent extra, and saves and
 * restores the WebView state so the page survives recreation. A MediaViewerLifecycleListener
 * registered before onCreate observes this activity, so it receives resume and pause. Subclasses
 * reuse the intent with another target class.
 */
package com.m360.android.media.ui.viewer

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.m360.android.util.extensions.extra

/**
 * Shows a web page full screen (web medias, Vimeo, Slideshare, YouTube embeds). Like the other
 * viewers, it reports its lifecycle to the player's [MediaViewerLifecycleListener].
 */
open class WebViewerActivity : AppCompatActivity() {

    companion object {
        private const val ARG_URL = "WebViewerActivity_arg_url"

        /**
         * Subclasses swap the class with setClass and keep the url under ARG_URL.
         */
        fun newIntent(context: Context, url: String) =
            Intent(context, WebViewerActivity::class.java).putExtra(ARG_URL, url)
    }

    private val url: String by extra(ARG_URL)

    protected lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A listener set after onCreate never observes this activity.
        MediaViewerLifecycleListener.getInstance()?.run {
            lifecycle.addObserver(this)
        }
        webView = WebView(this).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // Lets the page start media without a tap, which autoplay urls rely on.
            settings.mediaPlaybackRequiresUserGesture = false
            // With a WebViewClient set, followed links load in this WebView rather than leaving
            // the app.
            webViewClient = WebViewClient()
            webChromeClient = WebChromeClient()
        }
        setContentView(webView)
        // On recreation, restoreState brings back the saved page and history instead of loading
        // url again.
        if (savedInstanceState == null) {
            load(url)
        } else {
            webView.restoreState(savedInstanceState)
        }
    }

    protected open fun load(url: String) = webView.loadUrl(url)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView.saveState(outState)
    }

    override fun onPause() {
        webView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onDestroy() {
        // Destroying the WebView before super releases its resources while the activity still
        // exists.
        webView.destroy()
        super.onDestroy()
    }
}
