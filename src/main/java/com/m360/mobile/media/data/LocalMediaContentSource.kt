/*
 * Finds, copies, deletes and names the device files for media contents, thumbnails, sheet PDFs and
 * player and course zips. The media and thumbnail getters return nullable Local values, while the
 * zip getters always return one. The destination-path methods only name where a download is to be
 * written.
 */
package com.m360.mobile.media.data

import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.util.Id

/**
 * The contents stored on the device: media files, thumbnails, sheet PDFs and standard learning
 * content zips.
 */
interface LocalMediaContentSource {
    /**
     * Non-null, so its filePath can serve as the destination when the player zip content goes
     * through downloadMediaContent(mediaContent).
     */
    fun getRusticiPlayerZipFile(): MediaContent.Local
    fun getRusticiCourseZipFile(courseId: String): MediaContent.Local
    fun deleteRusticiCourseZipFile(courseId: String)

    fun getMediaContent(media: Media): MediaContent.Local?
    fun copyMediaContent(media: Media, mediaContent: MediaContent.Local, fileName: String): MediaContent.Local
    fun deleteMediaContent(mediaId: Id<Media>): Boolean
    /**
     * The repository calls this to name where a media download is written, whatever extension the
     * received content has.
     */
    fun getMediaContentDestinationFilePath(media: Media): String

    fun getMediaThumbnail(id: Id<*>): MediaContent.Local?
    fun getMediaThumbnailDestinationFilePath(id: Id<*>, extension: String): String
    fun deleteMediaThumbnail(id: Id<*>): Boolean

    fun getSheetPdfDestinationFilePath(id: String, fileName: String): String
}
