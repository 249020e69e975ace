package com.m360.mobile.platform.data.api

import kotlinx.serialization.Serializable

/**
 * The roles of the logged-in user on the platform.
 */
@Serializable
data class ApiPlatform(
    val isAdminOrOwnerOfAtLeastOneGroup: Boolean = false,
    val isAuthor: Boolean = false,
    val isCoach: Boolean = false,
    val isManager: Boolean = false,
    val isTutor: Boolean = false,
    val isInstructor: Boolean = false,
    val isOwner: Boolean = false,
    val rootGroupId: String,
)
