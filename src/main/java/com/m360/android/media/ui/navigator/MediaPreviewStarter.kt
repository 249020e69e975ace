/*
 * Shows a loading dialog while MediaViewerStarter opens a media item, then turns its response into
 * an error alert. Everything runs in a coroutine on the main dispatcher. The progress dialog is
 * shown first, start suspends until a Response comes back, and then the dialog is dismissed. At
 * most one alert follows.
 */
package com.m360.android.media.ui.navigator

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import androidx.annotation.StringRes
import com.m360.android.media.ui.R
import com.m360.android.media.ui.navigator.MediaViewerStarter.Response
import com.m360.mobile.media.core.boundary.MediaContentRepository
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.log.report
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@Deprecated("Use MediaViewerStarter instead to control the loading and error UI")
class MediaPreviewStarter(private val mediaContentRepository: MediaContentRepository) {

    fun startPreview(context: Context, media: Media) {
        // A new scope is created on each call and is not bound to any lifecycle, so cancelling the
        // dialog is the only way this coroutine is stopped.
        CoroutineScope(Dispatchers.main).launch {
            // Inside launch, cancel() cancels this coroutine, so backing out of the dialog cancels
            // the work while start is still running.
            val progressDialog = createAndShowProgressDialog(context) { cancel() }

            val mediaViewerStarter = MediaViewerStarter(context, mediaContentRepository)
            val response = mediaViewerStarter.start(media)
            // The dialog is dismissed before any alert is shown, so the two never overlap.
            // Responses without a branch end here with nothing more shown.
            progressDialog.dismiss()
            when (response) {
                Response.ACTIVITY_NOT_FOUND -> {
                    ActivityNotFoundException().report()
                    showError(context, R.string.alert_document_cannnot_be_opened)
                }
                Response.NOT_VIEWABLE_ON_MOBILE -> {
                    showError(context, R.string.error_media_not_viewable)
                }
                Response.SHOULD_BE_PLAYED_IN_ATTEMPT -> throw IllegalStateException()
                Response.DOWNLOAD_FAILED -> {
                    showError(context, R.string.error_download_file)
                }

                else -> Unit
            }
        }
    }

    private fun createAndShowProgressDialog(context: Context, cancelCallback: () -> Unit): ProgressDialog {
        val progressDialog = ProgressDialog(context)
        progressDialog.setMessage(context.getString(R.string.loading))
        progressDialog.setOnCancelListener { cancelCallback() }
        progressDialog.show()

        return progressDialog
    }

    /**
     * The OK button has an empty handler, so pressing it only closes the alert.
     */
    private fun showError(context: Context, @StringRes messageId: Int) {
        AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog)
            .setMessage(messageId)
            .setPositiveButton(android.R.string.ok) { _, _ -> }
            .show()
    }

}
