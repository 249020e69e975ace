/*
 * Launches camera, video recorder, file browser and gallery apps to pick an attachment, and turns
 * the result they return into an AttachmentFile. For captures, the navigator creates the output
 * file itself and keeps its URI in the shared uri field, so getFileFromResult must be called on
 * the same instance after the launch. For picker results, the URI comes from the caller instead.
 * Picker URIs are checked against the app's private data directory, and each accepted URI is
 * passed to FilePickerResultHandler to be resolved or copied.
 */
package com.m360.android.attachments

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import com.m360.android.util.ActivityForResultStarter
import com.m360.mobile.attachments.core.entity.AttachmentFile
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.time.Duration.Companion.minutes

class AttachmentPickerNavigator(
    application: Application,
    private val activityStarter: ActivityForResultStarter,
) {
    /**
     * Output location of the pending picture or video capture, read back for REQUEST_CODE_PICTURE
     * and REQUEST_CODE_VIDEO results and cleared when no capture app can be started.
     */
    private var uri: String? = null
    private val filePickerResultHandler = FilePickerResultHandler(application.contentResolver)
    private val privateDataDir = File(application.applicationInfo.dataDir)

    fun routeToPictureTaker() {
        val context: Context = activityStarter.requireContext()
        // When external storage is unavailable, no file is created and nothing is launched.
        val file = createImageFile(context) ?: return
        val fileUri = getFileUri(context, file)
        uri = fileUri.toString()
        Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
            .also { intent -> startCaptureApp(intent, REQUEST_CODE_PICTURE) }
    }

    fun routeToVideoRecorder() {
        val context: Context = activityStarter.requireContext()
        val file = createVideoFile(context) ?: return
        val fileUri = getFileUri(context, file)
        uri = fileUri.toString()
        Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
            .putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15.minutes.inWholeSeconds.toInt())
            .also { intent -> startCaptureApp(intent, REQUEST_CODE_VIDEO) }
    }

    // With no camera app to take the capture, no output is awaited.
    private fun startCaptureApp(intent: Intent, requestCode: Int) {
        try {
            activityStarter.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            uri = null
        }
    }

    private fun createImageFile(context: Context): File? {
        // Millisecond precision keeps two captures taken in the same second from sharing a name.
        // The result of createNewFile is ignored.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(Date())
        val storageDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return storageDir?.let {
            File(it, "JPEG_$timeStamp.jpg").apply {
                createNewFile()
            }
        }
    }

    private fun createVideoFile(context: Context): File? {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(Date())
        val storageDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return storageDir?.let {
            File(it, "video_$timeStamp.mp4").apply {
                createNewFile()
            }
        }
    }

    private fun getFileUri(
        context: Context,
        file: File,
    ): Uri {
        // Above API 23 the camera app gets a content URI from the FileProvider whose authority is
        // the package name plus ".provider". On API 23 and below it gets a plain file URI.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            FileProvider.getUriForFile(context, "${context.applicationContext.packageName}$FILE_PROVIDER_SUFFIX", file)
        } else {
            file.toUri()
        }
    }

    fun routeToFilePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            activityStarter.startActivityForResult(intent, REQUEST_CODE_FILE)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activityStarter.requireContext(), R.string.file_browser_not_found, Toast.LENGTH_SHORT).show()
        }
    }

    fun routeToGallery() {
        Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).also(::startGalleryApp)
    }

    fun routeToVideoGallery() {
        Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI).also(::startGalleryApp)
    }

    private fun startGalleryApp(intent: Intent) {
        try {
            activityStarter.startActivityForResult(intent, REQUEST_CODE_GALLERY)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activityStarter.requireContext(), R.string.gallery_not_found, Toast.LENGTH_SHORT).show()
        }
    }

    suspend fun getFileFromResult(
        requestCode: Int,
        resultCode: Int,
        uriString: String?,
    ): AttachmentFile? {
        // Non-OK results are dropped, except video results on an emulator. For example, a
        // cancelled video request on hardware named "ranchu" still goes on to the stored uri.
        if (
            resultCode != Activity.RESULT_OK &&
            (requestCode != REQUEST_CODE_VIDEO || !isEmulator())
        ) {
            return null
        }
        // Captures use the URI saved at launch, while picker results use the one returned by the
        // picked app. Unknown request codes or a missing URI give null.
        val uri = when (requestCode) {
            REQUEST_CODE_PICTURE, REQUEST_CODE_VIDEO -> this.uri
            REQUEST_CODE_GALLERY, REQUEST_CODE_FILE -> uriString
            else -> null
        } ?: return null
        val parsedUri = uri.toUri()
        // Only picker URIs are checked, and a non-content URI pointing at or under the app's data
        // directory is rejected.
        if ((requestCode == REQUEST_CODE_GALLERY || requestCode == REQUEST_CODE_FILE) && isInPrivateDataDir(parsedUri)) {
            return null
        }
        return filePickerResultHandler.getFile(parsedUri)
    }

    private fun isInPrivateDataDir(uri: Uri): Boolean {
        // Content URIs are left to the resolver and never count as private.
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) return false
        val path = uri.path ?: return false
        return try {
            // Canonical paths resolve ".." and symlinks before comparing. The separator suffix
            // keeps a sibling directory such as "pkg2" from matching "pkg". If resolving fails,
            // the path is treated as private.
            val filePath = File(path).canonicalPath
            val basePath = privateDataDir.canonicalPath
            filePath == basePath || filePath.startsWith(basePath + File.separator)
        } catch (e: IOException) {
            true
        }
    }

    companion object {
        private const val FILE_PROVIDER_SUFFIX = ".provider"
        /**
         * Distinct request codes let getFileFromResult tell capture results, which read the stored
         * uri, apart from picker results.
         */
        private const val REQUEST_CODE_PICTURE = 123
        private const val REQUEST_CODE_VIDEO = 1234
        private const val REQUEST_CODE_FILE = 12345
        private const val REQUEST_CODE_GALLERY = 0x1111
    }
}

/**
 * True when the product or hardware name contains a known emulator marker. It is used only to let
 * video results through regardless of the result code.
 */
internal fun isEmulator(): Boolean {
    return Build.PRODUCT.contains("sdk") ||
        Build.HARDWARE.contains("goldfish") ||
        Build.HARDWARE.contains("ranchu")
}
