/*
 * Holds one program module as plain data. Every field has a default, so a Module can be built from
 * only the values the caller has.
 */
package com.m360.mobile.program.core.entity

import com.m360.mobile.util.Timestamp

/**
 * Mode and type reuse the serialized API enums. minDuration, minScoreForSuccess and canBeOffline
 * are the only fields that cannot be null.
 */
data class Module(
    val mode: ApiCourseMode? = null,
    val course: String? = null,
    val type: ApiModuleType? = null,
    val classroomSlotId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val maxDuration: Int? = null,
    val minDuration: Int = 0,
    val minScoreForSuccess: Double = 0.0,
    val startDate: Timestamp? = null,
    val endDate: Timestamp? = null,
    val canBeOffline: Boolean = false,
    val medias: List<String>? = null,
    val url: String? = null,
    val address: String? = null,
    val geocode: Geocode? = null,
    val message: String? = null,
    val team: List<String>? = null
)
