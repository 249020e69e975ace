/*
 * Wraps a media item so that the create-post preview can draw it into an image view.
 */
package com.m360.mobile.forum.ui.createpost

import android.widget.ImageView
import com.m360.android.media.ui.image.loadMediaContent
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.media.ui.MediaContentImage
import com.m360.mobile.util.ui.Image

class PreviewImage(override val mediaContent: MediaContent) :
  MediaContentImage {
  /**
   * Drawing is handed to the loadMediaContent extension on the view.
   */
  override fun showInto(imageView: ImageView, listener: Image.Listener?) {
    imageView.loadMediaContent(mediaContent)
  }
}
