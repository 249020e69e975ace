// Stand-in for the unserved SimpleAndroidBridge library (de.andycandy.android.bridge): only the members the app calls.
// It records the interfaces added to the web view; the library's page-side script is not part of the stand-in.
package de.andycandy.android.bridge

import android.content.Context
import android.webkit.WebView

class Bridge(private val context: Context, private val webView: WebView) {

    private val interfaces = linkedMapOf<String, JSInterface>()

    @Volatile
    var isInitialized: Boolean = false
        private set

    fun addJSInterface(jsInterface: JSInterface) {
        interfaces[jsInterface.name] = jsInterface
    }

    fun init() {
        isInitialized = true
    }
}
