package com.m360.mobile.forum.data.api

import kotlinx.serialization.Serializable

/**
 * Answer of mentions/bestGroup: the better group, if any, and the mentioned users and groups with
 * their disabled flag.
 */
@Serializable
internal data class ApiBetterGroupResponse(
    val betterGroup: String? = null,
    val users: List<Item> = emptyList(),
    val groups: List<Item> = emptyList(),
) {
    @Serializable
    internal data class Item(
        val _id: String,
        val disabled: Boolean = false,
    )
}
