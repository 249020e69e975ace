/*
 * Merges cached offline attempts into a path tracking, then unlocks linear steps. `update` reads
 * the account user, collects the ids of course steps and picks one offline attempt per course. It
 * raises each step's progress and result when its attempt is further along, and keeps the overall
 * progress from dropping. A final ordered pass over the steps turns `Linearity` into `Accessible`
 * while every earlier step is completed or successful.
 */
package com.m360.mobile.path.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.Attempt.Result.FAILED
import com.m360.mobile.attempt.core.entity.Attempt.Result.FREE_ATTEMPT_MODULE
import com.m360.mobile.attempt.core.entity.Attempt.Result.OFFLINE_ATTEMPT_MODULE_SUCCESS
import com.m360.mobile.attempt.core.entity.Attempt.Result.PROGRAM_ENDED
import com.m360.mobile.attempt.core.entity.Attempt.Result.RETRY
import com.m360.mobile.attempt.core.entity.Attempt.Result.SUCCESS
import com.m360.mobile.attempt.core.entity.Attempt.Result.WAIT
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.path.core.entity.PathSession
import com.m360.mobile.path.core.entity.PathTracking
import com.m360.mobile.path.core.entity.PathTracking.Accessibility.Accessible
import com.m360.mobile.path.core.entity.PathTracking.Accessibility.Linearity
import com.m360.mobile.path.core.entity.PathTracking.Status.Completed
import com.m360.mobile.path.core.entity.PathTracking.Status.Unknown
import com.m360.mobile.path.core.entity.PathTracking.StepTracking
import com.m360.mobile.path.core.entity.PathTracking.StepTracking.Result.Retake
import com.m360.mobile.path.core.entity.PathTracking.StepTracking.Result.Successful
import com.m360.mobile.path.core.entity.PathTracking.StepTracking.Result.Unsuccessful
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.getOrThrow
import com.m360.mobile.util.toId

class PathTrackingOfflineUpdater(
  private val accountUserRepository: AccountRepository,
  private val attemptRepository: AttemptRepository
) {
  suspend fun update(pathTracking: PathTracking): PathTracking {
    val userId = accountUserRepository.getAccountUser().getOrThrow().id
    val sessionId = pathTracking.sessionId?.toId<PathSession>()
    val courseIds = pathTracking.stepTrackings
      .filter { it.step.type == Path.Step.Type.Course }
      .map { it.step.id }

    // Keyed by course step id; the value is null when the cache read fails or the course has no
    // offline attempt.
    val offlineAttempts = getMostRelevantOfflineAttempts(userId, sessionId, courseIds)

    return pathTracking
      .complementWith(offlineAttempts)
      .adjustAccessibility()
  }

  private suspend fun getMostRelevantOfflineAttempts(
    userId: Id<User>,
    sessionId: Id<PathSession>?,
    courseIds: List<String>
  ): Map<String, Attempt?> =
    buildMap {
      // The cached attempts are fetched again for each course id rather than once for all of them.
      courseIds.forEach { courseId ->
        put(
          courseId,
          when (val attempts = attemptRepository.getCachedAttempts(userId)) {
            is Either.First -> {
              // When a session is known but none of the course's offline attempts belongs to it,
              // the code falls back to all of them; the one with the latest `modifiedAt` wins, or
              // null if the list is empty.
              val offlineAttempts = attempts.value
                .filter { it.context.courseId.raw == courseId }
                .filter { it.isOffline }

              // Only narrowed down when a session is known
              val offlineAttemptsRelatedToTheSession = offlineAttempts
                .takeIf { sessionId != null }
                ?.filter { (it.context as? AttemptContext.Path)?.pathSessionId == sessionId?.raw }

              (offlineAttemptsRelatedToTheSession?.takeIf { it.isNotEmpty() } ?: offlineAttempts)
                .maxByOrNull { it.modifiedAt }
            }

            is Either.Second -> null
          }
        )
      }
    }

  private fun PathTracking.complementWith(offlineAttempts: Map<String, Attempt?>): PathTracking {
    val updatedSteps = stepTrackings.map { step ->
      offlineAttempts[step.step.id]?.let { step.complementWith(it) } ?: step
    }
    // The average covers every step, not only course steps, e.g. 100, 50 and 0 give 50. An empty
    // step list averages to NaN, which `toInt` turns into 0.
    val averageStepsProgress = updatedSteps.map { it.progress }.average().toInt()

    // `maxOf` means offline data can only raise the overall progress, never lower it.
    return copy(
      progress = maxOf(progress, averageStepsProgress),
      stepTrackings = updatedSteps
    )
  }

  /**
   * The attempt is applied only when its progress is strictly higher. For example, a step at 40
   * with a FAILED attempt at 80 becomes Completed, 80, Unsuccessful. A null mapped result (WAIT,
   * PROGRAM_ENDED or no result) gives Unknown.
   */
  private fun StepTracking.complementWith(offlineAttempt: Attempt): StepTracking =
    if (offlineAttempt.progress <= progress) this
    else offlineAttempt.result?.toTrackingResult().let {
      copy(
        status = if (it == null) Unknown else Completed,
        progress = offlineAttempt.progress,
        result = it
      )
    }

  private fun PathTracking.adjustAccessibility(): PathTracking {
    var isFullySucceededSoFar = true

    // Each step is judged by the flag from earlier steps only, so the first step always qualifies.
    // Once one step is neither completed nor successful, all later steps keep their accessibility.
    val updatedStepTracking = stepTrackings.map { stepTracking ->
      stepTracking
        .adjustAccessibility(isFullySucceededSoFar = isFullySucceededSoFar)
        .also { isFullySucceededSoFar = isFullySucceededSoFar && (it.isCompleted || it.result == Successful) }
    }

    return copy(
      stepTrackings = updatedStepTracking
    )
  }

  /**
   * Only `Linearity` can change; any other accessibility is copied unchanged.
   */
  private fun StepTracking.adjustAccessibility(isFullySucceededSoFar: Boolean): StepTracking =
    copy(
      accessibility = if (accessibility == Linearity && isFullySucceededSoFar) {
        Accessible
      } else {
        accessibility
      }
    )
}

/**
 * Results that say nothing final about the step map to null, which leaves the step's status
 * Unknown.
 */
private fun Attempt.Result.toTrackingResult(): StepTracking.Result? =
  when (this) {
    RETRY -> Retake
    FAILED -> Unsuccessful
    WAIT, PROGRAM_ENDED -> null
    SUCCESS, FREE_ATTEMPT_MODULE, OFFLINE_ATTEMPT_MODULE_SUCCESS -> Successful
  }
