/*
 * Hosts a web plugin page in a WebView, loaded from the URL passed in the launch intent, and lets
 * that page call native back-end services and send signals back to the app. onCreate wires the
 * close button and configures the WebView before loadUrl, so the client, bridge and message
 * listener are in place for the first page. Each time a page on the starting URL's host begins
 * loading, the bridge is initialised and its plugin interface is exposed to the page. Messages the
 * page posts to "parent" go through handleMessage, which either finishes the screen or navigates
 * back to the path given by pathId.
 */
package com.m360.android.externalplugin.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import com.m360.android.externalplugin.databinding.ActivityExternalPluginBinding
import com.m360.android.util.extra
import com.m360.mobile.externalplugin.core.ExternalPluginRepository
import com.m360.mobile.externalplugin.navigation.ExternalPluginNavigator
import com.m360.mobile.reactions.core.boundary.ReactionsCustomizationRepository
import de.andycandy.android.bridge.Bridge
import org.koin.android.ext.android.inject

class ExternalPluginActivity : AppCompatActivity() {

    /**
     * Required extra set by createIntent. It is the first page loaded and also the reference host
     * for isExpectedHost.
     */
    private val pageUrl by extra<String>(EXTRA_PAGE_URL)
    /**
     * Optional extra. When it is null, the close button is hidden and enrollment messages have no
     * effect.
     */
    private val pathId by extra<String?>(EXTRA_PATH_ID)

    private val binding by lazy { ActivityExternalPluginBinding.inflate(layoutInflater) }

    private val repository by inject<ExternalPluginRepository>()
    private val reactionsCustomizationRepository by inject<ReactionsCustomizationRepository>()
    private val externalPluginNavigator by inject<ExternalPluginNavigator>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initCloseButton()
        initWebView()
        binding.webView.loadUrl(pageUrl)
    }

    private fun initCloseButton() {
        binding.closeButton.apply {
            // The listener is attached only when a path id exists; otherwise the button is also
            // hidden on the next line, so it can never be tapped without a target.
            pathId?.let { id -> setOnClickListener { externalPluginNavigator.navigateBackToPath(id) } }
            isVisible = pathId != null
        }
    }

    private fun initWebView() {
        binding.webView.apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                allowFileAccess = true
                databaseEnabled = true
                loadWithOverviewMode = true
                mediaPlaybackRequiresUserGesture = false
            }
            // Each helper receives the same WebView as both receiver and argument.
            setupBridgeAndClient(this)
            setupMessageListening(this)
            setupCookies(this)
            // Passing true also removes cached files on disk, so each opening fetches the page's
            // resources again.
            clearCache(true)
        }
    }

    private fun WebView.setupCookies(webView: WebView) {
        val cookieManager = CookieManager.getInstance()
        // Third-party cookies are allowed only for this WebView, not as a global CookieManager
        // default.
        cookieManager.setAcceptThirdPartyCookies(webView, true)
    }

    private fun WebView.setupBridgeAndClient(webView: WebView) {
        val bridge = Bridge(applicationContext, webView)
        bridge.addJSInterface(PluginInterface(repository, reactionsCustomizationRepository, lifecycleScope))
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // This runs on every navigation start, so the bridge is set up again for each
                // page. The host check skips pages whose host differs from pageUrl's, including
                // subdomains.
                if (view != null && isExpectedHost(url)) {
                    bridge.init()
                    // Exposes the bridged plugin interface to the page as parent.pluginAPI.backendServices
                    webView.evaluateJavascript(
                        "parent.pluginAPI={};" +
                            "parent.pluginAPI.backendServices=Bridge.interfaces.pluginInterface;",
                        null,
                    )
                }
            }
        }
        webChromeClient = LoggerChromeClient(this@ExternalPluginActivity, "ExternalPluginActivity")
    }

    private fun isExpectedHost(url: String?): Boolean {
        // If pageUrl has no host, for example a relative or malformed string, every url is
        // rejected and the bridge is never exposed. Uri.host leaves out the port, so differing
        // ports still match.
        val expectedHost = Uri.parse(pageUrl).host ?: return false
        return url != null && Uri.parse(url).host == expectedHost
    }

    private fun setupMessageListening(webView: WebView) {
        val messageListener = WebViewCompat.WebMessageListener { _, message, _, _, _ ->
            handleMessage(message.data)
        }
        // Both branches register an object named "parent", so the page can call parent.postMessage
        // the same way whichever API is available. That is also the object onPageStarted attaches
        // pluginAPI to.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) {
            WebViewCompat.addWebMessageListener(webView, "parent", setOf("*"), messageListener)
        } else {
            webView.addJavascriptInterface(object : Any() {
                @JavascriptInterface
                fun postMessage(message: String) = handleMessage(message)
            }, "parent")
        }
    }

    private fun handleMessage(data: String?) {
        // Null or unrecognised messages fall through and are ignored.
        when (data) {
            "plugin:close" -> finish()

            "plugin:enrollment-exited", "plugin:enrollment-completed" -> {
                // Without a pathId, these messages leave the activity open.
                pathId?.let { id -> externalPluginNavigator.navigateBackToPath(id) }
            }
        }
    }

    companion object {
        private const val EXTRA_PAGE_URL = "pageUrl"
        private const val EXTRA_PATH_ID = "pathId"

        /**
         * When pathId is left at its default of null, the close button is hidden.
         */
        fun createIntent(context: Context, pageUrl: String, pathId: String? = null): Intent {
            return Intent(context, ExternalPluginActivity::class.java)
                .putExtra(EXTRA_PAGE_URL, pageUrl)
                .putExtra(EXTRA_PATH_ID, pathId)
        }
    }
}
