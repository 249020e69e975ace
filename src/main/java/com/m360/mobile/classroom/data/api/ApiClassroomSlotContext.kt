/*
 * Serializable pair of an identifier and a type string, decoded from the API.
 */
package com.m360.mobile.classroom.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiClassroomSlotContext(
    val _id: String,
    val type: String,
)
