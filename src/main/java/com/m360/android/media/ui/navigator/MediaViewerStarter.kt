package com.m360.android.media.ui.navigator

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import com.m360.mobile.media.core.boundary.MediaContentRepository
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.ui.navigation.GetMediaViewerNavigationInteractor

/**
 * Opens the viewer that fits a media: asks which viewer to use (downloading the file first when
 * the media is only viewable as a local file), then starts it. The caller shows the loading and
 * error UI from the returned [Response].
 */
class MediaViewerStarter(
    private val context: Context,
    private val mediaContentRepository: MediaContentRepository,
) {

    enum class Response {
        SUCCESS,
        ACTIVITY_NOT_FOUND,
        NOT_VIEWABLE_ON_MOBILE,
        SHOULD_BE_PLAYED_IN_ATTEMPT,
        DOWNLOAD_FAILED,
    }

    suspend fun start(media: Media): Response {
        val interactor = GetMediaViewerNavigationInteractor(mediaContentRepository)
        return when (val response = interactor.get(GetMediaViewerNavigationInteractor.Request(media))) {
            is GetMediaViewerNavigationInteractor.Response.Success -> try {
                MediaViewerNavigator(context.findActivity()).navigate(response.navigation)
                Response.SUCCESS
            } catch (e: ActivityNotFoundException) {
                Response.ACTIVITY_NOT_FOUND
            }
            GetMediaViewerNavigationInteractor.Response.NotViewableOnMobile -> Response.NOT_VIEWABLE_ON_MOBILE
            GetMediaViewerNavigationInteractor.Response.ShouldBePlayedInAttempt -> Response.SHOULD_BE_PLAYED_IN_ATTEMPT
            is GetMediaViewerNavigationInteractor.Response.Failure -> Response.DOWNLOAD_FAILED
        }
    }

    // The navigator starts activities from an Activity; a wrapped context is unwrapped to it.
    private tailrec fun Context.findActivity(): Activity = when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> throw ActivityNotFoundException()
    }
}
