/*
 * Holds a decoded forum: posts default to empty and bestGroup to null when absent.
 */
package com.m360.mobile.forum.data.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiForum(
    val posts: List<ApiPost> = emptyList(),
    val bestGroup: BestGroup? = null
) {
    @Serializable
    internal data class BestGroup(val _id: String)
}
