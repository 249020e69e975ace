/*
 * Hands a WebView download of a remote file to the system download manager, so it keeps running
 * outside the WebView. onDownloadStart checks permission, builds a request and enqueues it. The
 * request carries the WebView's cookies and user agent, so the server sees the same session. The
 * URL is first cut down to its embedded http part, and that form is used for the file name, the
 * request URI and the cookie lookup.
 */
package com.m360.android.scorm.ui.player.view.download

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.URLUtil
import com.m360.android.util.extensions.requestWriteExternalPermissionIfNeeded

internal class OnlineDownloadListener(
    private val downloadManager: DownloadManager,
    private val context: Context
) : DownloadListener {

    override fun onDownloadStart(
        url: String,
        userAgent: String,
        contentDisposition: String?,
        mimeType: String?,
        contentLength: Long
    ) {
        if (context.requestWriteExternalPermissionIfNeeded()) {
            return
        }

        val request = buildDownloadRequest(url, contentDisposition, mimeType, userAgent)
        downloadManager.enqueue(request)
    }

    private fun buildDownloadRequest(
        url: String,
        contentDisposition: String?,
        mimeType: String?,
        userAgent: String
    ): DownloadManager.Request {
        val urlSanitized = sanitizeUrl(url)
        val filename = URLUtil.guessFileName(urlSanitized, contentDisposition, mimeType)
        val downloadUri = Uri.parse(urlSanitized)

        return DownloadManager.Request(downloadUri).apply {
            addRequestHeader(HEADER_COOKIE, CookieManager.getInstance().getCookie(urlSanitized))
            addRequestHeader(HEADER_USER_AGENT, userAgent)

            setMimeType(mimeType)

            setTitle(filename)
            setDescription(filename)

            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

            // Saves into the shared public Downloads folder, whereas the offline listener writes
            // to app-specific storage.
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)

            allowScanningByMediaScanner()
        }
    }

    companion object {
        private const val HEADER_USER_AGENT = "User-Agent"
        private const val HEADER_COOKIE = "cookie"


        // Drops anything in front of the first "http", keeping the embedded URL.
        fun sanitizeUrl(url: String?): String? =
            url?.substringAfter(url.substringBefore("http", ""))
    }

}
