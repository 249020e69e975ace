/*
 * Describes a file by its path and name, with a media id that may be null.
 */
package com.m360.mobile.forum.ui.createpost.model

import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.util.Id

data class Attachment(
  val id: Id<Media>?,
  val filePath: String,
  val fileName: String
)
