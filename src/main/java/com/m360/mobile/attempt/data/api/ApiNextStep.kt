/*
 * Models the next-step response: an optional step type and a list of trainings, each with an id
 * plus an optional status and training kind. Absent fields decode to null or an empty list.
 */
package com.m360.mobile.attempt.data.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiNextStep(
    val type: Type? = null,
    val trainings: List<Training> = emptyList(),
) {
    enum class Type {
        trainingContent
    }

    @Serializable
    data class Training(
        val _id: String,
        val status: Status? = null,
        val type: Type? = null,
    ) {
        enum class Status {
            success,
            available,
            locked,
        }

        enum class Type {
            course,
            path,
            program,
        }
    }
}
