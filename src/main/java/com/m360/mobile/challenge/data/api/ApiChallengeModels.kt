package com.m360.mobile.challenge.data.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiChallenge(
    val _id: String,
)

@Serializable
internal data class ApiChallengeCreationBody(
    val groupIds: List<String>,
    val courseId: String,
    val expiryDate: String,
)
