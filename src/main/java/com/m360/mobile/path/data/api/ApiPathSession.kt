/*
 * The JSON shape of a path session. Fields with defaults may be missing from the payload and still
 * decode, with flags false, lists empty and optional values null.
 */
package com.m360.mobile.path.data.api

import kotlinx.serialization.Serializable

/**
 * A path session as the API sends it. Enum constants are the JSON strings.
 */
@Serializable
data class ApiPathSession(
    val _id: String,
    val groupId: String,
    val pathId: String,
    val name: String,
    val runningStatus: Status? = null,
    val startDate: String,
    val endDate: String? = null,
    val lang: String? = null,
    val translations: List<Translation> = emptyList(),
    val registrationRequest: RegistrationRequest? = null,
    val hasPendingRegistrationRequest: Boolean = false,
    val hasDeclinedRegistrationRequest: Boolean = false,
    val isTokenBasedAccessible: Boolean = false,
    val isEnrolled: Boolean = false,
    val isInCatalog: Boolean = false,
    val remainingSeats: Int? = null,
) {

    @Serializable
    data class Translation(
        val lang: String,
        val name: String? = null,
    )

    enum class Status {
        ended,
        running,
        notStarted,
    }

    /**
     * The session's registration policy. It is nullable on the session and decodes to null when
     * the payload leaves it out.
     */
    enum class RegistrationRequest {
        adminsAndManagers,
        disabled,
        instructors,
        managers,
    }
}
