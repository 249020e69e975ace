package com.m360.mobile.media.data.api.url

/**
 * Thumbnails of Dailymotion videos come from Dailymotion, keyed by the video id.
 */
object DailymotionMedia {
    fun getThumbnailUrl(videoId: String): String = "https://www.dailymotion.com/thumbnail/video/$videoId"
}
