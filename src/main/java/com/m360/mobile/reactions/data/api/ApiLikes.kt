package com.m360.mobile.reactions.data.api

import kotlinx.serialization.Serializable

/**
 * Likes of a post or reply: how many, whether the current user liked it, and who did.
 */
@Serializable
data class ApiLikes(
    val reactorCount: Int = 0,
    val status: Boolean = false,
    val likers: List<String> = emptyList(),
)
