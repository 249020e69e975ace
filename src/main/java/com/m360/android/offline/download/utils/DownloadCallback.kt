package com.m360.android.offline.download.utils

/**
 * Follows the download of one content, identified by its id.
 */
interface DownloadCallback {
    fun started(id: String)
    fun error(e: Exception?, id: String)
    fun finished(id: String)
    fun cancel(id: String)
}
