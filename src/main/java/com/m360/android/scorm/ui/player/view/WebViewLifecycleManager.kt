package com.m360.android.scorm.ui.player.view

import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.view.children
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Pauses, resumes and finally destroys every web view held by [container] along with the
 * lifecycle it observes.
 */
class WebViewLifecycleManager(
    private val container: ViewGroup,
) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        webViews().forEach { it.onResume() }
    }

    override fun onPause(owner: LifecycleOwner) {
        webViews().forEach { it.onPause() }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        webViews().forEach {
            container.removeView(it)
            it.destroy()
        }
    }

    private fun webViews(): List<WebView> = container.children.filterIsInstance<WebView>().toList()
}
