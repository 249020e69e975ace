/*
 * Turns program session progress from the progress API into Progress values keyed by session id.
 * Failures are folded into an empty map, so every call returns Success. The single-id form reuses
 * the list form and picks out its one entry.
 */
package com.m360.mobile.attempt.core.interactor

import com.m360.mobile.attempt.data.api.ProgressApi
import com.m360.mobile.training.core.entity.Progress
import com.m360.mobile.training.data.api.progressFromProgram
import com.m360.mobile.util.Either
import com.m360.mobile.util.Success

class GetProgramProgress(private val progressApi: ProgressApi) {
    suspend operator fun invoke(programSessionIds: List<String>): Either<Map<String, Progress>, Throwable> {
        return progressApi
            .getProgramProgresses(programSessionIds)
            .map { map -> map.mapValues { (_, session) -> progressFromProgram(session.userSessionProgress) } }
            .fold(
                onSuccess = { Success(it) },
                onError = { Success(mapOf()) } // errors fall back to an empty result
            )
    }

    /**
     * Yields Success(null) when the id is absent from the map, which includes every failed
     * request.
     */
    suspend operator fun invoke(programSessionId: String): Either<Progress?, Throwable> {
        return invoke(listOf(programSessionId)).map { it[programSessionId] }
    }
}
