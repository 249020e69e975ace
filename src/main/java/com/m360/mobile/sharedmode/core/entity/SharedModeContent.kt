package com.m360.mobile.sharedmode.core.entity

import com.m360.mobile.util.Timestamp

/**
 * Snapshot of what shared mode may show for one company; the visible lists hold only what is
 * shown, while the "all" id lists hold every course and program session id.
 */
data class SharedModeContent(
    val companyId: String,
    val visibleGroupIds: List<String>,
    val visibleUserIds: List<String>,
    val visibleProgramSessions: List<SharedModeProgramSession>,
    val visibleCourses: List<SharedModeCourse>,
    val allCourseIds: List<String>,
    val allProgramSessionIds: List<String>,
    val syncedAt: Timestamp,
) {
    /**
     * Empty is created once, when the companion is first loaded, so its syncedAt is fixed at that
     * moment.
     */
    companion object {
        /**
         * Shared mode content with no groups, users, program sessions or courses,
         * marked as synced when first accessed.
         * */
        val Empty =
            SharedModeContent(
                "Empty",
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
                Timestamp.now(),
            )
    }
}
