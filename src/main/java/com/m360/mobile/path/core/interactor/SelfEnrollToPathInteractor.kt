/*
 * Sends a self-enrollment for a session together with the learner's current content language. The
 * repository result becomes a Response, and failures are converted and reported.
 */
package com.m360.mobile.path.core.interactor

import com.m360.mobile.path.core.boundary.PathRepository
import com.m360.mobile.path.core.entity.PathSession
import com.m360.mobile.util.Id
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error

/**
 * Enrolls the learner in a path session open to self-enrollment, in the current content
 * language.
 */
class SelfEnrollToPathInteractor(
    private val pathRepository: PathRepository,
    private val localeRepository: LocaleRepository,
) {

    sealed class Response {
        data class Success(val sessionId: Id<PathSession>) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    /**
     * The content language is read at call time, so the value sent is whichever language was
     * selected last before enrolling.
     */
    suspend operator fun invoke(sessionId: Id<PathSession>): Response =
        pathRepository.selfEnroll(sessionId, localeRepository.getCurrentContentLanguage())
            .fold({ Response.Success(sessionId) }, { Response.Failure(it.toM360Error().also(::report)) })
}
