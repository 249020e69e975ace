/*
 * Serializable payload of self, a nullable attachment string and a required mentions list.
 */
package com.m360.mobile.forum.data.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiReplyArgs(
    val self: String,
    val attachment: String?,
    val mentions: List<ApiMention>
)
