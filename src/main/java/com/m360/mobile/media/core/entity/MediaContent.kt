package com.m360.mobile.media.core.entity

import com.m360.mobile.util.Id

/**
 * Where the content of an entity (media, user portrait, course image...) can be read: on the
 * network ([remote]) and/or on the device ([local]).
 */
data class MediaContent(
    val id: Id<*>,
    val remote: Remote?,
    val local: Local?,
) {
    data class Remote(
        val url: String,
        val resizing: Resizing?,
        val authentication: Authentication,
    ) {
        sealed interface Authentication {
            data class Token(val token: String?) : Authentication
            data object None : Authentication
        }
    }

    /**
     * A file on the device; [outdated] when the media changed since it was stored.
     */
    data class Local(
        val filePath: String,
        val outdated: Boolean,
    )

    /** How the image server may be asked for a smaller picture. */
    enum class Resizing {
        Size,
        Width,
    }
}
