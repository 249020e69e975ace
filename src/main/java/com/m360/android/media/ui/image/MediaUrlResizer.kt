package com.m360.android.media.ui.image

import android.view.View
import com.m360.mobile.media.core.entity.MediaContent

/**
 * Asks the media server for an image at the size it is shown: a [MediaContent.Resizing.Size] url
 * gets the view's width and height, a [MediaContent.Resizing.Width] url its width only. A url
 * without resizing, or a view whose size is not known yet, is left as it is.
 */
object MediaUrlResizer {

    fun getResizedUrl(remote: MediaContent.Remote, view: View): String {
        val width = view.width.takeIf { it > 0 } ?: view.layoutParams?.width?.takeIf { it > 0 }
        val height = view.height.takeIf { it > 0 } ?: view.layoutParams?.height?.takeIf { it > 0 }
        val params = when (remote.resizing) {
            MediaContent.Resizing.Size -> if (width != null && height != null) "width=$width&height=$height" else null
            MediaContent.Resizing.Width -> width?.let { "width=$it" }
            null -> null
        } ?: return remote.url
        val separator = if (remote.url.contains('?')) '&' else '?'
        return "${remote.url}$separator$params"
    }
}
