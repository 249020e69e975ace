/*
 * Carries role flags and a root group id, and derives one combined flag from the role flags.
 */
package com.m360.mobile.platform.core.entity

import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Id

data class Platform(
    val isAdminOrOwnerOfAtLeastOneGroup: Boolean,
    val isAuthor: Boolean,
    val isCoach: Boolean,
    val isManager: Boolean,
    val isTutor: Boolean,
    val isInstructor: Boolean,
    val isOwner: Boolean,
    val rootGroupId: Id<Group>,
) {
    /**
     * Computed once at construction, so copy() recomputes it; isAuthor and isOwner are left out,
     * so a value with only those set yields false.
     */
    val isPotentialAssessor = this.isAdminOrOwnerOfAtLeastOneGroup
            || this.isCoach
            || this.isManager
            || this.isTutor
            || this.isInstructor
}
