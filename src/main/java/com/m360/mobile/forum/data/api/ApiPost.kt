/*
 * Kotlinx-serialization model of a forum post as the API sends it, with small nested types for its
 * group, target and course; under default settings, properties with a null default may be missing
 * from the input, while nullable ones without a default must be present.
 */
package com.m360.mobile.forum.data.api

import com.m360.mobile.reactions.data.api.ApiLikes
import kotlinx.serialization.Serializable

@Serializable
internal data class ApiPost(
    val _id: String,
    val author: String,
    val company: String,
    val group: Group? = null,
    val self: String,
    val likes: ApiLikes,
    val replies: List<ApiReply>?,
    val attachment: ApiAttachment? = null,
    val mentions: List<ApiMention>? = null,
    val modifiedAt: String,
    val archivedAt: String?,
    val target: Target,
    val course: Course?
) {
    @Serializable
    data class Group(val _id: String)

    /**
     * What the post is attached to, whose kind is given by collection; author and name may be
     * omitted.
     */
    @Serializable
    data class Target(
        val _id: String,
        val collection: ApiPostCollectionType,
        val author: String? = null,
        val name: String? = null
    )

    @Serializable
    data class Course(val _id: String, val name: String)
}
