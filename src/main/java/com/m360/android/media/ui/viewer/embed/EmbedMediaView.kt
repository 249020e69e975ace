package com.m360.android.media.ui.viewer.embed

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.m360.android.media.ui.mediapreview.view.MediaPreviewView
import com.m360.mobile.media.core.entity.MediaPreview

/**
 * An embedded page (embed media, Google docs) shown inline; the media preview stands in for it
 * until the page has loaded.
 */
class EmbedMediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val previewView = MediaPreviewView(context).apply { isVisible = false }

    @SuppressLint("SetJavaScriptEnabled")
    private val webView = WebView(context).apply {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                pageLoaded = true
                previewView.isVisible = false
            }
        }
    }

    private var loadedFrame: String? = null

    private var pageLoaded = false

    init {
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(previewView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setMediaPreview(mediaPreview: MediaPreview?) {
        mediaPreview?.let(previewView::setMediaPreview)
        previewView.isVisible = mediaPreview != null && !pageLoaded
    }

    /**
     * The frame is a page address; loading the same frame twice keeps the page as it is.
     */
    fun loadFrame(frame: String) {
        if (frame == loadedFrame) return
        loadedFrame = frame
        pageLoaded = false
        webView.loadUrl(frame)
    }

    fun onResume() = webView.onResume()

    fun onPause() = webView.onPause()
}
