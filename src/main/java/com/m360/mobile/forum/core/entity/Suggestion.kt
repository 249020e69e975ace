package com.m360.mobile.forum.core.entity

/**
 * A user or group that can be mentioned; selectable is false when it can't be picked.
 */
data class Suggestion(
    val id: String,
    val name: String,
    val isGroup: Boolean,
    val selectable: Boolean,
)
