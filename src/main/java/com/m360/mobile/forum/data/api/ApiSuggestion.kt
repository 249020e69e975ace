/*
 * Serializable suggestion payload in which only _id is required; missing name, selectable or users
 * take their defaults.
 */
package com.m360.mobile.forum.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiSuggestion(
    val _id: String,
    val name: String = "",
    val selectable: Boolean = false,
    val users: List<String>? = null,
)
