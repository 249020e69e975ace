/*
 * Holds a SCORM attempt's state, mostly as optional strings, and derives a two-value SCORM version
 * from the raw version text.
 */
package com.m360.mobile.scorm.core.entity

import com.m360.mobile.util.Id

data class ScormAttempt(
    val attemptId: Id<ScormAttempt>,
    val scormId: String,
    val activities: String?,
    val cam: String?,
    val companyId: String?,
    val isCompleted: Boolean,
    val lastActivityId: String?,
    val sharedData: String?,
    val sharedObjectives: String?,
    val score: Int?,
    val title: String?,
    val userId: String?,
    val userName: String?,
    val version: String?,
) {
    /**
     * For example, version "2004 4th Edition" gives v2004, while "1.2" or null gives v12.
     */
    enum class ScormVersion {
        v12,
        v2004,
    }

    // Any version not starting with "2004" (including none) is treated as SCORM 1.2
    val scormVersion: ScormVersion
        get() = if (version?.startsWith("2004") == true) ScormVersion.v2004 else ScormVersion.v12
}
