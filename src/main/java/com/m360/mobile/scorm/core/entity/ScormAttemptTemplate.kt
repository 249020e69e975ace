/*
 * Carries the same SCORM fields as ScormAttempt, minus its user, score, completion and
 * last-activity fields.
 */
package com.m360.mobile.scorm.core.entity

import com.m360.mobile.util.Id

data class ScormAttemptTemplate(
    val id: Id<ScormAttemptTemplate>,
    val activities: String?,
    val cam: String?,
    val companyId: String?,
    val sharedData: String?,
    val sharedObjectives: String?,
    val title: String?,
    val version: String?,
)
