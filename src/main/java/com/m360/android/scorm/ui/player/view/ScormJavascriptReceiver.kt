package com.m360.android.scorm.ui.player.view

import android.app.Activity
import android.os.Handler
import android.webkit.JavascriptInterface
import com.m360.android.scorm.core.entity.ScormTreeNode
import com.m360.android.scorm.core.entity.UpdateNavControls
import com.m360.mobile.scorm.data.ScormJson
import kotlinx.serialization.decodeFromString

/**
 * Object the player page calls (as JsAndroidReceiver). The web view calls it on a background
 * thread, so each call is handed to [listener] on [mainHandler], unless the activity is gone.
 */
class ScormJavascriptReceiver(
    private val activity: Activity,
    private val mainHandler: Handler,
    private val listener: ScormListener,
) {

    @JavascriptInterface
    fun onInit() = post { listener.onScormInit() }

    @JavascriptInterface
    fun onCommit(data: String) = post { listener.onScormCommit(data) }

    @JavascriptInterface
    fun onLoadResource(path: String, activityId: String) = post { listener.onScormLoadResourceRequest(path, activityId) }

    @JavascriptInterface
    fun onFinish() = post { listener.onScormFinish() }

    @JavascriptInterface
    fun onNavigationControlsUpdate(json: String) {
        val navControls = ScormJson.default.decodeFromString<UpdateNavControls>(json)
        post { listener.onScormNavigationControlsUpdate(navControls) }
    }

    @JavascriptInterface
    fun onTreeUpdate(json: String) {
        val nodes = ScormJson.default.decodeFromString<List<ScormTreeNode>>(json)
        post { listener.onScormTreeUpdate(nodes) }
    }

    private fun post(call: () -> Unit) {
        mainHandler.post { if (!activity.isDestroyed) call() }
    }
}
