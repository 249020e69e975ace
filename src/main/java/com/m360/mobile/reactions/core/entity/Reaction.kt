package com.m360.mobile.reactions.core.entity

/**
 * One reaction (or like) given by a user on a target.
 */
data class Reaction(
    val id: String,
    val type: Reactions.Type?,
    val authorId: String?,
    val targetId: String?,
    val targetCollection: String?,
)
