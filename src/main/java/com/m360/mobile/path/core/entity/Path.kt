/*
 * Models a learning path: its author, its ordered steps and its per-language name and description.
 * Each step can carry options, an availability rule and a due date, all given as relative dates.
 * The set of author ids is derived from the path and its steps. A step can stand in as a bare
 * Course, with no elements, media, skills or languages, when the real course is missing.
 */
package com.m360.mobile.path.core.entity

import com.m360.mobile.certificate.core.model.CertificateOutline
import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.training.core.entity.TrainingDuration
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.Translations
import com.m360.mobile.util.toId

/**
 * A learning path: an ordered list of steps (courses, programs, other paths, classrooms,
 * assessments), in one or more languages.
 */
data class Path(
    val id: Id<Path>,
    val companyId: Id<Company>,
    val authorId: Id<User>,
    val libraryImage: String?,
    val steps: List<Step>,
    val duration: TrainingDuration?,
    val mandatoryReplay: Boolean,
    val certificateOutlineId: Id<CertificateOutline>?,
    val translations: Translations<Localized>,
    val syncedAt: Timestamp,
) {

    /**
     * The path author and the authors of its steps.
     */
    val userIds: Set<Id<User>> get() = setOf(authorId) + steps.mapNotNull { it.authorId }

    /**
     * The name and description in one language, held in the path's translations.
     */
    data class Localized(
        val name: String,
        val description: String?,
    )

    /**
     * id is a raw string read according to type; toCourse turns it into a course id and keeps only
     * the step's name, description and author.
     */
    data class Step(
        val type: Type,
        val id: String,
        val name: String,
        val description: String?,
        val authorId: Id<User>?,
        val isOptional: Boolean,
        val options: Options?,
        val dueDate: RelativeDate?,
    ) {

        /**
         * The course this step stands for, built from what the step itself knows, for when the
         * course can't be read.
         */
        fun toCourse(companyId: Id<Company>): Course = Course(
            id = id.toId(),
            companyId = companyId,
            authorId = authorId?.raw?.toId(),
            name = name,
            description = description.orEmpty(),
            mainMediaId = null,
            elements = emptyList(),
            externalContent = null,
            isScorm = false,
            isScormMobileFriendly = false,
            duration = null,
            skills = emptyList(),
            offlinedAt = null,
            isSocialEnabled = false,
            currentLanguage = "",
            defaultLanguage = "",
            languages = emptyList(),
            syncedAt = Timestamp.now(),
            type = null,
        )

        /**
         * The kind of training a step's id refers to; PathTracking reuses it for its steps and
         * requirements.
         */
        enum class Type {
            Course,
            Path,
            ProgramTemplate,
            Classroom,
            Assessment,
        }

        /**
         * Per-step rules: when the step opens, the minimum score, registration settings, and
         * minTime and maxTime bounds.
         */
        data class Options(
            val availability: Availability?,
            val minScore: Double?,
            val isAutoRegistrationEnabled: Boolean,
            val selfRegistrationOptions: SelfRegistrationOptions?,
            val minTime: Int?,
            val maxTime: Int?,
        ) {
            /**
             * The step opens relativeDate after the reference date that mode picks.
             */
            data class Availability(
                val mode: Mode,
                val relativeDate: RelativeDate,
            ) {
                /**
                 * The date the availability delay counts from.
                 */
                enum class Mode {
                    AfterEnrollmentDate,
                    AfterSessionStartDate,
                }
            }

            /**
             * Whether learners may register for the step themselves, with an optional relative
             * delay.
             */
            data class SelfRegistrationOptions(
                val enabled: Boolean,
                val delay: RelativeDate?,
            )
        }

        /**
         * A span given as a count of units with no calendar date attached; value 2 with Week means
         * two weeks after whatever date it is paired with.
         */
        data class RelativeDate(
            val value: Int,
            val unit: Unit,
        ) {
            enum class Unit {
                Day,
                Week,
                Month,
            }
        }
    }
}
