/*
 * Chooses which WebView download listener to create: in offline mode it copies a file already on
 * the device, and otherwise the system download manager fetches it.
 */
package com.m360.android.scorm.ui.player.view.download

import android.app.DownloadManager
import android.content.Context
import android.webkit.DownloadListener

internal class DownloadListenerFactory(
    private val offline: Boolean
) {

    fun create(
        downloadManager: DownloadManager,
        context: Context
    ): DownloadListener =
        if (offline) {
            OfflineDownloadListener(downloadManager, context)
        } else {
            OnlineDownloadListener(downloadManager, context)
        }

}
