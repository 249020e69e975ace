/*
 * Asks the repository to withdraw from the session named in the request and folds the result into
 * Success or a reported Failure.
 */
package com.m360.mobile.path.core.interactor

import com.m360.mobile.path.core.boundary.PathRepository
import com.m360.mobile.path.core.entity.PathSession
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error

/**
 * Takes the learner out of the path session they are enrolled in.
 */
class WithdrawFromPathInteractor(private val pathRepository: PathRepository) {

    data class Request(val pathSessionId: Id<PathSession>)

    sealed class Response {
        data object Success : Response()
        data class Failure(val error: M360Error) : Response()
    }

    /**
     * The repository's success value is discarded; Success is an object with no fields.
     */
    suspend fun withdraw(request: Request): Response =
        pathRepository.withdraw(request.pathSessionId)
            .fold({ Response.Success }, { Response.Failure(it.toM360Error().also(::report)) })
}
