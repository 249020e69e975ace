/*
 * Shows rich-text HTML inside a web view. Setting richText or isDarkMode puts the HTML into a
 * light or dark template and reloads the page, with relative URLs resolved against richText's
 * baseUrl. During loading, requests whose scheme and host match that base URL are fetched again
 * through OkHttp with a bearer token, and other requests load normally. When a page finishes, a
 * script reports the body height to onHeightMeasured, which converts it to pixels for
 * onMeasureListener. Link taps and openMedia calls go to onClickListener together with the parent
 * RichTextView.
 */
package com.m360.android.richtext

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.postDelayed
import com.m360.android.design.NestedScrollWebView
import com.m360.mobile.richtext.RichText
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import com.m360.mobile.util.logFailure
import okhttp3.OkHttpClient
import okhttp3.Request

@SuppressLint(value = ["ViewConstructor", "SetJavaScriptEnabled", "JavascriptInterface"])
internal class RichTextWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : NestedScrollWebView(context, attrs, defStyleAttr) {

    /**
     * Receives the page body height in pixels, converted from the value the page script reports.
     */
    var onMeasureListener: ((Float) -> Unit)? = null

    var onClickListener: RichTextView.OnClickListener? = null

    var loadingListener: ((Boolean) -> Unit)? = null

    /**
     * Every assignment reloads the whole page, even when the value is unchanged.
     */
    var richText: RichText? = null
        set(value) {
            field = value
            loadContent()
        }

    var isDarkMode: Boolean = false
        set(value) {
            field = value
            loadContent()
        }

    /**
     * When false, the listener consumes each ACTION_MOVE so dragging cannot scroll the page while
     * taps still reach it; true removes the listener and re-enables scrolling.
     */
    var isScrollable: Boolean = false
        set(value) {
            field = value
            setOnTouchListener(
                if (value) null
                else OnTouchListener { _, event -> event?.action == MotionEvent.ACTION_MOVE },
            )
            isScrollContainer = value
            isNestedScrollingEnabled = value
        }

    /**
     * The dark template is derived from the light one, so the first dark-mode load also builds the
     * light template.
     */
    private val lightModeTemplate by lazy { context.createLightModeTemplate() }
    private val darkModeTemplate by lazy { DarkModeTransformer.transformTemplate(lightModeTemplate) }

    fun isHorizontalScrollNeeded(): Boolean {
        // The parent must be a ViewGroup. For example, with width 300 and right padding 16, a
        // range of 320 gives false and 317 gives true.
        return computeHorizontalScrollRange() > width + (parent as ViewGroup).paddingRight
    }

    init {
        setupWebView()
        setupWebViewClient()
        // Assigning here runs the setter, which the property's default value alone does not, so
        // the touch listener is installed at construction.
        isScrollable = false
    }

    private fun setupWebView() {
        setBackgroundColor(Color.TRANSPARENT)
        settings.apply {
            javaScriptEnabled = true
            setSupportZoom(false)
        }
        // The same object is exposed under two script names; onPageFinished calls it as
        // AndroidWebView.
        addJavascriptInterface(this, "Android")
        addJavascriptInterface(this, "AndroidWebView")
        settings.allowFileAccess = true
    }

    private fun setupWebViewClient() {
        webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?,
            ): WebResourceResponse? {
                // Returning null lets the web view load the resource itself, which happens when
                // there is no token or base URL, or the base URL has no host.
                val uri = request?.url ?: return null
                val url = uri.toString()
                val token = richText?.token ?: return null
                val baseUri = richText?.baseUrl?.let { Uri.parse(it) } ?: return null
                val baseHost = baseUri.host ?: return null

                return if (url.startWithHttp() &&
                    uri.scheme.equals(baseUri.scheme, ignoreCase = true) &&
                    uri.host.equals(baseHost, ignoreCase = true)
                ) {
                    // Only a successful fetch is returned; on failure firstOrNull gives null and
                    // the web view loads the resource itself.
                    addAuthentication(url, token).firstOrNull
                } else {
                    null
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Skips script and blank-page loads so that the height-measuring call does not
                // toggle the loading indicator.
                if (url != null &&
                    !url.startsWith("javascript:") &&
                    !url.startsWith("about:blank")
                ) {
                    loadingListener?.invoke(true)
                }
            }

            override fun onPageFinished(view: WebView, url: String?) {
                loadingListener?.invoke(false)
                view.loadUrl("javascript:AndroidWebView.onHeightMeasured(document.body.offsetHeight)")
                // After 10 ms, another layout pass is requested.
                postDelayed(DELAY_TO_FIX_VISIBILITY_BUG) { requestLayout() }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest,
            ): Boolean {
                // The page follows the link itself only when there is no listener or the listener
                // returns false.
                super.shouldOverrideUrlLoading(view, request)
                return onClickListener?.onLinkClick(richTextView, request.url.toString()) ?: false
            }

            private fun addAuthentication(
                uri: String,
                token: String,
            ): Either<WebResourceResponse, Throwable> = try {
                // A new client per request; execute blocks the web view's resource-loading thread
                // until the response arrives.
                val client = OkHttpClient()

                val request = Request.Builder()
                    .url(uri)
                    .addHeader("Authorization", "Bearer $token")
                    .build()

                val response = client.newCall(request).execute()

                val contentType = response.body?.contentType()

                // The content type is split into MIME type and charset, a blank reason phrase
                // becomes "OK" because WebResourceResponse rejects empty ones, and multi-value
                // headers are joined with commas.
                Success(
                    WebResourceResponse(
                        contentType?.let { "${it.type}/${it.subtype}" },
                        contentType?.charset()?.name(),
                        response.code,
                        response.message.ifBlank { "OK" },
                        response.headers.toMultimap().mapValues { it.value.joinToString(", ") },
                        response.body?.byteStream(),
                    )
                )
            } catch (e: Throwable) {
                Failure(e)
            }.logFailure()

            private fun String.startWithHttp(): Boolean = startsWith("http")
        }
    }

    private fun loadContent() {
        val template = if (isDarkMode) darkModeTemplate else lightModeTemplate
        // A null richText leaves the placeholder replaced by nothing.
        val content = template.replace("[rich_text]", richText?.html ?: "")
        loadDataWithBaseURL(richText?.baseUrl ?: "", content, "text/html", "utf-8", "")
    }

    @JavascriptInterface
    @Suppress("UNUSED")
    fun onHeightMeasured(heightInDpString: String) {
        // Script-interface calls arrive off the UI thread, so the work is posted to it.
        post {
            // For example, "120" on a density of 2.0 gives 240 px.
            val heightInPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                heightInDpString.toFloat(),
                resources.displayMetrics,
            )
            onMeasureListener?.invoke(heightInPx)
        }
    }

    @JavascriptInterface
    @Suppress("UNUSED")
    fun openMedia(id: String?, url: String?) {
        post {
            // The id wins over the url, and when both are null nothing happens.
            when {
                id != null -> onClickListener?.onMediaWithIdClick(richTextView, id)
                url != null -> onClickListener?.onMediaWithUrlClick(richTextView, url)
            }
        }
    }

    /**
     * The parent must be a RichTextView for click callbacks.
     */
    private val richTextView: RichTextView get() = parent as RichTextView

    companion object {
        private const val DELAY_TO_FIX_VISIBILITY_BUG = 10L
    }
}
