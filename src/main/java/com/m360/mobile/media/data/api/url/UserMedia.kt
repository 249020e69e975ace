package com.m360.mobile.media.data.api.url

import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

/**
 * User pictures from the media API; the timestamp makes a changed picture a new URL.
 */
object UserMedia {
    fun getPortraitUrl(mediaApiUrl: String, userId: Id<*>, timestamp: Timestamp?): String =
        "$mediaApiUrl/medias/user/${userId.raw}/portrait" + timestamp.toQuery()

    fun getBannerUrl(mediaApiUrl: String, userId: Id<*>, timestamp: Timestamp?): String =
        "$mediaApiUrl/medias/user/${userId.raw}/banner" + timestamp.toQuery()

    private fun Timestamp?.toQuery(): String = this?.let { "?_=${it.milliseconds}" }.orEmpty()
}
