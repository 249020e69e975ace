/*
 * Serializable error payload whose only field is a URL string.
 */
package com.m360.mobile.account.data.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiCreateAccountSsoErrorResponse(
    val url: String,
)
