/*
 * Serializable logout response holding a redirect URL that may be null.
 */
package com.m360.mobile.account.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiLogoutResponse(
    val redirectUrl: String?,
)
