package com.m360.mobile.user.core.entity

import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

/**
 * A user's public profile. modifiedAt is when the profile last changed on the platform, syncedAt
 * when it was last read from the API.
 */
data class User(
    val id: Id<User>,
    val name: String,
    val mail: String?,
    val job: String?,
    val firstName: String?,
    val lastName: String?,
    val phone: String?,
    val linkedInLink: String?,
    val twitterLink: String?,
    val biography: String?,
    val organisationName: String?,
    val isInvited: Boolean,
    val modifiedAt: Timestamp?,
    val syncedAt: Timestamp,
)
