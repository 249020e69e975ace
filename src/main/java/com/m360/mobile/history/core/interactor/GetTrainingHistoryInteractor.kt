/*
 * Reads the completed trainings, drops programs when the platform has none, then loads the
 * remaining trainings through the discover-items interactor and pairs both results in a Success.
 * Errors from the repository and from the loader's Either are converted to M360Error and reported.
 * An error the loader returns inside its own Failure response is passed on without reporting here.
 * When no training remains, nothing is loaded and the result is Empty.
 */
package com.m360.mobile.history.core.interactor

import com.m360.mobile.catalog.core.entity.CatalogTraining
import com.m360.mobile.catalog.core.interactor.GetDiscoverItemsInteractor
import com.m360.mobile.history.core.boundary.HistoryRepository
import com.m360.mobile.history.core.entity.TrainingHistoryItem
import com.m360.mobile.platform.core.PlatformRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import kotlin.time.Duration

/**
 * Loads the trainings the user completed, with what is needed to show them (the trainings, their
 * authors and progress). Programs are left out when the platform has none.
 */
class GetTrainingHistoryInteractor(
    private val historyRepository: HistoryRepository,
    private val getDiscoverItemsInteractor: GetDiscoverItemsInteractor,
    private val platformRepository: PlatformRepository,
) {

    /**
     * Empty means that no training is left after filtering, not that something failed.
     */
    sealed class Response {
        data object Empty : Response()

        /**
         * history keeps the repository's order; items holds the loaded trainings, authors and
         * progress that are needed to draw them.
         */
        data class Success(
            val history: List<TrainingHistoryItem>,
            val items: GetDiscoverItemsInteractor.Response.Success,
        ) : Response()

        data class Failure(val error: M360Error) : Response()
    }

    suspend fun execute(freshness: Duration): Response {
        val history = when (val result = historyRepository.getTrainingHistory()) {
            is Either.First -> result.value
            is Either.Second -> return failure(result.value)
        }
        val withPrograms = platformRepository.withPrograms()
        // A training passes when programs are on or when it is not a program; e.g. with
        // withPrograms false, [COURSE, PROGRAM] keeps only the COURSE.
        val shown = history.filter { withPrograms || it.training.type != CatalogTraining.Type.PROGRAM }
        if (shown.isEmpty()) return Response.Empty

        // The caller's freshness is used as the freshness of the trainings.
        val request = GetDiscoverItemsInteractor.Request(
            catalogTrainings = shown.map { it.training },
            trainingsFreshness = freshness,
        )
        // There are two failure paths: Either.Second is converted and reported by failure, while
        // Response.Failure already carries an M360Error.
        return when (val items = getDiscoverItemsInteractor.load(request)) {
            is Either.First -> when (val response = items.value) {
                is GetDiscoverItemsInteractor.Response.Success -> Response.Success(shown, response)
                is GetDiscoverItemsInteractor.Response.Failure -> Response.Failure(response.error)
            }
            is Either.Second -> failure(items.value)
        }
    }

    /**
     * Converts, reports and wraps an error.
     */
    private fun failure(throwable: Throwable): Response.Failure {
        val error = throwable.toM360Error()
        error.report()
        return Response.Failure(error)
    }
}
