package com.m360.mobile.training.data.api

import com.m360.mobile.training.core.entity.Progress
import com.m360.mobile.training.core.entity.ProgressFactory
import kotlinx.serialization.json.JsonElement

fun progressFromProgram(userSessionProgress: JsonElement?): Progress =
    ProgressFactory.newInstanceFromProgram(userSessionProgress)

/**
 * The progress of a course is the best of the free ("open") progress and the progress in each
 * session; null when the learner never started it.
 */
internal fun ApiCourseProgress?.toTrainingProgress(): Progress? {
    if (this == null) return null
    val best = (listOfNotNull(open) + inSession.values).maxOrNull() ?: return null
    return Progress.Running(best)
}
