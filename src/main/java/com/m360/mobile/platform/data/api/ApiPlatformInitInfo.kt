package com.m360.mobile.platform.data.api

import kotlinx.serialization.Serializable

/**
 * What the app needs to know about the platform when it starts.
 */
@Serializable
data class ApiPlatformInitInfo(
    val hideSkills: Boolean = false,
)
