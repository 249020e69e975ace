package com.m360.mobile.media.core.boundary

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.media.core.entity.SimpleMedia
import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.program.core.entity.ProgramTemplate
import com.m360.mobile.util.Id
import com.m360.mobile.util.Either
import com.m360.mobile.util.Timestamp

/**
 * Gives the content of medias and images: where to read it remotely, the local copy when there is
 * one, and downloads it.
 */
interface MediaContentRepository {

    fun getMediaContent(media: Media): MediaContent

    fun getMediaThumbnail(media: SimpleMedia): MediaContent

    fun getLocalMediaThumbnail(id: Id<Media>): MediaContent.Local?

    fun getAttachmentThumbnail(mediaId: Id<Media>, companyId: Id<Company>, filePath: String? = null): MediaContent

    fun getCertificateThumbnail(mediaId: Id<Media>, companyId: Id<Company>): MediaContent

    /** [timestamp], when the user last changed, makes a changed picture a new URL. */
    fun getUserPortrait(userId: Id<*>, timestamp: Timestamp? = null): MediaContent

    fun getUserBanner(userId: Id<*>, timestamp: Timestamp? = null): MediaContent

    fun getGroupImage(groupId: Id<*>, companyId: Id<Company>): MediaContent

    fun getGroupLogo(groupId: Id<*>, companyId: Id<Company>): MediaContent

    fun getCourseImage(courseId: Id<*>, companyId: Id<Company>): MediaContent

    fun getProgramSessionImage(sessionId: Id<ProgramSession>, companyId: Id<Company>): MediaContent

    fun getProgramTemplateImage(templateId: Id<ProgramTemplate>, companyId: Id<Company>): MediaContent

    fun getPathImage(pathId: Id<*>, companyId: Id<Company>): MediaContent

    fun getPathLibraryImage(key: String): MediaContent

    fun getVideo(media: Media): MediaContent

    fun getVideoSubtitle(media: Media): MediaContent

    fun getRusticiPlayerZipFile(): MediaContent

    fun getRusticiCourseZipFile(courseId: String, lang: String): MediaContent

    /** Downloads the media file, unless an up-to-date copy is already on the device. */
    suspend fun downloadMediaContent(media: Media): Either<MediaContent, Throwable>

    /** Downloads the remote part of [mediaContent] to the local file meant for it. */
    suspend fun downloadMediaContent(mediaContent: MediaContent): Either<MediaContent, Throwable>

    suspend fun downloadMediaThumbnail(
        mediaContent: MediaContent,
        listener: MediaContentDownloadListener? = null,
    ): Either<MediaContent, Throwable>
}
