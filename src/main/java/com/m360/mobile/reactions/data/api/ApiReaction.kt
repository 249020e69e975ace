package com.m360.mobile.reactions.data.api

import kotlinx.serialization.Serializable

/**
 * One reaction as the API sends it; the author comes with its name.
 */
@Serializable
data class ApiReaction(
    val _id: String,
    val type: String,
    val author: Author? = null,
    val target: String? = null,
    val targetCollection: String? = null,
) {
    @Serializable
    data class Author(val _id: String, val name: String? = null)
}

@Serializable
data class ApiReactionArgs(
    val course: String,
    val targetCollection: String,
    val target: String,
    val type: String,
    val pathSession: String,
)

@Serializable
data class ApiReactionFeedbackArgs(
    val targetCollection: String,
    val target: String,
    val comment: String,
    val course: String? = null,
    val session: String? = null,
    val type: String? = null,
)

/**
 * A company's custom reaction images: the media id per reaction type, null when a type keeps its
 * icon.
 */
@Serializable
data class ApiCustomReactions(
    val company: String,
    val reactions: Map<String, String?> = emptyMap(),
)
