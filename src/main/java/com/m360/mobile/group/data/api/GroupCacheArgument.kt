/*
 * Serializable request body that GroupApi posts to groups/cache, holding the ids.
 */
package com.m360.mobile.group.data.api

import kotlinx.serialization.Serializable

@Serializable
data class GroupCacheArgument(
    val ids: List<String>,
)
