/*
 * Holds the serializable shapes of the program session and template JSON, with defaults for fields
 * the API may omit, and converts them to core entities. Both shapes convert their modules through
 * ApiModule. All date strings go through one parser, which turns missing or unreadable ISO 8601
 * text into null. Session dates then fall back to an unbounded range, while module dates stay
 * nullable.
 */
package com.m360.mobile.program.data.api

import com.m360.mobile.program.core.entity.ApiCourseMode
import com.m360.mobile.program.core.entity.ApiModuleType
import com.m360.mobile.program.core.entity.Geocode
import com.m360.mobile.program.core.entity.Module
import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.program.core.entity.ProgramTemplate
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.fromIso8601String
import com.m360.mobile.util.toId
import kotlinx.serialization.Serializable

/**
 * A program session as returned by "programSessions/{id}".
 */
@Serializable
internal data class ApiProgramSession(
    val _id: String,
    val name: String? = null,
    val author: String? = null,
    val company: String,
    val group: String? = null,
    val template: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val tokenBasedAccess: Boolean = true,
    val modules: List<ApiModule> = emptyList(),
) {
    /**
     * A missing or unreadable start becomes Timestamp(0), and a missing or unreadable end becomes
     * Timestamp(Long.MAX_VALUE), so a session without dates has no bound on that side.
     */
    fun toModel(syncedAt: Timestamp): ProgramSession = ProgramSession(
        id = _id.toId(),
        name = name.orEmpty(),
        authorId = author,
        companyId = company.toId(),
        groupId = group,
        templateId = template,
        startDate = startDate.toTimestamp() ?: Timestamp(0),
        endDate = endDate.toTimestamp() ?: Timestamp(Long.MAX_VALUE),
        isTokenBasedAccessible = tokenBasedAccess,
        modules = modules.map { it.toModel() },
        syncedAt = syncedAt,
    )
}

/**
 * A program template as returned by "programTemplates/{id}".
 */
@Serializable
internal data class ApiProgramTemplate(
    val _id: String,
    val name: String? = null,
    val description: String? = null,
    val author: String? = null,
    val company: String,
    val modules: List<ApiModule> = emptyList(),
) {
    /**
     * syncedAt comes from the caller, as for the session; a missing name becomes empty text while
     * description stays null.
     */
    fun toModel(syncedAt: Timestamp): ProgramTemplate = ProgramTemplate(
        id = _id.toId(),
        name = name.orEmpty(),
        description = description,
        authorId = author,
        companyId = company.toId(),
        modules = modules.map { it.toModel() },
        syncedAt = syncedAt,
    )
}

/**
 * Every field may be absent from the JSON; minDuration, minScoreForSuccess and canBeOffline get
 * defaults instead of null.
 */
@Serializable
internal data class ApiModule(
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
    val geocode: ApiGeocode? = null,
    val message: String? = null,
    val team: List<String>? = null,
) {
    /**
     * Fields are copied one to one, except that dates are parsed to timestamps (null when missing
     * or unreadable) and the geocode is rebuilt from lat and lng.
     */
    fun toModel(): Module = Module(
        mode = mode,
        course = course,
        type = type,
        classroomSlotId = classroomSlot,
        name = name,
        description = description,
        maxDuration = maxDuration,
        minDuration = minDuration,
        minScoreForSuccess = minScoreForSuccess,
        startDate = startDate.toTimestamp(),
        endDate = endDate.toTimestamp(),
        canBeOffline = canBeOffline,
        medias = medias,
        url = url,
        address = address,
        geocode = geocode?.let { Geocode(it.lat, it.lng) },
        message = message,
        team = team,
    )
}

/**
 * The property names must match the JSON keys lat and lng, and neither has a default, so a geocode
 * object that lacks one of them fails the whole decode.
 */
@Serializable
internal data class ApiGeocode(val lat: Double, val lng: Double)

/**
 * runCatching absorbs parse failures, so a malformed date such as "not a date" gives null instead
 * of failing the decode.
 */
private fun String?.toTimestamp(): Timestamp? =
    this?.let { runCatching { Timestamp.fromIso8601String(it) }.getOrNull() }
