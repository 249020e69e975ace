/*
 * Serializable arguments for a forum post: its target, optional course, session or group ids,
 * mentions, flags defaulting to false, and preview entries.
 */
package com.m360.mobile.forum.data.api

import kotlinx.serialization.Serializable

/**
 * When previews is not passed, it holds one Preview with a fixed course id and a null path.
 */
@Serializable
internal data class ApiPostArgs(
    val target: Target,
    val self: String,
    val attachment: String?,
    val course: String?,
    val programSession: String?,
    val pathSession: String?,
    val group: String?,
    val mentions: List<ApiMention>,
    val channel: Boolean = false,
    val sendMail: Boolean = false,
    val isPinned: Boolean = false,
    val previews: List<Preview> = listOf(Preview("5e8233891e201b11ab3b76eb")),
) {
    /**
     * Pairs the target's id with the collection that id belongs to.
     */
    @Serializable
    class Target(
        val _id: String,
        val collection: ApiPostCollectionType,
    )

    /**
     * Both fields default to null, so a Preview may name a course, a path, or neither.
     */
    @Serializable
    class Preview(
        val course: String? = null,
        val path: String? = null,
    )
}
