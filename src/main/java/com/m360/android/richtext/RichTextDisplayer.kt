package com.m360.android.richtext

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.webkit.WebView
import com.m360.android.util.AssetsUtils

/**
 * Displays given HTML content in a [WebView] through the rich text template.
 */
class RichTextDisplayer(private val webView: WebView) {

    private val openMediaInterface = OpenMediaInterface(webView.context)

    private val template by lazy { AssetsUtils.loadStringFromAsset(webView.context, "rich_text.html")!! }

    var mediaViewerLauncher: MediaViewerLauncher? by openMediaInterface::mediaViewerLauncher

    init {
        @SuppressLint("ClickableViewAccessibility")
        webView.setOnTouchListener { _, motionEvent -> motionEvent.action == MotionEvent.ACTION_MOVE }
        webView.settings.javaScriptEnabled = true
        webView.isScrollContainer = false
        webView.addJavascriptInterface(openMediaInterface, "Android")
    }

    /**
     * Displays given rich text content.
     *
     * @param baseUrl base URL used to resolve relative URLs
     * @param content HTML content to display
     */
    fun displayContent(baseUrl: String, content: String) {
        val contentHtml = template.replace("[rich_text]", content)
        webView.loadDataWithBaseURL(baseUrl, contentHtml, "text/html", "utf-8", "")
    }
}
