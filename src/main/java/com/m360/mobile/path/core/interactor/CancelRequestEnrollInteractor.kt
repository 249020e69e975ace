/*
 * Asks the path repository to cancel the pending enrollment request for a session and turns the
 * result into a Response. On failure the error is converted to an M360Error and reported before it
 * is returned.
 */
package com.m360.mobile.path.core.interactor

import com.m360.mobile.path.core.boundary.PathRepository
import com.m360.mobile.path.core.entity.PathSession
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error

/**
 * Withdraws the learner's pending request to enroll in a path session.
 */
class CancelRequestEnrollInteractor(private val pathRepository: PathRepository) {

  sealed class Response {
    data class Success(val sessionId: Id<PathSession>) : Response()
    data class Failure(val error: M360Error) : Response()
  }

  /**
   * The repository's success value is ignored; Success hands back the session id the caller passed
   * in.
   */
  suspend operator fun invoke(sessionId: Id<PathSession>): Response =
    pathRepository.cancelRequestEnroll(sessionId)
      .map { Response.Success(sessionId) }
      .fold({ it }, { Response.Failure(it.toM360Error().also(::report)) })
}
