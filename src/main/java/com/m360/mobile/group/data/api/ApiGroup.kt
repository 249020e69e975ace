package com.m360.mobile.group.data.api

import kotlinx.serialization.Serializable

/**
 * A group as returned by "groups/cache". type is PLATFORM, PRIVATE or PUBLIC.
 */
@Serializable
data class ApiGroup(
    val _id: String,
    val name: String,
    val companyId: String,
    val parentGroupId: String? = null,
    val ownerId: String? = null,
    val learnerIds: List<String> = emptyList(),
    val groupAdminIds: List<String> = emptyList(),
    val allAdminIds: List<String> = emptyList(),
    val coachIds: List<String> = emptyList(),
    val authorIds: List<String> = emptyList(),
    val message: String? = null,
    val type: String? = null,
)
