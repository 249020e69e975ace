/*
 * Serializable pair of course and program-session id lists, each defaulting to an empty list when
 * the field is absent.
 */
package com.m360.mobile.sharedmode.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiSharedModeIds(
    val courseIds: List<String> = emptyList(),
    val programSessionIds: List<String> = emptyList()
)
