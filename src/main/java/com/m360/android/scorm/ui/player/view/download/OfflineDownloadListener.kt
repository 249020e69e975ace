/*
 * Handles a WebView download whose URL points at a file on the device, so nothing is fetched over
 * the network. onDownloadStart checks permission first, then copies the file into the app's
 * external Downloads folder, then registers the copy with the download manager as a finished
 * download. The order matters: the copy must exist before registration, because registration reads
 * its path and length.
 */
package com.m360.android.scorm.ui.player.view.download

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.DownloadListener
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import com.m360.android.util.extensions.requestWriteExternalPermissionIfNeeded
import java.io.File
import java.net.URL

internal class OfflineDownloadListener(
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
        // A true result ends the call before anything is copied, and this callback does not resume
        // the download.
        if (context.requestWriteExternalPermissionIfNeeded()) {
            return
        }

        val copiedFile = copyLocalFileToDownloads(url, contentDisposition, mimeType)
        addCopiedFileToDownloads(copiedFile, url)
    }

    private fun copyLocalFileToDownloads(
        url: String,
        contentDisposition: String?,
        mimeType: String?
    ): File {
        val localFile = getLocalFile(url)
        val target = getTargetFile(url, contentDisposition, mimeType)
        // overwrite = true replaces an earlier copy that has the same guessed name instead of
        // throwing.
        localFile.copyTo(target, overwrite = true)
        return target
    }

    private fun getLocalFile(url: String): File {
        val path = Uri.decode(URL(url).path)
        return File(path)
    }

    private fun getTargetFile(
        url: String,
        contentDisposition: String?,
        mimeType: String?
    ): File {
        val downloadsDirectory = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        return File(
            downloadsDirectory,
            URLUtil.guessFileName(url, contentDisposition, mimeType)
        )
    }

    /**
     * The arguments are title, description, media-scannable flag, MIME type, path, length and
     * show-notification flag; both title and description are the file name.
     */
    private fun addCopiedFileToDownloads(
        targetFile: File,
        url: String
    ) = downloadManager.addCompletedDownload(
        targetFile.name,
        targetFile.name,
        true,
        getMimeType(url) ?: getMimeType(targetFile.name) ?: "application/octet-stream",
        targetFile.absolutePath,
        targetFile.length(),
        true
    )

    /**
     * When the extension is not recognised, this returns null, so the caller tries the target file
     * name next and finally falls back to a generic binary type.
     */
    private fun getMimeType(url: String): String? {
        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(url)
        return MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(fileExtension.lowercase())
    }

}
