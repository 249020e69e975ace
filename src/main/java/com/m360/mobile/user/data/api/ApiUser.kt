package com.m360.mobile.user.data.api

import kotlinx.serialization.Serializable

/**
 * A profile as returned by "users/profiles"; only _id and name are always present. modifiedAt is
 * an ISO-8601 date.
 */
@Serializable
data class ApiUser(
    val _id: String,
    val name: String,
    val mail: String? = null,
    val job: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val phone: String? = null,
    val linkedInLink: String? = null,
    val twitterLink: String? = null,
    val biography: String? = null,
    val organisationName: String? = null,
    val modifiedAt: String? = null,
    val isInvited: Boolean = false,
)
