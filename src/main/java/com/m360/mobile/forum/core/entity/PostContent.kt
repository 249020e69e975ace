package com.m360.mobile.forum.core.entity

/**
 * The HTML text of a post or reply with the mentions it holds.
 */
data class PostContent(
    val text: String,
    val mentions: List<Mention>,
)
