/*
 * Shares a local file through the system chooser as an ACTION_SEND intent. navigate turns the path
 * into a URI and builds the send intent with a MIME type picked from the extension. It then wraps
 * that intent in a chooser titled with a string resource.
 */
package com.m360.android.media.ui.navigator

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.Intent.ACTION_SEND
import android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import androidx.core.content.FileProvider
import com.m360.android.media.ui.R
import com.m360.mobile.media.ui.navigation.MediaSharingNavigation
import java.io.File

class MediaSharingNavigator(private val activity: Activity) {

    fun navigate(navigation: MediaSharingNavigation) {
        val sharingIntent = getShareMediaIntent(getMediaUri(navigation.path))
        activity.startActivity(Intent.createChooser(sharingIntent, activity.getString(R.string.action_download_media)))
    }

    private fun getShareMediaIntent(uri: Uri): Intent = Intent(ACTION_SEND).apply {
        // Only xls and xlsx get their own types. Any other extension, or a path without a dot,
        // falls back to PDF; for example, "report.xlsx" gives the spreadsheet type.
        type = when (uri.path?.substringAfterLast(".")) {
            "xls" -> "application/vnd.ms-excel"
            "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            else -> "application/pdf"
        }

        // Grant the receiving app read access to the shared file
        clipData = ClipData.newRawUri("", uri)
        addFlags(FLAG_GRANT_READ_URI_PERMISSION)
        putExtra(Intent.EXTRA_STREAM, uri)
    }

    private fun getMediaUri(path: String) =
        File(path).let {
            when {
                // Above API 23, a FileProvider content URI with authority "<package>.provider" is
                // used; API 23 and below get a plain file URI.
                SDK_INT > Build.VERSION_CODES.M -> FileProvider.getUriForFile(activity, "${activity.packageName}.provider", it)
                else -> Uri.fromFile(it)
            }
        }


}
