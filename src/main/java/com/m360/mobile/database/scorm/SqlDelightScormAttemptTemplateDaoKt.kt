/*
 * Maps a template row to the ScormAttemptTemplate entity and back. It wraps or unwraps the id and
 * passes every other column through with its type unchanged.
 */
package com.m360.mobile.database.scorm

import com.m360.mobile.scorm.core.entity.ScormAttemptTemplate
import com.m360.mobile.util.toId

internal fun DbScormAttemptTemplate.mapToScormAttemptTemplate() = ScormAttemptTemplate(
    id = id.toId(),
    activities = activities,
    cam = cam,
    companyId = companyId,
    sharedData = sharedData,
    sharedObjectives = sharedObjectives,
    title = title,
    version = version,
)

internal fun ScormAttemptTemplate.mapToDbScormAttemptTemplate() = DbScormAttemptTemplate(
    id = id.raw,
    activities = activities,
    cam = cam,
    companyId = companyId,
    sharedData = sharedData,
    sharedObjectives = sharedObjectives,
    title = title,
    version = version,
)
