package com.m360.mobile.media.core.entity

/**
 * A local file to send to the media API.
 */
data class MediaToUpload(
    val name: String,
    val type: MediaType,
    val filePath: String,
) {
    companion object {
        fun fromFile(filePath: String): MediaToUpload = MediaToUpload(
            name = filePath.substringAfterLast('/'),
            type = MediaType.fromFile(filePath),
            filePath = filePath,
        )
    }
}
