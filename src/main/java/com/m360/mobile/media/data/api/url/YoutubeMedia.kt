package com.m360.mobile.media.data.api.url

/**
 * Thumbnails of Youtube videos come from Youtube's image host, keyed by the video id.
 */
object YoutubeMedia {
    fun getThumbnailUrl(videoId: String): String = "https://img.youtube.com/vi/$videoId/hqdefault.jpg"
}
