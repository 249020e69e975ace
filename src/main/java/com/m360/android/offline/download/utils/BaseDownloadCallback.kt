package com.m360.android.offline.download.utils

/**
 * A [DownloadCallback] that ignores every event; subclasses override the ones they need.
 */
open class BaseDownloadCallback : DownloadCallback {
    override fun started(id: String) = Unit
    override fun error(e: Exception?, id: String) = Unit
    override fun finished(id: String) = Unit
    override fun cancel(id: String) = Unit
}
