/*
 * Runs two assessment fetches concurrently through the given interactor and merges them into one
 * Either: the concatenated lists when both succeed, otherwise a single Throwable.
 */
package com.m360.mobile.validations.core.interactor

import com.m360.mobile.util.Either
import com.m360.mobile.validations.core.entity.Assessment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

private suspend fun CoroutineScope.getAssessmentsAsyncCombine(
    interactor: GetValidationsInteractor
): Either<List<Assessment>, Throwable> {
    val firstDeferred = async { getAssessmentsAsyncFirst(interactor) }
    val secondDeferred = async { getAssessmentsAsyncSecond(interactor) }

    val first = firstDeferred.await()
    val second = secondDeferred.await()

    // Both results are awaited before this check, and the first fetch's error wins when both fail;
    // on success its items come before the second's.
    return when (first) {
        is Either.First -> when (second) {
            is Either.First -> Either.first(first.value + second.value)
            is Either.Second -> Either.second(second.value)
        }

        is Either.Second -> Either.second(first.value)
    }
}
