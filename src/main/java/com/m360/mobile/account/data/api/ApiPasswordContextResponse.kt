package com.m360.mobile.account.data.api

import kotlinx.serialization.Serializable

/**
 * What the platform requires of a new password for the reset token's account.
 */
@Serializable
data class ApiPasswordContextResponse(
    val hasPasswordRestriction: Boolean = false,
)
