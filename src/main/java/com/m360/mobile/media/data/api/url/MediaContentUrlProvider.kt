/*
 * Turns media, user, group, course, program and path references into MediaContent.Remote
 * descriptors, each pairing a URL with a resizing mode and an authentication choice. The base URLs
 * come from UrlConfigProvider, the access token from AuthenticationDelegate and the content
 * language from LocaleRepository. All three are re-read on every call, so each returned object
 * reflects the configuration and token current when it was built. URL shapes come from per-kind
 * helpers such as ImageMedia, VideoMedia, PdfMedia and RusticiMedia, or are written inline for a
 * few paths.
 */
package com.m360.mobile.media.data.api.url

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.media.core.entity.MediaType
import com.m360.mobile.media.core.entity.SimpleMedia
import com.m360.mobile.util.Id
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.network.AuthenticationDelegate
import com.m360.mobile.util.network.UrlConfigProvider

class MediaContentUrlProvider(
    private val authenticationDelegate: AuthenticationDelegate,
    private val urlConfigProvider: UrlConfigProvider,
    private val localeRepository: LocaleRepository,
) {

    /**
     * Recomputed on each access and null when no tokens are held; that null is still wrapped in
     * Authentication.Token rather than switching to Authentication.None.
     */
    private val authToken get() = authenticationDelegate.apiTokens?.accessToken
    private val currentContentLanguage get() = localeRepository.currentContentLanguage

    /**
     * apiUrl serves the Rustici and sheet endpoints, and mediaApiUrl most media files and
     * thumbnails. mediaAppUrl is used only for the streaming playlist in getVideo, and
     * videoBaseUrl only for direct video files.
     */
    private val apiUrl get() = urlConfigProvider.urlConfig.apiUrl
    private val mediaApiUrl get() = urlConfigProvider.urlConfig.mediaApiUrl
    private val mediaAppUrl get() = urlConfigProvider.urlConfig.mediaAppUrl
    private val videoBaseUrl get() = urlConfigProvider.urlConfig.videoDownloadUrl

    /**
     * A getter rather than a stored value, so every read builds a new descriptor with the current
     * apiUrl and token.
     */
    val rusticiPlayerZipFile: MediaContent.Remote
        get() = MediaContent.Remote(
            url = RusticiMedia.getPlayerZipFile(apiUrl),
            resizing = null,
            authentication = MediaContent.Remote.Authentication.Token(authToken),
        )

    /**
     * courseId and lang are plain strings that RusticiMedia puts straight into the path and query.
     */
    fun getRusticiCourseZipFile(
        courseId: String,
        lang: String,
    ): MediaContent.Remote = MediaContent.Remote(
        url = RusticiMedia.getCourseZipFile(apiUrl, courseId, lang),
        resizing = null,
        authentication = MediaContent.Remote.Authentication.Token(authToken),
    )

    /**
     * Builds a full MediaContent with local left null, from a path relative to mediaApiUrl. A
     * slash is inserted between them, so mediaPath "a/b.png" gives "{mediaApiUrl}/a/b.png".
     */
    fun getMediaContent(
        mediaPath: String,
        mediaId: Id<Media>,
    ): MediaContent = MediaContent(
        id = mediaId,
        remote = MediaContent.Remote(
            url = "$mediaApiUrl/$mediaPath",
            resizing = MediaContent.Resizing.Size,
            authentication = MediaContent.Remote.Authentication.Token(authToken),
        ),
        local = null,
    )

    /**
     * Returns null for the types in the last branch, for which no content URL is built. The when
     * has no else branch, so a new MediaType must be placed in one of these groups before the code
     * compiles.
     */
    fun getMediaContent(media: Media): MediaContent.Remote? =
        when (media.mediaType) {
            MediaType.Image -> MediaContent.Remote(
                url = ImageMedia.getImageUrl(mediaApiUrl, media.internalMediaId, media.companyId),
                resizing = MediaContent.Resizing.Size,
                authentication = MediaContent.Remote.Authentication.Token(authToken),
            )
            // VideoMedia chooses between a direct file under videoBaseUrl and a fallback under
            // mediaApiUrl, depending on the formats listed; no resizing is requested.
            MediaType.Video -> MediaContent.Remote(
                url = VideoMedia.getFileUrl(
                    mediaApiUrl = mediaApiUrl,
                    videoBaseUrl = videoBaseUrl,
                    mediaId = media.internalMediaId,
                    companyId = media.companyId,
                    formats = media.videoFormats,
                    extension = media.extension,
                ),
                resizing = null,
                authentication = MediaContent.Remote.Authentication.Token(authToken),
            )
            // The media's own urlSuffix is appended to mediaApiUrl as is.
            MediaType.Scorm, MediaType.StandardLearningContent -> MediaContent.Remote(
                url = "$mediaApiUrl/${media.urlSuffix}",
                resizing = null,
                authentication = MediaContent.Remote.Authentication.Token(authToken),
            )
            // Office documents, PDFs and attachments share one rule, in getFileContentUrl, which
            // may point at a PDF conversion.
            MediaType.Word, MediaType.Excel, MediaType.Powerpoint, MediaType.Pdf, MediaType.Attachment -> MediaContent.Remote(
                url = media.getFileContentUrl(),
                resizing = null,
                authentication = MediaContent.Remote.Authentication.Token(authToken),
            )
            MediaType.Slideshare, MediaType.Youtube, MediaType.Vimeo, MediaType.Dailymotion, MediaType.Embed, MediaType.Flash, MediaType.Googledoc, MediaType.Googlesheets, MediaType.Googleslides, MediaType.Cheatsheet -> null
        }

    /**
     * A PDF, or any file whose convertedToPdf flag is set, goes through the PDF proxy. For
     * example, a Word media with convertedToPdf true resolves to
     * "{mediaApiUrl}/medias/proxy/{companyId}/{mediaId}/pdf", while one without the flag uses
     * FileMedia's URL.
     */
    private fun Media.getFileContentUrl() = if (mediaType == MediaType.Pdf || convertedToPdf) {
        PdfMedia.getFileUrl(mediaApiUrl, internalMediaId, companyId)
    } else {
        FileMedia.getFileUrl(mediaApiUrl, internalMediaId, companyId)
    }

    /**
     * The thumbnail rules differ from getMediaContent. Vimeo gets a video thumbnail from the media
     * API, and Embed gets one through EmbedMedia. Excel has no thumbnail although its content is
     * served. Word, PowerPoint and attachments use FileMedia thumbnails, with no convertedToPdf
     * check.
     */
    fun getMediaThumbnail(media: SimpleMedia): MediaContent.Remote? = when (media.mediaType) {
        MediaType.Image -> MediaContent.Remote(
            url = ImageMedia.getThumbnailUrl(
                mediaApiUrl = mediaApiUrl,
                mediaId = media.id,
                companyId = media.companyId,
            ),
            resizing = MediaContent.Resizing.Size,
            authentication = MediaContent.Remote.Authentication.Token(authToken),
        )
        MediaType.Video, MediaType.Vimeo -> MediaContent.Remote(
            url = VideoMedia.getImageUrl(
                mediaApiUrl = mediaApiUrl,
                mediaId = media.id,
                companyId = media.companyId,
            ),
            resizing = MediaContent.Resizing.Size,
            authentication = MediaContent.Remote.Authentication.Token(authToken),
        )
        // Dailymotion and YouTube thumbnails are built from media.self and carry no token. For
        // these types self must be non-null, or the !! throws a NullPointerException.
        MediaType.Dailymotion -> MediaContent.Remote(
            url = DailymotionMedia.getThumbnailUrl(media.self!!),
            resizing = null,
            authentication = MediaContent.Remote.Authentication.None,
        )
        MediaType.Youtube -> MediaContent.Remote(
            url = YoutubeMedia.getThumbnailUrl(media.self!!),
            resizing = null,
            authentication = MediaContent.Remote.Authentication.None,
        )
        MediaType.Embed -> MediaContent.Remote(
            url = EmbedMedia.getThumbnailUrl(
                mediaApiUrl = mediaApiUrl,
                mediaId = media.id,
                companyId = media.companyId,
            ),
            resizing = MediaContent.Resizing.Size,
            authentication = MediaContent.Remote.Authentication.Token(authToken),
        )
        MediaType.Word, MediaType.Powerpoint, MediaType.Attachment -> MediaContent.Remote(
            url = FileMedia.getThumbnailUrl(mediaApiUrl, media.id, media.companyId),
            resizing = MediaContent.Resizing.Size,
            authentication = MediaContent.Remote.Authentication.Token(authToken),
        )
        MediaType.Pdf -> MediaContent.Remote(
            url = PdfMedia.getThumbnailUrl(mediaApiUrl, media.id, media.companyId),
            resizing = MediaContent.Resizing.Size,
            authentication = MediaContent.Remote.Authentication.Token(authToken),
        )
        MediaType.Excel,
        MediaType.Scorm,
        MediaType.StandardLearningContent,
        MediaType.Slideshare,
        MediaType.Flash,
        MediaType.Googledoc,
        MediaType.Googlesheets,
        MediaType.Googleslides,
        MediaType.Cheatsheet -> null
    }

    /**
     * Produces the same URL as getCertificateThumbnail, using ImageMedia's thumbnail rule whatever
     * the attachment's type. Unlike the Image branch of getMediaThumbnail, it requests no
     * resizing.
     */
    fun getAttachmentThumbnail(mediaId: Id<Media>, companyId: Id<Company>): MediaContent.Remote = MediaContent.Remote(
        url = ImageMedia.getThumbnailUrl(
            mediaApiUrl = mediaApiUrl,
            mediaId = mediaId,
            companyId = companyId,
        ),
        resizing = null,
        authentication = MediaContent.Remote.Authentication.Token(authToken),
    )

    fun getCertificateThumbnail(mediaId: Id<Media>, companyId: Id<Company>): MediaContent.Remote = MediaContent.Remote(
        url = ImageMedia.getThumbnailUrl(mediaApiUrl, mediaId, companyId),
        resizing = null,
        authentication = MediaContent.Remote.Authentication.Token(authToken),
    )

    /**
     * The only descriptor here that requests Width resizing; the timestamp may be null and is
     * handed to UserMedia unchanged.
     */
    fun getUserPortrait(
        userId: Id<*>,
        timestamp: Timestamp?,
    ): MediaContent.Remote = MediaContent.Remote(
        url = UserMedia.getPortraitUrl(
            mediaApiUrl,
            userId,
            timestamp,
        ),
        resizing = MediaContent.Resizing.Width,
        authentication = MediaContent.Remote.Authentication.None,
    )

    fun getUserBanner(
        userId: Id<*>,
        timestamp: Timestamp?,
    ): MediaContent.Remote = MediaContent.Remote(
        url = UserMedia.getBannerUrl(
            mediaApiUrl,
            userId,
            timestamp,
        ),
        resizing = null,
        authentication = MediaContent.Remote.Authentication.None,
    )

    /**
     * Like the course, program and path images below, group images carry no token and no resizing.
     */
    fun getGroupImage(
        groupId: Id<*>,
        companyId: Id<Company>,
    ): MediaContent.Remote = MediaContent.Remote(
        url = GroupMedia.getImageUrl(mediaApiUrl, groupId, companyId),
        resizing = null,
        authentication = MediaContent.Remote.Authentication.None,
    )

    fun getGroupLogo(
        groupId: Id<*>,
        companyId: Id<Company>,
    ): MediaContent.Remote = MediaContent.Remote(
        url = GroupMedia.getLogoUrl(mediaApiUrl, groupId, companyId),
        resizing = null,
        authentication = MediaContent.Remote.Authentication.None,
    )

    fun getCourseImage(
        courseId: Id<*>,
        companyId: Id<Company>,
    ): MediaContent.Remote = MediaContent.Remote(
        url = CourseMedia.getImageUrl(mediaApiUrl, courseId, companyId),
        resizing = null,
        authentication = MediaContent.Remote.Authentication.None,
    )

    fun getProgramSessionImage(
        sessionId: Id<*>,
        companyId: Id<Company>,
    ): MediaContent.Remote = MediaContent.Remote(
        url = ProgramMedia.getSessionImageUrl(mediaApiUrl, sessionId, companyId),
        resizing = null,
        authentication = MediaContent.Remote.Authentication.None,
    )

    fun getProgramTemplateImage(
        templateId: Id<*>,
        companyId: Id<Company>,
    ): MediaContent.Remote = MediaContent.Remote(
        url = ProgramMedia.getTemplateImageUrl(mediaApiUrl, templateId, companyId),
        resizing = null,
        authentication = MediaContent.Remote.Authentication.None,
    )

    fun getPathImage(
        pathId: Id<*>,
        companyId: Id<Company>,
    ): MediaContent.Remote = MediaContent.Remote(
        url = PathMedia.getImageUrl(mediaApiUrl, pathId, companyId),
        resizing = null,
        authentication = MediaContent.Remote.Authentication.None,
    )

    /**
     * libraryImage is a string passed to PathMedia rather than an Id, and no companyId is
     * involved.
     */
    fun getPathLibraryImage(libraryImage: String): MediaContent.Remote = MediaContent.Remote(
        url = PathMedia.getLibraryImageUrl(mediaApiUrl, libraryImage),
        resizing = null,
        authentication = MediaContent.Remote.Authentication.None,
    )

    /**
     * Uses apiUrl instead of mediaApiUrl, plus the content language current at call time, so the
     * same sheet yields a different URL after a language change.
     */
    fun getSheetPdf(sheetId: Id<*>, courseId: Id<*>): MediaContent.Remote = MediaContent.Remote(
        url = SheetMedia.getPdfUrl(apiUrl, sheetId, courseId, currentContentLanguage),
        resizing = null,
        authentication = MediaContent.Remote.Authentication.Token(authToken),
    )

    /**
     * Same full-size image URL and Size resizing as the Image branch of getMediaContent.
     */
    fun getCustomReactionImage(mediaId: Id<Media>, companyId: Id<Company>): MediaContent.Remote = MediaContent.Remote(
        url = ImageMedia.getImageUrl(mediaApiUrl, mediaId, companyId),
        resizing = MediaContent.Resizing.Size,
        authentication = MediaContent.Remote.Authentication.Token(authToken),
    )

    /**
     * Points at an HLS playlist (.m3u8) built from a SMIL entry under mediaAppUrl and fetched
     * without a token, unlike the tokened video file URL from getMediaContent.
     */
    fun getVideo(mediaId: Id<Media>, companyId: Id<Company>?): MediaContent.Remote = MediaContent.Remote(
        url = "$mediaAppUrl/mediacache/_definst_/smil:cache0/${companyId}/$mediaId.smil/playlist.m3u8",
        resizing = null,
        authentication = MediaContent.Remote.Authentication.None,
    )

    /**
     * The "_" query parameter carries the timestamp in milliseconds, so each new timestamp gives a
     * distinct URL; a timestamp of 1000 ms ends the URL with "&_=1000".
     */
    fun getVideoSubtitle(
        mediaId: Id<Media>,
        companyId: Id<Company>,
        timestamp: Timestamp,
    ): MediaContent.Remote = MediaContent.Remote(
        url = "$mediaApiUrl/medias/get/videos/${mediaId.raw}/transcript?company=${companyId.raw}&_=${timestamp.milliseconds}",
        resizing = null,
        authentication = MediaContent.Remote.Authentication.None,
    )
}
