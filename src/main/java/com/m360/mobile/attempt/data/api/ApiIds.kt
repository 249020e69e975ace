/*
 * Serializable wrapper around a set of id strings, so duplicate ids collapse into one entry.
 */
package com.m360.mobile.attempt.data.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiIds(
    val ids: Set<String>
)
