package com.m360.android.media.ui.viewer.embed

import android.content.Context
import android.content.Intent
import com.m360.android.media.ui.viewer.WebViewerActivity

/**
 * Shows an embedded page (embed media, Google docs, slides and sheets) full screen.
 */
class EmbedMediaActivity : WebViewerActivity() {

    companion object {
        fun newIntent(context: Context, self: String): Intent =
            WebViewerActivity.newIntent(context, self).setClass(context, EmbedMediaActivity::class.java)
    }
}
