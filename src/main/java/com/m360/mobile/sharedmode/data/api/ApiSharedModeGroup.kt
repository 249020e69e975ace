/*
 * Serializable group record in which _id and name are required, while pub defaults to false and
 * sys to null.
 */
package com.m360.mobile.sharedmode.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiSharedModeGroup(
    val _id: String,
    val pub: Boolean = false,
    val sys: String? = null,
    val name: String
)
