package com.m360.android.core.program.data.api.entity

import kotlinx.serialization.Serializable

/**
 * The classroom slot the user is registered to.
 */
@Serializable
data class ApiClassroomSlot(
    val _id: String,
    val startDate: String? = null,
    val endDate: String? = null,
    val address: String? = null,
    val url: String? = null,
)
