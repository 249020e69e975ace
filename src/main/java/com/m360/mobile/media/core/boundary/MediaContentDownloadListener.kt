package com.m360.mobile.media.core.boundary

/**
 * Follows the download of a content to a local file.
 */
interface MediaContentDownloadListener {
    fun onStart(contentLength: Long, localFilePath: String)
    fun onFinish(contentLength: Long, localFilePath: String)
    fun onError(contentLength: Long, localFilePath: String)
}
