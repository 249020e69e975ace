/*
 * Holds session progress as a raw JSON primitive; it defaults to null when absent.
 */
package com.m360.mobile.attempt.data.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonPrimitive

@Serializable
internal data class ApiProgramWidget(
    val userSessionProgress: JsonPrimitive? = null,
)
