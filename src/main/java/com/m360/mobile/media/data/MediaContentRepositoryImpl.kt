/*
 * Builds each MediaContent by pairing a remote location from the URL provider with the local copy,
 * if any, from the local source. It downloads remote contents through the downloader into paths
 * that the local source names. Most image getters go through thumbnail, which looks up the local
 * copy under the same id the content carries. User banners, group logos and subtitles carry no
 * local part. The three download methods differ only in how they pick the destination: the path
 * named for the media, the content's existing local path, or a thumbnail path chosen from the
 * received extension.
 */
package com.m360.mobile.media.data

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.media.core.boundary.MediaContentDownloadListener
import com.m360.mobile.media.core.boundary.MediaContentRepository
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.media.core.entity.SimpleMedia
import com.m360.mobile.media.data.api.url.MediaContentUrlProvider
import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.program.core.entity.ProgramTemplate
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.Timestamp

/**
 * Pairs the remote location of each content (from [mediaContentUrlProvider]) with its local copy
 * (from [localMediaContentSource]), and downloads contents through [mediaDownloader].
 */
internal class MediaContentRepositoryImpl(
    private val mediaContentUrlProvider: MediaContentUrlProvider,
    private val localMediaContentSource: LocalMediaContentSource,
    private val mediaDownloader: FileDownloader,
) : MediaContentRepository {

    /**
     * Remote and local are looked up independently, so either, both or neither may be null;
     * LoadMediaContentInteractor treats both null as no content.
     */
    override fun getMediaContent(media: Media): MediaContent = MediaContent(
        id = media.id,
        remote = mediaContentUrlProvider.getMediaContent(media),
        local = localMediaContentSource.getMediaContent(media),
    )

    /**
     * The local lookup uses SimpleMedia.id, which toSimpleMedia fills with the internal id.
     */
    override fun getMediaThumbnail(media: SimpleMedia): MediaContent =
        thumbnail(media.id, mediaContentUrlProvider.getMediaThumbnail(media))

    override fun getLocalMediaThumbnail(id: Id<Media>): MediaContent.Local? =
        localMediaContentSource.getMediaThumbnail(id)

    /**
     * A filePath from the caller is used as a current local copy (outdated false), and the stored
     * thumbnail is consulted only when filePath is null.
     */
    override fun getAttachmentThumbnail(mediaId: Id<Media>, companyId: Id<Company>, filePath: String?): MediaContent =
        MediaContent(
            id = mediaId,
            remote = mediaContentUrlProvider.getAttachmentThumbnail(mediaId, companyId),
            local = filePath?.let { MediaContent.Local(it, false) } ?: localMediaContentSource.getMediaThumbnail(mediaId),
        )

    override fun getCertificateThumbnail(mediaId: Id<Media>, companyId: Id<Company>): MediaContent =
        thumbnail(mediaId, mediaContentUrlProvider.getCertificateThumbnail(mediaId, companyId))

    /**
     * timestamp only reaches the URL provider; the local copy is found by userId alone, so a
     * stored portrait is returned whatever the timestamp.
     */
    override fun getUserPortrait(userId: Id<*>, timestamp: Timestamp?): MediaContent =
        thumbnail(userId, mediaContentUrlProvider.getUserPortrait(userId, timestamp))

    /**
     * No local lookup: banners are only read remotely here.
     */
    override fun getUserBanner(userId: Id<*>, timestamp: Timestamp?): MediaContent =
        MediaContent(userId, mediaContentUrlProvider.getUserBanner(userId, timestamp), null)

    override fun getGroupImage(groupId: Id<*>, companyId: Id<Company>): MediaContent =
        thumbnail(groupId, mediaContentUrlProvider.getGroupImage(groupId, companyId))

    /**
     * No local lookup: group logos are only read remotely here.
     */
    override fun getGroupLogo(groupId: Id<*>, companyId: Id<Company>): MediaContent =
        MediaContent(groupId, mediaContentUrlProvider.getGroupLogo(groupId, companyId), null)

    override fun getCourseImage(courseId: Id<*>, companyId: Id<Company>): MediaContent =
        thumbnail(courseId, mediaContentUrlProvider.getCourseImage(courseId, companyId))

    override fun getProgramSessionImage(sessionId: Id<ProgramSession>, companyId: Id<Company>): MediaContent =
        thumbnail(sessionId, mediaContentUrlProvider.getProgramSessionImage(sessionId, companyId))

    override fun getProgramTemplateImage(templateId: Id<ProgramTemplate>, companyId: Id<Company>): MediaContent =
        thumbnail(templateId, mediaContentUrlProvider.getProgramTemplateImage(templateId, companyId))

    override fun getPathImage(pathId: Id<*>, companyId: Id<Company>): MediaContent =
        thumbnail(pathId, mediaContentUrlProvider.getPathImage(pathId, companyId))

    /**
     * The library key also serves as the id, so the local thumbnail is looked up under that key.
     */
    override fun getPathLibraryImage(key: String): MediaContent =
        thumbnail(Id<Any>(key), mediaContentUrlProvider.getPathLibraryImage(key))

    /**
     * The remote URL is built from internalMediaId, but the local part is the same stored media
     * file that getMediaContent finds.
     */
    override fun getVideo(media: Media): MediaContent = MediaContent(
        id = media.id,
        remote = mediaContentUrlProvider.getVideo(media.internalMediaId, media.companyId),
        local = localMediaContentSource.getMediaContent(media),
    )

    /**
     * The current time goes to the URL provider on every call, and a subtitle never has a local
     * part.
     */
    override fun getVideoSubtitle(media: Media): MediaContent = MediaContent(
        id = media.id,
        remote = mediaContentUrlProvider.getVideoSubtitle(media.internalMediaId, media.companyId, Timestamp.now()),
        local = null,
    )

    /**
     * A fixed id names the player because it belongs to no entity.
     */
    override fun getRusticiPlayerZipFile(): MediaContent = MediaContent(
        id = Id<Any>(RUSTICI_PLAYER_ID),
        remote = mediaContentUrlProvider.rusticiPlayerZipFile,
        local = localMediaContentSource.getRusticiPlayerZipFile(),
    )

    /**
     * lang only shapes the remote URL; the local zip is keyed by courseId alone, so one stored zip
     * path serves every language.
     */
    override fun getRusticiCourseZipFile(courseId: String, lang: String): MediaContent = MediaContent(
        id = Id<Any>(courseId),
        remote = mediaContentUrlProvider.getRusticiCourseZipFile(courseId, lang),
        local = localMediaContentSource.getRusticiCourseZipFile(courseId),
    )

    override suspend fun downloadMediaContent(media: Media): Either<MediaContent, Throwable> {
        // For example, a stored copy with outdated false returns at once with no network call,
        // while an outdated copy or no copy goes on to the download.
        val content = getMediaContent(media)
        // An up-to-date local copy is used as it is.
        content.local?.takeUnless { it.outdated }?.let { return Success(content) }
        // With no remote location, even an outdated local copy is returned as a success; only when
        // both parts are missing does the call fail.
        val remote = content.remote
            ?: return content.local?.let { Success(content) }
                ?: Failure(IllegalStateException("No content to download for media ${media.id}"))
        // The destination ignores the received extension: media files always go to the path the
        // local source names for this media.
        return mediaDownloader.download(media.id, remote, null) {
            localMediaContentSource.getMediaContentDestinationFilePath(media)
        }
    }

    /**
     * Needs both parts, the remote as source and the existing local filePath as destination; a
     * content missing either fails before any network call.
     */
    override suspend fun downloadMediaContent(mediaContent: MediaContent): Either<MediaContent, Throwable> {
        val remote = mediaContent.remote
            ?: return Failure(IllegalStateException("No remote content for ${mediaContent.id}"))
        val destination = mediaContent.local?.filePath
            ?: return Failure(IllegalStateException("No local destination for ${mediaContent.id}"))
        return mediaDownloader.download(mediaContent.id, remote, null) { destination }
    }

    override suspend fun downloadMediaThumbnail(
        mediaContent: MediaContent,
        listener: MediaContentDownloadListener?,
    ): Either<MediaContent, Throwable> {
        val remote = mediaContent.remote
            ?: return Failure(IllegalStateException("No remote thumbnail for ${mediaContent.id}"))
        // A null extension becomes an empty string before the thumbnail path is named, and the
        // listener is passed on only here.
        return mediaDownloader.download(mediaContent.id, remote, listener) { extension ->
            localMediaContentSource.getMediaThumbnailDestinationFilePath(mediaContent.id, extension.orEmpty())
        }
    }

    /**
     * The local copy is looked up under the same id the content carries, so a thumbnail downloaded
     * for that id is found on the next call.
     */
    private fun thumbnail(id: Id<*>, remote: MediaContent.Remote?): MediaContent =
        MediaContent(id, remote, localMediaContentSource.getMediaThumbnail(id))

    private companion object {
        const val RUSTICI_PLAYER_ID = "rusticiPlayer"
    }
}
