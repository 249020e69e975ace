/*
 * Formats URLs for video thumbnails and video files. The file URL prefers a direct download in a
 * chosen format and falls back to the media API when no format is listed.
 */
package com.m360.mobile.media.data.api.url

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.util.Id

object VideoMedia {
    fun getImageUrl(
        mediaApiUrl: String,
        mediaId: Id<Media>,
        companyId: Id<Company>?,
    ): String = "$mediaApiUrl/medias/get/videos/${mediaId.raw}?company=${companyId?.raw}&thumbnail=true"

    fun getFileUrl(
        mediaApiUrl: String,
        videoBaseUrl: String,
        mediaId: Id<Media>,
        companyId: Id<Company>,
        formats: List<String>,
        extension: String?,
    ): String {
        // Prefer 480p, otherwise the first available format
        val videoFormat = "480p".takeIf { it in formats }
            ?: formats.firstOrNull()

        // Formats ["1080p","480p"] pick 480p and ["720p"] picks 720p. An empty list leaves
        // videoFormat null, so the media API URL is returned.
        return videoFormat
            ?.let { "$videoBaseUrl/${companyId.raw}/${mediaId.raw}@$it.$extension" }
            ?: "$mediaApiUrl/medias/get/videos/${mediaId.raw}?company=${companyId.raw}"
    }
}
