/*
 * Serializable id paired with its owning collection; enum names double as the wire strings.
 */
package com.m360.mobile.media.data.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiMediaSource(
    val _id: String,
    val collection: Collection,
) {
    enum class Collection {
        users,
        groups,
        courses,
    }
}
