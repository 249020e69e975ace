package com.m360.mobile.account.data.api

import kotlinx.serialization.Serializable

/**
 * Login with mail (or username) and password; mobile asks for tokens meant for the app.
 */
@Serializable
internal data class ApiAuthenticationBody(
    val email: String,
    val password: String,
    val companyId: String?,
    val mobile: Boolean,
)
