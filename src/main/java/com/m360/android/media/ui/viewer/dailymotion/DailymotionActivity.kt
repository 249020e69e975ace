/*
 * Builds the base viewer's intent with a Dailymotion embed url and retargets it to this class.
 */
package com.m360.android.media.ui.viewer.dailymotion

import android.content.Context
import android.content.Intent
import com.m360.android.media.ui.viewer.WebViewerActivity

/**
 * Plays a Dailymotion video in the Dailymotion web player, full screen.
 */
class DailymotionActivity : WebViewerActivity() {

    companion object {
        private const val PLAYER_URL = "https://www.dailymotion.com/embed/video/"

        fun newIntent(context: Context, videoId: String): Intent =
            WebViewerActivity.newIntent(context, "$PLAYER_URL$videoId?autoplay=1")
                .setClass(context, DailymotionActivity::class.java)
    }
}
