/*
 * Serializable options: nullable classroom slot maps and a nullable message.
 */
package com.m360.mobile.externalplugin.data

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiOptions(
    val selectedClassroomSlots: List<Map<String, String>>?,
    val message: String?,
)
