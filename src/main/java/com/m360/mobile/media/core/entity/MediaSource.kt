package com.m360.mobile.media.core.entity

/**
 * The entity an uploaded media belongs to.
 */
data class MediaSource(
    val id: String,
    val collection: Collection,
) {
    enum class Collection {
        User,
        Group,
        Course,
    }
}
