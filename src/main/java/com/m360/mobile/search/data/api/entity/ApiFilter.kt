/*
 * Serializable pair of a filter's value string and its label string.
 */
package com.m360.mobile.search.data.api.entity

import kotlinx.serialization.Serializable

@Serializable
data class ApiFilter(
    val value: String,
    val label: String,
)
