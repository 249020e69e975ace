package com.m360.mobile.scorm.data

import com.m360.mobile.scorm.core.entity.ScormAttempt
import com.m360.mobile.scorm.data.api.entity.ApiScormAttempt
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId
import kotlinx.serialization.encodeToString

/**
 * Fields from the response win over the arguments: media id over scormId, and a non-null completed
 * over isCompleted, which only forces true. A null attempt id becomes an id built from an empty
 * string.
 */
private fun ApiScormAttempt.mapToScormAttempt(
    scormAttemptId: Id<ScormAttempt>?,
    scormId: String,
    isCompleted: Boolean,
) = ScormAttempt(
    id = scormAttemptId ?: "".toId(),
    scormId = media?._id ?: scormId,
    activities = ScormJson.default.encodeToString(activities),
    cam = ScormJson.default.encodeToString(cam),
    companyId = media?.company,
    completed = completed != null || isCompleted,
    lastActivityId = lastActivityId,
    sharedData = ScormJson.default.encodeToString(sharedData),
    sharedObjectives = ScormJson.default.encodeToString(sharedObjectives),
    null,
    scormTitle = media?.scorm?.title,
    userId = user?._id,
    userName = user?.name,
    scormVersion = media?.scorm?.version,
)
