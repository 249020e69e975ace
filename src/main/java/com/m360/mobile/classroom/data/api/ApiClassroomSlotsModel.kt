/*
 * Serializable model of the path-session learner-slots response;
 * ClassroomApi.getSessionClassroomSlots decodes it and CachedClassroomRepository maps it to
 * ClassroomSlots.
 */
package com.m360.mobile.classroom.data.api

import kotlinx.serialization.Serializable

/**
 * The slots of one classroom in a path session, as the learner-slots endpoint returns them.
 */
@Serializable
data class ApiClassroomSlots(
    val classroomId: String,
    val name: String,
    val slots: List<Slot> = emptyList(),
) {
    /**
     * Only _id, classroomId, endDate, name and startDate are required; other keys take their
     * defaults when absent, and status becomes null.
     */
    @Serializable
    data class Slot(
        val _id: String,
        val classroomId: String,
        val endDate: String,
        val virtual: Boolean = false,
        val location: String = "",
        val medias: List<String> = emptyList(),
        val message: String? = null,
        val name: String,
        val reportedDuration: Double = 0.0,
        val sent: Boolean = false,
        val sent2: Boolean = false,
        val startDate: String,
        val team: List<String> = emptyList(),
        val isFull: Boolean = false,
        val status: Status? = null,
    )

    /**
     * Entry names are lowercase so they match the JSON strings exactly.
     */
    @Serializable
    @Suppress("EnumEntryName")
    enum class Status { attended, enrolled, missed, notRegistered, pending }
}
