/*
 * Lists the kinds of module a program can contain. kotlinx.serialization maps each kind to its
 * SerialName, which is lowercase or camelCase (for example "certificationPDF").
 */
package com.m360.mobile.program.core.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ApiModuleType {
    @SerialName("course") COURSE,
    @SerialName("classroom") CLASSROOM,
    @SerialName("webinar") WEBINAR,
    @SerialName("email") EMAIL,
    @SerialName("assessment") ASSESSMENT,
    @SerialName("linkedin") LINKEDIN,
    @SerialName("certificationPDF") CERTIFICATION_PDF,
    @SerialName("synchronousEvent") SYNCHRONOUS_EVENT,
}
