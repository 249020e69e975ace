/*
 * Serializable pair of path-string sets; missing fields deserialize as empty sets.
 */
package com.m360.mobile.workspace.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiPathWorkspace(
    val assignedPaths: Set<String> = emptySet(),
    val openAccessPaths: Set<String> = emptySet(),
)
