/*
 * Shows an offline course in a WebView and sends its results back to the presenter. The
 * presenter's uiModel flow supplies URLs that setUiModel loads into the WebView. When a page whose
 * URL ends in offline-results.html finishes loading, the client reads configurationJs and then
 * runtimeXml from the page's localStorage, passes both to presenter.update, and closes the
 * activity. initWebView must run before presenter.start so the WebView is configured before the
 * first URL arrives.
 */
package com.m360.android.rustici.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.m360.android.rustici.databinding.FragmentOnlineCourseElementBinding
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.rustici.ui.OfflinePlayerPresenter
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

class OfflinePlayerActivity : AppCompatActivity() {

    /**
     * The presenter is built from a Koin scope that receives the provided scope as its parameter,
     * and its uiModel emissions are collected into setUiModel.
     */
    private val presenter: OfflinePlayerPresenter by presenterInViewModel(
        { scope -> getKoinScope().get { parametersOf(scope) } },
        { start() },
        { uiModel.collect(::setUiModel) },
        {},
    )

    /**
     * Inflated on first access, which happens in onCreate's setContentView call.
     */
    private val binding: FragmentOnlineCourseElementBinding by lazy {
        FragmentOnlineCourseElementBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initWebView()
        presenter.start()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        binding.webView.let { webView ->
            WebView.setWebContentsDebuggingEnabled(0 != (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE))
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            webView.setupSettings().let {
                webView.setupCookies()
                webView.setWebViewClient()
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun WebView.setupSettings(): WebSettings = settings.apply {
        // Enable javascript
        javaScriptEnabled = true
        // Enable database
        databaseEnabled = true
        // Enable/disable cache value
        cacheMode = WebSettings.LOAD_DEFAULT

        // Disable zoom controls
        setSupportZoom(false)
        builtInZoomControls = false
        displayZoomControls = false

        // Define the font size
        textZoom = 100
        // Enable image loading

        blockNetworkImage = false
        loadsImagesAutomatically = true

        // Set load behaviour
        useWideViewPort = true
        loadWithOverviewMode = true

        // Contextual options
        javaScriptCanOpenWindowsAutomatically = true
        mediaPlaybackRequiresUserGesture = false

        domStorageEnabled = true
        setSupportMultipleWindows(true)
        loadWithOverviewMode = true
        setGeolocationEnabled(true)

        // These flags let pages loaded from file URLs read other local files and content from
        // other origins.
        allowContentAccess = true
        allowFileAccess = true
        allowUniversalAccessFromFileURLs = true
        allowFileAccessFromFileURLs = true
    }

    private fun WebView.setupCookies() {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
    }

    private fun WebView.setWebViewClient() {
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, weburl: String) {
                // Every other page is ignored, so results are read only from the results page.
                if (!weburl.endsWith("offline-results.html")) return
                // The two reads are nested, so update runs only after both values have been
                // returned.
                view.evaluateJavascript("window.localStorage.configurationJs") { configurationJs ->
                    view.evaluateJavascript("window.localStorage.runtimeXml") { runtimeXml ->
                        // The script results are JSON-encoded strings
                        presenter.update(
                            Json.decodeFromString<String>(configurationJs),
                            Json.decodeFromString<String>(runtimeXml),
                        )
                        // The activity closes only after the results have been handed to the
                        // presenter.
                        finish()
                    }
                }
            }

            // Returning false lets the WebView load every navigation itself rather than passing it
            // to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = false
        }
    }

    private fun setUiModel(uiModel: String?) {
        // Null or blank values, such as "" or "  ", are dropped, so the current page stays loaded.
        uiModel?.takeUnless(String::isBlank)?.let(binding.webView::loadUrl)
    }

    companion object {
        /**
         * The intent carries no extras, so the content to show comes only from the presenter.
         */
        fun createIntent(context: Context) = Intent(context, OfflinePlayerActivity::class.java)
    }
}
