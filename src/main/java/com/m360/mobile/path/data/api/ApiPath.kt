/*
 * Models a learning-path payload as kotlinx.serialization data classes: a path with a list of
 * steps, per-language translations and an optional duration, where each step carries optional
 * options and relative dates. Decoding fills missing keys from the defaults given here. Properties
 * without a default, even nullable ones, must appear in the payload or decoding fails.
 */
package com.m360.mobile.path.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiPath(
    val _id: String,
    val company: String,
    val author: String,
    val description: String? = null,
    val libraryImage: String? = null,
    val name: String,
    val steps: List<Step>,
    val duration: Duration? = null,
    val mandatoryReplay: Boolean,
    val certificateOutlineId: String? = null,
    val sourceLang: String,
    val defaultLang: String,
    val translations: List<Translation> = emptyList(),
    val translationsLangs: List<TranslationLang> = emptyList(),
) {

    /**
     * name is nullable but has no default, so the key must be present even when its value is null.
     */
    @Serializable
    data class Translation(
        val lang: String,
        val name: String?,
        val description: String? = null
    )

    @Serializable
    data class TranslationLang(
        val lang: String,
        val published: Boolean
    )

    /**
     * Each id field defaults to an empty string, so a step without that key decodes with "" rather
     * than null.
     */
    @Serializable
    data class Step(
        val type: Type? = null,
        val pathId: String = "",
        val courseId: String = "",
        val programTemplateId: String = "",
        val classroomId: String = "",
        val assessmentId: String = "",
        val name: String = "",
        val description: String? = null,
        val author: String? = null,
        val optional: Boolean = false,
        val options: Options? = null,
        val relativeDate: RelativeDate? = null,
    ) {

        /**
         * availability, minScore and selfRegistration have no default, so each key must be
         * present, though its value may be null.
         */
        @Serializable
        data class Options(
            val availability: Availability?,
            val minScore: Double?,
            val isAutoRegistrationEnabled: Boolean = false,
            val selfRegistration: SelfRegistrationOptions?,
            val minTime: Int? = null,
            val maxTime: Int? = null,
        ) {

            @Serializable
            data class Availability(
                val mode: Mode? = null,
                val relativeDate: RelativeDate,
            ) {

                /**
                 * Constant names are lowercase because kotlinx encodes enums by name, so they must
                 * match the payload strings exactly.
                 */
                enum class Mode {
                    afterEnrollmentDate,
                    afterSessionStartDate,
                }
            }
            
            @Serializable
            data class SelfRegistrationOptions(
                val enabled: Boolean,
                val delay: RelativeDate? = null,
            )
        }

        /**
         * value is required; unit may be left out and then decodes as null.
         */
        @Serializable
        data class RelativeDate(
            val value: Int,
            val unit: Unit? = null,
        ) {

            enum class Unit {
                day,
                week,
                month,
            }
        }

        enum class Type {
            course,
            path,
            programTemplate,
            classroom,
            assessment,
            email,
        }
    }

    /**
     * value is a Float, so a fractional duration such as 1.5 with unit hour decodes as given.
     */
    @Serializable
    data class Duration(
        val value: Float,
        val unit: Unit? = null,
    ) {

        enum class Unit {
            month,
            week,
            day,
            hour,
            minute,
        }
    }
}
