/*
 * Turns a picked or captured URI into an AttachmentFile. Content URIs are copied on the IO
 * dispatcher into a temp file named after the provider's display name and MIME type, so the
 * attachment points at a local path. Other URIs are used in place, with the name taken from the
 * path.
 */
package com.m360.android.attachments

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.m360.mobile.attachments.core.entity.AttachmentFile
import com.m360.mobile.util.coroutines.Dispatchers
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.withContext

class FilePickerResultHandler(
    private val contentResolver: ContentResolver,
) {
    suspend fun getFile(uri: Uri): AttachmentFile? {
        // For non-content URIs the name is the text after the last "/" and then after the last
        // ":", so "/docs/primary:report.pdf" gives "report.pdf". A URI with no path gives null.
        return when (uri.scheme) {
            ContentResolver.SCHEME_CONTENT -> copyContentToLocalFile(uri)
            else -> uri.path?.let { path ->
                AttachmentFile(
                    fileName = path.substringAfterLast("/").substringAfterLast(":"),
                    filePath = path,
                )
            }
        }
    }

    private suspend fun copyContentToLocalFile(uri: Uri): AttachmentFile? {
        return withContext(Dispatchers.IO) {
            val displayName = getContentFileName(uri) ?: UNKNOWN_FILE_NAME
            // A null input stream gives null. Both streams are closed by use even when the copy
            // throws, and the exception still propagates.
            contentResolver.openInputStream(uri)?.use { inputStream ->
                val tmpFile: File = getTempFile(uri, displayName)
                FileOutputStream(tmpFile)
                    .use { inputStream.copyTo(it) }
                AttachmentFile(
                    fileName = displayName,
                    filePath = tmpFile.path,
                )
            }
        }
    }

    private fun getTempFile(
        uri: Uri,
        fileName: String,
    ): File {
        // createTempFile needs a prefix of at least 3 characters, so "a.pdf" gives prefix "a",
        // which falls back to "Attachment".
        val prefix: String = fileName.substringBeforeLast(".")
            .takeIf { it.length >= PREFIX_MIN_LENGTH } ?: UNKNOWN_FILE_NAME
        // A MIME type of "application/pdf" gives ".pdf". An unknown type leaves the suffix null,
        // which makes createTempFile use ".tmp".
        val suffix = contentResolver.getType(uri)
            ?.let(MimeTypeMap.getSingleton()::getExtensionFromMimeType)
            ?.let { ".$it" }
        return File.createTempFile(prefix, suffix)
    }

    private fun getContentFileName(uri: Uri): String? {
        return try {
            // Any failure, including an empty cursor or a missing DISPLAY_NAME column, gives null,
            // so the caller falls back to "Attachment".
            contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                cursor.moveToFirst()
                val nameIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                cursor.getString(nameIndex)
            }
        } catch (throwable: Throwable) {
            null
        }
    }

    companion object {
        private const val UNKNOWN_FILE_NAME = "Attachment"
        private const val PREFIX_MIN_LENGTH = 3
    }
}
