package com.m360.mobile.forum.core.entity

/**
 * Where the message being written goes, to scope mention suggestions.
 */
data class SuggestionContext(
    val targetId: String,
    val targetCollection: PostCollectionType,
    val courseId: String?,
)
