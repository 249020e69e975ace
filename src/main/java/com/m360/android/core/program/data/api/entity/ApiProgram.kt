/*
 * Describes a program session's JSON, its modules and their coordinates for kotlinx.serialization.
 * Properties with defaults may be absent from the JSON. _id and company have no default, so
 * decoding fails without them. The device store writes and reads this same shape.
 */
package com.m360.android.core.program.data.api.entity

import com.m360.android.core.program.core.entity.ApiGroupsLibrary
import com.m360.android.core.program.core.entity.ApiSkill
import com.m360.mobile.program.core.entity.ApiCourseMode
import com.m360.mobile.program.core.entity.ApiModuleType
import kotlinx.serialization.Serializable

/**
 * A program session as returned by "programSessions/{id}". The keys are the API's, so the stored
 * JSON can be read by the shared program repository too.
 */
@Serializable
data class ApiProgram(
    val _id: String,
    val name: String? = null,
    val author: String? = null,
    val company: String,
    val group: String? = null,
    val template: String? = null,
    val description: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val tokenBasedAccess: Boolean = true,
    val programDuration: Int? = null,
    val programDurationType: String? = null,
    val skills: List<ApiSkill>? = null,
    val groupsLibrary: ApiGroupsLibrary? = null,
    val modules: List<ApiProgramModule> = emptyList(),
    /** When the session's offline version was last built, ISO 8601. */
    val offlinedAt: String? = null,
)

/**
 * A missing minDuration, minScoreForSuccess or canBeOffline falls back to 0, 0.0 or false. Every
 * other property is nullable.
 */
@Serializable
data class ApiProgramModule(
    val mode: ApiCourseMode? = null,
    val course: String? = null,
    val type: ApiModuleType? = null,
    val classroomSlot: String? = null,
    val name: String? = null,
    val description: String? = null,
    val maxDuration: Int? = null,
    val minDuration: Int = 0,
    val minScoreForSuccess: Double = 0.0,
    val startDate: String? = null,
    val endDate: String? = null,
    val canBeOffline: Boolean = false,
    val medias: List<String>? = null,
    val url: String? = null,
    val address: String? = null,
    val geocode: ApiProgramGeocode? = null,
    val message: String? = null,
    val team: List<String>? = null,
)

/**
 * Neither coordinate has a default, so a geocode object missing one of them makes the whole
 * session fail to decode.
 */
@Serializable
data class ApiProgramGeocode(val lat: Double, val lng: Double)
