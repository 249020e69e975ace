/*
 * Decodes a program entry from JSON; only id, name and author must be present.
 */
package com.m360.android.core.program.data.api.entity

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class ApiProgramWidget(
    val _id: String,
    val name: String,
    val author: String,
    val programDuration: Int? = null,
    val programDurationType: String? = null,
    val description: String? = null,
    val userSessionProgress: JsonElement? = null
)
