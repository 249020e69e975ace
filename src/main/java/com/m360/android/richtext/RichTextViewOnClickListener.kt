package com.m360.android.richtext

import com.m360.android.util.navigator.AndroidExternalNavigator
import com.m360.mobile.util.navigation.ExternalNavigation

/**
 * The app's handling of clicks in rich texts: medias open in the app's media viewers, links in the
 * browser.
 */
class RichTextViewOnClickListener(
    private val mediaViewerLauncher: MediaViewerLauncher,
) : RichTextView.OnClickListener {

    override fun onMediaWithIdClick(richTextView: RichTextView, mediaId: String) {
        mediaViewerLauncher.launchMedia(richTextView.context, mediaId)
    }

    /**
     * Always handled here, so the web view never loads the link itself.
     */
    override fun onLinkClick(richTextView: RichTextView, url: String): Boolean {
        AndroidExternalNavigator(richTextView.context).navigate(ExternalNavigation.Url(url))
        return true
    }

    override fun onMediaWithUrlClick(richTextView: RichTextView, mediaUrl: String) {
        mediaViewerLauncher.launchUrl(richTextView.context, mediaUrl)
    }
}
