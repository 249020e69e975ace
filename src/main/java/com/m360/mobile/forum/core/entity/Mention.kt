/*
 * Identifies a mention by its id, with flags for group and disabled.
 */
package com.m360.mobile.forum.core.entity

data class Mention(
    val id: String,
    val isGroup: Boolean,
    val disabled: Boolean,
)
