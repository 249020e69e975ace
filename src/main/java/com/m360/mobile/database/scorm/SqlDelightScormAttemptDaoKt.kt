/*
 * Converts between the SqlDelight attempt row and the ScormAttempt entity, copying each field by
 * name. Only two fields change type: the id is wrapped with toId or unwrapped with raw, and score
 * moves between the column's Long and the entity's Int.
 */
package com.m360.mobile.database.scorm

import com.m360.mobile.scorm.core.entity.ScormAttempt
import com.m360.mobile.util.toId

/**
 * Long.toInt keeps only the low 32 bits, so a stored score of 4294967297 maps to 1; a null score
 * stays null.
 */
internal fun DbScormAttempt.mapToScormAttempt() = ScormAttempt(
    attemptId = attemptId.toId(),
    scormId = scormId,
    activities = activities,
    cam = cam,
    companyId = companyId,
    isCompleted = isCompleted,
    lastActivityId = lastActivityId,
    sharedData = sharedData,
    sharedObjectives = sharedObjectives,
    score = score?.toInt(),
    title = title,
    userId = userId,
    userName = userName,
    version = version,
)

/**
 * Int to Long widening is lossless, so any Int score survives a save and reload unchanged.
 */
internal fun ScormAttempt.mapToDbScormAttempt() = DbScormAttempt(
    attemptId = attemptId.raw,
    scormId = scormId,
    activities = activities,
    cam = cam,
    companyId = companyId,
    userName = userName,
    title = title,
    isCompleted = isCompleted,
    lastActivityId = lastActivityId,
    sharedData = sharedData,
    sharedObjectives = sharedObjectives,
    score = score?.toLong(),
    userId = userId,
    version = version,
)
