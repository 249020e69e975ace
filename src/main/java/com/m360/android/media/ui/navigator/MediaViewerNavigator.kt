/*
 * Maps each MediaViewerNavigation case to an Intent and starts it from the held activity. Most
 * cases go to an in-app viewer activity. YouTube videos open as an embed URL in the web viewer,
 * and local files go to whatever app handles ACTION_VIEW for their MIME type. Every intent gets
 * FLAG_ACTIVITY_NEW_TASK before it is started.
 */
package com.m360.android.media.ui.navigator

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_VIEW
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.m360.android.media.ui.viewer.VideoPlayerActivity
import com.m360.android.media.ui.viewer.WebViewerActivity
import com.m360.android.media.ui.viewer.dailymotion.DailymotionActivity
import com.m360.android.media.ui.viewer.embed.EmbedMediaActivity
import com.m360.android.media.ui.viewer.image.FullScreenImageViewerActivity
import com.m360.android.media.ui.viewer.pdf.PdfViewerActivity
import com.m360.mobile.media.ui.navigation.MediaViewerNavigation
import com.m360.mobile.util.navigation.Navigator
import java.io.File

class MediaViewerNavigator(
    val activity: Activity
) : Navigator<MediaViewerNavigation> {

    override fun navigate(navigation: MediaViewerNavigation) {
        // The when has no else branch, so it must cover every subtype; a new MediaViewerNavigation
        // case will not compile until it gets a branch here.
        val intent: Intent = when (navigation) {
            is MediaViewerNavigation.Dailymotion -> DailymotionActivity.newIntent(activity, navigation.videoId)
            is MediaViewerNavigation.Embed -> EmbedMediaActivity.newIntent(activity, navigation.self)
            is MediaViewerNavigation.ImageFile -> FullScreenImageViewerActivity.Factory.newLocalFileIntent(activity, navigation.filePath)
            is MediaViewerNavigation.Image -> FullScreenImageViewerActivity.Factory.newMediaIntent(activity, navigation.mediaId, navigation.companyId)
            is MediaViewerNavigation.Pdf -> PdfViewerActivity.createIntent(activity, navigation.mediaId)
            is MediaViewerNavigation.VideoFile -> VideoPlayerActivity.createFileIntent(activity, navigation.filePath)
            is MediaViewerNavigation.Video -> VideoPlayerActivity.createIntent(activity, navigation.mediaId)
            is MediaViewerNavigation.Web -> WebViewerActivity.newIntent(activity, navigation.url)
            is MediaViewerNavigation.Youtube -> getYoutubeIntent(navigation)
            is MediaViewerNavigation.LocalFile -> getLocalFileIntent(navigation.filePath)
        }

        activity.startActivity(intent.addFlags(FLAG_ACTIVITY_NEW_TASK))
    }

    private fun getYoutubeIntent(navigation: MediaViewerNavigation.Youtube): Intent {
        // Null start or end times are dropped before the entries are joined as key=value pairs;
        // for example, start 30 with no end gives "autoplay=1&playsinline=1&start=30".
        val params = mapOf(
            "autoplay" to "1",
            "playsinline" to "1",
            "start" to navigation.startTime,
            "end" to navigation.endTime
        ).filterValues { it != null }.entries.joinToString("&")

        return WebViewerActivity.newIntent(activity, "https://www.youtube.com/embed/${navigation.videoId}?$params")
    }

    private fun getLocalFileIntent(filePath: String): Intent {
        val file = File(filePath)
        return Intent().apply {
            action = ACTION_VIEW
            // The MIME type is looked up from the file extension and is null when the extension is
            // unknown.
            setDataAndType(
                getFileUri(activity, file, this@apply),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension)
            )
        }
    }

    private fun getFileUri(context: Context, file: File, intent: Intent) =
        when {
            SDK_INT > Build.VERSION_CODES.M -> {
                // Assigning flags replaces any earlier ones. navigate adds FLAG_ACTIVITY_NEW_TASK
                // afterwards, so both flags end up set.
                intent.flags = FLAG_GRANT_READ_URI_PERMISSION
                // The authority "<package>.provider" is built from the application context. On API
                // 23 and below, a file URI is used without the read grant.
                FileProvider.getUriForFile(context, "${context.applicationContext.packageName}.provider", file)
            }
            else -> Uri.fromFile(file)
        }

}
