/*
 * Holds a serializable pair of access and refresh tokens.
 */
package com.m360.mobile.util.network

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class ApiTokens(
    @JsonNames("token")
    val accessToken: String,
    val refreshToken: String,
)
