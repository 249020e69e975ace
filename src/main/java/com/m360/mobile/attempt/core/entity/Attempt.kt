/*
 * Holds an immutable course attempt whose update methods return modified copies. Total time comes
 * from the online value when present, otherwise from the sum of the offline time logs. Each
 * heartbeat either extends the last log or starts a new one after a minute of silence. Answers are
 * kept at most one per course element, with the newest replacing older ones.
 */
package com.m360.mobile.attempt.core.entity

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.course.core.entity.CourseElementSummary
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

data class Attempt(
    val id: Id<Attempt>,
    val modifiedAt: Timestamp,
    val authorId: Id<User>,
    val context: AttemptContext,
    val options: AttemptOptions,
    val elements: List<CourseElementSummary>,
    val progress: Int,
    val lastPlayedElementId: Id<CourseElement>?,
    val answers: List<Answer>,
    val result: Result?,
    val onlineGlobalTime: Duration?,
    val offlineTimeLogs: List<TimeLog>,
    val isFinished: Boolean,
    val syncedAt: Timestamp,
    val language: String,
    val rusticiEngine: RusticiEngine?,
    val trainingName: String?,
    val isUploaded: Boolean,
) {
    val isOffline = id.raw.startsWith(OFFLINE_ID_PREFIX)
    /**
     * The online total wins even if logs exist; e.g. offline logs of 1000 ms and 2500 ms with no
     * online value give 3.5 seconds.
     */
    val globalTime = onlineGlobalTime
        ?: offlineTimeLogs.sumOf { it.duration }.milliseconds

    data class TimeLog(
        val startedAt: Timestamp,
        val endedAt: Timestamp,
    ) {
        val duration = endedAt.milliseconds - startedAt.milliseconds
    }

    data class RusticiEngine(
        val registrationId: String,
    )

    enum class Result {
        RETRY,
        FAILED,
        WAIT,
        SUCCESS,
        PROGRAM_ENDED,
        FREE_ATTEMPT_MODULE,
        OFFLINE_ATTEMPT_MODULE_SUCCESS,
    }

    fun withAnswer(answer: Answer): Attempt {
        // Replaces any previous answer matching the new one
        val newAnswers = answers
            .toMutableList()
            .apply {
                // Removing before adding keeps one answer per course element and moves the new one
                // to the end.
                removeAll { it.courseElementId == answer.courseElementId }
                add(answer)
            }
        return copy(answers = newAnswers)
    }

    // Starts a new time log when the last heartbeat is too old, otherwise extends the last one
    fun updateAttemptWithNewHeartbeat(): Attempt {
        val lastLog = offlineTimeLogs.lastOrNull()
        // With no logs the gap measured from 0 always exceeds the limit, so the first heartbeat
        // opens a log.
        val lastHeartbeat = lastLog?.endedAt?.milliseconds ?: 0L
        val now = Timestamp.now().milliseconds
        // E.g. last log ended at 100000: now 159999 extends it, now 160000 starts a new log.
        val heartbeatOverdue = (now - lastHeartbeat) >= HEARTBEAT_MAX_INTERVAL

        return if (heartbeatOverdue) {
            val newLog = TimeLog(
                startedAt = Timestamp(now),
                endedAt = Timestamp(now + 1),
            )
            copy(offlineTimeLogs = offlineTimeLogs + newLog)
        } else {
            val updatedLastLog = offlineTimeLogs.toMutableList().let {
                // The list is never empty here, because an empty list always takes the overdue
                // branch.
                val lastElement = it.removeLast()
                it.add(lastElement.copy(endedAt = Timestamp(now)))
                it
            }
            copy(offlineTimeLogs = updatedLastLog)
        }
    }

    companion object {
        const val OFFLINE_ID_PREFIX = "offline_"
        private const val HEARTBEAT_MAX_INTERVAL = 60000
    }
}
