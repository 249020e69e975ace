/*
 * Shares a file on disk through the system share chooser, or shows a popup when the file is not
 * ready yet. onShareMedia turns the path into a Uri with getMediaUri, builds a send intent with
 * getShareMediaIntent, and wraps it in a chooser. Both public methods rely on the activity given
 * to the constructor for strings, for starting the chooser and for the fragment manager.
 */
package com.m360.android.media.ui

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.popup.PopupDialogFragment
import java.io.File

class MediaDownloader(private val activity: FragmentActivity) {

    private fun getMediaUri(path: String): Uri? {
        val fileMedia = File(path)
        // Above API level M (Android N and later) a content Uri comes from the FileProvider whose
        // authority is the package name plus ".provider"; older levels use a plain file Uri.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            val applicationId = activity.applicationContext.packageName
            FileProvider.getUriForFile(activity, "$applicationId.provider", fileMedia)
        } else {
            Uri.fromFile(fileMedia)
        }
    }

    private fun getShareMediaIntent(uri: Uri): Intent {
        return Intent(Intent.ACTION_SEND).apply {
            // The MIME type comes from the text after the last dot of the Uri path: "a.xlsx" gives
            // the spreadsheet type and "a.xls" the Excel type. Any other extension, a path with no
            // dot, or a null path falls back to PDF.
            type = when (uri.path?.substringAfterLast(".")) {
                "xls" -> "application/vnd.ms-excel"
                "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                else -> "application/pdf"
            }
            // Setting the clip data makes the read-permission flag below apply to this Uri in the
            // receiving app.
            clipData = ClipData.newRawUri("", uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            putExtra(Intent.EXTRA_STREAM, uri)
        }
    }

    fun onShareMedia(
        path: String,
        isPdf: Boolean
    ) {
        val uri = getMediaUri(path) ?: return
        val shareIntent = getShareMediaIntent(uri)
        // isPdf only picks the chooser title; the MIME type still comes from the file extension.
        val action = if (isPdf) R.string.action_download_sheet else R.string.action_download_media
        val chooser = Intent.createChooser(
            shareIntent,
            activity.getString(action)
        )
        activity.startActivity(chooser)
    }

    fun onMediaIsNotDownloaded(isPdf: Boolean) {
        // isPdf picks the sheet or the media texts; the popup has one OK button and cannot be
        // cancelled.
        val titleRes =
            if (isPdf) R.string.download_sheet_alert_not_ready_title else R.string.download_media_alert_not_ready_title
        val descriptionRes =
            if (isPdf) R.string.download_sheet_alert_not_ready_description else R.string.download_media_alert_not_ready_description
        PopupDialogFragment.newWhiteHeaderInstance(
            title = activity.getString(titleRes),
            message = activity.getString(descriptionRes),
            buttons = listOf(
                Triple(
                    activity.getString(R.string.ok),
                    "okButton",
                    M360ButtonStyle.Primary
                )
            ),
            isCancellable = false,
            icon = R.drawable.ic_popup_info_new
        ).show(activity.supportFragmentManager, "")
    }
}
