/*
 * Serializable request body for a course launch link, holding an expiry, an exit redirect URL, a
 * tracking flag and extra item-value pairs.
 */
package com.m360.mobile.rustici.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiCourseLaunchLinkBody(
    val expiry: Int,
    val redirectOnExitUrl: String,
    val tracking: Boolean,
    val additionalValues: List<ApiAdditionalValue>,
) {
    @Serializable
    data class ApiAdditionalValue(
        val item: String,
        val value: String,
    )
}
