/*
 * Decoded mention of an id within a named collection; disabled is false when the field is missing.
 */
package com.m360.mobile.forum.data.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiMention(
    val _id: String,
    val collection: String,
    val disabled: Boolean = false
) {
    companion object {
        const val COLLECTION_GROUPS = "groups"
        const val COLLECTION_USERS = "users"
    }
}
