package com.m360.mobile.player.courseplayer.data.mapper

import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.player.courseplayer.core.entity.PlayerAttempt
import com.m360.mobile.util.Id

/**
 * The attempt as the player plays it: its elements resolved from [courseElements] (an element
 * missing from the map, such as an external content, is left out), its time spent so far and its
 * Rustici registration if any.
 */
fun Attempt.toPlayerAttempt(courseElements: Map<Id<CourseElement>, CourseElement>): PlayerAttempt =
    PlayerAttempt(
        id = id.raw,
        userId = authorId.raw,
        context = context,
        options = options,
        elements = elements.mapNotNull { courseElements[it.id] },
        lastPlayedElementId = lastPlayedElementId?.raw,
        spentTime = globalTime,
        progress = progress,
        rusticiRegistrationId = rusticiEngine?.registrationId,
        result = result?.let { PlayerAttempt.Result.valueOf(it.name) },
    )

@JvmName("attemptToPlayerAttempt")
fun toPlayerAttempt(attempt: Attempt, courseElements: Map<Id<CourseElement>, CourseElement>): PlayerAttempt =
    attempt.toPlayerAttempt(courseElements)
