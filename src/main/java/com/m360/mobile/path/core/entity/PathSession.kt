package com.m360.mobile.path.core.entity

import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.Translations

/**
 * One run of a path for a group of learners, with its dates and enrollment rules.
 */
data class PathSession(
    val id: Id<PathSession>,
    val groupId: Id<Group>,
    val pathId: Id<Path>,
    val runningStatus: Status,
    val startDate: Timestamp,
    val endDate: Timestamp?,
    val lang: String?,
    val translations: Translations<Localized>,
    val syncedAt: Timestamp,
    val registrationRequest: RegistrationRequest?,
    val hasPendingRegistrationRequest: Boolean,
    val hasDeclinedRegistrationRequest: Boolean,
    val isTokenBasedAccessible: Boolean,
    val isEnrolled: Boolean,
    val isInCatalog: Boolean,
    val isMostRelevant: Boolean,
    val remainingSeats: Int?,
) {

    data class Localized(
        val title: String?,
    )

    enum class Status {
        Ended,
        Running,
        NotStarted,
        Unknown,
    }

    /**
     * Who must accept a learner's enrollment request, if requests are allowed at all.
     */
    enum class RegistrationRequest {
        AdminsAndManagers,
        Disabled,
        Instructors,
        Managers,
    }

    companion object {
        /**
         * Earliest start first.
         */
        val sessionOrder: Comparator<PathSession> = compareBy { it.startDate.milliseconds }
    }
}
