/*
 * Wire shapes for the challenges endpoint. ApiChallenge is decoded with only _id required, and
 * ApiChallengeCreationBody is the body posted on creation.
 */
package com.m360.mobile.challenge.data.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiChallenge(
    val _id: String,
    val name: String = "",
    val courseId: String? = null,
    val expiryDate: String? = null,
    val status: String? = null,
)

@Serializable
internal data class ApiChallengeCreationBody(
    val groupIds: List<String>,
    val courseId: String,
    val expiryDate: String,
)
