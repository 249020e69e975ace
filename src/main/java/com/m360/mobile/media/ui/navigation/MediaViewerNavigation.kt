package com.m360.mobile.media.ui.navigation

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.util.Id
import com.m360.mobile.util.navigation.Navigation

/**
 * The viewer to open for a media; each one carries the id of the media it shows.
 */
sealed class MediaViewerNavigation : Navigation() {
    abstract val mediaId: Id<Media>

    /** [startTime] and [endTime] trim the video, in seconds. */
    data class Youtube(
        val videoId: String,
        val startTime: Int?,
        val endTime: Int?,
        override val mediaId: Id<Media>,
    ) : MediaViewerNavigation()

    data class Dailymotion(val videoId: String, override val mediaId: Id<Media>) : MediaViewerNavigation()

    /** [self] is the URL of the embedded page. */
    data class Embed(val self: String, override val mediaId: Id<Media>) : MediaViewerNavigation()

    data class Web(val url: String, override val mediaId: Id<Media>) : MediaViewerNavigation()

    data class Video(override val mediaId: Id<Media>) : MediaViewerNavigation()

    data class Image(override val mediaId: Id<Media>, val companyId: Id<Company>) : MediaViewerNavigation()

    data class Pdf(override val mediaId: Id<Media>) : MediaViewerNavigation()

    data class VideoFile(val filePath: String, override val mediaId: Id<Media>) : MediaViewerNavigation()

    data class ImageFile(val filePath: String, override val mediaId: Id<Media>) : MediaViewerNavigation()

    /** A downloaded file opened by another app of the device. */
    data class LocalFile(val filePath: String, override val mediaId: Id<Media>) : MediaViewerNavigation()
}
