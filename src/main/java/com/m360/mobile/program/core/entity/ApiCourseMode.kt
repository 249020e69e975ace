/*
 * Lists the modes a course module can run in, with the lowercase wire names kotlinx.serialization
 * reads and writes.
 */
package com.m360.mobile.program.core.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ApiCourseMode {
    @SerialName("learning") LEARNING,
    @SerialName("training") TRAINING,
    @SerialName("examination") EXAMINATION,
    @SerialName("challenge") CHALLENGE
}
