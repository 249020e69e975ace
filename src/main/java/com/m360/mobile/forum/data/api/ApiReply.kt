/*
 * Holds one forum reply decoded by kotlinx.serialization from its API form.
 */
package com.m360.mobile.forum.data.api

import com.m360.mobile.reactions.data.api.ApiLikes
import kotlinx.serialization.Serializable

/**
 * Absent mentions or attachment decode as null; every other field must be present.
 */
@Serializable
internal data class ApiReply(
    val _id: String,
    val author: String,
    val self: String,
    val company: String,
    val modifiedAt: String,
    val mentions: List<ApiMention>? = null,
    val attachment: ApiAttachment? = null,
    val likes: ApiLikes,
)
