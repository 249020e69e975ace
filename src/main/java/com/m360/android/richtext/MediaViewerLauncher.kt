package com.m360.android.richtext

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.m360.android.media.ui.navigator.MediaViewerNavigator
import com.m360.android.util.extensions.activity
import com.m360.android.util.navigator.AndroidExternalNavigator
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.interactor.LoadMediaInteractor
import com.m360.mobile.media.ui.navigation.GetMediaViewerNavigationInteractor
import com.m360.mobile.util.Id
import com.m360.mobile.util.navigation.ExternalNavigation
import com.m360.mobile.util.ui.Strings
import kotlinx.coroutines.launch

/**
 * Opens the medias clicked in rich texts: a media known by its id opens in the viewer matching its
 * type, a media known only by its URL opens in the browser.
 */
class MediaViewerLauncher(
    private val loadMediaInteractor: LoadMediaInteractor,
    private val getMediaViewerNavigationInteractor: GetMediaViewerNavigationInteractor,
) {

    /**
     * Loads the media then opens its viewer, in the scope of the activity holding [context]; when
     * the media cannot be shown, a message tells why.
     */
    fun launchMedia(context: Context, mediaId: String) {
        val activity = context.activity ?: return
        activity.lifecycleScope.launch {
            val media = when (val response = loadMediaInteractor.load(Id<Media>(mediaId))) {
                is LoadMediaInteractor.Response.Success -> response.media
                is LoadMediaInteractor.Response.Failure -> return@launch showError(activity, "error_download_file")
            }
            when (val response = getMediaViewerNavigationInteractor.get(GetMediaViewerNavigationInteractor.Request(media))) {
                is GetMediaViewerNavigationInteractor.Response.Success ->
                    MediaViewerNavigator(activity).navigate(response.navigation)
                GetMediaViewerNavigationInteractor.Response.NotViewableOnMobile ->
                    showError(activity, "error_media_not_viewable")
                GetMediaViewerNavigationInteractor.Response.ShouldBePlayedInAttempt ->
                    showError(activity, "error_media_in_attempt")
                is GetMediaViewerNavigationInteractor.Response.Failure ->
                    showError(activity, "error_download_file")
            }
        }
    }

    fun launchUrl(context: Context, url: String) {
        AndroidExternalNavigator(context).navigate(ExternalNavigation.Url(url))
    }

    private fun showError(context: Context, stringId: String) {
        Toast.makeText(context, Strings.get(stringId), Toast.LENGTH_SHORT).show()
    }
}
